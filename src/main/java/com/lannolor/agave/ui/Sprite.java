package com.lannolor.agave.ui;

import javax.microedition.lcdui.Graphics;

/**
 * MIDP Sprite of the engine: frames of equal size laid out row by row in a GameImage.
 */
public class Sprite {
	GameImage sourceImage;
	int x;
	int y;
	int width;
	int height;
	int frame;

	public Sprite(GameImage image, int frameWidth, int frameHeight) {
		sourceImage = image;
		width = frameWidth;
		height = frameHeight;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** Puts the reference pixel, the top-left corner, at the point. */
	public void setRefPixelPosition(int x, int y) {
		setPosition(x, y);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setFrame(int frame) {
		// Counts whole cells only: a 100x50 image with 30x25 frames holds 3 x 2 = 6 frames.
		if (frame < 0 || frame >= (sourceImage.getWidth() / width) * (sourceImage.getHeight() / height)) {
			throw new IndexOutOfBoundsException("setFrame index out of bound " + frame);
		}
		this.frame = frame;
	}

	public void paint(Graphics g) {
		// Frame n lies at column n % columns and row n / columns. With 3 columns, frame 4 is at
		// column 1, row 1.
		int columns = sourceImage.getWidth() / width;
		sourceImage.drawRegion(g, (frame % columns) * width, (frame / columns) * height, width, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
