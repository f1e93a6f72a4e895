/*
 * Holds one animated water patch: which of three sprite variants it uses, its offset from a shared
 * origin, its current frame and two countdowns. A controller sets it up with initAnimatedWater. On
 * each animation tick the controller lowers frameDuration, calls nextFrame and flips shouldDraw.
 * draw paints the shared GameLogic sprite for the patch's skin and variant only while shouldDraw
 * is set.
 */
package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Graphics;

//##########  AnimatedWater Class ##########

public class AnimatedWater {

	int 	waterSprite;
	int 	xTranslation;
	int 	yTranslation;
	int		frame;

	boolean	shouldDraw;
	float	alpha;
	int		initialFrameDuration;
	int		frameDuration;
	int		skinNumber;

	int		initialWaitFrameDuration;
	int		waitFrameDuration;

	/**
	 * Takes the visible-tick count from the frame sequence length of the variant's water1 sprite,
	 * so the patch stays visible for as many ticks as that sequence has frames. A variant id other
	 * than waterA, waterB or waterC leaves that count unchanged. The patch starts hidden.
	 */
	public void initAnimatedWater(int w, int x, int y, int frmDur, int wFrmDur, int skin) {
		waterSprite = w;
		xTranslation = x;
		yTranslation = y;
		if (waterSprite == AnimatedWaterController.waterA) {
			initialFrameDuration = GameLogic.water1A.getFrameSequenceLength();
		} else if (waterSprite == AnimatedWaterController.waterB) {
			initialFrameDuration = GameLogic.water1B.getFrameSequenceLength();
		} else if (waterSprite == AnimatedWaterController.waterC) {
			initialFrameDuration = GameLogic.water1C.getFrameSequenceLength();
		}
		frameDuration = initialFrameDuration;
		initialWaitFrameDuration = wFrmDur;
		waitFrameDuration = initialWaitFrameDuration;
		shouldDraw = false;
		skinNumber = skin;

	}
	
	/**
	 * Skin 0 draws the water1 sprites, skin 1 the water2 sprites, and any other skin draws
	 * nothing. The sprites are shared by all patches, so frame and position (origin plus this
	 * patch's offset) are set right before each paint.
	 */
	void draw(Graphics g, int initialPosX, int initialPosY) {
		if(shouldDraw) {
			setWaterFade();
			if(skinNumber == 0) {
				if (waterSprite == AnimatedWaterController.waterA) {
					GameLogic.water1A.setFrame(frame);
					GameLogic.water1A.setPosition(initialPosX+xTranslation, initialPosY+yTranslation);
					GameLogic.water1A.paint(g);

				} else if (waterSprite == AnimatedWaterController.waterB) {
					GameLogic.water1B.setFrame(frame);
					GameLogic.water1B.setPosition(initialPosX+xTranslation, initialPosY+yTranslation);
					GameLogic.water1B.paint(g);

				} else if (waterSprite == AnimatedWaterController.waterC) {
					GameLogic.water1C.setFrame(frame);
					GameLogic.water1C.setPosition(initialPosX+xTranslation, initialPosY+yTranslation);
					GameLogic.water1C.paint(g);

				}
			} else if(skinNumber == 1) {
				if (waterSprite == AnimatedWaterController.waterA) {
					GameLogic.water2A.setFrame(frame);
					GameLogic.water2A.setPosition(initialPosX+xTranslation, initialPosY+yTranslation);
					GameLogic.water2A.paint(g);

				} else if (waterSprite == AnimatedWaterController.waterB) {
					GameLogic.water2B.setFrame(frame);
					GameLogic.water2B.setPosition(initialPosX+xTranslation, initialPosY+yTranslation);
					GameLogic.water2B.paint(g);

				} else if (waterSprite == AnimatedWaterController.waterC) {
					GameLogic.water2C.setFrame(frame);
					GameLogic.water2C.setPosition(initialPosX+xTranslation, initialPosY+yTranslation);
					GameLogic.water2C.paint(g);

				}
			}
		}
	}

	void update( float dt ) {
		
	}

	/**
	 * Wraps by subtracting the length: with 8 frames, frame 7 becomes 8 and then 0.
	 */
	void nextFrame() {
		frame++;
		if (frame >= initialFrameDuration) {
			frame -= initialFrameDuration;
		}
	}

	void setWaterFade() {

	}

	/**
	 * Rearms both countdowns and hides the patch; frame is left as is, so the next showing
	 * continues from where the last one stopped.
	 */
	void restart() {
		frameDuration = initialFrameDuration;
		waitFrameDuration = initialWaitFrameDuration;
		shouldDraw = false;


	}

}
