package com.lannolor.agave.ui;

import com.lannolor.agave.MainLogic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image of the engine, cached by name so that repeated loads share one picture.
 */
public class GameImage {
	/**
	 * Shared by every thread that loads images; find locks it while it iterates.
	 */
	private static Vector<GameImage> loadedGameImage = new Vector<GameImage>();
	String name;
	private Image data;

	private GameImage(String name, Image data) {
		this.name = name;
		this.data = data;
	}

	public static GameImage find(String name) {
		synchronized (loadedGameImage) {
			for (GameImage gi : loadedGameImage) {
				// Names are compared with equals; the first match wins.
				if (gi.name.equals(name)) {
					return gi;
				}
			}
		}
		return null;
	}

	/** The cached image of the name, loaded from "/name.png" when not cached yet. */
	public static GameImage createImage(String name) {
		GameImage image = find(name);
		if (image == null) {
			image = new GameImage(name, Image.createImage("/" + name + ".png"));
			loadedGameImage.addElement(image);
		}
		return image;
	}

	public static GameImage createTqmSpriteImage(String name) {
		return createImage(name);
	}

	public static boolean dispose(String name) {
		// When nothing is cached, find gives null, nothing is removed and the result is false.
		return loadedGameImage.removeElement(find(name));
	}

	public int getWidth() {
		return data.getWidth();
	}

	public int getHeight() {
		return data.getHeight();
	}

	/** Draws a region of the image unless it lies wholly outside the screen. */
	public void drawRegion(Graphics g, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor) {
		int tx = g.getTranslateX(), ty = g.getTranslateY();
		// The bounds are in screen coordinates, so the translation is subtracted. Only regions
		// lying wholly off the screen are skipped; partly visible ones are drawn.
		if (xDest + width >= -tx && yDest + height >= -ty && yDest <= MainLogic.height - ty && xDest <= MainLogic.width - tx) {
			g.drawRegion(data, xSrc, ySrc, width, height, transform, xDest, yDest, anchor);
		}
	}
}
