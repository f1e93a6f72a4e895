/*
 * Models one ship of one to four cells on a 10 by 10 board, covering both its game state and how
 * it is drawn. The constructor loads a ship sprite and a wreck sprite for each orientation, plus a
 * set of wave sprites, chosen by skin and size. deinit later releases the same image ids, picked
 * by GameTemplate.skin. Callers set the logical cell and orientation, then updateShipPosition
 * turns them into pixel positions for every sprite, and draw and drawWaveUnderShip paint them.
 * isHit marks hit parts in a per-part flag array, which isDestroyShip and isWillDestroyAfterHit
 * read. areaUnderAndAroundShip lists the ship's cells and the cells that touch them.
 */
package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Graphics;

public class Ship {

	/**
	 * Defaults to false, so a new ship is vertical until setHorizontal(true) is called. Every
	 * sprite lookup branches on this flag.
	 */
	private boolean _isHorizontal;

	/**
	 * Shared scratch buffer that the translate methods refill on each updateShipPosition call.
	 * Slots 0 and 1 hold the ship sprite's extra x and y shift, and slots 2 and 3 hold the wreck
	 * sprite's shift.
	 */
	int[] tabTranslate = new int[4];

	private int _sizeShip;
	/**
	 * The logical column and row of the ship's first cell, which is the leftmost cell when
	 * horizontal and the topmost when vertical. Both are -1 until placed, and draw skips painting
	 * while either one is still -1.
	 */
	private int _logicPositionX;
	private int _logicPositionY;

	/**
	 * One flag per cell, with index 0 at the first cell. isHit sets a flag, and nothing shown ever
	 * clears one.
	 */
	private boolean _destroyShip[];
	/**
	 * Chooses between the wreck sprite and the intact ship sprite in draw, getX, getY, getWidth
	 * and getHeight.
	 */
	private boolean _isDrawWreck;

	private Sprite _spriteShipHorizontal;
	private Sprite _spriteShipVertical;

	private Sprite _spriteWreckHorizontal;
	private Sprite _spriteWreckVertical;

	/**
	 * Its length is 2, 3, 4 or 6 for sizes 1 to 4. The matching row of the wave coordinate tables
	 * holds exactly two numbers per sprite.
	 */
	private Sprite _spriteWaveUnderShip[];

	// Coordinate to draw ships in warship field, indexed by ship size * 2
	public static short POSITION_HORIZONTAL_SHIP[] = { 0, 0, (short) -15,
			(short) -17, (short) -13, (short) -14, (short) -11, (short) -51,
			(short) -10, (short) -46 };

	/**
	 * Used in place of POSITION_HORIZONTAL_SHIP only when GameTemplate.skin is 2. Like the other
	 * position tables, slots 0 and 1 go unused because sizes start at 1.
	 */
	public static short POSITION_HORIZONTAL_SHIP_SCIFI[] = { 0, 0,
			(short) -15, (short) -17, (short) -13, (short) -14, (short) -11,
			(short) -51, (short) -8, (short) -44 };

	/**
	 * Per-size x and y offsets for the vertical ship sprite, laid out like the horizontal table.
	 * Skin 2 uses the SCIFI variant below instead.
	 */
	public static short POSITION_VERICAL_SHIP[] = { 0, 0, (short) -14,
			(short) -19, (short) -23, (short) -16, (short) -40, (short) -33,
			(short) -55, (short) -25 };

	public static short POSITION_VERTICAL_SHIP_SCIFI[] = { 0, 0, (short) -14,
			(short) -19, (short) -24, (short) -15, (short) -42, (short) -35,
			(short) -55, (short) -20 };

	/**
	 * The wreck offset tables have no per-skin variant; skin differences for wrecks come only from
	 * the translate methods.
	 */
	public static short POSITION_HORIZONTAL_WRECK[] = { 0, 0, (short) -10,
			(short) -9, (short) -9, (short) -12, (short) -10, (short) -10,
			(short) -6, (short) -9 };

	public static short POSITION_VERICAL_WRECK[] = { 0, 0, (short) -9,
			(short) -11, (short) -17, (short) -13, (short) -27, (short) -10,
			(short) -33, (short) -6 };

	// COORDINATE TO SPRITEWAVEUNDERSHIP

	public static short[][] COORDINATE_HORIZONTAL_WAVE = {
			{}, // empty
			{ // x_1=-5, y_1=10;
			// x_2=8, y_2=15;
					-5, 10, 8, 15 },
			{ // x_1=-3, y_1=10;
			// x_2=15, y_2=17;
			// x_3=-3, y_3=20
					-3, 10, 15, 17, -3, 20 },
			{ // x_1=-11, y_1=40;
			// x_2=38, y_2=60;
			// x_3=15, y_3=37;
			// x_4=0, y_4=52
					-11, 40, 38, 60, 15, 37, 0, 52 },
			{ // x_1=-5, y_1=33;
			// x_2=2, y_2=46;
			// x_3=23, y_3=32;
			// x_4=22, y_4=52;
			// x_5=21, y_5=59;
			// x_6=58, y_6=54
					-5, 33, 2, 46, 23, 32, 22, 52, 21, 59, 58, 54 } };

	/**
	 * Same layout as COORDINATE_HORIZONTAL_WAVE: row index is the ship size, and pair i holds the
	 * offset of wave sprite i from the vertical ship sprite.
	 */
	public static short[][] COORDINATE_VERTICAL_WAVE = {
			{}, // empty
			{ // x_1=-5, y_1=18;
			// x_2=7, y_2=6;
					-5, 18, 7, 6 },
			{ // x_1=-11, y_1=19;
			// x_2=-6, y_2=30;
			// x_3=15, y_3=10;
					-11, 19, -6, 30, 15, 10 },
			{ // x_1=28, y_1=36;
			// x_2=-12, y_2=50;
			// x_3=10, y_3=22;
			// x_4=-4, y_4=60;
					28, 36, -12, 50, 10, 22, -4, 60 },
			{ // x_1=20, y_1=50;
			// x_2=-10, y_2=78;
			// x_3=32, y_3=20;
			// x_4=12, y_4=25;
			// x_5=32, y_5=37;
			// x_6=-10,y_6 =65
					20, 50, -10, 78, 32, 20, 12, 25, 32, 37, -10, 65 } };

	/**
	 * typeSkin must be 0 to 2 and sizeShip 1 to 4. For any other value no sprite is loaded, and
	 * the setVisible calls after the switch dereference null.
	 */
	public Ship(int typeSkin, int sizeShip) {
		// 210 is the wave graphic, 193 the small wave graphic
		switch (typeSkin) {
		case 0:
			switch (sizeShip) {
			case 1:
				/****************************** 1 maszt *****************************************************************************************/

				_spriteShipHorizontal = GameLogic.loadSprite(253);
				_spriteShipVertical = GameLogic.loadSprite(257);

				_spriteWreckHorizontal = GameLogic.loadSprite(250);
				_spriteWreckVertical = GameLogic.loadSprite(252);

				// Two large waves, since the array length sets how many pairs
				// updatePositionWaveUnderShip reads from row 1.
				_spriteWaveUnderShip = new Sprite[2];

				for (int i = 0; i < _spriteWaveUnderShip.length; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(210);
				}
				break;
			case 2:
				/****************************** 2 maszt *****************************************************************************************/
				_spriteShipHorizontal = GameLogic.loadSprite(221);
				_spriteShipVertical = GameLogic.loadSprite(225);

				_spriteWreckHorizontal = GameLogic.loadSprite(218);
				_spriteWreckVertical = GameLogic.loadSprite(217);

				// The first two slots get id 193 and the last gets 210. Three sprites match the
				// six numbers in wave row 2.
				_spriteWaveUnderShip = new Sprite[3];

				for (int i = 0; i < _spriteWaveUnderShip.length - 1; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(193);
				}
				_spriteWaveUnderShip[_spriteWaveUnderShip.length - 1] = GameLogic
						.loadSprite(210);
				break;
			case 3:
				/****************************** 3 maszt *****************************************************************************************/
				_spriteShipHorizontal = GameLogic.loadSprite(183);
				_spriteShipVertical = GameLogic.loadSprite(194);

				_spriteWreckHorizontal = GameLogic.loadSprite(176);
				_spriteWreckVertical = GameLogic.loadSprite(175);

				_spriteWaveUnderShip = new Sprite[4];

				// The first half (slots 0 and 1) gets 210 and the second half gets 193.
				for (int i = 0; i < _spriteWaveUnderShip.length / 2; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(210);
				}
				for (int i = _spriteWaveUnderShip.length / 2; i < _spriteWaveUnderShip.length; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(193);
				}
				break;
			case 4:
				/****************************** 4 maszt *****************************************************************************************/
				_spriteShipHorizontal = GameLogic.loadSprite(148);
				_spriteShipVertical = GameLogic.loadSprite(162);

				_spriteWreckVertical = GameLogic.loadSprite(141);
				_spriteWreckHorizontal = GameLogic.loadSprite(142);

				// Slots 0 and 1 get 193 and slots 2 to 5 get 210, matching the six pairs in wave
				// row 4.
				_spriteWaveUnderShip = new Sprite[6];

				for (int i = 0; i < 2; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(193);
				}
				for (int i = 2; i < _spriteWaveUnderShip.length; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(210);
				}
				break;
			}
			break;
		case 1:

			switch (sizeShip) {
			case 1:
				/****************************** 1 maszt *****************************************************************************************/

				_spriteShipHorizontal = GameLogic.loadSprite(251);
				_spriteShipVertical = GameLogic.loadSprite(255);

				_spriteWreckHorizontal = GameLogic.loadSprite(244);
				_spriteWreckVertical = GameLogic.loadSprite(248);

				_spriteWaveUnderShip = new Sprite[2];

				for (int i = 0; i < _spriteWaveUnderShip.length; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(210);
				}
				break;
			case 2:
				/****************************** 2 maszt *****************************************************************************************/
				_spriteShipHorizontal = GameLogic.loadSprite(205);
				_spriteShipVertical = GameLogic.loadSprite(214);

				_spriteWreckHorizontal = GameLogic.loadSprite(208);
				_spriteWreckVertical = GameLogic.loadSprite(211);

				_spriteWaveUnderShip = new Sprite[3];

				for (int i = 0; i < _spriteWaveUnderShip.length - 1; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(193);
				}
				_spriteWaveUnderShip[_spriteWaveUnderShip.length - 1] = GameLogic
						.loadSprite(210);
				break;
			case 3:
				/****************************** 3 maszt *****************************************************************************************/
				_spriteShipHorizontal = GameLogic.loadSprite(163);
				_spriteShipVertical = GameLogic.loadSprite(181);

				_spriteWreckHorizontal = GameLogic.loadSprite(157);
				_spriteWreckVertical = GameLogic.loadSprite(153);

				_spriteWaveUnderShip = new Sprite[4];

				for (int i = 0; i < _spriteWaveUnderShip.length / 2; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(210);
				}
				for (int i = _spriteWaveUnderShip.length / 2; i < _spriteWaveUnderShip.length; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(193);
				}
				break;
			case 4:
				/****************************** 4 maszt *****************************************************************************************/
				_spriteShipHorizontal = GameLogic.loadSprite(140);
				_spriteShipVertical = GameLogic.loadSprite(151);

				_spriteWreckHorizontal = GameLogic.loadSprite(146);
				_spriteWreckVertical = GameLogic.loadSprite(152);

				_spriteWaveUnderShip = new Sprite[6];

				for (int i = 0; i < 2; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(193);
				}
				for (int i = 2; i < _spriteWaveUnderShip.length; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(210);
				}
				break;
			}
			break;
		case 2:
			switch (sizeShip) {
			case 1:
				/****************************** 1 maszt *****************************************************************************************/

				_spriteShipHorizontal = GameLogic.loadSprite(243);
				_spriteShipVertical = GameLogic.loadSprite(247);

				_spriteWreckHorizontal = GameLogic.loadSprite(236);
				_spriteWreckVertical = GameLogic.loadSprite(237);

				_spriteWaveUnderShip = new Sprite[2];

				for (int i = 0; i < _spriteWaveUnderShip.length; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(210);
				}
				break;
			case 2:
				/****************************** 2 maszt *****************************************************************************************/
				_spriteShipHorizontal = GameLogic.loadSprite(215);
				_spriteShipVertical = GameLogic.loadSprite(224);

				_spriteWreckHorizontal = GameLogic.loadSprite(204);
				_spriteWreckVertical = GameLogic.loadSprite(213);

				_spriteWaveUnderShip = new Sprite[3];

				for (int i = 0; i < _spriteWaveUnderShip.length - 1; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(193);
				}
				_spriteWaveUnderShip[_spriteWaveUnderShip.length - 1] = GameLogic
						.loadSprite(210);
				break;
			case 3:
				/****************************** 3 maszt *****************************************************************************************/
				_spriteShipHorizontal = GameLogic.loadSprite(185);
				_spriteShipVertical = GameLogic.loadSprite(189);

				_spriteWreckHorizontal = GameLogic.loadSprite(182);
				_spriteWreckVertical = GameLogic.loadSprite(180);

				_spriteWaveUnderShip = new Sprite[4];

				for (int i = 0; i < _spriteWaveUnderShip.length / 2; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(210);
				}
				for (int i = _spriteWaveUnderShip.length / 2; i < _spriteWaveUnderShip.length; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(193);
				}
				break;
			case 4:
				/****************************** 4 maszt *****************************************************************************************/
				_spriteShipHorizontal = GameLogic.loadSprite(143);
				_spriteShipVertical = GameLogic.loadSprite(145);

				_spriteWreckHorizontal = GameLogic.loadSprite(144);
				_spriteWreckVertical = GameLogic.loadSprite(154);

				_spriteWaveUnderShip = new Sprite[6];

				for (int i = 0; i < 2; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(193);
				}
				for (int i = 2; i < _spriteWaveUnderShip.length; i++) {
					_spriteWaveUnderShip[i] = GameLogic.loadSprite(210);
				}
				break;
			}
			break;
		}

		// Both intact sprites start hidden. Only setVisible or a change in setHorizontal shows
		// one. Wreck sprite visibility is left untouched here.
		_spriteShipHorizontal.setVisible(false);
		_spriteShipVertical.setVisible(false);

		_sizeShip = sizeShip;
		_logicPositionX = -1;
		_logicPositionY = -1;

		// Java already starts boolean arrays at false, so the loop below only restates the
		// starting state of no parts hit.
		_destroyShip = new boolean[sizeShip];

		for (int i = 0; i < _destroyShip.length; i++) {
			_destroyShip[i] = false;
		}
		_isDrawWreck = false;
	}

	/**
	 * Picks ids by GameTemplate.skin, not by the skin passed to the constructor, so the two must
	 * still match when this runs. Otherwise other ids are released. Wave ids 193 and 210 are
	 * released once each, not once per wave sprite.
	 */
	public void deinit() {
		switch (GameTemplate.skin) {
		case 0:
			switch (_sizeShip) {
			case 1:
				GameLogic.disposeImage(253);
				GameLogic.disposeImage(257);
				GameLogic.disposeImage(250);
				GameLogic.disposeImage(252);

				GameLogic.disposeImage(210);
				break;
			case 2:
				GameLogic.disposeImage(221);
				GameLogic.disposeImage(225);
				GameLogic.disposeImage(218);
				GameLogic.disposeImage(217);

				GameLogic.disposeImage(193);
				GameLogic.disposeImage(210);
				break;
			case 3:
				GameLogic.disposeImage(183);
				GameLogic.disposeImage(194);
				GameLogic.disposeImage(176);
				GameLogic.disposeImage(175);

				GameLogic.disposeImage(210);
				GameLogic.disposeImage(193);
				break;
			case 4:
				GameLogic.disposeImage(148);
				GameLogic.disposeImage(162);
				GameLogic.disposeImage(142);
				GameLogic.disposeImage(141);

				GameLogic.disposeImage(193);
				GameLogic.disposeImage(210);
				break;
			}
			break;
		case 1:
			switch (_sizeShip) {
			case 1:
				GameLogic.disposeImage(251);
				GameLogic.disposeImage(255);
				GameLogic.disposeImage(244);
				GameLogic.disposeImage(248);

				GameLogic.disposeImage(210);
				break;
			case 2:
				GameLogic.disposeImage(205);
				GameLogic.disposeImage(214);
				GameLogic.disposeImage(208);
				GameLogic.disposeImage(211);

				GameLogic.disposeImage(193);
				GameLogic.disposeImage(210);
				break;
			case 3:
				GameLogic.disposeImage(163);
				GameLogic.disposeImage(181);
				GameLogic.disposeImage(157);
				GameLogic.disposeImage(153);

				GameLogic.disposeImage(210);
				GameLogic.disposeImage(193);
				break;
			case 4:
				GameLogic.disposeImage(140);
				GameLogic.disposeImage(151);
				GameLogic.disposeImage(146);
				GameLogic.disposeImage(152);

				GameLogic.disposeImage(193);
				GameLogic.disposeImage(210);
				break;
			}
			break;
		case 2:
			switch (_sizeShip) {
			case 1:
				GameLogic.disposeImage(243);
				GameLogic.disposeImage(247);
				GameLogic.disposeImage(236);
				GameLogic.disposeImage(237);

				GameLogic.disposeImage(210);
				break;
			case 2:
				GameLogic.disposeImage(215);
				GameLogic.disposeImage(224);
				GameLogic.disposeImage(204);
				GameLogic.disposeImage(213);

				GameLogic.disposeImage(193);
				GameLogic.disposeImage(210);
				break;
			case 3:
				GameLogic.disposeImage(185);
				GameLogic.disposeImage(189);
				GameLogic.disposeImage(182);
				GameLogic.disposeImage(180);

				GameLogic.disposeImage(210);
				GameLogic.disposeImage(193);
				break;
			case 4:
				GameLogic.disposeImage(143);
				GameLogic.disposeImage(145);
				GameLogic.disposeImage(144);
				GameLogic.disposeImage(154);

				GameLogic.disposeImage(193);
				GameLogic.disposeImage(210);
				break;
			}
			break;
		}

		// After the references are cleared, any drawing, position or size method dereferences
		// null. deinit must therefore be the last call on the ship.
		_spriteShipHorizontal = null;
		_spriteShipVertical = null;

		_spriteWreckHorizontal = null;
		_spriteWreckVertical = null;

		for (int i = 0; i < _spriteWaveUnderShip.length; i++) {
			_spriteWaveUnderShip[i] = null;
		}

		_spriteWaveUnderShip = null;

	}

	/**
	 * Reports only the sprite for the current orientation. The other sprite's flag is ignored.
	 */
	public boolean isVisible() {
		return isHorizontal() ? _spriteShipHorizontal.isVisible()
				: _spriteShipVertical.isVisible();
	}

	/**
	 * Changes only the current orientation's sprite. A later setHorizontal switch sets both flags
	 * again, whatever was set here.
	 */
	public void setVisible(boolean visible) {
		if (isHorizontal()) {
			_spriteShipHorizontal.setVisible(visible);
		} else {
			_spriteShipVertical.setVisible(visible);
		}
	}

	public void setLogicX(int value) {
		_logicPositionX = value;
	}

	public void setLogicY(int value) {
		_logicPositionY = value;
	}

	public int getLogicX() {
		return _logicPositionX;
	}

	public int getLogicY() {
		return _logicPositionY;
	}

	/**
	 * Last occupied column. For example, a horizontal ship at x 3 of size 4 ends at 3 + 4 - 1 = 6,
	 * and a vertical ship ends at its start column.
	 */
	public int getLogicEndX() {
		return isHorizontal() ? getLogicX() + getSize() - 1 : getLogicX();

	}

	/**
	 * Last occupied row. A vertical ship at y 7 of size 3 ends at row 9, the bottom edge of the
	 * board.
	 */
	public int getLogicEndY() {
		return isHorizontal() ? getLogicY() : getLogicY() + getSize() - 1;
	}

	/**
	 * Paints nothing until both logical coordinates are set. It paints either the wreck or the
	 * intact sprite for the current orientation, never both.
	 */
	public void draw(Graphics graphics) {
		if (isHorizontal()) {
			if ((_logicPositionX != -1) && (_logicPositionY != -1)) {
				if (isDrawWreck()) {
					_spriteWreckHorizontal.paint(graphics);
				} else {
					_spriteShipHorizontal.paint(graphics);
				}

			}
		} else {
			if ((_logicPositionX != -1) && (_logicPositionY != -1)) {
				if (isDrawWreck()) {
					_spriteWreckVertical.paint(graphics);
				} else {
					_spriteShipVertical.paint(graphics);
				}
			}
		}
	}

	public boolean isHorizontal() {
		return _isHorizontal;
	}

	/**
	 * Does nothing when the orientation is unchanged. On a change it swaps which intact sprite is
	 * visible and pulls the start cell back so the ship fits within 10 cells. For example, turning
	 * a size 3 ship horizontal at x 8 gives 8 + 3 = 11, so x becomes 7. At x 7 the test also
	 * passes but leaves x at 7.
	 */
	public void setHorizontal(boolean isHorizontal) {
		if (_isHorizontal != isHorizontal) {
			_isHorizontal = isHorizontal;
			if (_isHorizontal) {
				_spriteShipHorizontal.setVisible(true);
				_spriteShipVertical.setVisible(false);
				// An unplaced ship at -1 never meets this test for sizes 1 to 4, so it stays
				// unplaced.
				if (_logicPositionX + _sizeShip >= 10) {
					_logicPositionX = 10 - _sizeShip;
				}
			} else {
				_spriteShipHorizontal.setVisible(false);
				_spriteShipVertical.setVisible(true);
				if (_logicPositionY + _sizeShip >= 10) {
					_logicPositionY = 10 - _sizeShip;
				}
			}
		}
	}

	public int getSize() {
		return _sizeShip;
	}

	/**
	 * Paints every wave sprite wherever updatePositionWaveUnderShip last placed it. Orientation
	 * and wreck state are not checked here.
	 */
	public void drawWaveUnderShip(Graphics g) {
		for (int i = 0; i < _spriteWaveUnderShip.length; i++) {
			_spriteWaveUnderShip[i].paint(g);
		}

	}

	/**
	 * Both offset arrays are indexed by cell number y * 10 + x, so they need at least 100 entries.
	 * The ship must be placed first, because -1 coordinates give a negative index. For example,
	 * cell x 3, y 2 reads entry 23. That value is added to the area origin, the size-based table
	 * offset and the skin-based translate.
	 */
	public void updateShipPosition(int startPositionAreaX,
			int startPositionAreaY, int[] CENTER_EDIT_FIELD_OFFSET_WIDTH,
			int[] CENTER_EDIT_FIELD_OFFSET_HEIGHT) {

		int offset;
		int offsetX;
		int offsetY;
		
		// Row-major cell index on the 10-wide board.
		offset = _logicPositionY * 10 + _logicPositionX;
		if (isHorizontal()) {
			if(GameTemplate.skin==2){
			// Index size * 2 holds the x offset and size * 2 + 1 the y offset. For example, size 3
			// reads slots 6 and 7.
			offsetX = POSITION_HORIZONTAL_SHIP_SCIFI[_sizeShip * 2];
			offsetY = POSITION_HORIZONTAL_SHIP_SCIFI[_sizeShip * 2 + 1];
			}else{
				offsetX = POSITION_HORIZONTAL_SHIP[_sizeShip * 2];
				offsetY = POSITION_HORIZONTAL_SHIP[_sizeShip * 2 + 1];
			}
			
			// Refills the shared buffer for this skin and size before the four values below are
			// read.
			tabTranslate = translateShipsToFitAreaHorizontal(tabTranslate);

			_spriteShipHorizontal.setPosition(CENTER_EDIT_FIELD_OFFSET_WIDTH[offset]
					+ startPositionAreaX + offsetX+tabTranslate[0], CENTER_EDIT_FIELD_OFFSET_HEIGHT[offset]
					+ startPositionAreaY + offsetY+tabTranslate[1]);
			
			// Wreck placement shares the cell offset and area origin with the ship sprite but has
			// its own table and translate slots 2 and 3.
			_spriteWreckHorizontal.setPosition(CENTER_EDIT_FIELD_OFFSET_WIDTH[offset]
					+ startPositionAreaX+POSITION_HORIZONTAL_WRECK[_sizeShip * 2]+tabTranslate[2], CENTER_EDIT_FIELD_OFFSET_HEIGHT[offset]
					+ startPositionAreaY+POSITION_HORIZONTAL_WRECK[_sizeShip * 2+1]+tabTranslate[3]);
		} else {
			
			
			if(GameTemplate.skin==2){
				offsetX = POSITION_VERTICAL_SHIP_SCIFI[_sizeShip * 2];
				offsetY = POSITION_VERTICAL_SHIP_SCIFI[_sizeShip * 2 + 1];
				}else{
					offsetX = POSITION_VERICAL_SHIP[_sizeShip * 2];
					offsetY = POSITION_VERICAL_SHIP[_sizeShip * 2 + 1];
				}
			
			

			// The vertical branch mirrors the horizontal one, using the vertical tables and the
			// vertical translate values.
			tabTranslate = translateShipsToFitAreaVertical(tabTranslate);
			
			_spriteShipVertical.setPosition(CENTER_EDIT_FIELD_OFFSET_WIDTH[offset]
					+ startPositionAreaX + offsetX+tabTranslate[0], CENTER_EDIT_FIELD_OFFSET_HEIGHT[offset]
					+ startPositionAreaY + offsetY+tabTranslate[1]);

			_spriteWreckVertical.setPosition(CENTER_EDIT_FIELD_OFFSET_WIDTH[offset]
					+ startPositionAreaX+POSITION_VERICAL_WRECK[_sizeShip * 2]+tabTranslate[2], CENTER_EDIT_FIELD_OFFSET_HEIGHT[offset]
					+ startPositionAreaY+POSITION_VERICAL_WRECK[_sizeShip * 2+1]+tabTranslate[3]);
		}
		// Must come after the ship sprite is positioned, since wave positions are read from that
		// sprite's new x and y.
		updatePositionWaveUnderShip();
	}

	/**
	 * Writes into tab and returns the same array. An unknown skin or size leaves all four values
	 * at 0, so only the table offsets apply.
	 */
	public int[] translateShipsToFitAreaHorizontal(int[]tab){
		
		int translateShipX=0;
		int translateShipY=0;
		int translateWreckX=0;
		int translateWreckY=0;
		
		
		
		switch (GameTemplate.skin) {
		case 0:
			switch (_sizeShip) {
			case 1:
				translateShipX=0;
				translateShipY=7;
				translateWreckX=-3;
				translateWreckY=-3;
				break;	
			case 2:
				translateShipX=-2;
				translateShipY=4;
				translateWreckX=-1;
				translateWreckY=0;
				break;
			case 3:
				translateShipX=-4;
				translateShipY=25;
				translateWreckX=-14;
				translateWreckY=-11;				
				break;
			case 4:
				translateShipX=-6;
				translateShipY=27;
				translateWreckX=-11;
				translateWreckY=-16;								
				break;
			}
			break;
		case 1:
			switch (_sizeShip) {
			case 1:
				translateShipX=2;
				translateShipY=2;
				translateWreckX=-6;
				translateWreckY=-1;
				break;	
			case 2:
				translateShipX=0;
				translateShipY=-14;
				translateWreckX=-11;
				translateWreckY=-2;
				break;
			case 3:
				translateShipX=-4;
				translateShipY=14;
				translateWreckX=-14;
				translateWreckY=-8;				
				break;
			case 4:
				translateShipX=-2;
				translateShipY=15;
				translateWreckX=-16;
				translateWreckY=-5;								
				break;
			}
			break;
		case 2:
			switch (_sizeShip) {
			case 1:
				translateShipX=0;
				translateShipY=4;
				translateWreckX=-10;
				translateWreckY=-4;
				break;	
			case 2:
				translateShipX=-3;
				translateShipY=0;
				translateWreckX=-9;
				translateWreckY=-10;
				break;
			case 3:
				translateShipX=-14;
				translateShipY=41;
				translateWreckX=-14;
				translateWreckY=-4;				
				break;
			case 4:
				translateShipX=-9;
				translateShipY=24;
				translateWreckX=-8;
				translateWreckY=-7;								
				break;
			}
			break;
		
		}

		// Slot order is ship x, ship y, wreck x, wreck y, which updateShipPosition reads back by
		// index.
		tab[0] = translateShipX;
		tab[1] = translateShipY;
		tab[2] = translateWreckX;
		tab[3] = translateWreckY;
		
		return tab;
	}
	
	/**
	 * Same contract as the horizontal version, with one set of four shifts per skin and size for
	 * vertical sprites.
	 */
	public int[] translateShipsToFitAreaVertical(int[]tab){
		
		int translateShipX=0;
		int translateShipY=0;
		int translateWreckX=0;
		int translateWreckY=0;
		
		
		
		switch (GameTemplate.skin) {
		case 0:
			switch (_sizeShip) {
			case 1:
				translateShipX=5;
				translateShipY=4;
				translateWreckX=-4;
				translateWreckY=-6;
				break;	
			case 2:
				translateShipX=-3;
				translateShipY=-1;
				translateWreckX=-8;
				translateWreckY=-3;
				break;
			case 3:
				translateShipX=2;
				translateShipY=11;
				translateWreckX=-16;
				translateWreckY=-12;				
				break;
			case 4:
				translateShipX=-2;
				translateShipY=9;
				translateWreckX=-24;
				translateWreckY=-4;								
				break;
			}
			break;
		case 1:
			switch (_sizeShip) {
			case 1:
				translateShipX=4;
				translateShipY=4;
				translateWreckX=-2;
				translateWreckY=-2;
				break;	
			case 2:
				translateShipX=-7;
				translateShipY=-11;
				translateWreckX=-14;
				translateWreckY=-2;
				break;
			case 3:
				translateShipX=-8;
				translateShipY=1;
				translateWreckX=-17;
				translateWreckY=-5;				
				break;
			case 4:
				translateShipX=-8;
				translateShipY=0;
				translateWreckX=-26;
				translateWreckY=-8;								
				break;
			}
			break;
		case 2:
			switch (_sizeShip) {
			case 1:
				translateShipX=2;
				translateShipY=5;
				translateWreckX=-6;
				translateWreckY=-4;
				break;	
			case 2:
				translateShipX=-2;
				translateShipY=0;
				translateWreckX=-11;
				translateWreckY=-10;
				break;
			case 3:
				translateShipX=0;
				translateShipY=17;
				translateWreckX=-21;
				translateWreckY=-11;				
				break;
			case 4:
				translateShipX=-4;
				translateShipY=-14;
				translateWreckX=-31;
				translateWreckY=3;								
				break;
			}
			break;
		
		}

		tab[0] = translateShipX;
		tab[1] = translateShipY;
		tab[2] = translateWreckX;
		tab[3] = translateWreckY;
		
		return tab;
	}

	/**
	 * Pixel x of whichever sprite draw would paint now. It is chosen first by wreck state, then by
	 * orientation.
	 */
	public int getX() {
		return isDrawWreck() ? (isHorizontal() ? _spriteWreckHorizontal.getX()
				: _spriteWreckVertical.getX())
				: (isHorizontal() ? _spriteShipHorizontal.getX()
						: _spriteShipVertical.getX());
	}

	/**
	 * Pixel y, chosen the same way as getX.
	 */
	public int getY() {
		return isDrawWreck() ? (isHorizontal() ? _spriteWreckHorizontal.getY()
				: _spriteWreckVertical.getY())
				: (isHorizontal() ? _spriteShipHorizontal.getY()
						: _spriteShipVertical.getY());
	}

	/**
	 * Places wave i at the intact ship sprite's position plus pair i of the row for this size,
	 * even while the wreck is shown. For example, a horizontal size 1 ship at pixel (100, 50) puts
	 * wave 0 at (95, 60) and wave 1 at (108, 65).
	 */
	public void updatePositionWaveUnderShip() {
		if (isHorizontal()) {
			for (int i = 0; i < _spriteWaveUnderShip.length; i++) {
				_spriteWaveUnderShip[i].setPosition(_spriteShipHorizontal
						.getX()
						+ COORDINATE_HORIZONTAL_WAVE[_sizeShip][i * 2],
						_spriteShipHorizontal.getY()
								+ COORDINATE_HORIZONTAL_WAVE[_sizeShip][i * 2
										+ 1]);
			}
		} else {
			for (int i = 0; i < _spriteWaveUnderShip.length; i++) {
				_spriteWaveUnderShip[i].setPosition(_spriteShipVertical.getX()
						+ COORDINATE_VERTICAL_WAVE[_sizeShip][i * 2],
						_spriteShipVertical.getY()
								+ COORDINATE_VERTICAL_WAVE[_sizeShip][i * 2 + 1]);
			}
		}
	}

	/**
	 * ANDs every part flag, so it is true only when each cell has been hit. Sizes 1 to 4 make the
	 * array non-empty, so an unhit ship never reads as destroyed.
	 */
	public boolean isDestroyShip() {
		boolean result = true;
		for (int i = 0; i < _destroyShip.length; i++) {
			result &= _destroyShip[i];
		}
		return result;
	}

	public boolean isDrawWreck() {
		return _isDrawWreck;
	}

	public void setDrawWreck(boolean isDrawWreck) {
		_isDrawWreck = isDrawWreck;
	}

	/**
	 * Returns true for any cell the ship covers and marks that part as hit. Hitting a part already
	 * hit again still returns true and changes nothing. For example, a horizontal ship at (2, 5)
	 * of size 3 hit at (4, 5) marks part 4 - 2 = 2.
	 */
	public boolean isHit(int logicX, int logicY) {
		if (isHorizontal()) {
			if (logicY == _logicPositionY && logicX >= _logicPositionX
					&& logicX < _logicPositionX + _sizeShip) {
				_destroyShip[logicX - _logicPositionX] = true;
				return true;
			}
		} else {
			if (logicX == _logicPositionX && logicY >= _logicPositionY
					&& logicY < _logicPositionY + _sizeShip) {
				_destroyShip[logicY - _logicPositionY] = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads state without marking anything. It is true only when exactly one part is still unhit
	 * and the given cell is that part. An undamaged ship of size 1 therefore gives true for its
	 * own cell, and a ship already destroyed gives false.
	 */
	public boolean isWillDestroyAfterHit(int logicX, int logicY) {
		int numberPartsToDestroy = 0;
		int indexTestPart = -1;
		// sprawdz ile zostało partii do zniszczenia
		
		for (int i = 0; i < _destroyShip.length; i++) {
			if (_destroyShip[i] == false) {
				numberPartsToDestroy++;
			}
		}
		// Jeśli jest równe 1 to znaczy że wystarczy trafic w tą tylko jedna wolną partie
		if (numberPartsToDestroy == 1) {
			// sprawdz pozycj partii do trafienia
			if (isHorizontal()) {
				// The loop finds the part index, which equals logicX minus the start column when
				// the shot lies on the ship's row and span.
				if(_logicPositionY==logicY){
					for (int i = 0; i < _sizeShip; i++) {
						if (_logicPositionX + i == logicX) {
							indexTestPart = i;
							break;
						}
					}
				}
			} else {
				if(_logicPositionX==logicX){
					for (int i = 0; i < _sizeShip; i++) {
						if (_logicPositionY + i == logicY) {
							indexTestPart = i;
							break;
						}
					}
				}
			}
			// pole zawiera część statku ktory ma właśnie zostac zniszczony jeśli jest strzelo w ostatnią cześć statku
			return indexTestPart!=-1&&!_destroyShip[indexTestPart];
		}
		return false;
	}

	/**
	 * Same cell-coverage test as isHit, but with no side effect on the part flags.
	 */
	public boolean isShipOnThisPosition(int logicX, int logicY) {
		if (isHorizontal()) {
			if (logicY == _logicPositionY && logicX >= _logicPositionX
					&& logicX < _logicPositionX + _sizeShip) {

				return true;
			}
		} else {
			if (logicX == _logicPositionX && logicY >= _logicPositionY
					&& logicY < _logicPositionY + _sizeShip) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Moves every wave sprite one animation frame forward, with no check for visibility or
	 * orientation.
	 */
	public void nextFrameWaweUnderShips() {
		for (int i = 0; i < _spriteWaveUnderShip.length; i++) {
			_spriteWaveUnderShip[i].nextFrame();
		}
		
	}

	/**
	 * Returns the ship's own cells first, then the cells next to each end, then the rows or
	 * columns on either side, including diagonal corners. Cells off the 0 to 9 board are skipped.
	 */
	public AreaCell[] areaUnderAndAroundShip() {
		// The capacity 3 * size + 9 is larger than the most cells that can be added, which is size
		// + 2 + 2 * (size + 2) = 3 * size + 6. Only the first numbersResults slots are filled.
		AreaCell[]result=new AreaCell[_sizeShip*3+9];
		
		int numbersResults=0;
		
		
		if(isHorizontal()){
		for(int i=0;i<_sizeShip;i++){
			result[numbersResults]=new AreaCell(_logicPositionX+ i, _logicPositionY);
			numbersResults++;
			
		}
		if(_logicPositionX>0){
			result[numbersResults]=new AreaCell(_logicPositionX-1, _logicPositionY);
			numbersResults++;
			
		}
		// The end cell is added only when the last cell is not already in column 9.
		if(_logicPositionX+_sizeShip-1<9){
			result[numbersResults]=new AreaCell(_logicPositionX+_sizeShip, _logicPositionY);
			numbersResults++;
			
		}
		
		// Row above, from one before the start to one past the end. For example, size 2 at x 0
		// tries x values -1 to 2 and keeps 0, 1 and 2.
		if(_logicPositionY>0){
			for(int i=-1;i<_sizeShip+1;i++){
				if(_logicPositionX+i>=0&&_logicPositionX+i<=9){
					result[numbersResults]=new AreaCell(_logicPositionX+ i, _logicPositionY-1);
					numbersResults++;
				}
			}
			
		}
		if(_logicPositionY<9){
			for(int i=-1;i<_sizeShip+1;i++){
				if(_logicPositionX+i>=0&&_logicPositionX+i<=9){
					result[numbersResults]=new AreaCell(_logicPositionX+ i, _logicPositionY+1);
					numbersResults++;
				}
			}		
		}	
		}
		else{
		// Vertical case, the same as the horizontal one with rows and columns swapped. For
		// example, size 2 at (0, 0) gives (0,0), (0,1), (0,2), then (1,0), (1,1) and (1,2): six
		// cells.
		for(int i=0;i<_sizeShip;i++){
			result[numbersResults]=new AreaCell(_logicPositionX, _logicPositionY+ i);
			numbersResults++;
			
		}
		if(_logicPositionY>0){
			result[numbersResults]=new AreaCell(_logicPositionX,_logicPositionY-1);
			numbersResults++;			
		}
		if(_logicPositionY+_sizeShip-1<9){
			result[numbersResults]=new AreaCell(_logicPositionX,_logicPositionY+_sizeShip);
			numbersResults++;			
		}
		if(_logicPositionX>0){
			for(int i=-1;i<_sizeShip+1;i++){
				if(_logicPositionY+i>=0&&_logicPositionY+i<=9){
					result[numbersResults]=new AreaCell(_logicPositionX-1, _logicPositionY+i);
					numbersResults++;
				}
			}
		}
		if(_logicPositionX<9){
			for(int i=-1;i<_sizeShip+1;i++){
				if(_logicPositionY+i>=0&&_logicPositionY+i<=9){
					result[numbersResults]=new AreaCell(_logicPositionX+1, _logicPositionY+i);
					numbersResults++;
				}
			}
		}
		}
		
		// Copies the filled part into an array of exact length, so callers never see null trailing
		// slots.
		if(numbersResults<result.length){
			AreaCell[]resultsTemp=new AreaCell[numbersResults];
			for(int i=0;i<resultsTemp.length;i++){
				resultsTemp[i]=result[i];
			}
			result=resultsTemp;			
		}
		return result;
	}

	/**
	 * Width of whichever sprite draw would paint now, using the same choice as getX.
	 */
	public int getWidth() {
		return isHorizontal() ? isDrawWreck()?_spriteWreckHorizontal.getWidth():_spriteShipHorizontal.getWidth()
				: isDrawWreck()?_spriteWreckVertical.getWidth():_spriteShipVertical.getWidth();
	}

	/**
	 * Height of the sprite draw would paint now, chosen in the same order as getWidth.
	 */
	public int getHeight() {
		return isHorizontal() ? isDrawWreck()?_spriteWreckHorizontal.getHeight():_spriteShipHorizontal.getHeight()
				: isDrawWreck()?_spriteWreckVertical.getHeight():_spriteShipVertical.getHeight();
	}


}
