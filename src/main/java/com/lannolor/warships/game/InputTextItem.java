/*
 * Implements a phone-keypad text field: hardware key codes or taps on a drawn 3 × 4 keypad select
 * one of ten character tables in KEY_CHARS, and repeated presses of the same key cycle through
 * that table's characters. keyPressed and keyReleased edit the StringBuffer text around the cursor
 * textIndex. think, called repeatedly, times out a pending character, repeats held cursor keys and
 * toggles the cursor blink. updateText rewraps the text and then repositions the cursor through
 * setBlinker. init must run before any input or drawing because it creates the buffers and wrapped
 * lines the other methods read, while recalcullate, run from the constructor, lays out panel and
 * keypad from GameLogic's screen size.
 */
package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Font;
import com.lannolor.warships.j2me.Graphics;

public class InputTextItem {
    
    /**
     * Milliseconds after the last press at which think commits a pending character or repeats a
     * held cursor key by a word, and after which a release counts as a long press.
     */
    public final static int TIME_INTERVAL = 1500;
    /**
     * Milliseconds between toggles of the cursor blink flag in think.
     */
    public final static int BLINK_TIME = 333;
    
    /**
     * Lower bound on the text field width before margins are added; see the constructor and
     * setSize.
     */
    public final static int MIN_TEXTFIELD_WIDTH = 20;
    /**
     * Smallest margin setMargin will store, even if a smaller one is requested.
     */
    public final static int MIN_MARGIN = 3;
    
    public final static int UPPERCASE_MODE = 1;
    public final static int FIRST_CHAR_UPPERCASE_MODE = 0;
    public final static int LOWERCASE_MODE = 2;
    
    public StringBuffer text;
    /**
     * Index of the character just left of the cursor; -1 puts the cursor before the first
     * character, and a new character is inserted at textIndex + 1.
     */
    public int textIndex;

    public int borderColor = -1855672;
    public int textFieldBorderColor = -65536;// red
    public int fontColor = -16777216;
    public int inputPanelColor = -3632860;
    private String[] _modeHint = {"Aaa", "AAA", "aaa"};
    /**
     * Keypad cell under the pointer, set on press and reset to -1 on release; drawKeyboard
     * compares each cell with row * 3 + col.
     */
    private int _row = -1;
    private int _col = -1;
    
    public int keyboardColor = -4144960;
    public int keyPushed = -1118482;
    public int keyDisabled = -12566464;
    public boolean keyboardPresent = false;

    public int x, y, width, height;

    public boolean active;
    public int maxChars;

    public int fontType; // 1: system font, 2: graphic font
    public Font font;
    
    public int fontHeight;
    /**
     * Width of "m" for the system font, or the graphic font's character width; layout estimates
     * line capacity from it.
     */
    public int fontWidth;

    public int margin;
    public int textFieldHeight;
    public int textFieldWidth;
    public int bottomMargin;
    
    public int mode; //possible values: LO/UP/FIRST_UP CASE
    
    public GraphicFont gFont;
    
    /**
     * Keypad sizes are static, so recalcullate on any instance changes them for every instance.
     */
    public static int keysWidth;
    public static int keysHeight;
    public static int lastKeyHeight;
    public static int keyboardWidth;
    public static int keyboardHeight;
    public int keyboardX;
    public int keyboardY;

    public int hMargin;
    public int vMargin;
    public int anchor;
    public int _inputPanelX;
    public int _inputPanelY;
    public int _inputPanelWidth;
    public int _inputPanelHeight;

    /**
     * Raw code of the key still held, or -1; think reads it to repeat codes 86 and 88.
     */
    private int _lastKeyPressed;
    /**
     * Table index (key code minus 7) of the key whose character is still pending, or -100 when
     * none is.
     */
    private int _currKey;
    /**
     * Position of the pending character inside KEY_CHARS[_currKey]; it wraps with modulo so
     * repeated taps cycle.
     */
    private int _currChar;
    /**
     * Only used for keypad labels and key sizing; index 0 is empty.
     */
    public static StringBuffer[] DEFAULT_KEY_CHARS = { new StringBuffer(""), new StringBuffer(".,?!"), new StringBuffer("ABC"), new StringBuffer("DEF"), new StringBuffer("GHI"), new StringBuffer("JKL"), new StringBuffer("MNO"), new StringBuffer("PQRS"), new StringBuffer("TUV"), new StringBuffer("WXYZ") };
    /**
     * Each entry ends with its digit, which keyReleased writes on a long press; index 0 holds a
     * space and then 0.
     */
    public static StringBuffer[] LANG1_CHARS = { new StringBuffer(" 0"), new StringBuffer(".,?!1"), new StringBuffer("ABC2"), new StringBuffer("DEF3"), new StringBuffer("GHI4"), new StringBuffer("JKL5"), new StringBuffer("MNO6"), new StringBuffer("PQRS7"), new StringBuffer("TUV8"), new StringBuffer("WXYZ9") };
    public static StringBuffer[] LANG2_CHARS = { new StringBuffer(" 0"), new StringBuffer(".,?!1"), new StringBuffer("ABC2"), new StringBuffer("DEF3"), new StringBuffer("GHI4"), new StringBuffer("JKL5"), new StringBuffer("MNO6"), new StringBuffer("PQRS7"), new StringBuffer("TUV8"), new StringBuffer("WXYZ9") };
    public static StringBuffer[] RUSSIAN_CHARS = { new StringBuffer(" 0"), new StringBuffer(".,?!1"), new StringBuffer("АБВГ2"), new StringBuffer("ДЕЖЗ3"), new StringBuffer("ИЙКЛ4"), new StringBuffer("МНОП5"), new StringBuffer("РСТУ6"), new StringBuffer("ФХЦЧ7"), new StringBuffer("ШЩЪЫ8"), new StringBuffer("ЬЭЮЯ9") };
    /**
     * Active table, static and shared by all instances; setLetters swaps it.
     */
    public static StringBuffer[] KEY_CHARS = LANG1_CHARS;
    
    private String[] _text;
    private boolean _showLetterHint;
    private String _letterHint;
    private String _spaceLeftHint;
    /**
     * With _maxLines, used by setBlinker to scroll so the cursor's wrapped line stays visible.
     */
    private int _firstLine;
    private int _maxLines;
    private long _lastTimePressed;
    private long _blinkTime;
    private boolean _blink;
    private boolean _keyPressed;
    private int _blinkX;
    private int _blinkY;
    private StringBuffer _textFieldString;
    private static final int keyoffy = 10;
    private boolean _menuActive;
    
    /**
     * Builds the field and sizes the panel; fontType 1 writes the text in the system font, any
     * other value in a GraphicFont.
     */
    public InputTextItem(int aWidth, int aHeight, int maxChars, int fontType) {
        width = aWidth;
        height = aHeight;
        this.maxChars = maxChars;
        this.fontType = fontType;

        if (fontType == 1) {
            font = GameLogic.getSystemFont();
            fontHeight = font.getHeight();
            fontWidth = font.stringWidth("m");
            // The keypad's labels use the graphic font whatever the text's font is.
            this.gFont = new GraphicFont(158, GameLogic.getDiacriticalFont(), 0);
        } else {
            this.gFont = new GraphicFont(158, GameLogic.getDiacriticalFont(), 0);
            fontHeight = this.gFont.getHeight();
            fontWidth = this.gFont.getWidth();
        }
        margin = 3;
        textFieldHeight = fontHeight + 2;
        // The field fits maxChars characters of fontWidth plus a margin on each side, but never
        // exceeds width minus both margins: fontWidth 8, maxChars 10, margin 3 and width 100 give
        // min(80 + 6, 94) = 86.
        textFieldWidth = Math.min(Math.max(MIN_TEXTFIELD_WIDTH, fontWidth * maxChars) + margin * 2, width - margin * 2);
        Math.max(textFieldWidth + margin * 2, width);
        Math.max(textFieldHeight + margin * 2, height);
        bottomMargin = margin;

        // recalcullate() sizes the keypad from gFont, which both font types set above.
        recalcullate();
    }

    // Selects the character table used by the numeric keys
    public static void setLetters(StringBuffer[] l) {
        KEY_CHARS = l;
    }

    /**
     * Once TIME_INTERVAL has passed since the last press, a still-held 86 or 88 jumps the cursor a
     * word and restarts the timer. Any other held key is handed to keyReleased as a long press.
     * With no key held, the pending character is just committed.
     */
    public void think() {
        if (active == false) {
            return;
        }
        
        if ((_lastKeyPressed >= 0 || _currKey >= 0) && System.currentTimeMillis() - _lastTimePressed > TIME_INTERVAL) {
            if (_keyPressed) {
                switch (_lastKeyPressed) {
                    case 86:
                        // Searching from textIndex + 2 skips a space right after the cursor; the
                        // cursor lands before the next space, or at the end when none is left: "AB
                        // CD EF" with textIndex 1 finds the space at 5, giving 4.
                        int tSpace = text.toString().indexOf(' ', textIndex + 2);
                        if (tSpace < 0) {
                            textIndex = text.length() - 1;
                        } else {
                            textIndex = tSpace - 1;
                        }
                        setBlinker();
                        _lastTimePressed = System.currentTimeMillis();
                        break;
                    case 88:
                        // Backward word jump to just before the previous space, clamped at -1: "AB
                        // CD" with textIndex 4 finds the space at 2, giving 1.
                        textIndex = Math.max(-1, text.toString().lastIndexOf(' ', textIndex - 1) - 1);
                        setBlinker();
                        _lastTimePressed = System.currentTimeMillis();
                        break;
                    default:
                        if (_currKey >= 0) {
                            // Adding 7 turns the table index back into a key code; keyReleased
                            // writes the key's digit and clears _keyPressed, so the real release
                            // later changes nothing.
                            keyReleased(_currKey + 7);
                        }
                        _lastKeyPressed = -1;
                        break;
                }
            } else {
                // No key held, so the character stays as typed and the next tap of the same key
                // starts a new character.
                _currKey = -100;
                _lastKeyPressed = -1;
            }
            _showLetterHint = false;
        }
        if (System.currentTimeMillis() - _blinkTime > BLINK_TIME) {
            _blink = !_blink;
            _blinkTime = System.currentTimeMillis();
        }
    }

    /**
     * Inactive, only a border and _textFieldString (created in init) are drawn; active, the input
     * panel is drawn instead.
     */
    public void draw(Graphics g) {
        if (active == false) {
            g.setColor(borderColor);
            g.drawRect(x, y, width, height);

            g.setColor(textFieldBorderColor);
            drawString(g, _textFieldString.toString(), x + hMargin + margin, y + vMargin + (textFieldHeight - fontHeight) / 2, 20, fontType);
            g.setColor(0xFF000000);
        } else {
            drawInputPanel(g);
        }
    }

    /**
     * With the menu inactive, codes 7 to 16 select tables 0 to 9. A repeat of the pending key
     * replaces the character at the cursor with the table's next one. Another key inserts its
     * first character after the cursor, or overwrites at the cursor once maxChars is reached. For
     * example, text "AB" with textIndex 1 and code 9 pressed three times gives "ABA", "ABB",
     * "ABC".
     */
    public void keyPressed(int key) {
        if (_menuActive == false) {
            _lastKeyPressed = key;
            _showLetterHint = true;
            _keyPressed = true;
            _lastTimePressed = System.currentTimeMillis();
            int indexValue = key - 7;
            if (indexValue >= 0 && indexValue <= 9) {
                if (_currKey == indexValue) {
                    _currChar++;
                    _currChar %= (KEY_CHARS[_currKey].length());

                    // A repeat after an overwrite at the start, where textIndex stayed -1, moves
                    // the cursor onto that first character.
                    if (textIndex < 0) {
                        textIndex = 0;
                    }
                    text.setCharAt(textIndex, getChar(getChar(_currKey, _currChar)));

                } else {
                    _currKey = indexValue;
                    _currChar = 0;
                    if (text.length() < maxChars) {
                        textIndex++;
                        text.insert(textIndex, getChar(getChar(_currKey, _currChar)));
                    } else if (textIndex >= 0) {
                        text.setCharAt(textIndex, getChar(getChar(_currKey, _currChar)));
                    } else if (textIndex == -1) {
                        text.setCharAt(0, getChar(getChar(_currKey, _currChar)));
                    }
                }
                updateText();
                return;
            }
        }
        // Reached for non-digit codes, and for every code while the menu is active.
        switch (key) {
            case 18:
            case 90:
                // Deletes the character left of the cursor and moves the cursor back one.
                if (textIndex >= 0 && textIndex < text.length()) {
                    text.deleteCharAt(textIndex);
                    textIndex--;
                    updateText();
                }
                break;
            case 86:
                // The cursor moves one right, not past the last character, or one left, not past
                // -1.
                textIndex = Math.min(text.length() - 1, textIndex + 1);
                setBlinker();
                break;
            case 88:
                textIndex = Math.max(-1, textIndex - 1);
                setBlinker();
                break;
            default:
                break;
        }

        // Any non-digit key commits the pending character, so the next tap starts a new one.
        _currKey = -100;
        _showLetterHint = false;
    }

    /**
     * Acts only when the key was held longer than TIME_INTERVAL. A digit key writes its table's
     * last character at the cursor, first moving right if the key differs from the pending one and
     * room remains. A delete code clears the whole text. Either way, the held state is reset.
     */
    public void keyReleased(int key) {
        int indexValue = key - 7;
        if (_keyPressed && System.currentTimeMillis() - _lastTimePressed > TIME_INTERVAL) {
            if (indexValue >= 0 && indexValue <= 9) {
                // The long press uses the pending key set by keyPressed, so "PQRS7" yields '7'.
                char lastChar = getChar(_currKey, KEY_CHARS[_currKey].length() - 1);
                if (_currKey == indexValue && textIndex >= 0) {
                    text.setCharAt(textIndex, lastChar);
                } else {
                    if (textIndex >= 0) {
                        if (text.length() < maxChars) {
                            textIndex++;
                        }
                        text.setCharAt(textIndex, lastChar);
                    }
                }

                _currKey = -100;
                _showLetterHint = false;
                updateText();
            } else if (key == 90 || key == 18) {
                // Deletes every character; -1 marks the cursor of an empty text.
                text.delete(0, text.length());
                textIndex = -1;
                updateText();
            }
        }

        _keyPressed = false;
        _lastKeyPressed = -1;
    }

    private char getChar(char symbol) {
        return symbol;
    }

    private char getChar(int key, int charIndex) {
        return getChar(KEY_CHARS[key].charAt(charIndex));
    }

    /**
     * The system font takes an offset and a length, while GraphicFont takes start and end, hence
     * offset + length; other font types give -1.
     */
    private int getCharsWidth(char[] charArray, int offset, int length, int fontType) {
        int width = -1;
        switch (fontType) {
            case 1:
                width = font.charsWidth(charArray, offset, length);
                break;
            case 2:
                width = gFont.getCharsWidth(charArray, offset, offset + length);
                break;
            default:
                break;
        }
        return width;
    }

    /**
     * Applied only if the field plus the new margin on both sides fits the height; the stored
     * margin is at least MIN_MARGIN, and the anchor is reapplied so the field is placed with it.
     */
    public void setMargin(int newMargin) {
        if (textFieldHeight + newMargin * 2 <= height) {
            margin = Math.max(newMargin, MIN_MARGIN);
            setAnchor(anchor);
        }
    }

    /**
     * Also moves the panel's top to py, overriding what recalcullate computed, then repositions
     * the cursor.
     */
    public void setPosition(int px, int py) {
        x = px;
        y = py;

        _inputPanelY = py;

        setBlinker();
    }

    /**
     * Recomputes textFieldWidth as the constructor does, then re-anchors the field in the new
     * size.
     */
    public void setSize(int aWidth, int aHeight) {
        width = aWidth;
        height = aHeight;

        textFieldWidth = Math.min(Math.max(MIN_TEXTFIELD_WIDTH, fontWidth * maxChars) + margin * 2, width - margin * 2);
        Math.max(textFieldWidth + margin * 2, width);
        Math.max(textFieldHeight + margin * 2, height);
        setAnchor(anchor);
    }

    /**
     * Bits 4, 1 and 8 give left, centred or right hMargin, and 0x10, 2 and 0x40 give top, centred
     * or bottom vMargin; the first match wins on each axis, and with no match the old margin is
     * kept. Width 100 with textFieldWidth 86 centred gives (100 - 86) >> 1 = 7.
     */
    public void setAnchor(int something) {
        anchor = something;
        if ((something & 4) != 0) {
            hMargin = margin;
        } else if ((something & 1) != 0) {
            hMargin = (width - textFieldWidth) >> 1;
        } else if ((something & 8) != 0) {
            hMargin = width - textFieldWidth - margin;
        }
        if ((something & 0x10) != 0) {
            vMargin = margin;
        } else if ((something & 2) != 0) {
            vMargin = (height - textFieldHeight) >> 1;
        } else if ((something & 0x40) != 0) {
            vMargin = height - textFieldHeight - margin;
        }
    }

    /**
     * Graphic-font text goes to gFont; otherwise the system font draws in fontColor, moved down by
     * font height minus baseline position.
     */
    public void drawString(Graphics g, String aText, int aX, int aY, int anchor, int fontType) {
        if (fontType == 2) {
            gFont.drawString(g, aText, aX, aY, anchor);
        } else {
            g.setColor(fontColor);
            g.setFont(font);
            g.drawString(aText, aX, aY + font.getHeight() - font.getBaselinePosition(), anchor);
        }
    }
    
    /**
     * Paints a gradient reaching 9 pixels above and below GameLogic.menu and outlines it, then
     * draws icons inset 6 pixels from the bottom corners. Frame 0 goes at bottom left only while
     * Main._edit holds text. At bottom right goes frame 4 when text is non-empty, else frame 2.
     */
    private void drawInputPanel(Graphics g) {
        int KeyXMargin = 6;

        // The clip is widened to the whole screen before drawing.
        g.setClip(0, 0, GameLogic.width, GameLogic.height);
        GameLogic.drawGradient(g, GameLogic.menu.getX(), GameLogic.menu.getY() - 9, GameLogic.menu.getWidth(), GameLogic.menu.getHeight() + 18, -268630, -13210, 10, 10, true);
        g.setColor(-2388183);
        g.drawRect(GameLogic.menu.getX(), GameLogic.menu.getY() - 9, GameLogic.menu.getWidth(), GameLogic.menu.getHeight() + 18);

        int backSpaceID = (text.length()>0)?4:2;
        int clearID = 0;

        if (com.lannolor.warships.mainactivity.Main._edit.getText().length() > 0) {
            GameLogic.icons.setFrame(clearID);
            GameLogic.icons.setPosition(KeyXMargin, GameLogic.height - GameLogic.icons.getHeight() - KeyXMargin);
            GameLogic.icons.paint(g);
        }

        GameLogic.icons.setFrame(backSpaceID);
        GameLogic.icons.setPosition(GameLogic.width - GameLogic.icons.getWidth() - KeyXMargin, GameLogic.height - GameLogic.icons.getHeight() - KeyXMargin);
        GameLogic.icons.paint(g);
    }
    
    /**
     * Run after every edit: it builds the remaining-space hint (5 of 12 characters gives "7:12")
     * and wraps the text to the panel width minus 6 pixels on each side. It then takes the pending
     * key's letters as the hint and finally places the cursor, which needs the new lines.
     */
    public void updateText() {
        _spaceLeftHint = new String((maxChars - text.length()) + ":" + maxChars);
        _text = null;
        switch (fontType) {
            case 1:
                _text = Container.wrapText(text.toString(), _inputPanelWidth - 12, font);
                break;
            case 2:
                _text = Container.wrapText(text.toString(), _inputPanelWidth - 12, gFont);
                break;
            default:
                break;
        }
        if (_currKey >= 0) {
            _letterHint = KEY_CHARS[_currKey].toString();
        }

        setBlinker();
    }

    /**
     * Adds up wrapped line lengths until the line holding textIndex. The cursor x is the 6-pixel
     * padding plus the width of that line's characters up to and including the cursor offset, one
     * pixel more for the graphic font. With textIndex -1, the first line matches at offset -1, so
     * zero characters are measured.
     */
    private void setBlinker() {
        _blinkX = 0;
        _blinkY = 0;
        int fontOffset = 0;
        if (fontType == 1 && font != null) {
            fontOffset = font.getHeight() - font.getBaselinePosition();
        }
        int tmpTextIndex = 0;
        for (int i = 0; i < _text.length; i++) {
            if ((_text[i].length() + tmpTextIndex) > textIndex) {
                tmpTextIndex = textIndex - tmpTextIndex;
                if (tmpTextIndex > 0 && _text[i].length() > tmpTextIndex && _text[i].charAt(tmpTextIndex) == '\n') {
                    // cursor sits on a line break: place it at the start of the next line
                    _blinkX = _inputPanelX + 6 + (fontType == 2 ? 1 : 0);
                    i++;
                } else {
                    _blinkX = _inputPanelX + 6 + getCharsWidth(_text[i].toCharArray(), 0, Math.min(tmpTextIndex + 1, _text[i].length()), fontType) + (fontType == 2 ? 1 : 0);
                }

                _firstLine = Math.max(0, i - _maxLines + 1);
                _blinkY = _inputPanelY + ((i - _firstLine) * 4 + 7) * fontHeight / 4 + ((textFieldHeight - fontHeight) / 2) + fontOffset;
                break;
            } else {
                tmpTextIndex += _text[i].length();
            }
        }
    }

    /**
     * The panel spans the screen width and holds maxChars at an estimated number per line plus 4
     * extra lines, capped at the screen height minus bottomMargin.
     */
    public void recalcullate() {
        int w = GameLogic.width;
        _inputPanelWidth = w;
        switch (fontType) {
            case 1:
                // The system estimate takes half the width of "m" per character: width 240 and
                // fontWidth 10 give 228 / 5 = 45 per line, so maxChars 100 needs 100 / 45 + 4 = 6
                // lines.
                _inputPanelHeight = Math.min(GameLogic.height-bottomMargin, fontHeight * ((maxChars / ((_inputPanelWidth - 12) / (fontWidth / 2)) + 4)));
                break;
            case 2:
                _inputPanelHeight = Math.min(GameLogic.height-bottomMargin, fontHeight * ((maxChars / ((_inputPanelWidth - 12) / (fontWidth)) + 4)));
                break;
            default:
                break;
        }

        // Keys are at least as wide as the "WXYZ" label plus 4 pixels and 2/9 of the screen, and
        // at least as tall as two label rows and 1/8 of the screen.
        keysWidth = Math.max(gFont.getStringWidth(DEFAULT_KEY_CHARS[9].toString())+4, w*2/9);
        keysHeight = Math.max((gFont.getHeight()-2)*2, GameLogic.height/8);
        // On portrait screens at most 285 pixels tall, the bottom row is two thirds of a key
        // height.
        if (GameLogic.height>=GameLogic.width && GameLogic.height<=285)
            lastKeyHeight =(keysHeight*2)/3;
        else
            lastKeyHeight = keysHeight;

        keyboardHeight = (keysHeight*3) + lastKeyHeight;
        keyboardWidth = keysWidth* 3;

        // Landscape puts the keypad 10 pixels below vertical centre; portrait moves it down by a
        // further 10 pixels plus half the panel height.
        if (GameLogic.height < GameLogic.width) {
            //landscape
            keyboardX = (w - keyboardWidth) / 2;
            keyboardY = (GameLogic.height + 20 - (keyboardHeight)) >> 1;
        } else {
            //portrait
            keyboardX = (w - keyboardWidth) / 2;
            keyboardY = (GameLogic.height + 20 + 20 - (keyboardHeight) + _inputPanelHeight) >> 1;
        }

        _inputPanelX = 0;
        // Centres panel and keypad stacked together vertically; setPosition may later replace this
        // top.
        _inputPanelY = (GameLogic.height - _inputPanelHeight - keyboardHeight) >> 1;
            // Two line heights are reserved, so a 6-line panel shows 4 wrapped lines.
            _maxLines = (_inputPanelHeight - fontHeight * 2) / fontHeight;
    }
    
    /**
     * Creates text and _textFieldString, puts the cursor at -1 with no pending key, activates the
     * field and calls updateText so _text exists for setBlinker.
     */
    public void init() {
        _currKey = -100;
        _currChar = -1;
        text = null;
        text = new StringBuffer("");
        mode = UPPERCASE_MODE;
        textIndex = -1;
        _keyPressed = false;
        active = true;
        _showLetterHint = false;
        _spaceLeftHint = new String(maxChars+"/"+maxChars);
        _textFieldString = null;
        _textFieldString = new StringBuffer("");
        _menuActive = false;
        updateText();
    }

    /**
     * After this, init is needed before the field is used again; the system font reference is
     * released unless the graphic font is in use.
     */
    public void deinitialize() {
        _textFieldString = null;
        text = null;
        if (fontType != 2) {
            font = null;
        }
    }

    /**
     * Cells 9 and 11 do nothing, cell 10 sends code 7 (table 0, space and 0), and any other cell n
     * sends 8 + n, so cell 0 gives table 1 and cell 8 gives table 9. The cell is kept in _row and
     * _col for highlighting.
     */
    public void pointerPressed(int pointerX, int pointerY) {
        if(_menuActive)
            return;
        if (pointerX >= keyboardX && pointerX <= keyboardX + keyboardWidth - 1 && pointerY >= keyboardY && pointerY <= keyboardY + keyboardHeight - 1) {
            //keyboard
            _col = (pointerX-keyboardX)/ keysWidth;
            // Rows divide by keysHeight even for the shorter bottom row; keyboardHeight is at most
            // four key heights, so the row never exceeds 3.
            _row = (pointerY - keyboardY) / keysHeight;
            switch (_row * 3 + _col) {
                case 9: {
                        break;
                }case 11: {
                        break;
                }case 10: {
                        keyPressed(7);
                        break;
                }default: {
                        keyPressed(8 + (_row * 3 + _col));
                        break;
                }}
        } else {
            //input panel

        }
    }
    
    private int getIndex(int maxRow) {
        int index = 0;
        for (int i = 0; i < _text.length && i < maxRow + 1; i++) {
            index += _text[i].length();
        }
        return index;
    }

    /**
     * Clears the highlight, then sends a release using pointerPressed's cell mapping; text only
     * changes if the press lasted longer than TIME_INTERVAL.
     */
    public void pointerReleased(int pointerX, int pointerY) {
        if(_menuActive)
            return;
        _col = _row = -1;
        if (pointerX >= keyboardX && pointerX <= keyboardX + keyboardWidth - 1 && pointerY >= keyboardY && pointerY <= keyboardY + keyboardHeight - 1) {
            //keyboard
            int tmpCol = (pointerX - keyboardX) / keysWidth;
            int tmpRow = (pointerY - keyboardY) / keysHeight;

            switch (tmpRow * 3 + tmpCol) {
                case 9: {
                        break;
                }case 11: {
                        break;
                }case 10: {
                        keyReleased(7);
                        break;
                }default: {
                        keyReleased(8 + (tmpRow * 3 + tmpCol));
                        break;
                }

            }
        }
    }

    public void pointerDragged(int aX, int aY) {
    }
    
    /**
     * Draws the 3 × 4 keypad column by column, leaving cells 9 and 11 empty; each key shows
     * (keyInx + 1) % 11, so cell 0 shows 1 and cell 10 shows 0, matching the codes pointerPressed
     * sends.
     */
    public void drawKeyboard(Graphics g) {
        for (int _col2 = 0; _col2 < 3; _col2++) {
            for (int _row2 = 0; _row2 < 4; _row2++) {
                int keyInx = _row2 * 3 + _col2;
                if (keyInx == 9 || keyInx == 11) {
                    continue;
                }
                int skX = keyboardX + _col2 * keysWidth;
                int skY = keyboardY + _row2 * keysHeight;

                // Cell 10 is lastKeyHeight tall and, instead of letters, shows a bracket 10 pixels
                // wide near its bottom.
                if (keyInx == 10) {
                    if (keyInx == _row * 3 + _col) {
                        g.setColor(-1855672);
                    } else {
                        g.setColor(-1855672);
                    }
                    g.fillRect(skX, skY, keysWidth, lastKeyHeight);
                    // 17 is the 0x10 | 1 pair that setAnchor reads as top and centre.
                    gFont.drawString(g, ((keyInx + 1) % 11) + "", skX + keysWidth / 2, skY + 7, 17);
                    g.setColor(-3632860);
                    g.drawRect(skX, skY, keysWidth, lastKeyHeight);
                    skX += (keysWidth - 10) / 2;
                    int p_y = skY + lastKeyHeight - 4;
                    int p_y1 = skY + lastKeyHeight - 6;
                    g.drawLine(skX, p_y, skX + 10, p_y);
                    g.drawLine(skX, p_y1, skX, p_y);
                    g.drawLine(skX + 10, p_y1, skX + 10, p_y);
                    continue;
                }

                if (keyInx == _row * 3 + _col) {
                    g.setColor(-1855672);
                } else {
                    g.setColor(-1855672);
                }
                g.fillRect(skX, skY, keysWidth, keysHeight);
                g.setColor(-3632860);
                g.drawRect(skX, skY, keysWidth, keysHeight);
                gFont.drawString(g, ((keyInx + 1) % 11) + "", skX + keysWidth / 2, skY + 7, 17);
                // Letters come from DEFAULT_KEY_CHARS, not the active KEY_CHARS, with their bottom
                // 7 pixels above the key's bottom.
                gFont.drawString(g, DEFAULT_KEY_CHARS[(keyInx + 1) % 11].toString(), skX + keysWidth / 2, skY + keysHeight - gFont.getHeight() - 7, 17);
            }
        }
    }
}
