package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Font;
import com.lannolor.warships.j2me.Graphics;

/**
 * Implementation of simple GUI Text element
 */
public class TextLabel extends Cell {
    /**
     * flag for active element
     */
    public static final int FONT_COLOR_ACTIVE = 1;

    /**
     * flag for inactive element
     */
    public static final int FONT_COLOR_INACTIVE = 2;

    /**
     * String array of text
     */
    private String[] _text;

    /**
     * font type: 1 -- system font, 2 -- graphic font
     */
    private int _fontType;

    /**
     * active font color
     */
    public int _fontColorActive = 0xFF000000;
    /**
     * inactive font color
     */
    private int _fontColorInactive = 0xFFC0C0C0;
    /**
     * margin of label between border
     */
    private int _hMargin, _vMargin;
    /**
     * first character x coord
     */
    private int _textX;
    /**
     * first character y coord
     */
    private int _textY;

    private int _interLine;

    /**
     * measured string width
     */
    public int textWidth;
    /**
     * measured string height
     */
    public int textHeight;

    private Font _font;
    private GraphicFont _gFont;

    /**
     * Constructor to create instance with data
     *
     * @param text  string to show in label
     * @param font  font which shall be used
     * @param w     percentage of row width. (Makes sense only in row)
     */

    public TextLabel(String text, int customFontType, Font font, GraphicFont gFont, int w) {
        super(w);
        _text = new String[]{text};

        _fontType = customFontType;
        // The font type is always forced to 1, so the system font is always used and the
        // customFontType argument and gFont have no effect.
        _fontType = 1;

        switch (_fontType) {
            case 1:
                _font = font;
                break;
            case 2:
                _gFont = gFont;
                break;
            default:break;
        }

        _textX = 0;
        _textY = 0;
        _interLine = 1;

        index = 0;
        lastTime = System.currentTimeMillis();
        countTime = 0;
        // The scrolling ticker text starts as the highscore nick followed by a separator.
        tickString = GameTemplate.higscoreNick + TICK_SEPARATOR;
    }

    /**
     * Redraw method, called every main loop iteration
     *
     * @param g Graphics to draw on
     */
    public void draw(Graphics g) {
        // save clip region which is inherited from (Container)
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        // clip region to this item size - don't draw outside of it
        if (!isHighscoreNick(_text[0])) {
            g.clipRect(getX(), getY(), getWidth(), getHeight());
        }

        int tmpX = getX() + _hMargin + _textX;
        int tmpY = getY() + _vMargin + _textY;
        g.setFont(_font);
        for (int i = 0; i < _text.length; i++) {
            if (isHighscoreNick(_text[i])) {
                // For the highscore nick the clip is inset on both sides by the width of image 242
                // plus 5 px.
                int offset = GameLogic.imgData[242][0] + 5;
                g.clipRect(getX() + offset, getY(), getWidth() - (offset * 2), getHeight());
            } else {
                g.clipRect(getX(), getY(), getWidth(), getHeight());
            }
            switch (_fontType) {
                case 1:
                    if (isActive()) {
                        g.setColor(_fontColorActive);
                    } else {
                        g.setColor(_fontColorInactive);
                    }
                    if (isHighscoreNick(_text[i])) {
                        int offset = GameLogic.imgData[242][0] + 5;
                        // If the ticker fits inside the clip it is drawn with the normal anchor.
                        // Otherwise it is drawn left-aligned from the inset edge so it can scroll.
                        if (getTextWidth(tickString) < g.getClipWidth()) {
                            g.drawString(tickString, tmpX, tmpY, (getAnchorType() & 13) | Graphics.TOP);
                        } else {
                            g.drawString(tickString, getX() + offset, tmpY, Graphics.LEFT | Graphics.TOP);
                        }
                    } else {
                        g.drawString(_text[i].trim(), tmpX, tmpY, (getAnchorType() & 13) | Graphics.TOP);
                    }
                    break;
                case 2:
                    _gFont.drawString(g, _text[i].trim(), tmpX, tmpY, (getAnchorType() & 13) | Graphics.TOP);
                    break;
                default:break;
            }
            tmpY += getFontHeight() + _interLine;
            // The caller's clip is restored after every line, because clipRect only narrows the
            // clip and the next line needs the full area.
            g.setClip(cx, cy, cw, ch);
        }
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * Sets way of aligning text inside item
     *
     * @param a possible values (cast | operrator):
     *          TOP
     *          BASELINE
     *          LEFT
     *          RIGHT
     *          VCENTER
     *          HCENTER
     */
    public void setAnchor(int a) {
        super.setAnchor(a);

        _vMargin = 3;
        _hMargin = 3;

        if ((getAnchorType() & Graphics.HCENTER) != 0) {
            // Centre and right alignment work by turning the horizontal margin into the anchor
            // point itself. Example: a width of 80 with HCENTER gives a margin of 40.
            _hMargin = getWidth() >> 1;
        } else if ((getAnchorType() & Graphics.RIGHT) != 0) {
            _hMargin = getWidth() - 3;
        }

        if ((getAnchorType() & Graphics.VCENTER) != 0) {
            // Centres the whole block of lines vertically. If the text is taller than the item,
            // the margin becomes negative.
            _vMargin = (getHeight() - _text.length * (getFontHeight() + _interLine)) >> 1;
        } else if ((getAnchorType() & 0x40) != 0) {
            _vMargin = getHeight() - 3 - _text.length * (getFontHeight() + _interLine);
        }
    }

    /**
     * sets width and height of label
     *
     * @param w
     * @param h
     */
    public void setSize(int w, int h) {
        // The old size is saved so that text is only wrapped again when the width changes, the
        // height shrinks, or the text no longer fits.
        int wLast = getWidth();
        int hLast = getHeight();

        super.setSize(w, h);

        String text = rollIntoString(_text);

        if (isHighscoreNick(_text[0])) {
            // The highscore nick is wrapped to a width of 1000 so it stays on one line, and the
            // ticker text is reset.
            _text = Container.wrapText(text, 1000, GameLogic.font);
            tickString = GameTemplate.higscoreNick + TICK_SEPARATOR;
        }

        // calculate text height after taking new setSize
        if (wLast != getWidth() || hLast > getHeight() || getTextWidth(text) >= getWidth()) {
            if (!isHighscoreNick(_text[0])) {
                _text = wrapText(text, getWidth());
            }

            // check if new text don't exceed new size
            if (getHeight() < _text.length * (getFontHeight() + _interLine)) {
                super.setSize(-1, _text.length * (getFontHeight() + _interLine) + 6);
            }
        }
        // The anchor margins depend on the final size and number of lines, so they are recomputed
        // last.
        setAnchor(getAnchorType());

        textWidth = getTextWidth(_text[0]);

        for (int i = 1; i < _text.length; i++) {
            if (textWidth < getTextWidth(_text[i])) {
                textWidth = getTextWidth(_text[i]);
            }
        }

        textHeight = (getFontHeight() + _interLine) * _text.length;
    }

    private int index;
    private long lastTime;
    private long countTime;
    private String tickString;
    private static final long TICK_TIME = 300;

    private static String TICK_SEPARATOR = "   ";

    public void think() {
        // scroll the highscore nick when it does not fit
        if (isHighscoreNick(_text[0]) && getTextWidth(_text[0]) >= getWidth() - ((GameLogic.imgData[242][0] + 5) * 2)) {
            long currentTime = System.currentTimeMillis();
            countTime += currentTime - lastTime;
            lastTime = currentTime;
            if (countTime > TICK_TIME) {
                String text = _text[0] + TICK_SEPARATOR;
                countTime = 0;
                // Rotates the string by one character. Example: "ab " at index 1 gives "b a".
                index = (index + 1) % text.length();
                tickString = text.substring(index);
                tickString += text.substring(0, index);
            }
        }
    }

    /**
     * To run actual action, set in App when item in this row was activated (after softKey pressed)
     *
     * @param actionType
     */
    public void onAction(int actionType) {
    }

    /**
     * change text color
     *
     * @param color color in range 0x00FF00
     * @param state elemnt state constant
     */
    public void setColor(int color, int state) {
        switch (state) {
            case FONT_COLOR_ACTIVE:
                _fontColorActive = color;
                break;
            case FONT_COLOR_INACTIVE:
                _fontColorInactive = color;
                break;
            default:break;
        }
    }

    /**
     * @return the string array of text
     */
    public String[] getTexts() {
        return _text;
    }

    /**
     * @param text
     * @return text width in the current font
     */
    private int getTextWidth(String text) {
        int res = 0;
        switch (_fontType) {
            case 1:
                res = _font.stringWidth(text);
                break;
            case 2:
                res = _gFont.getStringWidth(text);
                break;
            default:break;
        }
        return res;
    }

    /**
     * @return font height
     */
    private int getFontHeight() {
        int res = 0;
        switch (_fontType) {
            case 1:
                res = _font.getHeight();
                break;
            case 2:
                res = _gFont.getHeight();
                break;
            default:break;
        }
        return res;
    }

    /**
     * @return text split into lines fitting the given width
     */
    private String[] wrapText(String text, int width) {
        String[] res = null;
        switch (_fontType) {
            case 1:
                res = Container.wrapText(text, width, _font);
                break;
            case 2:
                res = Container.wrapText(text, width, _gFont);
                break;
            default:break;
        }
        return res;
    }

    /**
     * joins the text lines into one string
     *
     * @param text
     * @return joined string
     */
    private String rollIntoString(String[] text) {
        StringBuffer buff = new StringBuffer("");
        for (int i = 0; i < text.length; i++) {
            buff.append(text[i]);
        }

        return buff.toString();
    }

    /**
     * Replaces appearing string content with new one
     *
     * @param content (String to set)
     * @overrides in (Cell)
     */
    public void replaceContent(Object content) {
        _text = new String[]{(String) content};
        // Passing -1 keeps the current height, but setSize wraps the text again to the current
        // width.
        setSize(getWidth(), -1);
        onContentChange();
    }

    /**
     * Returnes item text content at given state
     *
     * @return item string text content
     */
    public String toString() {
        return rollIntoString(_text);
    }

     /**
     * Returnes items text content as array
     *
     * @overrides in (Cell)
     */
    public Object getObjects() {
        return _text;
    }

    private boolean isHighscoreNick(String s) {
        // Only the part before the first newline is compared with the nick.
        int index = s.indexOf("\n");
        if (index >= 0) {
            return s.substring(0, index).equals(GameTemplate.higscoreNick);
        }
        return s.equals(GameTemplate.higscoreNick);
    }
}
