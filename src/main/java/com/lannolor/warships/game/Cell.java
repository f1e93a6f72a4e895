package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Graphics;

/**
 * Base class for any component in the layout.
 */
public abstract class Cell {
	private int _x;
	private int _y;
	private int _width;
	private int _height;

	public Row parentRow;

	/**
	 * Anchor for cell. The anchor is used to position the content inside the cell.
	 */
	private int _anchor;

	/**
	 * How many percents of the row should the cell fill.
	 */
	private int _percentageWidth;
	
	/**
	 * If the Cell's content is active. See Cell.think().
	 */
	private boolean _active;
	
	/**
	 * Whether the layout may skip this Cell.
	 */
	public boolean skipable;

	/**
	 * Creates new cell.
	 * 
	 * @param percentageWidth
	 *            how many percents of the row the cell should fill.
	 */
	public Cell(int percentageWidth) {
		skipable = false;
		_percentageWidth = percentageWidth;
		_active = true;
	}

	/**
	 * Returns the X position of the cell in the row.
	 * 
	 * @return X position of the cell in the row.
	 */
	public int getX() {
		return _x;
	}

	/**
	 * Returns the Y position of the cell in the row.
	 * 
	 * @return Y position of the cell in the row.
	 */
	public int getY() {
		return _y;
	}

	/**
	 * Returns the width of the cell.
	 * 
	 * @return width of the cell.
	 */
	public int getWidth() {
		return _width;
	}

	/**
	 * Returns the height of the cell.
	 * 
	 * @return height of the cell.
	 */
	public int getHeight() {
		return _height;
	}

	/**
	 * Returns percentage of row's width the cell should take.
	 * 
	 * @return percentage of row's width the cell should take.
	 */
	public int getPercentageWidth() {
		return _percentageWidth;
	}

	/**
	 * Returns which side of the cell is its anchor that should align with its content.
	 * 
	 * @return which side of the cell is its anchor that should align with its content.
	 */
	public int getAnchorType() {
		return _anchor;
	}

	/**
	 * Sets the anchor for the cell.
	 * 
	 * @param newAnchor
	 *            new anchor for the cell.
	 */
	public void setAnchor(int newAnchor) {
		// Right-to-left language: a left anchor becomes right, the vertical part is kept
		if(GameLogic.currLang == 8 && (newAnchor & 4) != 0)		
			newAnchor =	8 | (newAnchor & 0x72);
		_anchor = newAnchor;
	}

	/**
	 * Sets the size; values that are not positive leave that dimension unchanged.
	 * 
	 * @param newWidth
	 * @param newHeight
	 */
	public void setSize(int newWidth, int newHeight) {
		// A non-positive width leaves the current width as it was, so a size can never be set back
		// to 0 through this method.
		if (newWidth > 0) {
			_width = newWidth;
		}

		if (newHeight > 0) {
			_height = newHeight;
		}
	}

	/**
	 * @param x
	 * @param y
	 */
	public void setPosition(int x, int y) {
		_x = x;
		_y = y;
	}

	/**
	 * @return whether this cell is active
	 */
	public boolean isActive() {
		return _active;
	}

	/**
	 * @param active
	 */
	public void setActive(boolean active) {
		_active = active;
	}

	/**
	 * Grows the parent row, and its container, if the cell became taller than the row.
	 */
	protected void onContentChange() {
		// The row only grows here, never shrinks. parentRow must be set before content changes.
		// The container gets (-1, -1), which leaves its size fields unchanged.
		if (getHeight() > parentRow.getHeight()) {
			parentRow.setSize(-1, getHeight());
			parentRow.container.setSize(-1, -1);
		}
	}
	
	/**
	 * Obtain the content of this cell.
	 * @return The content.
	 */
	public abstract Object getObjects();
	
	/**
	 * Swaps the cell's content. Implementations that change height should call onContentChange so
	 * the row can grow.
	 */
	public abstract void replaceContent(Object newContent);
	
	public abstract void draw(Graphics g);
	
	public abstract void onAction(int keyCode);
	
	public abstract void think();
}
