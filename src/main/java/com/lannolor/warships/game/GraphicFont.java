/*
 * Draws text as a bitmap font in which each character is one frame of a sprite loaded by ID.
 * Letters are upper-cased. Codes ' ' to 'Z' select frames of the main sprite. Other characters get
 * an index from GameLogic into an optional diacritical sprite, drawn one pixel higher. Every
 * character advances by the same width, so measuring and drawing agree. deinitialize hands the
 * images back to GameLogic.
 */
package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Graphics;

public class GraphicFont {
	private int _fontID;
	private int _diacriticalFontID;
	private Sprite _font;
	private Sprite _diacriticalFont;

	public int spacing;

	private int _fontHeight;

	private int _fontWidth;

	public GraphicFont(int fontID, int diacriticalFontID, int spacing) {
		this._fontID = fontID;
		this._diacriticalFontID = diacriticalFontID;

		_font = GameLogic.loadSprite(fontID);
		
		// loaded diacriticals font
        if(diacriticalFontID >= 0) {
		  _diacriticalFont = GameLogic.loadSprite(diacriticalFontID);
        }

		this.spacing = spacing;
		_fontHeight = _font.getHeight();
		// The glyph width alone; getCharsWidth and drawString add the spacing once per character.
		_fontWidth = _font.getWidth();
	}
	
	public void deinitialize() {
		GameLogic.disposeImage(_fontID);
        if(_diacriticalFontID >= 0)
        {
           GameLogic.disposeImage(_diacriticalFontID);
           _diacriticalFont = null;
        }
		_font = null;
	}

	public int getStringWidth(String txt) {
		return getCharsWidth(txt.toCharArray(), 0, txt.length());
	}

	public int getCharsWidth(char[] txt, int start, int endPos) {
		// Width is count × (_fontWidth + spacing), e.g. 3 chars, width 8, spacing 1 gives 3 × (8 +
		// 1) = 27.
		return (endPos - start) * (_fontWidth + spacing);
	}

	public int getWidth() {
		return _fontWidth;
	}

	public int getHeight() {
		return _fontHeight;
	}

	public void drawString(Graphics g, String text, int x, int y, int hAnchor) {
		Sprite sprite = _font;

		int stringWidth = getStringWidth(text);

		// vertical anchor adjustment
		if ((hAnchor & 0x10) == 0) {
			// Bit 0x10 unset: 2 centres vertically and 0x40 lifts by the full height, e.g. height
			// 10 with 2 moves y up by 5.
			if ((hAnchor & 2) != 0) {
				y -= _fontHeight >> 1;
			}
			else if ((hAnchor & 0x40) != 0) {
				y -= _fontHeight;
			}
		}

		// horizontal anchor adjustment
		if ((hAnchor & 4) == 0) {
			// Bit 4 unset: 1 centres and 8 right-aligns, e.g. width 27 with 1 moves x left by 13.
			if ((hAnchor & 1) != 0) {
				x -= stringWidth >> 1;
			}
			else if ((hAnchor & 8) != 0) {
				x -= stringWidth;
			}
		}
		for (int i = 0; i < text.length(); ++i) {
			int tmp = text.charAt(i);

			// Lower-case ASCII is shifted to upper case, so glyphs are needed only from ' ' to
			// 'Z'.
			if (tmp >= (int) 'a' && tmp <= (int) 'z') {
				tmp -= 32;
			}
			int offy = 0;
			Sprite tmpFont;
			if (tmp >= (int) ' ' && tmp <= (int) 'Z') {
				// The frame is the code minus 32, e.g. 'A' (65) becomes frame 33.
				tmp -= 32;
				tmpFont = this._font;
			}
			else {
				// A negative index from GameLogic means no diacritical glyph, and frame 10 of the
				// main font is used.
				tmp = GameLogic.getDiacriticalMarkIndex(tmp);
				if (tmp < 0) {
					tmp = 10;
					tmpFont = this._font;
				}
				else {
					tmpFont = this._diacriticalFont;
					offy = -1;
				}
			}

			// A glyph out of range, or a font made without diacriticals, falls back to frame 10.
			if (tmp < 0 || tmpFont == null || tmp >= tmpFont.getFrameSequenceLength())
            {
                tmpFont = _font;
                tmp = 10;
            }

			tmpFont.setFrame(tmp);

			tmpFont.setPosition(x, y + offy);

			tmpFont.paint(g);

			// This fixed advance is the same one getCharsWidth uses, so anchoring matches the
			// drawn width.
			x += _fontWidth + spacing;
		}
	}
}
