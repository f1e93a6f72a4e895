/*
 * Runs a fixed set of 17 water patches as a chain, each patch becoming visible only after its
 * predecessor has been visible for a set number of ticks, and restarts the chain once none are
 * visible. initAnimatedWaterController builds the patches and the tick period. update is fed
 * elapsed time and advances every visible patch once per tick, and draw paints all of them at the
 * shared origin xPosition, yPosition. The patches' shouldDraw, frameDuration and waitFrameDuration
 * fields are read and written from here directly.
 */
package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Graphics;

public class AnimatedWaterController {

	AnimatedWater[] animatedWater;

	float initialWaterUpdateTimer;
	float waterUpdateTimer;

	int xTranslation; 
	int yTranslation;

	boolean shouldDraw;
	/**
	 * Ids of the three sprite variants, passed to each patch and compared in AnimatedWater.
	 */
	public static int waterA = 0;
	public static int waterB = 1;
	public static int waterC = 2;
	int frameDuration;
	int initialFrameDuration;
	int waitFrameDuration;
	int initialWaitFrameDuration;

	float updateDelay;
	int skinNumber;
	int xPosition;
	int yPosition;

	void initAnimatedWaterController(float startDelay, int skn, int xPos, int yPos) {

		// Time that must pass in non-welcome updates before any tick runs; counted in the same
		// units as dt.
		updateDelay = startDelay;
		xPosition = xPos;
		yPosition = yPos;
		skinNumber = skn;

		// fixed pattern of waves; the first one starts drawing right away
		animatedWater = new AnimatedWater[17];
		for (int i = 0; i < 17; i++) {
			animatedWater[i] = new AnimatedWater();
		}


		animatedWater[0].initAnimatedWater(waterB,	79,		181,	18, 	0, skinNumber);
		animatedWater[0].shouldDraw = true;
		animatedWater[1].initAnimatedWater(waterA,	50,		165,	26, 	6, skinNumber);
		animatedWater[2].initAnimatedWater(waterC,	107,	157,	15, 	3, skinNumber);
		animatedWater[3].initAnimatedWater(waterA,	138,	146,	29, 	4, skinNumber);
		animatedWater[4].initAnimatedWater(waterA,	88,		128,	18, 	12, skinNumber);
		animatedWater[5].initAnimatedWater(waterC,	21,		129,	13, 	6, skinNumber);
		animatedWater[6].initAnimatedWater(waterB,	53,		110,	19, 	5, skinNumber);
		animatedWater[7].initAnimatedWater(waterA,	162,	97,	19, 	5, skinNumber);
		animatedWater[8].initAnimatedWater(waterA,	28,		96,	30, 	2, skinNumber);
		animatedWater[9].initAnimatedWater(waterC,	106,	82,	14, 	12, skinNumber);
		animatedWater[10].initAnimatedWater(waterC,	46,		72,	14, 	5, skinNumber);
		animatedWater[11].initAnimatedWater(waterA,	83,		68,	19, 	3, skinNumber);
		animatedWater[12].initAnimatedWater(waterB,	122,	60,	18, 	15, skinNumber);
		animatedWater[13].initAnimatedWater(waterA,	67,		52,	23, 	11, skinNumber);
		animatedWater[14].initAnimatedWater(waterA,	47,		47,	23, 	6, skinNumber);
		animatedWater[15].initAnimatedWater(waterC,	85,		23,	14, 	20, skinNumber);
		animatedWater[16].initAnimatedWater(waterB,	12,		-12,	14, 	3, skinNumber);

		initialWaterUpdateTimer = 0.10f;
		waterUpdateTimer = initialWaterUpdateTimer;

	}
	
	void update( float dt ) {

		

		if ( GameTemplate.state == GameTemplate.STATE_WELCOME ) {
			return;
		}

		if ( updateDelay > 0.0f ) {
			updateDelay -= dt;
			return;
		}


		waterUpdateTimer -= dt;

		if (waterUpdateTimer <= 0.0f) {

			// Rearmed to the full period rather than adding the overshoot, so leftover time from
			// this tick is dropped.
			waterUpdateTimer = initialWaterUpdateTimer;
			boolean isAnimating = false;

			// Within one tick, wave i-1 is processed before wave i checks it, so a wave that just
			// hid stops its successor's wait this same tick. A wave made visible here is not
			// advanced until the next tick. Example: wave 1 waits 6, so it appears on the sixth
			// tick in which wave 0 is still visible after its own update.
			for (int i = 0; i < 17; i++) { // max number of animated tiles
				if(animatedWater[i].shouldDraw) {

					animatedWater[i].frameDuration--;
					animatedWater[i].nextFrame();

					if (animatedWater[i].frameDuration <= 0) {
						animatedWater[i].shouldDraw = false;
					}
					isAnimating = true;
				}
				// next wave
				// counts down its wait only while the previous wave is drawing
				if ((i-1>=0) && (animatedWater[i-1].shouldDraw)) {
						animatedWater[i].waitFrameDuration--;
						if ( animatedWater[i].waitFrameDuration <= 0 ) {
							animatedWater[i].shouldDraw = true;
						}

					}
			}
			// Restarts only after a tick in which no wave was visible when processed, that is once
			// the last wave of the chain has hidden.
			if(!isAnimating) {
				restart();
			}
		}
	}
	
	void draw(Graphics g) {
		for (int i = 0; i < 17; i++) { // max number of animated tiles
			animatedWater[i].draw(g, xPosition , yPosition);
		}

	}
	
	void restart() {

		for (int i = 0; i < 17; i++) { // max number of animated tiles
			animatedWater[i].restart();		
		}
		// Wave 0 has no predecessor to count down for it, so it is shown directly here, as in
		// init.
		animatedWater[0].shouldDraw = true;

	}
}
