package com.lannolor.agave.ui;

import com.lannolor.agave.MainLogic;

import javax.microedition.lcdui.Graphics;

/**
 * A font drawn from the frames of a sprite: frame n is the character ' ' + n, up to 'Z'; small
 * letters are drawn as capitals and other characters as frame 10.
 */
public class GraphicFont {
	private Sprite _font;
	public int spacing;

	public GraphicFont(int fontID, int spacing) {
		// Every character shares the frame size of this one sprite.
		_font = MainLogic.loadTqmSprite(fontID);
		this.spacing = spacing;
	}

	/** The advance of one character, spacing included. */
	public int getWidth() {
		return _font.getWidth() + spacing;
	}

	public int getHeight() {
		return _font.getHeight();
	}

	/** Draws the text at the point by the anchor: HCENTER or RIGHT across, VCENTER or BOTTOM down. */
	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		int width = text.length() * (getWidth() + spacing);
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= width / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= width;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= getHeight() / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= getHeight();
		}
		for (int i = 0; i < text.length(); i++) {
			// Example: 'a' becomes 'A' and uses frame 'A' - ' ' = 33.
			int c = Character.toUpperCase(text.charAt(i));
			_font.setFrame(c >= ' ' && c <= 'Z' ? c - ' ' : 10);
			_font.setPosition(x, y);
			_font.paint(g);
			x += getWidth() + spacing;
		}
	}
}
