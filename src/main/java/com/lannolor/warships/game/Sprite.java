/*
 * Cuts a GameImage into equal frames numbered row by row, plays them in the order of a frame
 * sequence, and draws the current one with an opacity. The constructor counts the frames before it
 * builds the default sequence 0..n-1, which needs that count. nextFrame, prevFrame and setFrame
 * move only an index into the sequence, and paint turns the sequence entry at that index into a
 * source rectangle, sets the Graphics image opacity, draws, and sets the opacity back to 1.
 */
package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Graphics;

/**
 * MIDP Sprite over a GameImage: frames of equal size laid out row by row in the image, shown in
 * the order of a frame sequence, drawn with an opacity from 0 to 1.
 */
public class Sprite extends Layer {
	GameImage sourceImage;
	int numberFrames;
	int[] frameSequence;
	int t_currentTransformation;
	int collisionRectX;
	int collisionRectY;
	int collisionRectWidth;
	int collisionRectHeight;

	private int sequenceIndex;
	private float alpha = 1;

	/** One frame: the whole image. */
	public Sprite(GameImage image) {
		this(image, image.getWidth(), image.getHeight());
	}

	public Sprite(GameImage image, int frameWidth, int frameHeight) {
		super(frameWidth, frameHeight);
		sourceImage = image;
		// Integer division drops partial frames: a 64x32 image cut into 16x16 frames gives 4 * 2 =
		// 8 frames.
		numberFrames = (image.getWidth() / frameWidth) * (image.getHeight() / frameHeight);
		setFrameSequence(null);
		defineCollisionRectangle(0, 0, frameWidth, frameHeight);
	}

	public void setFrameSequence(int[] sequence) {
		if (sequence == null) {
			sequence = new int[numberFrames];
			for (int i = 0; i < numberFrames; i++) {
				sequence[i] = i;
			}
		}
		frameSequence = sequence;
		sequenceIndex = 0;
	}

	public int getFrameSequenceLength() {
		return frameSequence.length;
	}

	public void setFrame(int index) {
		// The bound is the sequence length, not the frame count, and getFrame returns this index,
		// not the frame number.
		if (index < 0 || index >= frameSequence.length) {
			throw new IndexOutOfBoundsException("setFrame index out of bound " + index);
		}
		sequenceIndex = index;
	}

	public int getFrame() {
		return sequenceIndex;
	}

	public void nextFrame() {
		// Wraps past the end: with 8 entries, index 7 becomes 0.
		sequenceIndex = (sequenceIndex + 1) % frameSequence.length;
	}

	public void prevFrame() {
		// Adding the length first keeps the left side non-negative, since Java's % keeps the sign:
		// index 0 with 8 entries becomes 7.
		sequenceIndex = (sequenceIndex + frameSequence.length - 1) % frameSequence.length;
	}

	public void defineCollisionRectangle(int x, int y, int width, int height) {
		collisionRectX = x;
		collisionRectY = y;
		collisionRectWidth = width;
		collisionRectHeight = height;
	}

	void setTransformImpl(int transform) {
		t_currentTransformation = transform;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public String getName() {
		return sourceImage.name;
	}

	public void paint(Graphics g) {
		if (visible) {
			int frame = frameSequence[sequenceIndex];
			// Frame 5 with 4 columns of 16x16 frames reads the source at (16, 16).
			int columns = sourceImage.getWidth() / width;
			g.setImageAlpha(alpha);
			sourceImage.drawRegion(g, (frame % columns) * width, (frame / columns) * height, width, height,
					t_currentTransformation, x, y, 20);
			// The image opacity stays on the Graphics, so leaving it set would fade every image
			// drawn after this sprite.
			g.setImageAlpha(1);
		}
	}
}
