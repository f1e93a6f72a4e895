package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Graphics;

/**
 * MIDP Layer: a visible rectangle whose top-left corner is (x, y).
 */
public abstract class Layer {
	int x;
	int y;
	int width;
	int height;
	/**
	 * New layers start visible; Sprite.paint draws nothing while this is false.
	 */
	boolean visible = true;

	protected Layer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final boolean isVisible() {
		return visible;
	}

	/** The game draws at the display's own size, so the scaled bounds are the plain ones. */
	public boolean containsPoint(int px, int py) {
		return containsPointWithoutScale(px, py);
	}

	public boolean containsPointWithoutScale(int px, int py) {
		// Both edges are inclusive, so the layer accepts width + 1 columns: a 10-wide layer at x =
		// 0 contains px 0 through 10.
		return px >= x && px <= x + width && py >= y && py <= y + height;
	}

	public abstract void paint(Graphics g);
}
