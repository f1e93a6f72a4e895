package com.lannolor.warships.game;

/**
 * A board coordinate plus a weight.
 */
public class AreaCell {

	private int _x;
	private int _y;
	private int _weight;

	/**
	 * Leaves x, y and weight at 0, not -1.
	 */
	public AreaCell() {
	}

	/**
	 * @param index
	 *            cell index on a 10-column board
	 */
	public AreaCell(int index) {
		// Row-major index with 10 columns. For example, index 37 gives x = 7, y = 3.
		_x = index % 10;
		_y = index / 10;
		_weight = -1;
	}

	public AreaCell(int x, int y) {
		_x = x;
		_y = y;
		// Negative coordinates get weight -1 and skip the table lookup, which would otherwise fail
		// on a negative index.
		if (x >= 0 && y >= 0) {
			_weight = GameTemplate.mostPopularPositionsShips[_x][_y];
		}
		else {
			_weight = -1;
		}
	}

	/**
	 * @param x
	 * @param y
	 * @param weight
	 */
	public AreaCell(int x, int y, int weight) {
		_x = x;
		_y = y;
		_weight = weight;
	}

	/**
	 * Weight takes part in equality, so the same square with different weights is not equal. The
	 * argument is cast without a check. hashCode is not overridden.
	 */
	public boolean equals(Object cell) {
		AreaCell _c = (AreaCell) cell;
		if (_x == _c.getX() && _y == _c.getY() && _weight == _c.getWeight()) {
			return true;
		}
		return false;
	}


	/**
	 * @return the _x
	 */
	public int getX() {
		return _x;
	}

	/**
	 * @param _x
	 *            the _x to set
	 */
	public void setX(int _x) {
		this._x = _x;
	}

	/**
	 * @return the _y
	 */
	public int getY() {
		return _y;
	}

	/**
	 * @param _y
	 *            the _y to set
	 */
	public void setY(int _y) {
		this._y = _y;
	}

	/**
	 * @return the _weight
	 */
	public int getWeight() {
		return _weight;
	}

	/**
	 * @param _weight
	 *            the _weight to set
	 */
	public void setWeight(int _weight) {
		this._weight = _weight;
	}

}
