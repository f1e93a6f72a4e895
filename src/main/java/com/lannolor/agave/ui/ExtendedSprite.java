package com.lannolor.agave.ui;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite whose frames are rectangles of any size in its image, read from a data file: a short
 * frame count, then x, y, width and height of each frame as shorts.
 */
public class ExtendedSprite extends Sprite {
	private short[] frames;

	public ExtendedSprite(GameImage image, String dataPath) {
		// The whole image serves as the frame size until the size of the first frame is read
		// below.
		super(image, image.getWidth(), image.getHeight());
		InputStream in = getClass().getResourceAsStream("/" + dataPath);
		if (in == null) {
			throw new IllegalArgumentException("no data " + dataPath);
		}
		try {
			DataInputStream data = new DataInputStream(in);
			// Four shorts per frame: x, y, width, height.
			frames = new short[data.readShort() * 4];
			for (int i = 0; i < frames.length; i++) {
				frames[i] = data.readShort();
			}
			data.close();
		} catch (IOException e) {
			throw new IllegalArgumentException(dataPath, e);
		}
		// Starts with the size of frame 0, and frame stays 0.
		width = frames[2];
		height = frames[3];
	}

	public void setFrame(int frame) {
		// Example: 3 frames give 12 shorts, so frame 3 (12 >= 12) is rejected.
		if (frame < 0 || frame * 4 >= frames.length) {
			throw new IndexOutOfBoundsException("setFrame index out of bound " + frame);
		}
		this.frame = frame;
		width = frames[frame * 4 + 2];
		height = frames[frame * 4 + 3];
	}

	public void paint(Graphics g) {
		sourceImage.drawRegion(g, frames[frame * 4], frames[frame * 4 + 1], width, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
