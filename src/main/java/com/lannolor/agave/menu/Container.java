/*
 * Lays out an optional header row, a list of rows and an optional footer row one above the other,
 * scrolls the rows vertically inside their own area, and draws a scrollbar with arrow sprites to
 * the right of the container's width. Content is set with setMenu, setText or setRows, and each
 * one ends in setSize, which measures heights and decides whether the scrollbar is needed, and
 * then setPosition, which places every row. Rows keep unscrolled positions, and scrolling only
 * changes _transY, which is 0 at the top and goes negative down to -(_totalHeight - _menuHeight).
 * Keys and pointer events move the selection or the scroll offset through next/prev, and each
 * scroll update ends by recomputing the scrollbar thumb.
 */
package com.lannolor.agave.menu;

import com.lannolor.agave.MainLogic;
import com.lannolor.agave.ui.GraphicFont;
import com.lannolor.agave.ui.Sprite;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Container {
	/**
	 * Default vertical gap between rows. It is also added after the header and before the footer.
	 */
	public final static int MIN_ROW_SPACE = 5;

	/**
	 * Codes passed to Row.onAction when a row loses focus, gains focus or is clicked.
	 */
	public static final int ACTION_GAIN_FOCUS = 1;
	public static final int ACTION_LOSE_FOCUS = 2;
	public static final int ACTION_CLICKED = 3;

	/**
	 * Modes set by setRows. Only TEXT_MODE has its own branches, and the two choice modes share
	 * the selection logic in next and prev.
	 */
	public final static int MULTI_CHOICE = 1;
	public final static int SINGLE_CHOICE = 2;
	public final static int TEXT_MODE = 3;
	public final static int MIN_CELL_MARGIN = 1;
	private int _mode;

	/**
	 * menu header, could be null
	 */
	private Row _header;
	private Row _footer;
	private Row[] _rows;

	/**
	 * Last accepted vertical anchor. It is only stored, and the layout itself uses _vMargin.
	 */
	private int _vAnchor;

	/**
	 * _vMargin: the margin between menu top and the first row
	 */
	private int _vMargin;

	/**
	 * _selectionColor : selection bar color
	 */
	private int _selectionColor = 0xffffff00;
	/**
	 * Static, so one color is shared by every container.
	 */
	public static int scrollbarColor = 0xff00ff00;
	private int scrollBarTrackStrokeStyle = 0x0001;
	private int scrollBarTrackWidth = 1;
	private int _activeTextColor = 0xFF000000;
	private int _inactiveTextColor = 0xFFC0C0C0;

	/**
	 * _x,_y,_width,_height: outlayer of menu
	 */
	private int _x, _y, _width, _height;

	/**
	 * _menuX, _menuY, _menuWidth, _menuHeight: area of menu allocated for rows
	 */
	private int _menuX, _menuY, _menuWidth, _menuHeight;
	private int _rowSpace = MIN_ROW_SPACE;
	/**
	 * Horizontal gap between the right edge of _width and the arrow sprites.
	 */
	private int _scrollBarSpace = 0;
	/**
	 * _scrollbarX,_scrollbarY,_scrollbarHeight,_scrollbarWidth: scrollbar thumb area
	 */
	private int _scrollbarX, _scrollbarY, _scrollbarHeight, _scrollbarWidth;

	/**
	 * _transX, _transY : used to scroll content
	 */
	private int _transX, _transY, _carryY, _lastX, _lastY;

	/**
	 * Extra gap below the header. setSize and setPosition count it only when a header is present.
	 */
	private int _titleSpace;
	/**
	 * current selected row
	 */
	private int _currentSelected;
	/**
	 * current total content height
	 */
	private int _totalHeight;
	/**
	 * flag to show focus
	 */
	private boolean _showFocus;
	private boolean _showScrollbar;
	/**
	 * Set when scrolling hits the bottom and cleared by any backward scroll. drawScrollBar uses it
	 * to pick the down arrow's frame.
	 */
	private boolean _lastLineReached;
	private int _imgArrowId;
	private Sprite _arrowUp, _arrowDown;

	/**
	 * constructors
	 * 
	 * @param width
	 * @param height
	 * @param imgArrowId
	 */
	public Container(int width, int height, int imgArrowId) {
		this._width = width;
		this._height = height;
		this._transX = 0;
		this._transY = 0;
		_menuX = _menuY = 0;
		_carryY = 0;
		_currentSelected = 0;
		_showFocus = true;
		_showScrollbar = false;
		_lastLineReached = false;
		_imgArrowId = imgArrowId;
		// Both arrows come from the same image id. drawScrollBar later gives the up arrow frame 0
		// and the down arrow frame 1 or 2.
		_arrowUp = MainLogic.loadTqmSprite(_imgArrowId);
		_arrowDown = MainLogic.loadTqmSprite(_imgArrowId);
		_rowSpace = MIN_ROW_SPACE;
		_scrollBarSpace = 0;
	}

	/**
	 * Scrolls back to the top and selects row 0 without sending focus actions to any row.
	 */
	public void reset() {
		this._transX = 0;
		this._transY = 0;
		_carryY = 0;
		_currentSelected = 0;
		_lastLineReached = false;
	}

	/**
	 * Need to be called before nullify a menu object
	 */
	public void deinitialize() {
		// After this call the arrows are null, so init must run before the container is drawn or
		// laid out with a scrollbar again.
		_header = null;
		_footer = null;
		_rows = null;
		_arrowUp = null;
		_arrowDown = null;
		MainLogic.disposeImage(_imgArrowId);
	}

	/**
	 * Reloads the arrow sprites that deinitialize released.
	 */
	public void init() {
		_arrowUp = MainLogic.loadTqmSprite(_imgArrowId);
		_arrowDown = MainLogic.loadTqmSprite(_imgArrowId);
	}

	/**
	 * 
	 * @param items
	 * @param title
	 * @param fontType
	 * @param font
	 * @param gFont
	 * @param anchor
	 */
	public void setMenu(String[] items, String title, int fontType, Font font,
			GraphicFont gFont, int anchor) {
		if (title != null) {
			setTitle(title, fontType, font, gFont, 65);
		}
		// Each item becomes a one-cell row as wide as the container, and the rows are shown in
		// SINGLE_CHOICE mode.
		Row[] item = new Row[items.length];
		TextLabel[] tmpItemsLabel = new TextLabel[items.length];
		for (int i = 0; i < item.length; i++) {
			tmpItemsLabel[i] = new TextLabel(items[i], fontType, font, gFont,
					100);
			tmpItemsLabel[i].setAnchor(anchor);
			item[i] = new Row(_width, new Cell[] { tmpItemsLabel[i] });
		}
		setRows(item, SINGLE_CHOICE);
	}

	public void setText(String text, String title, int fontType, Font font,
			GraphicFont gFont, int anchor) {
		if (title != null) {
			setTitle(title, fontType, font, gFont, 65);
		}
		// The whole text goes into a single row. TEXT_MODE makes next and prev scroll by pages and
		// hides the focus bar.
		TextLabel textInstance = new TextLabel(text, fontType, font, gFont,
				100);
		textInstance.setAnchor(anchor);
		Row textRow = new Row(_width, new Cell[] { textInstance });
		setRows(new Row[] { textRow }, TEXT_MODE);
	}

	/**
	 * The order of steps matters. reset clears the old scroll, setSize needs the new rows to
	 * measure _totalHeight, setVAnchor needs those heights to centre the rows, and setTextColors
	 * applies the current colors to the new cells. The anchor is always reset to VCENTER here.
	 */
	public void setRows(Row[] rows, int mode) {
		this._mode = mode;
		this._rows = rows;
		reset();
		for (int i = 0; i < _rows.length; i++) {
			_rows[i].container = this;
		}

		// init
		setSize(_width, _height);

		// Text has no selectable rows, so no selection bar is drawn.
		if (_mode == TEXT_MODE) {
			_showFocus = false;
		} else {
			_showFocus = true;
		}
		setVAnchor(Graphics.VCENTER);
		setTextColors(_activeTextColor, _inactiveTextColor);
	}

	public void setTitle(String title, int fontType, Font font,
			GraphicFont gFont, int align) {
		TextLabel tmpTitleLabel = new TextLabel(title, fontType, font, gFont,
				100);
		tmpTitleLabel.setAnchor(align);
		setHeader(new Row(_width, new Cell[] { tmpTitleLabel }));
	}

	/**
	 * The header height changes the area left for rows, so the whole layout is redone.
	 */
	public void setHeader(Row header) {
		this._header = header;
		setSize(_width, _height);
	}

	public void setFooter(Row footer) {
		this._footer = footer;
		setSize(_width, _height);
	}

	public int getX() {
		return _x;
	}

	public int getY() {
		return _y;
	}

	public int getMenuX(){
		return _menuX;
	}
	
	public int getMenuY(){
		return _menuY;
	}
	
	public int getWidth() {
		return _width;
	}

	public int getHeight() {
		return _height;
	}

	public int getMenuWidth() {
		return _menuWidth;
	}

	public int getMenuHeight() {
		return _menuHeight;
	}

	public Row getHeader() {
		return _header;
	}

	public Row getFooter() {
		return _footer;
	}

	public Row getRowAt(int index) {
		return _rows[index];
	}

	public Row[] getRows() {
		return _rows;
	}

	/**
	 * Returns 0 without a header, which matches how setSize and setPosition skip the title gap.
	 */
	public int getTitleSpace() {
		if (this._header == null) {
			return 0;
		}

		return _titleSpace;
	}

	public int getTransY() {
		return _transY;
	}

	public int getSelectedIndex() {
		return _currentSelected;
	}

	public void setFocusVisible(boolean focus) {
		_showFocus = focus;
	}

	/**
	 * Unsupported anchors are ignored and leave the layout unchanged. If the rows overflow the
	 * area, the margin is 0, because scrolling takes over.
	 */
	public void setVAnchor(int newVAnchor) {
		switch (newVAnchor) {
		case Graphics.TOP:
		case Graphics.VCENTER:
		case Graphics.BOTTOM:
			break;
		default:
			return;
		}

		switch (newVAnchor) {
		case Graphics.VCENTER:
			// Example: with _menuHeight 100 and _totalHeight 60, VCENTER gives a margin of 20 and
			// BOTTOM gives 40.
			if (_totalHeight > _menuHeight) {
				_vMargin = 0;
			} else {
				_vMargin = (_menuHeight - _totalHeight) >> 1;
			}
			break;
		case Graphics.BOTTOM:
			if (_totalHeight > _menuHeight) {
				_vMargin = 0;
			} else {
				_vMargin = _menuHeight - _totalHeight;
			}
			break;
		case Graphics.TOP:
			_vMargin = 0;
			break;
		}
		_vAnchor = newVAnchor;
		setPosition(_x, _y);
	}

	/**
	 * Sets the outer size; non-positive values keep the current dimension.
	 * Recomputes the rows area and whether the scrollbar is needed.
	 * 
	 * @param newWidth
	 * @param newHeight
	 */
	public void setSize(int newWidth, int newHeight) {
		// Example: height 200, a 20px header, titleSpace 4 and rowSpace 5 reserve 29; a 16px
		// footer reserves 21 more, so _menuHeight is 150. Three 30px rows give 3*35-5 = 100, so no
		// scrollbar is shown.
		if (newWidth > 0) {
			this._width = newWidth;
		}

		if (newHeight > 0) {
			this._height = newHeight;
		}

		_menuWidth = _width;
		_menuHeight = _height;

		_totalHeight = 0;
		int tmpH = 0;
		if (_header != null) {
			tmpH = _header.getHeight() + _titleSpace + _rowSpace;
		}
		if (_footer != null) {
			tmpH += _footer.getHeight() + _rowSpace;
		}
		_menuHeight = _height - tmpH;
		if (_rows != null) {
			for (int i = 0; i < _rows.length; i++) {
				_totalHeight += _rows[i].getHeight() + _rowSpace;
			}
		}
		// Takes back the gap counted after the last row. With no rows this leaves _totalHeight at
		// -_rowSpace.
		_totalHeight -= _rowSpace;

		// The thumb formula divides by _totalHeight - _menuHeight. It is computed only while this
		// flag holds, so the divisor is positive.
		this._showScrollbar = _totalHeight > _menuHeight;
		setPosition(_x, _y);
	}

	/**
	 * Set menu position
	 * 
	 * @param x
	 * @param y
	 */
	public void setPosition(int x, int y) {
		// Header and rows are placed top-down from y. The footer is pinned to the bottom edge of
		// the outer box, not placed after the last row.
		this._x = x;
		this._y = y;
		int tmpY = y;
		if (_header != null) {
			_header.setPosition(_x, tmpY);
			tmpY += _header.getHeight() + _titleSpace + _rowSpace;
		}
		// add value to menu x & y
		_menuX = _x;
		_menuY = tmpY;

		if (_rows != null) {
			for (int i = 0; i < _rows.length; i++) {
				// Rows are shifted by _vMargin but tmpY is not, so the anchor margin moves only
				// the rows.
				_rows[i].setPosition(_x, tmpY + _vMargin);
				tmpY += _rows[i].getHeight() + _rowSpace;
			}
		}

		if (_footer != null) {
			_footer.setPosition(_x, _y + _height - _footer.getHeight());
		}
		setScrollBarPosition();
	}

	public void setScrollBarPosition() {
		if (_showScrollbar) {
			// Arrows sit outside _width, at the top and bottom of the rows area.
			_arrowUp.setPosition(_x + _width + _scrollBarSpace, _menuY);
			_arrowDown.setPosition(_x + _width + _scrollBarSpace, _menuY
					+ _menuHeight - _arrowDown.getHeight());
			int h = (_arrowDown.getY() - (_arrowUp.getY() + _arrowUp
					.getHeight()));
			if (isFixedScrollBar()) {
				_scrollbarHeight = fixedScrollBarSprite.getHeight();
			} else {
				// Thumb height is the track length scaled by the visible share of the content,
				// with a minimum of 10. Example: a track of 80 and content of 320 gives 80*80/320
				// = 20.
				_scrollbarHeight = Math.max(10, h * h / _totalHeight);
			}
			_scrollbarWidth = (_arrowUp.getWidth() * 2) / 3;
			_scrollbarX = _arrowUp.getX()
					+ ((_arrowUp.getWidth() - _scrollbarWidth) / 2);
			// Thumb travel is proportional to the scroll offset. Example: track 80, thumb 20,
			// content 320, area 100 and _transY -110 give 110*60/220 = 30px below the top arrow.
			_scrollbarY = Math.abs(_transY) * (h - _scrollbarHeight)
					/ (_totalHeight - _menuHeight);
			_scrollbarY += _arrowUp.getY() + _arrowUp.getHeight();
		}
	}

	/**
	 * No bounds check is made, so an index outside the rows makes getRowAt throw. The old row
	 * loses focus before the new one gains it.
	 */
	public void setSelected(int index) {
		getRowAt(_currentSelected).onAction(ACTION_LOSE_FOCUS);
		this._currentSelected = index;
		getRowAt(_currentSelected).onAction(ACTION_GAIN_FOCUS);
	}

	public void setSelectionColor(int color) {
		_selectionColor = color;
	}

	/**
	 * setSize(-1, -1) keeps the current size and only redoes the layout with the new gap.
	 */
	public void setTitleSpace(int space) {
		this._titleSpace = space;
		setSize(-1, -1);
	}

	public void next() {
		switch (_mode) {
		case TEXT_MODE:
			if (_transY > _menuHeight - _totalHeight) {
				// Text scrolls by three quarters of the visible height until the bottom is
				// reached.
				next(_menuHeight * 3 / 4);
			}
			break;
		default:
			if (_currentSelected < _rows.length - 1) {
				getRowAt(_currentSelected).onAction(ACTION_LOSE_FOCUS);
				_currentSelected++;
				getRowAt(_currentSelected).onAction(ACTION_GAIN_FOCUS);
				updateNext();
			}
			break;
		}
	}

	/**
	 * Scrolls only when the content overflows and the selected row's centre is below the middle of
	 * the visible area.
	 */
	public void updateNext() {
		if (_totalHeight > _menuHeight) {
			if ((_transY + getRowAt(_currentSelected).getY() + getRowAt(
					_currentSelected).getHeight() / 2)
					- _menuY > _menuHeight / 2) {
				// Offset that puts the row's centre at the middle. Example: _menuY 50, _menuHeight
				// 100, row at 130 with height 20 and _transY 0 give 80 + (20-100)/2 = 40, which
				// moves the row centre to 50px into the area.
				next(getRowAt(_currentSelected).getY() - _menuY
						+ _transY
						+ (getRowAt(_currentSelected).getHeight() - _menuHeight)
						/ 2);
			}
		}
	}

	public void next(int offsetY) {
		_transY -= offsetY;
		switch (_mode) {
		case TEXT_MODE:
			// Clamps at the furthest scroll, where the content bottom meets the area bottom.
			if (_transY < _menuHeight - _totalHeight) {
				_transY = -(_totalHeight - _menuHeight);
				_lastLineReached = true;
			}
			break;
		default:
			// In choice modes the end is reached when the last row's bottom is above the visible
			// bottom, in content coordinates. The end flag is set only if the last row is also
			// selected.
			if ((getRowAt(_rows.length - 1).getY() + getRowAt(_rows.length - 1)
					.getHeight()) < (_menuY + _menuHeight) - _transY) {
				_transY = -(_totalHeight - _menuHeight);
				if (_currentSelected == _rows.length - 1) {
					_lastLineReached = true;
				}
			}
			break;
		}
		setScrollBarPosition();
	}

	/**
	 * Mirrors next: pages up in text mode, otherwise moves the selection up one row and recentres
	 * it.
	 */
	public void prev() {
		switch (_mode) {
		case TEXT_MODE:
			if (_transY < 0) {
				prev(_menuHeight * 3 / 4);
			}
			break;
		default:
			if (_currentSelected > 0) {
				getRowAt(_currentSelected).onAction(ACTION_LOSE_FOCUS);
				_currentSelected--;
				getRowAt(_currentSelected).onAction(ACTION_GAIN_FOCUS);
				updatePrev();
			}
			break;
		}
	}

	/**
	 * Scrolls back only when the selected row's centre is above the middle. Math.abs turns the
	 * negative centring offset into a backward distance.
	 */
	public void updatePrev() {
		if (_totalHeight > _menuHeight) {
			if ((_transY + getRowAt(_currentSelected).getY() + getRowAt(
					_currentSelected).getHeight() / 2)
					- _menuY < _menuHeight / 2) {
				prev(Math.abs(getRowAt(_currentSelected).getY() - _menuY
						+ _transY
						+ (getRowAt(_currentSelected).getHeight() - _menuHeight)
						/ 2));
			}
		}
	}

	public void prev(int offsetY) {
		_transY += offsetY;
		switch (_mode) {
		case TEXT_MODE:
			if (_transY > 0) {
				_transY = 0;
			}
			break;
		default:
			// Clamps to the top once the first row would drop below the top of the area.
			if (getRowAt(0).getY() > _menuY - _transY) {
				_transY = 0;
			}
		}
		// Any backward move leaves the end, so the down arrow goes back to its normal frame.
		_lastLineReached = false;
		setScrollBarPosition();
	}

	public boolean isLastLineReached() {
		return _lastLineReached;
	}

	/**
	 * Forwards the per-tick update to header, rows and footer. It needs setRows to have run, since
	 * _rows is not checked for null.
	 */
	public void think() {
		if (_header != null) {
			_header.think();
		}

		for (int i = 0; i < _rows.length; i++) {
			_rows[i].think();
		}

		if (_footer != null) {
			_footer.think();
		}
	}

	/**
	 * The translation makes the bar follow the scrolled row. Translating back keeps later drawing
	 * in screen coordinates.
	 */
	public void drawFocus(Graphics g) {
		g.translate(_transX, _transY);
		g.setColor(_selectionColor);
		g.fillRect(getRowAt(_currentSelected).getX(), getRowAt(
				_currentSelected).getY(),
				getRowAt(_currentSelected).getWidth(), getRowAt(
						_currentSelected).getHeight());
		g.translate(-_transX, -_transY);
	}

	/**
	 * The header is drawn before the clip, and the footer and scrollbar after the saved clip is
	 * restored, because the scrollbar lies outside the rows area.
	 */
	public void draw(Graphics g) {
		if (_header != null) {
			_header.draw(g);
		}

		// tmpY follows each row's on-screen top, including scroll and anchor margin, for the
		// visibility test.
		int tmpY = _menuY + _vMargin + _transY;
		// setClip replaces the caller's clip instead of intersecting it, so the clip is saved here
		// and restored after the rows are drawn.
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();

		// set clip and draw menu
		g.setClip(_x, _menuY, _menuWidth + 1, _menuHeight + 1);

		// draw focus rect
		if (_showFocus) {
			drawFocus(g);
		}

		// Skips rows that lie wholly above or below the visible area.
		for (int i = 0; i < _rows.length; i++) {
			// don't draw row that out of clip area
			if (_rows[i].getHeight() + tmpY >= _menuY + _vMargin
					&& (_rows[i].getY() - _menuY + _transY < _menuHeight)) {
				// Rows are moved to their scrolled spot only while they draw and are moved back
				// afterwards, so stored positions stay unscrolled for hit tests and layout.
				_rows[i].setPosition(_rows[i].getX() + _transX, _rows[i].getY()
						+ _transY);
				_rows[i].draw(g);
				_rows[i].setPosition(_rows[i].getX() - _transX, _rows[i].getY()
						- _transY);
			}
			tmpY += _rows[i].getHeight() + _rowSpace;
		}

		g.setClip(cx, cy, cw, ch);

		if (_footer != null) {
			_footer.draw(g);
		}

		// draw menu slider;
		drawScrollBar(g);
	}

	private void drawScrollBar(Graphics g) {
		if (_showScrollbar) {
			_arrowUp.setFrame(0);
			_arrowUp.paint(g);
			// The down arrow shows frame 2 at the end of the content and frame 1 otherwise.
			_arrowDown.setFrame(_lastLineReached ? 2 : 1);
			_arrowDown.paint(g);
			g.setColor(scrollbarColor);
			g.setStrokeStyle(scrollBarTrackStrokeStyle);
			// A width of 1 draws the track as a centred line; otherwise it is filled as a centred
			// bar of that width.
			if (scrollBarTrackWidth == 1) {
				g.drawLine(_arrowUp.getX() + _arrowUp.getWidth() / 2, _arrowUp
						.getY()
						+ _arrowUp.getHeight(), _arrowUp.getX()
						+ _arrowUp.getWidth() / 2, _arrowDown.getY());
			} else {
				g.fillRect(_arrowUp.getX()
						+ (_arrowUp.getWidth() - scrollBarTrackWidth) / 2,
						_arrowUp.getY() + _arrowUp.getHeight(),
						scrollBarTrackWidth, _arrowDown.getY()
								- _arrowUp.getY() - _arrowUp.getHeight());
			}

			// A fixed sprite takes precedence over the three-part thumb. With neither, a plain
			// filled rectangle with a black border is drawn. _carryY is added so the thumb follows
			// a pending drag.
			if (isFixedScrollBar()) {
				drawFixedScrollBar(g);
			} else if (isAdjustableScrollBar()) {
				drawAdjustableScrollBar(g);
			} else {
				g.setStrokeStyle(Graphics.SOLID);
				g.fillRect(_scrollbarX, _scrollbarY + _carryY, _scrollbarWidth,
						_scrollbarHeight);
				g.setColor(0xff000000);
				g.drawRect(_scrollbarX, _scrollbarY + _carryY,
						_scrollbarWidth - 1, _scrollbarHeight - 1);
			}
		}
	}

	/**
	 * UP and DOWN go to prev and next, and other keys are ignored.
	 */
	public void keyPressed(int keyCode) {
		switch (keyCode) {
		case MainLogic.UP:
			prev();
			break;
		case MainLogic.DOWN:
			next();
			break;
		default:
			break;
		}
	}

	public void keyReleased(int keyCode) {
	}

	/**
	 * Uses the string form of the first cell in the selected row.
	 */
	public String getSelectedItemName() {
		return getRowAt(_currentSelected).getCells()[0].toString();
	}

	public int getSelectionColor() {
		return _selectionColor;
	}

	/**
	 * Indices outside the rows or cells are ignored silently.
	 */
	public void replaceContentAt(int rowIndex, int cellIndex, Object newContent) {
		if ((rowIndex < 0) || (rowIndex >= getRows().length)) {
			return;
		}

		Row row = getRowAt(rowIndex);

		if ((cellIndex < 0) || (cellIndex >= row.getCells().length)) {
			return;
		}

		Cell cell = row.getCellAt(cellIndex);
		cell.replaceContent(newContent);
	}

	public void setActive(int rowIndex, boolean active) {
		getRowAt(rowIndex).setActive(active);
	}

	/**
	 * A tap in the rows area, in SINGLE_CHOICE only, selects the row under the pointer and scrolls
	 * just far enough to show it whole. A tap on an arrow acts like an UP or DOWN key.
	 */
	public void pointerPressed(int x, int y) {
		if ((x >= _menuX) && (x <= _menuX + _menuWidth) && (y >= _menuY)
				&& (y <= _menuY + _menuHeight)) {
			switch (_mode) {
			case SINGLE_CHOICE:
				int i = getRowIndex(y);
				setSelected(i);
				// Example: _menuY 50, _transY -60 and a row top at 90 mean the row starts 20px
				// above the area, so prev(20) brings its top to the edge.
				if (getRowAt(i).getY() < _menuY - _transY) {
					prev(Math
							.abs(getRowAt(i).getY() - _menuY + _transY));
				} else if (getRowAt(i).getY() + getRowAt(i).getHeight() > _menuY
						+ _menuHeight - _transY) {
					next((getRowAt(i).getY() + getRowAt(i).getHeight()
							- _menuY - _menuHeight + _transY));
				}
				break;
			case TEXT_MODE:
				break;
			}
		} else if (_showScrollbar && (x >= _arrowUp.getX())
				&& (x <= _arrowUp.getX() + _arrowUp.getWidth())) {
			if ((y >= _arrowUp.getY())
					&& (y <= _arrowUp.getY() + _arrowUp.getHeight())) {
				prev();
			} else if ((y >= _arrowDown.getY())
					&& (y <= _arrowDown.getY() + _arrowDown.getHeight())) {
				next();
			}
		}
		// The last pointer position is the base for the next drag delta.
		_lastX = x;
		_lastY = y;
	}

	/**
	 * Drops any drag amount that is still pending.
	 */
	public void pointerReleased(int x, int y) {
		_carryY = 0;
	}

	/**
	 * A drag over the rows, or over the thumb's vertical span, scrolls. Any other drag is treated
	 * as a press at that point. Example of the thumb scale: content 320, area 100, track 80 and
	 * thumb 20 turn a 6px thumb drag down into -6*220/60 = -22, which is next(23).
	 */
	public void pointerDragged(int x, int y) {
		if ((_showScrollbar
				&& ((x >= _menuX)
						&& (x <= _arrowUp.getX() + _arrowUp.getWidth())
						&& (y >= _scrollbarY) && (y <= _scrollbarY
						+ _scrollbarHeight) || (x >= _menuX)
						&& (x <= _menuX + _menuWidth) && (y >= _menuY) && (y <= _menuY
						+ _menuHeight)))) {
			// Drag movement builds up in _carryY and is applied in full on each event. Dragging
			// the rows down scrolls back; the thumb moves with the finger, so dragging it down
			// scrolls forward by the rows' share of its track. The extra pixel keeps small moves
			// from doing nothing.
			int h = (_arrowDown.getY() - (_arrowUp.getY() + _arrowUp.getHeight()));
			_carryY += x >= _arrowUp.getX() ? (_lastY - y) * (_totalHeight - _menuHeight) / (h - _scrollbarHeight) : y - _lastY;
			if (_carryY > 0) {
				prev(_carryY + 1);
				_carryY = 0;
			} else if (_carryY < 0) {
				next(-_carryY + 1);
				_carryY = 0;
			}
			// Recomputes the thumb with the same formula setScrollBarPosition uses.
			_scrollbarY = Math.abs(_transY) * (h - _scrollbarHeight)
					/ (_totalHeight - _menuHeight);
			_scrollbarY += _arrowUp.getY() + _arrowUp.getHeight();

		} else {
			pointerPressed(x, y);
		}
		_lastX = x;
		_lastY = y;
	}

	/**
	 * Returns -1 when y is outside the rows area. Otherwise it starts at the middle row and walks
	 * up or down, comparing y - _transY with unscrolled row positions.
	 */
	public int getRowIndex(int y) {
		int i = -1;
		if (y >= _menuY && y <= _menuY + _menuHeight) {
			// Example: rows with tops 50, 85, 120, 155 and 190, height 30 and y 160 start at index
			// 2. 160 is past row 2's bottom at 150, so the walk moves to row 3, whose bottom of
			// 185 contains it.
			i = getRows().length / 2;
			int step = 1;
			if (y - _transY < getRowAt(i).getY()) {
				step *= -1;
			}

			// With two rows the start index is already the last one, so the loop below could not
			// move, and the rows are compared directly.
			if (i == 1 && getRows().length == 2) {
				if (y - _transY <= getRowAt(1).getY()) {
					i = 0;
				} else {
					i = 1;
				}
			} else {
				// The walk stops at the first or last row, so a point in a gap or past the ends
				// resolves to the nearest row in the walk's direction.
				while (i > 0
						&& i < getRows().length - 1
						&& ((step > 0) ? (y
								- _transY > getRowAt(i).getY()
								+ getRowAt(i).getHeight()) : (y - _transY < getRowAt(
								i).getY()))) {
					i += step;
				}
			}
		}
		return i;
	}

	/**
	 * Colors are stored even with no rows, so setRows can apply them to later content. Only
	 * TextLabel cells are updated.
	 */
	public void setTextColors(int activeColor, int inactiveColor) {
		_activeTextColor = activeColor;
		_inactiveTextColor = inactiveColor;
		if (_rows != null) {
			for (int i = 0; i < _rows.length; i++) {
				Cell[] cells = _rows[i].getCells();
				if (cells != null) {
					for (int j = 0; j < cells.length; j++) {
						if (cells[j] instanceof TextLabel) {
							TextLabel tl = (TextLabel) cells[j];
							tl.setColor(activeColor, 1);
							tl.setColor(inactiveColor, 2);
						}
					}
				}
			}
		}
	}

	/**
	 * Assumes every glyph has the same width, so len in pixels becomes a character count. Example:
	 * len 100, glyph width 8 and spacing 2 allow 10 characters per line.
	 */
	public static String[] wrapText(String text, int len, GraphicFont font) {
		int width = font.getWidth();
		int len1 = len / (width + font.spacing);
		// Null gives no lines. A width too small for one glyph, or short text without a newline,
		// comes back unwrapped as a single line.
		if (text == null) {
			return new String[0];
		} else if (len1 <= 0) {
			len1 = 1;
			String[] ret = new String[len1];
			ret[0] = text;
			return ret;
		} else if (text.length() <= len1 && text.indexOf('\n') == -1) {
			len1 = 1;
			String[] ret = new String[len1];
			ret[0] = text;
			return ret;
		} else {
			char[] chars = text.toCharArray();
			Vector<String> lines = new Vector<String>();
			StringBuffer line = new StringBuffer();
			StringBuffer word = new StringBuffer();

			// Characters collect in word until a space or newline. The separator stays at the end
			// of the word, so it counts toward the width and stays in the output line.
			for (int i = 0; i < chars.length; i++) {
				word.append(chars[i]);
				// A word that would overflow starts a new line. A newline char also ends the line
				// right after it is appended.
				if (chars[i] == ' ' || chars[i] == '\n') {
					if ((line.length() + word.length()) > len1) {
						lines.addElement(line.toString());
						line.delete(0, line.length());
					}
					line.append(word);
					word.delete(0, word.length());
					if (chars[i] == '\n') {
						lines.addElement(line.toString());
						line.delete(0, line.length());
					}
				} else {
					// An unbroken word longer than a line is cut. Example with 4 characters per
					// line: "abcdefg" emits "abcd" when 'e' arrives and then ends as "efg".
					if (word.length() > len1) {
						if (line.length() > 0) {
							lines.addElement(line.toString());
							line.delete(0, line.length());
						}

						char lastChar = word.charAt(word.length() - 1);
						word.deleteCharAt(word.length() - 1);
						lines.addElement(word.toString());
						word.delete(0, word.length());
						word.append(lastChar);
					}
				}
			}

			// Whatever remains after the last character is placed like a word ended by a
			// separator.
			if (word.length() > 0) {
				if ((line.length() + word.length()) > len1) {
					lines.addElement(line.toString());
					line.delete(0, line.length());
				}
				line.append(word);
			}

			if (line.length() > 0) {
				lines.addElement(line.toString());
			}

			String[] ret = new String[lines.size()];

			int c = 0;
			Enumeration e = lines.elements();
			while (e.hasMoreElements()) {
				ret[c] = (String) e.nextElement();
				c++;
			}

			return ret;
		}
	}

	/**
	 * Same algorithm as the GraphicFont version, but len is a pixel width measured with
	 * Font.stringWidth, so proportional fonts are handled. A line's width is taken as the sum of
	 * the widths of the line and the next word.
	 */
	public static String[] wrapText(String text, int len, Font font) {
		if (text == null) {
			return new String[0];
		} else if (len <= 0) {
			int len1 = 1;
			String[] ret = new String[len1];
			ret[0] = text;
			return ret;
		} else if (font.stringWidth(text) <= len && text.indexOf('\n') < 0) {
			int len1 = 1;
			String[] ret = new String[len1];
			ret[0] = text;
			return ret;
		} else {
			char[] chars = text.toCharArray();
			Vector<String> lines = new Vector<String>();
			StringBuffer line = new StringBuffer();
			StringBuffer word = new StringBuffer();

			for (int i = 0; i < chars.length; i++) {
				word.append(chars[i]);
				if (chars[i] == ' ' || chars[i] == '\n') {
					if ((font.stringWidth(line.toString()) + font
							.stringWidth(word.toString())) > len) {
						lines.addElement(line.toString());
						line.delete(0, line.length());
					}
					line.append(word);
					word.delete(0, word.length());
					if (chars[i] == '\n') {
						lines.addElement(line.toString());
						line.delete(0, line.length());
					}
				} else {
					if (font.stringWidth(word.toString()) > len) {
						if (line.length() > 0) {
							lines.addElement(line.toString());
							line.delete(0, line.length());
						}

						char lastChar = word.charAt(word.length() - 1);
						word.deleteCharAt(word.length() - 1);
						lines.addElement(word.toString());
						word.delete(0, word.length());
						word.append(lastChar);
					}
				}
			}

			if (word.length() > 0) {
				if ((font.stringWidth(line.toString()) + font
						.stringWidth(word.toString())) > len) {
					lines.addElement(line.toString());
					line.delete(0, line.length());
				}
				line.append(word);
			}

			if (line.length() > 0) {
				lines.addElement(line.toString());
			}

			String[] ret = new String[lines.size()];

			int c = 0;
			Enumeration e = lines.elements();
			while (e.hasMoreElements()) {
				ret[c] = (String) e.nextElement();
				c++;
			}

			return ret;
		}
	}

	/**
	 * Same as setAdjustableScrollBarParts.
	 */
	public void setScrollBarParts(int upPart, int middlePart, int downPart) {
		setAdjustableScrollBarParts(upPart, middlePart, downPart);
	}

	private Sprite adjustableScrollBarPartUp, adjustableScrollBarPartMiddle,
			adjustableScrollBarPartDown;

	/**
	 * Loads the top, middle and bottom sprites of a stretchable thumb. All three must load for
	 * drawScrollBar to use them.
	 */
	public void setAdjustableScrollBarParts(int upPart, int middlePart,
			int downPart) {
		adjustableScrollBarPartUp = MainLogic.loadTqmSprite(upPart);
		adjustableScrollBarPartMiddle = MainLogic.loadTqmSprite(middlePart);
		adjustableScrollBarPartDown = MainLogic.loadTqmSprite(downPart);
	}

	public boolean isGraphicScrollBar() {
		return isAdjustableScrollBar();
	}

	public boolean isAdjustableScrollBar() {
		return adjustableScrollBarPartUp != null
				&& adjustableScrollBarPartMiddle != null
				&& adjustableScrollBarPartDown != null;
	}

	/**
	 * The thumb is recentred on the top part's width. The top part is drawn at the thumb's start
	 * and the bottom part at its end.
	 */
	private void drawAdjustableScrollBar(Graphics g) {
		_scrollbarX = _arrowUp.getX()
				+ ((_arrowUp.getWidth() - adjustableScrollBarPartUp.getWidth()) / 2);

		int scrollBarYStart = _scrollbarY + _carryY;
		int scrollBarYDownPart = _scrollbarHeight + scrollBarYStart
				- adjustableScrollBarPartDown.getHeight();
		adjustableScrollBarPartUp.setPosition(_scrollbarX, scrollBarYStart);
		adjustableScrollBarPartUp.paint(g);

		// Middle tiles repeat downward until the bottom part's position. The last tile may run
		// into the bottom part, which is drawn afterwards over it. Example: a 40px thumb with 6px
		// ends and 4px tiles draws tiles at offsets 6 to 30.
		for (int i = scrollBarYStart + adjustableScrollBarPartUp.getHeight(); i < scrollBarYDownPart; i += adjustableScrollBarPartMiddle
				.getHeight()) {
			adjustableScrollBarPartMiddle.setPosition(_scrollbarX, i);
			adjustableScrollBarPartMiddle.paint(g);
		}

		adjustableScrollBarPartDown.setPosition(_scrollbarX, scrollBarYDownPart);
		adjustableScrollBarPartDown.paint(g);
	}

	/**
	 * When set, it replaces the thumb drawing, and its height becomes the thumb height in
	 * setScrollBarPosition.
	 */
	private Sprite fixedScrollBarSprite;

	public void setFixedScroolBarSprite(int fixedScrollBarSpriteId) {
		fixedScrollBarSprite = MainLogic.loadTqmSprite(fixedScrollBarSpriteId);
	}

	private boolean isFixedScrollBar() {
		return fixedScrollBarSprite != null;
	}

	/**
	 * Centres the sprite on the thumb rectangle, including any pending drag.
	 */
	private void drawFixedScrollBar(Graphics g) {
		int x = _scrollbarX + _scrollbarWidth / 2 - fixedScrollBarSprite.getWidth()
				/ 2;
		int y = _scrollbarY + _carryY + _scrollbarHeight / 2
				- fixedScrollBarSprite.getHeight() / 2;
		fixedScrollBarSprite.setPosition(x, y);
		fixedScrollBarSprite.paint(g);
	}

	public void setScrollBarTrackStrokeStyle(int scrollBarTrackStrokeStyle) {
		this.scrollBarTrackStrokeStyle = scrollBarTrackStrokeStyle;
	}

	public void setScrollBarTrackWidth(int scrollBarTrackWidth) {
		this.scrollBarTrackWidth = scrollBarTrackWidth;
	}

	/**
	 * Only stores the gap, with no relayout. It takes effect on the next setSize or setPosition.
	 */
	public void setRowSpace(int rowSpace) {
		this._rowSpace = rowSpace;
	}

	public void setScrollBarSpace(int space) {
		this._scrollBarSpace = space;
	}
}
