/*
 * Lays out an optional header row, a vertically scrollable list of rows and an optional footer
 * inside a fixed rectangle, and tracks either a selected row or a pixel scroll offset. setMenu and
 * setText build rows and pass them to setRows; setSize then measures heights and decides whether a
 * scrollbar is needed, and setPosition places every row, the arrows and the scrollbar thumb. Key
 * and pointer input go through next and prev, which move the selection and change transY, the
 * translation applied when rows are drawn. Row positions are fixed in content coordinates, and
 * scrolling exists only as that translation. Two static wrapText helpers split text into lines
 * that fit a given width.
 */
package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Font;
import com.lannolor.warships.j2me.Graphics;

import java.util.Enumeration;
import java.util.Vector;

public class Container {

	/**
	 * In TEXT_MODE, next and prev scroll the content by pages and no focus is drawn. In any other
	 * mode they move the selection one row at a time.
	 */
	public static final int MULTI_CHOICE = 1;
	public static final int SINGLE_CHOICE = 2;
	public static final int TEXT_MODE = 3;

	public static final int MIN_CELL_MARGIN = 3;
	/**
	 * Vertical gap placed after the header, between rows and before the footer.
	 */
	public static final int MIN_ROW_SPACE = 15;
	/**
	 * Inset applied to both sides of the header's background box.
	 */
	public static final int HEADER_BACKGROUND_CUT_X = 9;
	
	/**
	 * Codes passed to Row.onAction when the selection moves from one row to another.
	 */
	public static final int ACTION_GAIN_FOCUS = 1;
	public static final int ACTION_LOSE_FOCUS = 2;
	public static final int ACTION_CLICKED = 3;

	private Row _header;
	private Row _footer;
	private Row[] _rows;

	private int _vAnchor;
	private int _vMargin;
	private int _titleSpace;
	private int _x;
	private int _y;
	public int scrollbarColor = 0xffd3ab3c;
	private int _width;
	private int _height;
	/**
	 * Translation applied to the rows while drawing. transY is 0 at the top and becomes negative
	 * as the content scrolls up, down to -(totalHeight - menuHeight).
	 */
	public int transX;
	public int transY;
	private int _menuX;
	private int _menuY;

	/**
	 * Scrollbar thumb geometry, recomputed by setPosition and pointerDragged. _carryY is the extra
	 * drag offset added to the thumb until the pointer is released.
	 */
	private int _scrollbarX;
	private int _scrollbarY;
	private int _carryY;
	private int _scrollbarHeight;
	private int _scrollbarWidth;
	/**
	 * Sum of row heights plus the gaps between rows, without a trailing gap.
	 */
	private int _totalHeight;
	private int _currentSelected;
	private int _heightMaxText;
	private int _widthMaxText;
	private int _mode;
	private int _lastX;
	private int _lastY;

	private boolean _showFocus;
	private boolean _showScrollbar;
	/**
	 * Selects the down-arrow frame in draw. It is true whenever no scrollbar is shown.
	 */
	private boolean _lastLineReached;

	private Sprite _arrowUp;
	private Sprite _arrowDown;

	/**
	 * Width left for rows after the cell margin and the arrow column.
	 */
	private int _menuWidth;
	private int _menuHeight;
	
	private boolean _medalConatiner;

	/**
	 * Both arrows load the same sprite and differ only by the frame chosen in draw. The menu width
	 * reserves the arrow column from the start.
	 */
	public Container(int width, int height) {

		_width = width;
		_height = height;

		transX = 0;
		transY = 0;

		_menuX = 0;
		_menuY = 0;

		_carryY = 0;
		_currentSelected = 0;
		_showFocus = true;
		_showScrollbar = false;
		_lastLineReached = false;

		_arrowUp = GameLogic.loadSprite(258);
		_arrowDown = GameLogic.loadSprite(258);

		_menuWidth = _width - MIN_CELL_MARGIN - _arrowUp.getWidth();
		_menuHeight = _height;
		_medalConatiner = false;
	}

	/**
	 * Returns to the top with the first row selected. It does not send focus actions to the rows.
	 */
	public void reset() {
		transX = 0;
		transY = 0;
		_carryY = 0;
		_currentSelected = 0;
		_lastLineReached = !_showScrollbar;
	}

	/**
	 * Leaves _rows and the arrows null, so the container must not be sized, drawn or scrolled
	 * again afterwards.
	 */
	public void deinitialize() {
		_header = null;
		_footer = null;
		_rows = null;
		_arrowUp = null;
		_arrowDown = null;

		GameLogic.disposeImage(258);
	}

	/**
	 * Builds one single-cell row per item at full menu width, in SINGLE_CHOICE mode. items must
	 * not be empty because labels[0] is read. A null header keeps any header that was already set.
	 */
	public void setMenu(String[] items, String header, int boderType, Font font, GraphicFont graphicFont, int hAnchor) {
		_currentSelected = 0;

		if (header != null) {
			setTitle(header, boderType, font, graphicFont, 65);
		}

		Row[] rows = new Row[items.length];
		TextLabel[] labels = new TextLabel[items.length];

		int i;

		for (i = 0; i < rows.length; i++) {
			labels[i] = new TextLabel(items[i], boderType, font, graphicFont, 100);
			labels[i].setAnchor(hAnchor);

			rows[i] = new Row(_menuWidth, new Cell[] {labels[i]});
		}

		setRows(rows, SINGLE_CHOICE);

		// Records the tallest label's height.
		_heightMaxText = labels[0].getHeight();
		for (i = 0; i < labels.length; i++) {
			if (_heightMaxText < labels[i].getHeight()) {
				_heightMaxText = labels[i].getHeight();
			}
		}
		// For example, a screen width of 260 gives 260 * 10 / 13 = 200.
		_widthMaxText = GameLogic.width * 10 / 13;
	}

	/**
	 * Shows all the text in one row in TEXT_MODE. Unlike setMenu, a null title removes the
	 * existing header.
	 */
	public void setText(String text, String title, int boderType, Font font, GraphicFont graphicFont, int hAnchor) {

		_currentSelected = 0;
		if (title != null) {
			setTitle(title, boderType, font, graphicFont, 65);
		} else {
			setHeader(null);
		}

		TextLabel textLabel = new TextLabel(text, boderType, font, graphicFont, 100);
		textLabel.setAnchor(hAnchor);

		setRows(new Row[] {new Row(_menuWidth, new Cell[] {textLabel})}, TEXT_MODE);
	}

	/**
	 * The order of steps matters. setSize needs the new rows to compute _totalHeight, and
	 * setVAnchor needs that value to center the content when it fits.
	 */
	public void setRows(Row[] rows, int mode) {
		_mode = mode;
		_rows = rows;
		reset();

		// let each row reference this container
		for (int i = 0; i < _rows.length; i++) {
			_rows[i].container = this;
		}

		setSize(_width, _height);

		if (_mode == TEXT_MODE) {
			_showFocus = false;
		} else {
			_showFocus = true;
		}
		setVAnchor(2);
	}

	/**
	 * The header spans the full container width, not the narrower menu width.
	 */
	public void setTitle(String title, int boderType, Font font, GraphicFont graphicFont, int hAnchor) {
		TextLabel textLabel = new TextLabel(title, boderType, font, graphicFont, 100);
		textLabel.setAnchor(hAnchor);

		setHeader(new Row(_width, new Cell[] {textLabel}));
	}

	/**
	 * Resizing is needed because the header's height reduces the space left for rows.
	 */
	public void setHeader(Row header) {
		_header = header;

		setSize(_width, _height);
	}

	public void setFooter(Row footer) {
		_footer = footer;

		setSize(_width, _height);
	}

	public void setMedalContiner(boolean isMedal) {
		_medalConatiner = isMedal;
	}

	public boolean isMedalContainer() {
		return _medalConatiner;
	}

	// /////////////////////////////////////////////////////////
	// get properties
	// /////////////////////////////////////////////////////////

	public int getX() {
		return _x;
	}

	public int getY() {
		return _y;
	}

	public int getMenuX() {
		return _menuX;
	}

	public int getMenuY() {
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

	public int getTitleSpace() {
		return _header == null ? 0 : _titleSpace;
	}

	public int getSelectedIndex() {
		return _currentSelected;
	}

	// /////////////////////////////////////////////////////////
	// setters
	// /////////////////////////////////////////////////////////

	public void setFocusVisible(boolean val) {
		_showFocus = val;
	}

	/**
	 * 16 puts the content at the top, 2 centers it and 32 puts it at the bottom. Other values are
	 * ignored and leave the anchor unchanged. With menuHeight 200 and totalHeight 120, the margin
	 * is (200 - 120) >> 1 = 40 when centered and 80 at the bottom. Content taller than the menu
	 * always gets 0.
	 */
	public void setVAnchor(int newVAnchor) {
		switch (newVAnchor) {
			case 16:
				_vMargin = 0;
				break;
			case 2:
				if (_totalHeight > _menuHeight) {
					_vMargin = 0;
				} else {
					_vMargin = _menuHeight - _totalHeight >> 1;
				}
				break;
			case 32:
				if (_totalHeight > _menuHeight) {
					_vMargin = 0;
				} else {
					_vMargin = _menuHeight - _totalHeight;
				}
				break;
			default:
				return;
		}

		_vAnchor = newVAnchor;

		setPosition(_x, _y);
	}

	/**
	 * A width or height of zero or less keeps the current value; setTitleSpace relies on this when
	 * it passes -1. For example, height 300, header 30, title space 5 and footer 20 give
	 * menuHeight 300 - 50 - 35 = 215. Three 40-pixel rows give totalHeight 3 * 55 - 15 = 150, so
	 * no scrollbar is shown.
	 */
	public void setSize(int newWidth, int newHeight) {
		if (newWidth > 0) {
			_width = newWidth;
		}

		if (newHeight > 0) {
			_height = newHeight;
		}

		_menuWidth = _width - MIN_CELL_MARGIN - _arrowDown.getWidth();
		_menuHeight = _height;

		_totalHeight = 0;
		int tmpH = 0;

		if (_header != null) {
			tmpH += _header.getHeight() + _titleSpace + MIN_ROW_SPACE;
		}

		if (_footer != null) {
			tmpH += _footer.getHeight() + MIN_ROW_SPACE;
		}

		_menuHeight = _height - tmpH;

		if (_rows != null) {
			for (int i = 0; i < _rows.length; i++) {
				_totalHeight += _rows[i].getHeight() + MIN_ROW_SPACE;
			}
		}

		// remove margin of last row
		_totalHeight -= MIN_ROW_SPACE;

		_showScrollbar = _totalHeight > _menuHeight;
		_lastLineReached = !_showScrollbar;

		setPosition(_x, _y);
	}

	/**
	 * Stacks the header and then the rows downward from y, adding the vertical anchor margin to
	 * each row, and pins the footer to the bottom edge. Without a scrollbar, the menu is shifted
	 * right by half the reserved arrow column.
	 */
	public void setPosition(int x, int y) {
		_x = x;
		_y = y;

		int tmpY = _y;

		if (_header != null) {
			_header.setPosition(_x, tmpY);

			tmpY += _header.getHeight() + _titleSpace + MIN_ROW_SPACE;
		}

		_menuX = _x + (_showScrollbar ? MIN_CELL_MARGIN : (MIN_CELL_MARGIN + _arrowUp.getWidth()) / 2);
		_menuY = tmpY;

		if (_rows != null) {
			for (int i = 0; i < _rows.length; i++) {
				_rows[i].setPosition(_menuX, _vMargin + tmpY);

				tmpY += _rows[i].getHeight() + MIN_ROW_SPACE;
			}
		}

		if (_footer != null) {
			_footer.setPosition(_x, _y + _height - _footer.getHeight());
		}

		if (_showScrollbar) {
			_arrowUp.setPosition(_x + _menuWidth + MIN_CELL_MARGIN, _menuY);
			_arrowDown.setPosition(_x + _menuWidth + MIN_CELL_MARGIN, _menuY + _menuHeight - _arrowDown.getHeight());

			int h = _arrowDown.getY() - (_arrowUp.getY() + _arrowUp.getHeight());

			// The thumb size is proportional to how much of the content is visible, with a minimum
			// of 10. For example, a track of 100 with totalHeight 400 gives a thumb of 25.
			_scrollbarHeight = Math.max(10, h * h / _totalHeight);
			_scrollbarWidth = _arrowUp.getWidth() * 2 / 3;
			_scrollbarX = _arrowUp.getX() + (_arrowUp.getWidth() - _scrollbarWidth) / 2;

			// In TEXT_MODE, the thumb offset follows the share of the scroll range already
			// covered. In other modes it follows the selected row's position between the first row
			// and the last row.
			if (_mode == TEXT_MODE) {
				_scrollbarY = Math.abs(transY) * (h - _scrollbarHeight) / (_totalHeight - _menuHeight);
			} else {
				_scrollbarY = (getRowAt(_currentSelected).getY() - getRowAt(0).getY()) * (h - _scrollbarHeight) / (getRowAt(_rows.length - 1).getY() - getRowAt(0).getY());
			}
			_scrollbarY += _arrowUp.getY() + _arrowUp.getHeight();
		}
	}

	/**
	 * An index at or beyond the row count wraps to 0. The rows are told which one lost focus and
	 * which one gained it. The view scrolls only downward, and only when the new row's center lies
	 * below the middle of the visible area.
	 */
	public void setSelected(int index) {
		if (index != _currentSelected) {
			int i = index >= getRows().length ? 0 : index;

			getRowAt(_currentSelected).onAction(ACTION_LOSE_FOCUS);
			_currentSelected = i;
			getRowAt(_currentSelected).onAction(ACTION_GAIN_FOCUS);

			if (_totalHeight > _menuHeight) {
				// The left side is the row center's offset from the visible top. Scrolling by rowY
				// - menuY + transY + (rowH - menuHeight) / 2 moves that center to menuHeight / 2.
				// For example, with menuHeight 200, a row 300 below menuY, height 40 and transY 0,
				// the offset is 220, and the center ends at -220 + 300 + 20 = 100.
				if ((transY + getRowAt(_currentSelected).getY() + getRowAt(_currentSelected).getHeight() / 2 - _menuY) > _menuHeight / 2) {
					next(getRowAt(_currentSelected).getY() - _menuY + transY + (getRowAt(_currentSelected).getHeight() - _menuHeight) / 2);
				}
			}
		}
	}

	/**
	 * Recomputes the layout with the current width and height.
	 */
	public void setTitleSpace(int space) {
		_titleSpace = space;

		setSize(-1, -1);
	}

	// /////////////////////////////////////////////////////////
	// interactive methods
	// /////////////////////////////////////////////////////////

	public void next() {
		switch (_mode) {
			case TEXT_MODE:
				if (transY > _menuHeight - _totalHeight) {
					next(_menuHeight * 3 / 4);
				}
				break;
			default:
				if (_currentSelected < _rows.length - 1) {
					getRowAt(_currentSelected).onAction(ACTION_LOSE_FOCUS);
					_currentSelected++;
					getRowAt(_currentSelected).onAction(ACTION_GAIN_FOCUS);

					if (_totalHeight > _menuHeight) {
						if ((transY + getRowAt(_currentSelected).getY() + getRowAt(_currentSelected).getHeight() / 2 - _menuY) > _menuHeight / 2) {
							next(getRowAt(_currentSelected).getY() - _menuY + transY + (getRowAt(_currentSelected).getHeight() - _menuHeight) / 2);
						}
					}
				}
				break;
		}
	}

	/**
	 * Clamps so the view does not scroll past the last row. In row modes it clamps once the last
	 * row's bottom lies inside the visible window, which runs from menuY - transY to menuY +
	 * menuHeight - transY in content coordinates. In row modes, lastLineReached is set only when
	 * the last row is also selected.
	 */
	public void next(int offsetY) {

		transY -= offsetY;

		switch (_mode) {
			case TEXT_MODE:
				if (transY <= _menuHeight - _totalHeight) {
					transY = -(_totalHeight - _menuHeight);

					_lastLineReached = true;
				}
				break;
			default:
				if (getRowAt(_rows.length - 1).getY() + getRowAt(_rows.length - 1).getHeight() <= _menuY + _menuHeight - transY) {
					transY = -(_totalHeight - _menuHeight);

					if (_currentSelected == _rows.length - 1) {
						_lastLineReached = true;
					}
				}
				break;
		}
	}

	/**
	 * In row modes the selection cannot move up onto a row whose first cell is skipable. Such a
	 * row blocks upward movement even when rows above it could be selected.
	 */
	public void prev() {
		switch (_mode) {
			case TEXT_MODE:
				if (transY < 0) {
					prev(_menuHeight * 3 / 4);
				}
				break;
			default:
				if (_currentSelected > 0) {
					if (!getRowAt(_currentSelected - 1).getCellAt(0).skipable) {
						getRowAt(_currentSelected).onAction(ACTION_LOSE_FOCUS);
						_currentSelected--;
						getRowAt(_currentSelected).onAction(ACTION_GAIN_FOCUS);
						_lastLineReached = !_showScrollbar;

						if (_totalHeight > _menuHeight) {
							if ((transY + getRowAt(_currentSelected).getY() + getRowAt(_currentSelected).getHeight() / 2 - _menuY) < _menuHeight / 2) {
								// This mirrors the centering in setSelected, but moves upward.
								// Math.abs is used because the computed offset is negative here.
								prev(Math.abs(getRowAt(_currentSelected).getY() - _menuY + transY + (getRowAt(_currentSelected).getHeight() - _menuHeight) / 2));
							}
						}
					}
				}
				break;
		}
	}

	/**
	 * Clamps at the top (transY 0). Any upward scroll clears lastLineReached while a scrollbar is
	 * shown.
	 */
	public void prev(int offsetY) {
		transY += offsetY;

		switch (_mode) {
			case TEXT_MODE:
				if (transY > 0) {
					transY = 0;
				}
				break;
			default:
				if (getRowAt(0).getY() > _menuY - transY) {
					transY = 0;
				}
				break;
		}

		_lastLineReached = !_showScrollbar;
	}

	public boolean isLastLineReached() {
		return _lastLineReached;
	}

	/**
	 * Passes the per-frame update to the header, every row and the footer.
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
	 * Draws the highlight under the same translation as the rows, so it scrolls with the selected
	 * row.
	 */
	public void drawFocus(Graphics g) {

		_heightMaxText = _rows[getSelectedIndex()].getHeight();

		g.translate( transX, transY );
		
		g.setColor(0xffe3af48);
		g.fillRect(_rows[getSelectedIndex()].getX(), _rows[getSelectedIndex()].getY(), _rows[getSelectedIndex()].getWidth(), _rows[getSelectedIndex()].getHeight());
		
		g.setColor(0xffc89124);
		g.drawRect(_rows[getSelectedIndex()].getX(), _rows[getSelectedIndex()].getY(), _rows[getSelectedIndex()].getWidth(), _rows[getSelectedIndex()].getHeight());
		
		g.translate( -transX, -transY );
	}

	/**
	 * Draws in this order: header box and header, focus highlight, clipped rows, footer, then the
	 * scrollbar. The caller's clip is saved and restored around the rows.
	 */
	public void draw(Graphics g) {
		if (_header != null) {
			if (_medalConatiner) {
				g.setColor(0xffe3af48);
			} else {
				g.setColor(0xffdd942f);
			}
			g.fillRect( _header.getX() + HEADER_BACKGROUND_CUT_X, _header.getY(), _header.getWidth() - HEADER_BACKGROUND_CUT_X * 2, _header.getHeight() );
			
			if (_medalConatiner) {
				g.setColor(0xffc89124);
			} else {
				g.setColor(0xffd26b12);
			}
			g.drawRect( _header.getX() + HEADER_BACKGROUND_CUT_X, _header.getY(), _header.getWidth() - HEADER_BACKGROUND_CUT_X * 2, _header.getHeight() );

			_header.draw(g);
		}

		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();

		if (_showFocus) {
			drawFocus(g);
		}

		// set the clipping for menu's content
		g.setClip(_menuX, _menuY, _menuWidth + 1, _menuHeight + 1);
		g.translate( transX, transY );

		for (int i = 0; i < _rows.length; i++) {
			// Rows are in top-to-bottom order, so the first row that starts at or below the
			// visible bottom ends the loop.
			if (_rows[i].getY() - _menuY + transY >= _menuHeight) {
				break;
			}
			_rows[i].draw(g);
		}
		
		g.translate( -transX, -transY );
		g.setClip(clipX, clipY, clipW, clipH);

		if (_footer != null) {
			_footer.draw(g);
		}

		if (_showScrollbar) {
			_arrowUp.setFrame(0);
			_arrowUp.paint(g);

			// Frame 2 marks the end of the content and frame 1 means more content lies below.
			_arrowDown.setFrame(_lastLineReached ? 2 : 1);
			_arrowDown.paint(g);

			g.setColor(scrollbarColor);
			g.setStrokeStyle(1);
			g.drawLine(_arrowUp.getX() + _arrowUp.getWidth() / 2, _arrowUp.getY() + _arrowUp.getHeight(), _arrowUp.getX() + _arrowUp.getWidth() / 2, _arrowDown.getY());
			g.setStrokeStyle(0);

			// While dragging, _carryY moves the thumb ahead of its computed position.
			g.fillRect(_scrollbarX, _scrollbarY + _carryY, _scrollbarWidth, _scrollbarHeight);
			g.setColor(0xff000000);
			g.drawRect(_scrollbarX, _scrollbarY + _carryY, _scrollbarWidth - 1, _scrollbarHeight - 1);
		}
	}

	/**
	 * Each pair of key codes maps to the same move. Other keys are ignored.
	 */
	public void keyPressed(int key) {
		switch (key) {
			case 9:
			case 85:
				this.prev();
				break;
			case 15:
			case 87:
				this.next();
				break;
		}
	}

	public void keyReleased(int key) {

	}

	public String getSelectedItemName() {
		// Uses the string form of the selected row's first cell.
		return getRowAt(_currentSelected).getCells()[0].toString();
	}

	/**
	 * Indexes out of range are ignored without any effect.
	 */
	public void replaceContentAt(int rowIndex, int cellIndex, Object newContent) {
		if (rowIndex < 0 || rowIndex >= getRows().length) {
			return;
		}
		Row row = getRowAt(rowIndex);
		if (cellIndex < 0 || cellIndex >= row.getCells().length) {
			return;
		}
		Cell cell = row.getCellAt(cellIndex);
		cell.replaceContent(newContent);
	}

	public void setActive( int rowIndex, boolean active )
	{
		getRowAt(rowIndex).setActive( active );
	}
	
	/**
	 * In SINGLE_CHOICE a touch inside the menu selects the touched row, then scrolls by the least
	 * amount that shows the whole row. Outside the menu, touches on the arrow column act like prev
	 * or next. The position is stored so later drags can compute deltas.
	 */
	protected void pointerPressed(int x, int y) {
		if (x >= _menuX && x <= _menuX + _menuWidth && y >= _menuY && y <= _menuY + _menuHeight) {
			switch (_mode) {
				case SINGLE_CHOICE:
					int i = getRowIndex(y);

					this.setSelected(i);

					// scroll so that the touched row is fully visible
					if (getRowAt(i).getY() < _menuY - transY) {
						this.prev(Math.abs(getRowAt(i).getY() - _menuY + transY));
					} else if (getRowAt(i).getY() + getRowAt(i).getHeight() > _menuY + _menuHeight - transY) {
						this.next(getRowAt(i).getY() + getRowAt(i).getHeight() - _menuY - _menuHeight + transY);
					}

					break;
				case TEXT_MODE:
					break;
				default:
					break;
			}

		} else {
			if (_showScrollbar) {
				if (x >= _arrowUp.getX() && x <= _arrowUp.getX() + _arrowUp.getWidth()) {
					if (y >= _arrowUp.getY() && y <= _arrowUp.getY() + _arrowUp.getHeight()) {
						prev();
					} else if (y >= _arrowDown.getY() && y <= _arrowDown.getY() + _arrowDown.getHeight()) {
						next();
					}
				}
			}
		}

		_lastX = x;
		_lastY = y;
	}

	/**
	 * Clearing the carry snaps the thumb back to its computed position.
	 */
	protected void pointerReleased(int x, int y) {
		_carryY = 0;
	}

	/**
	 * Applies only while a scrollbar is shown and the pointer is on the thumb's band or inside the
	 * menu. Other drags are handled as presses. Each move adds the pointer delta to _carryY, and
	 * the delta is undone if the thumb would leave the track.
	 */
	protected void pointerDragged(int x, int y) {
		if (_showScrollbar && (x >= _menuX && x <= _arrowUp.getX() + _arrowUp.getWidth() && y >= _scrollbarY && y <= _scrollbarY + _scrollbarHeight || x >= _menuX && x <= _menuX + _menuWidth && y >= _menuY && y <= _menuY + _menuHeight)) {
			int tmpY;
			int currRow;

			_carryY += y - _lastY;

			if (_scrollbarY + _carryY < _arrowUp.getY() + _arrowUp.getHeight()) {
				_carryY -= y - _lastY;
			} else if (_scrollbarY + _scrollbarHeight + _carryY > _arrowDown.getY()) {
				_carryY -= y - _lastY;
			}

			int h = _arrowDown.getY() - (_arrowUp.getY() + _arrowUp.getHeight());
			switch (_mode) {
				case TEXT_MODE:
					// Converts thumb pixels to content pixels. With a travel of 75 and a scroll
					// range of 300, a carry of 5 becomes 20 and scrolls by 21.
					_carryY = _carryY * (_totalHeight - _menuHeight) / (h - _scrollbarHeight);
					if (_carryY > 0) {
						next(_carryY + 1);
						_carryY = 0;
					} else if (_carryY < 0) {
						prev(-_carryY + 1);
						_carryY = 0;
					}
					break;
				default:
					// Maps the thumb position to a content y between the first and last row. The
					// selection then steps at most one row toward the row found there.
					tmpY = (_scrollbarY + _carryY - _arrowUp.getY() - _arrowUp.getHeight()) * (getRowAt(_rows.length - 1).getY() - getRowAt(0).getY()) / (h - _scrollbarHeight) + getRowAt(0).getY();
					currRow = getRowIndex(transY + tmpY);
					if (currRow > _currentSelected) {
						next();
						_carryY = 0;
					} else if (currRow < _currentSelected) {
						prev();
						// Leaves one row's share of the thumb travel as carry. For example, a
						// travel of 75 with 5 rows gives 15.
						_carryY = (h - _scrollbarHeight) / _rows.length;
					}
					break;
			}

			if (_mode == TEXT_MODE) {
				_scrollbarY = Math.abs(transY) * (h - _scrollbarHeight) / (_totalHeight - _menuHeight);
			} else {
				_scrollbarY = (getRowAt(_currentSelected).getY() - getRowAt(0).getY()) * (h - _scrollbarHeight) / (getRowAt(_rows.length - 1).getY() - getRowAt(0).getY());
			}
			_scrollbarY += _arrowUp.getY() + _arrowUp.getHeight();
		} else {
			pointerPressed(x, y);
		}

		_lastX = x;
		_lastY = y;
	}

	/**
	 * Takes a screen y and compares y - transY with row positions in content coordinates. It
	 * returns -1 outside the menu area. Otherwise it starts at the middle row and walks up or down
	 * until y falls in a row or the walk reaches the first or last index.
	 */
	public int getRowIndex(int y) {
		int i = -1;
		if (y >= _menuY && y <= _menuY + _menuHeight) {
			i = getRows().length / 2;

			int step = 1;
			if (y - transY < getRowAt(i).getY()) {
				step *= -1;
			}
			// With two rows the middle index is already the last one, so the loop would not run.
			// The boundary is decided directly instead.
			if (i == 1 && getRows().length == 2) {
				if (y - transY <= getRowAt(1).getY()) {
					i = 0;
				} else {
					i = 1;
				}
			} else {
				while (i > 0 && i < getRows().length - 1) {
					if (step > 0) {
						if (y - transY > getRowAt(i).getY() + getRowAt(i).getHeight()) {
							i += step;
						} else {
							break;
						}
					} else {
						if (y - transY < getRowAt(i).getY()) {
							i += step;
						} else {
							break;
						}
					}
				}
			}
		}

		return i;
	}

	/**
	 * Splits the text into lines that fit the given width,
	 * cutting words that are too long for a single line.
	 */
	public static String[] wrapText(String text, int len, GraphicFont font) {
		// Treats the font as fixed width. For example, a width of 100 with glyph width 8 and
		// spacing 2 allows 10 characters per line.
		int width = font.getWidth();
		int len1 = len / (font.spacing + width);
		String[] ret;
		
		if (text == null) {
			ret = new String[0];
		} else if (len1 <= 0) {
			len1 = 1;
			ret = new String[len1];
			ret[0] = text;
		} else if (text.length() > len1 || text.indexOf('\n') != -1) {
			char[] chars = text.toCharArray();

			Vector lines = new Vector();
			StringBuffer line = new StringBuffer();
			StringBuffer word = new StringBuffer();

			for (int i = 0; i < chars.length; i++) {
				word.append(chars[i]);

				// Spaces and newlines stay attached to the end of the word before them. A newline
				// always ends the current line.
				if (chars[i] == ' ' || chars[i] == '\n') {
					if (line.length() > 0 && line.length() + word.length() > len1) {
						lines.addElement(line.toString());
						line.delete(0, line.length());
					}

					line.append(word);
					word.delete(0, word.length());

					if (chars[i] == '\n') {
						lines.addElement(line.toString());
						line.delete(0, line.length());
					}
				} else if (word.length() > len1) {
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

			if (word.length() > 0) {
				if (line.length() + word.length() > len1) {
					lines.addElement(line.toString());
					line.delete(0, line.length());
				}
				line.append(word);
			}

			if (line.length() > 0) {
				lines.addElement(line.toString());
			}

			ret = new String[lines.size()];
			int c = 0;

			for (Enumeration e = lines.elements(); e.hasMoreElements();) {
				ret[c] = (String)e.nextElement();
				c++;
			}
		} else {
			len1 = 1;
			ret = new String[len1];
			ret[0] = text;
		}

		return ret;
	}

	/**
	 * Uses the same algorithm as the other wrapText, but measures pixel widths with the font's
	 * stringWidth instead of counting characters. An n of zero or less returns the text unsplit.
	 */
	public static String[] wrapText(String text, int n, Font f) {
		String[] ret;
		if (text == null) {
			ret = new String[0];
		} else if (n <= 0) {
			int len1 = 1;
			ret = new String[len1];
			ret[0] = text;
		} else if (f.stringWidth(text) > n || text.indexOf('\n') >= 0) {
			char[] chars = text.toCharArray();

			Vector lines = new Vector();
			StringBuffer line = new StringBuffer();
			StringBuffer word = new StringBuffer();

			for (int i = 0; i < chars.length; i++) {
				word.append(chars[i]);

				if (chars[i] == ' ' || chars[i] == '\n') {
					if (line.length() > 0 && f.stringWidth(line.toString()) + f.stringWidth(word.toString()) > n) {
						lines.addElement(line.toString());
						line.delete(0, line.length());
					}

					line.append(word);
					word.delete(0, word.length());

					if (chars[i] == '\n') {
						lines.addElement(line.toString());
						line.delete(0, line.length());
					}
				} else if (f.stringWidth(word.toString()) > n) {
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

			if (word.length() > 0) {
				if (f.stringWidth(line.toString()) + f.stringWidth(word.toString()) > n) {
					lines.addElement(line.toString());
					line.delete(0, line.length());
				}
				line.append(word);
			}

			if (line.length() > 0) {
				lines.addElement(line.toString());
			}

			ret = new String[lines.size()];
			int j = 0;

			for (Enumeration e = lines.elements(); e.hasMoreElements();) {
				ret[j] = (String)e.nextElement();
				j++;
			}
		} else {
			// Don't need to wrap
			int len1 = 1;
			ret = new String[len1];
			ret[0] = text;
		}
		return ret;
	}

	public boolean isShowScrollbar() {
		return _showScrollbar;
	}

}
