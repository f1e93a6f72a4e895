/*
 * Keeps a shared static cache of images keyed by name. createImage(String) returns a cached entry
 * or loads "/name.png" and appends it, while the copy overload makes an uncached wrapper sharing
 * the same Image. drawRegion skips drawing when the destination lies wholly off screen, allowing
 * for the graphics translation. dispose empties the cache, or removes one name.
 */
package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Graphics;
import com.lannolor.warships.j2me.Image;

import java.util.Enumeration;
import java.util.Vector;

public class GameImage {
	public static Vector loadedGameImage = new Vector();
	Image[] extendedData;
	String name;
	int width;
	int height;
	Image data;

	private GameImage(String n, int w, int h, Image i) {
		name = n;
		width = w;
		height = h;
		data = i;
	}

	public static void dispose() {
		loadedGameImage.removeAllElements();
		loadedGameImage = new Vector();
	}

	public static boolean dispose(String name) {
		// find returns null for an unknown name, and no null is ever added, so the result is then
		// false.
		return loadedGameImage.removeElement(find(name));
	}

	public static GameImage find(String name) {
		GameImage gi;
		synchronized (loadedGameImage) {
			for (Enumeration e = loadedGameImage.elements(); e.hasMoreElements();)
				if (((gi = (GameImage)e.nextElement()).name).compareTo(name) == 0) return gi;
		}
		return null;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public static GameImage createImage(GameImage gi) {
		// The copy shares the Image and is not added to the cache.
		return new GameImage(gi.name, gi.width, gi.height, gi.data);
	}

	public static GameImage createSpriteImage(String ref) {
		return createImage(ref);
	}

	public static GameImage createImage(String ref) {
		GameImage im;
		if ((im = find(ref)) == null) {
			Image i_tmp = null;
			try {
				// The name becomes a root resource path, e.g. "ship" loads "/ship.png"; on failure
				// the trace is printed, null is returned and nothing is cached, so a later call
				// retries.
				i_tmp = Image.createImage("/" + ref + ".png");
				int w = i_tmp.getWidth();
				int h = i_tmp.getHeight();
				im = new GameImage(ref, w, h, i_tmp);
				loadedGameImage.addElement(im);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return im;
	}

	public void getRGB(int[] a, int start, int len, int x, int y, int i_width, int i_height) {
	}

	public void drawRegion(Graphics g, int x_src, int y_src, int width_src, int height_src, int transform, int x_dest, int y_dest, int anchor) {
		long time0 = System.currentTimeMillis();
		// current translation
		int translateXOff = g.getTranslateX();
		int translateYOff = g.getTranslateY();
		// For example, with translation 0, x_dest -50 and width 40, the right edge -10 lies left
		// of 0, so nothing is drawn.
		if ((x_dest + width_src < -translateXOff) || (y_dest + height_src < -translateYOff) || (y_dest > GameLogic.height - translateYOff) || (x_dest > GameLogic.width - translateXOff)) {
			// outside the visible area, nothing to draw
		}
		else {
			long time1 = System.currentTimeMillis();
			g.drawRegion(data, x_src, y_src, width_src, height_src, transform, x_dest, y_dest, anchor);
			long time2 = System.currentTimeMillis();
		}
	}

	public void draw(Graphics g, int x, int y) {
		drawRegion(g, 0, 0, width, height, 0, x, y, 20);
	}
}
