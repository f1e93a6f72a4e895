package com.lannolor.agave.menu;

import javax.microedition.lcdui.Graphics;

/**
 * A strip of cells laid out left to right. The row takes the height of its tallest cell, and every
 * cell is stretched to that height.
 */
public class Row {
    private Cell[] _cells;

    private int _width;
    private int _height;

    private int _x;
    private int _y;

    /**
     * Set by the owner. Cell.onContentChange resizes it after the row grows.
     */
    public Container container;

    /**
     * Creates new row
     *
     * @param width  row width
     * @param cells row solid cells
     */
    public Row(int width, Cell[] cells) {
        _width = width;
        // The array is kept as given, so changes made through getCells show in the row.
        _cells = cells;

        // With no cells, or only cells of height 0, setSize keeps the height, which is 0 for a new
        // row.
        int maxH = 0;

        for (int i = 0; i < _cells.length; i++) {
            // Only percentages from 1 to 100 set the cell width. Example: a 200 px row with a 30%
            // cell gives 60 px. Other values keep the width the cell already has.
            if (_cells[i].getPercentageWidth() > 0 && _cells[i].getPercentageWidth() <= 100) {
                _cells[i].setSize(_width * _cells[i].getPercentageWidth() / 100, -1);
            }
            if (_cells[i].getHeight() > maxH) {
                maxH = _cells[i].getHeight();
            }
            // set parentRow instance
            _cells[i].parentRow = this;
        }

        // set row width and height
        setSize(_width, maxH);
    }

    public int getX() {
        return _x;
    }

    public int getY() {
        return _y;
    }

    public int getWidth() {
        return _width;
    }

    public int getHeight() {
        return _height;
    }

    /**
     * Sets row and its cells sizes
     *
     * @param width  row width
     * @param height  row height
     */
    public void setSize(int width, int height) {
        // Zero or negative values keep the current size. The cells always get the row height, and
        // their width is left alone by passing -1.
        if (width > 0) {
            _width = width;
        }

        if (height > 0) {
            _height = height;
        }

        for (int i = 0; i < _cells.length; i++) {
            _cells[i].setSize(-1, _height);
        }
    }

    /**
     * Sets row position on the screen -- used also in drawing
     *
     * @param x
     * @param y
     */
    public void setPosition(int x, int y) {
        _x = x;
        _y = y;
    }

    /**
     * Sets status of hole row
     *
     * @param active
     */
    public void setActive(boolean active) {
        for (int i = 0; i < _cells.length; i++) {
            _cells[i].setActive(active);
        }
    }

    /**
     * Called when Screen decides it is board with soft key press, which is now in this row
     *
     * @param actionType
     */
    public void onAction(int actionType) {
        for (int i = 0; i < _cells.length; i++) {
            _cells[i].onAction(actionType);
        }
    }

    public Cell[] getCells() {
        return _cells;
    }

    public Cell getCellAt(int index) {
        // No bounds check; an index outside the cells throws ArrayIndexOutOfBoundsException.
        return _cells[index];
    }

    /**
     * Called every MainLoop iteration
     */
    public void think() {
        for (int i = 0; i < _cells.length; i++) {
            _cells[i].think();
        }
    }

    /**
     * Draws cells of this row
     *
     * @param g
     */
    public void draw(Graphics g) {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        // Clips to the row bounds plus one pixel so borders on the right and bottom edges still
        // show. The caller's clip is put back afterwards.
        g.clipRect(_x, _y, _width + 1, _height + 1);

        int tmpX = _x;

        for (int i = 0; i < _cells.length; i++) {
            // Cells are placed left to right in array order, each starting where the previous
            // cell's width ends.
            _cells[i].setPosition(tmpX, _y);
            _cells[i].draw(g);
            tmpX += _cells[i].getWidth();
        }

        g.setClip(cx, cy, cw, ch);
    }
}
