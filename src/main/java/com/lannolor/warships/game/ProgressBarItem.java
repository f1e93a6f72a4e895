package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Font;
import com.lannolor.warships.j2me.Graphics;

public class ProgressBarItem implements Runnable {
    private static final int WAIT_STEP = 6;
    // dot animation period in ms
    public static final int REFRESH_RATE = 333;

    public static final int GRAPHIC_MODE = 2;
    public static final int STANDARD_MODE = 1;

    public static final int PROGRESS_TYPE = 1;
    public static final int WAIT_TYPE = 2;

    // refresh time
    private long _time;

    public GraphicFont gFont;

    // active state flag
    public boolean active;
    // screen coord
    public int x, y;
    // dimensions of panel
    public int width, height;
    // current progress
    private volatile int _loadingProgress;
    // this progress bar's mode
    public int mode;
    // PROGRESS_TYPE or WAIT_TYPE
    public int type;

    private int _fontType;
    public Font font;

    // colors
    private int _fontColor = 0xFF000000;
    private int _borderColor = 0xFF000000;
    private int _fillColor = 0xFF17A9E7;

    private StringBuffer _text;
    // margin between border and text
    private int margin = 5;

    // horizontal position for waiting bar
    private int _pos;
    // horizontal direction for waiting bar move
    private int _dir;
    // width of char changing
    private int _singleDotW, _dotsW;
    private int _dotCount;
    public int anchor;
    private int _offsetX, _offsetY;
    private int _strW;
    private int _fontHeight;

    private int _barSize;
    private Sprite _loader;
    private int _loaderID;
    // font used for graphic mode
    private int _loaderFontID;

    /**
     * Constructor, initial parameters. Uses a STANDARD_MODE -- thread is run to update text
     *
     * @param w        loadingBar panel width
     * @param h        loadingBar panel height
     * @param msgText  message text in panel
     * @param fontType type of font used (1 -- system font, otherwise graphic font)
     */
    public ProgressBarItem(int w, int h, String msgText, int fontType, int type) {
        this.width = w;
        this.height = h;

        setType(type);

        mode = STANDARD_MODE;

        _text = new StringBuffer(msgText);
        setFont(fontType);

        setAnchor(Graphics.TOP | Graphics.LEFT);

        // Grows the panel so the text plus three dots fit on one line with a margin each side, and
        // the text row and bar row fit with three margins. Example: text 60 px, dots 12 px, margin
        // 5 gives a minimum width of 82.
        if (w < _strW + _dotsW + (margin * 2) || h < margin * 3 + (_fontHeight * 2)) {
            setSize(Math.max(w, _strW + _dotsW + (margin * 2)),
                    Math.max(h, margin * 3 + (_fontHeight * 2)));
        }

        // The wait bar width comes from the width passed in, not from the width setSize may have
        // just enlarged.
        _barSize = w / 6;
        _dir = 1;
    }

    /**
     * Constructor, initial parameters. Uses a GRAPHIC_MODE -- text constant is replaced with loading value
     *
     * @param w        loadingBar panel width
     * @param h        loadingBar panel height
     * @param loaderID loading animation image_id
     * @param barID    font id used for the loader text
     */
    public ProgressBarItem(int w, int h, String msgText, int loaderID, int barID, int type) {
        this.width = w;
        this.height = h;

        setType(type);

        mode = GRAPHIC_MODE;

        _text = new StringBuffer(msgText);

        _fontType = 2;
        _loaderID = loaderID;
        _loaderFontID = barID;

        // The sprite must be loaded before the size check below, because that check reads its
        // width and height.
        _loader = GameLogic.loadSprite(_loaderID);
        // create font for text positioning
        // (deinitialize when not used to avoid holding unwanted image data)
        gFont = new GraphicFont(_loaderFontID, -1, 0);

        setAnchor(Graphics.TOP | Graphics.LEFT);

        // Grows the panel so the loader sprite fits inside a margin on every side.
        if (w < _loader.getWidth() + (margin * 2) || h < _loader.getHeight() + (margin * 2)) {
            setSize(Math.max(w, _loader.getWidth() + (margin * 2)),
                    Math.max(h, _loader.getHeight() + (margin * 2)));
        }

        _barSize = _loader.getWidth();
        _dir = 1;
    }

    /**
     * Called after constructor finished its job
     */
    public void init() {
        _loadingProgress = 0;

        if (mode == STANDARD_MODE) {
            // Only standard mode animates the dots on its own thread. That thread runs until the
            // progress reaches 100, so the progress must be set to 100 before this item is
            // dropped.
            new Thread(this).start();
        }
    }

    /**
     * Free some memory
     */
    public void deinitialize() {
        _text = null;
        // Font type 2 owns a GraphicFont that must be freed here. Font type 1 only holds a
        // reference to the shared system font.
        if (_fontType == 2) {
            gFont.deinitialize();
            gFont = null;
        } else {
            font = null;
        }
        // Only graphic mode loaded a sprite image, so only graphic mode disposes of it.
        if (mode == GRAPHIC_MODE) {
            GameLogic.disposeImage(_loaderID);
            _loader = null;
        }
    }

    /**
     * Called when need to reset progress bar state to base state
     */
    public void reset() {
        // Places the centre of the wait bar half a bar width inside the left margin and sets it
        // moving right.
        _pos = x + _offsetX + margin + _barSize / 2;
        _dir = 1;
    }

    private void setFont(int fontType) {
        _fontType = fontType;
        if (fontType == 1) {
            font = GameLogic.getSystemFont();
            _strW = font.stringWidth(_text.toString());
            _dotsW = font.stringWidth("...");
            _singleDotW = font.stringWidth(".");
            _fontHeight = font.getHeight();
        } else // use GraphicFont
        {
            // Any font type other than 1 creates a new GraphicFont. Because update calls setFont
            // again, each label change in standard mode replaces the previous one.
            gFont = new GraphicFont(158, GameLogic.getDiacriticalFont(), 0xFFFFFFFF);

            // init to avaiable values
            _strW = gFont.getStringWidth(_text.toString());
            _dotsW = gFont.getStringWidth("...");
            _singleDotW = gFont.getStringWidth(".");
            _fontHeight = gFont.getHeight();
        }
    }

    /**
     * Sets colors for panel border, functional element filling and text
     *
     * @param fontColor
     * @param borderColor
     * @param fillColor
     */
    public void setColors(int fontColor, int borderColor, int fillColor) {
        setColors(borderColor, fillColor);

        _fontColor = fontColor;
    }

    /**
     * Sets colors for panel border and functional element filling
     *
     * @param borderColor
     * @param fillColor
     */
    public void setColors(int borderColor, int fillColor) {
        _borderColor = borderColor;
        _fillColor = fillColor;
    }

    /**
     * The anchor offsets depend on width and height, so they are recomputed here. Position is
     * reapplied so the wait bar restarts at the left edge.
     */
    public void setSize(int w, int h) {
        width = w;
        height = h;
        setAnchor(anchor);
        setPosition(x, y);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;

        _pos = x + _offsetX + margin + _barSize / 2;
    }

    public void setAnchor(int a) {
        _offsetX = 0;
        _offsetY = 0;

        // The anchor is turned into offsets subtracted from x and y. Example: HCENTER with a width
        // of 100 gives an offset of -50. Without HCENTER or RIGHT the offset is 0, which means
        // left; vertical works the same way.
        if ((a & Graphics.HCENTER) != 0) {
            _offsetX = -(width >> 1);
        } else if ((a & Graphics.RIGHT) != 0) {
            _offsetX = -(width);
        }

        if ((a & Graphics.VCENTER) != 0) {
            _offsetY = -(height >> 1);
        } else if ((a & Graphics.BOTTOM) != 0) {
            _offsetY = -(height);
        }

        anchor = a;
    }

    /**
     * Sets progress bar type, PROGRESS_TYPE -- percentage progress, WAIT_TYPE -- waiting indication
     *
     * @param type ProgressBarItem.PROGRESS_TYPE or ProgressBarItem.WAIT_TYPE
     * @see ProgressBarItem.PROGRESS_TYPE
     * @see ProgressBarItem.WAIT_TYPE
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only entryLabel and entryData are used here, and the method always returns false. A null
     * label keeps the current text. entryData is read as a percentage from 0 to 100.
     */
    public boolean update(int entryCount, int entryData, String entryLabel, String[] mediumLabel, int buttonID) {
        if (entryLabel != null) {
            _text.delete(0, _text.length());
            _text = null;
            _text = new StringBuffer(entryLabel);
            // In standard mode the text and dot widths are measured again so the centring in draw
            // matches the new label.
            if (mode == STANDARD_MODE) {
                setFont(_fontType);
            }
        }
        _loadingProgress = entryData;
        return false;
    }

    public void think() {
        // "left" holds the right limit and "right" holds the left limit, each kept 3 px inside the
        // margin. The wait bar moves WAIT_STEP px per call and bounces at these limits.
        int left = x + _offsetX + width - margin - 3;
        int right = x + _offsetX + margin + 3;

        _pos += _dir * WAIT_STEP;

        if (_dir > 0) {
            // On hitting a limit the bar is clamped to it and its direction is reversed, so it
            // never goes past the inside of the border.
            if (_pos + _barSize / 2 > left) {
                _pos = left - _barSize / 2;
                _dir *= -1;
            }
        } else {
            if (_pos - _barSize / 2 < right) {
                _pos = right + _barSize / 2;
                _dir *= -1;
            }
        }
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    /**
     * @param s     text to draw
     * @param x
     * @param y
     * @param a
     * @param gFont font type (2 -- graphic font, 1 -- system font)
     */
    public void drawString(Graphics g, String s, int x, int y, int a, int gFont) {
        if (gFont == 2) {
            this.gFont.drawString(g, s, x, y, a);
        } else if (gFont == 1) {
            g.setFont(this.font);
            g.drawString(s, x, y + 0, a);
        }
    }

    public void draw(Graphics g) {
        switch (mode) {
            case STANDARD_MODE:
                g.setColor(0xffffffff);
                g.fillRect(x + 1, y + 1, width - 1, height - 1);

                // draw text
                g.setFont(font);
                g.setColor(_fontColor);
                // Centres the text and the full three-dot width together, so the text does not
                // shift as dots appear.
                int tmpX = (width - _strW - _dotsW) / 2;
                drawString(g, _text.toString(), x + _offsetX + tmpX, y + _offsetY + margin, 0, _fontType);
                tmpX += _strW;
                for (int i = 0; i < _dotCount; i++) {
                    drawString(g, ".", x + _offsetX + tmpX + (_singleDotW * i), y + _offsetY + margin, 0, _fontType);
                }

                int tmpW = width - (margin * 2);
                int tmpY = y + _offsetY + margin * 2 + _fontHeight;

                // border of the bar
                g.setColor(_borderColor);
                g.drawRect(x + _offsetX + margin, tmpY, tmpW, _fontHeight);

                if (type == PROGRESS_TYPE) {
                    g.setColor(_fillColor);
                    // drawing progress
                    g.fillRect(x + _offsetX + margin + 2, tmpY + 2,
                            (tmpW - 3) * _loadingProgress / 100, _fontHeight - 3);
                } else {
                    g.setColor(_fillColor);
                    // drawing progress
                    g.fillRect(_pos - (_barSize / 2), tmpY + 2, _barSize, _fontHeight - 3);
                }
                break;

            case GRAPHIC_MODE:
                int xl = (width - _loader.getWidth()) >> 1;
                int yl = (height - _loader.getHeight()) >> 1;

                _loader.setPosition(x + _offsetX + xl, y + _offsetY + yl);

                // draw image
                _loader.paint(g);

                // border of image
                g.setColor(_borderColor);

                g.drawRect(x + _offsetX + xl - 1, y + _offsetY + yl - 1, _loader.getWidth() + 1,
                        _loader.getHeight() + 1);

                // cover the not yet loaded part of the image
                int visible = (_loadingProgress * _loader.getWidth()) / 100;
                g.setColor(_fillColor);
                g.fillRect(x + _offsetX + xl + visible, y + _offsetY + yl, _loader.getWidth()
                        - visible, _loader.getHeight());

                // draw text
                drawString(g, _text.toString(), _loader.getX()
                        + (_loader.getWidth() >> 1), _loader.getY() + (_loader.getHeight() >> 1),
                        Graphics.VCENTER | Graphics.HCENTER, 2);
                break;

            default:break;
        }
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    /**
     * Thread for text changing - three dots to show up and down. Runs only in ProgressBarItem.STANDARD_MODE
     */
    public void run() {
        // This loop busy-waits without sleeping until the progress reaches 100. The dot count
        // cycles 0, 1, 2, 3 about every REFRESH_RATE ms.
        while (_loadingProgress < 100) {
            if (System.currentTimeMillis() - _time > REFRESH_RATE) {
                _dotCount++;
                _dotCount %= 4;
                _time = System.currentTimeMillis();
            }
        }
    }
}
