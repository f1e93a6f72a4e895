/*
 * Shows text inside a layout cell. setSize joins the current lines back into one text with
 * toString, wraps it to the cell's width, and grows the height so that every line fits. setAnchor
 * turns the anchor into margins, and draw starts from those margins, clipping each line to the
 * cell and stepping down one font height plus the inter-line gap for each line. replaceContent
 * swaps in new text, wraps it again through setSize, and lets the parent row grow.
 */
package com.lannolor.agave.menu;

import com.lannolor.agave.ui.GraphicFont;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A cell of text, wrapped to its width, in the system font (type 1) or a graphic font (type 2).
 */
public class TextLabel extends Cell {
	public static final int FONT_COLOR_ACTIVE = 1;
	public static final int FONT_COLOR_INACTIVE = 2;

	private String[] _text;
	private int _fontType;
	private int _fontColorActive = 0xFF000000;
	private int _fontColorInactive = 0xFFC0C0C0;
	private int _hMargin, _vMargin;
	private int _interLine = 1;
	private Font _font;
	private GraphicFont _gFont;

	public TextLabel(String text, int fontType, Font font, GraphicFont gFont, int w) {
		super(w);
		_text = new String[] {text};
		_fontType = fontType;
		_font = font;
		_gFont = gFont;
	}

	public void draw(Graphics g) {
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		int x = getX() + _hMargin;
		int y = getY() + _vMargin;
		for (int i = 0; i < _text.length; i++) {
			g.clipRect(getX(), getY(), getWidth(), getHeight());
			if (_fontType == 2) {
				// The mask 13 keeps only the horizontal anchor bits (HCENTER, LEFT, RIGHT) and
				// forces TOP, because the vertical placement is already held in _vMargin.
				_gFont.drawString(g, _text[i].trim(), x, y, (getAnchorType() & 13) | Graphics.TOP);
			} else {
				g.setFont(_font);
				g.setColor(isActive() ? _fontColorActive : _fontColorInactive);
				g.drawString(_text[i].trim(), x, y, (getAnchorType() & 13) | Graphics.TOP);
			}
			y += getFontHeight() + _interLine;
			g.setClip(cx, cy, cw, ch);
		}
	}

	/** Aligns the text in the cell: HCENTER or RIGHT across, VCENTER or BASELINE (bottom) down. */
	public void setAnchor(int a) {
		super.setAnchor(a);
		_vMargin = 3;
		_hMargin = 3;
		if ((getAnchorType() & Graphics.HCENTER) != 0) {
			_hMargin = getWidth() >> 1;
		} else if ((getAnchorType() & Graphics.RIGHT) != 0) {
			_hMargin = getWidth() - 3;
		}
		if ((getAnchorType() & Graphics.VCENTER) != 0) {
			// Example: with height 40 and two lines of a 12-pixel font plus the 1-pixel gap, the
			// margin is (40 - 26) >> 1 = 7.
			_vMargin = (getHeight() - _text.length * (getFontHeight() + _interLine)) >> 1;
		} else if ((getAnchorType() & Graphics.BASELINE) != 0) {
			_vMargin = getHeight() - 3 - _text.length * (getFontHeight() + _interLine);
		}
	}

	/** Wraps the text to the new width and grows the height to hold every line. */
	public void setSize(int w, int h) {
		super.setSize(w, h);
		// The whole text is rebuilt from the wrapped lines so that each resize wraps from the full
		// text rather than from earlier lines.
		String text = toString();
		_text = _fontType == 2 ? Container.wrapText(text, getWidth(), _gFont) : Container.wrapText(text, getWidth(), _font);
		if (getHeight() < _text.length * (getFontHeight() + _interLine)) {
			// The extra 6 leaves the 3-pixel margin above and below. Example: 3 lines of (12 + 1)
			// need 39, so the height becomes 45.
			super.setSize(-1, _text.length * (getFontHeight() + _interLine) + 6);
		}
		// The anchor is applied again so that the margins follow the new width and line count.
		setAnchor(getAnchorType());
	}

	public void think() {
	}

	public void onAction(int actionType) {
	}

	public void setColor(int color, int state) {
		if (state == FONT_COLOR_ACTIVE) {
			_fontColorActive = color;
		} else if (state == FONT_COLOR_INACTIVE) {
			_fontColorInactive = color;
		}
	}

	private int getFontHeight() {
		return _fontType == 2 ? _gFont.getHeight() : _font.getHeight();
	}

	public void replaceContent(Object content) {
		_text = new String[] {(String) content};
		// The -1 keeps the current height, so new text can only make the cell taller, never
		// shorter.
		setSize(getWidth(), -1);
		onContentChange();
	}

	public String toString() {
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < _text.length; i++) {
			buff.append(_text[i]);
		}
		return buff.toString();
	}

	public Object getObjects() {
		return _text;
	}
}
