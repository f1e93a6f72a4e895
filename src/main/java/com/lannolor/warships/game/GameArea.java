/*
 * Holds one 10x10 battleship board: a short[x][y] grid of cell states, the ten ships, and the
 * sprites that draw the board on screen as a square grid turned by about 26.6 degrees. The
 * constructor works out the corner points and the screen centre of every cell once, stored by
 * index y*10+x. After that, all drawing adds the movable origin startPositionAreaX/Y to those
 * points. During setup, handleKeyPlaceShips or the pointer methods move ships[actualShipToPlace].
 * Placing a ship writes the ship and the ring around it into the grid, so isPossiblePlaceShip
 * refuses any later ship that would touch it. During play, hit reports what a shot would find
 * without changing anything, and updateAfterHit records the shot and recounts. The think/draw
 * pairs step and paint the rocket, hit, miss and sinking animations on the cursor cell.
 */
package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Graphics;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

public class GameArea {
	/**
	 * Grid size. Loops and indices elsewhere also use the literal 10 and 100-entry centre tables,
	 * so these must stay at 10.
	 */
	public static final short	SIZE_AREA_X								= 10;
	public static final short	SIZE_AREA_Y								= 10;
	/**
	 * Layout sizes. One column step is (areaHeight/10, areaWidth/10) = (28, 14) pixels and one row
	 * step is (-14, 28). The constructor's geometry methods read them once; later changes only
	 * move the labels in draw and the pointer mapping.
	 */
	public int					areaHeight								= 280;
	public int					areaWidth								= 140;	
	/**
	 * Screen offset added to every precomputed point, shifted by move and upadateCameraPosition.
	 * The Y start reads GameLogic.height once, when the object is built.
	 */
	public int					startPositionAreaX = -20, startPositionAreaY = GameLogic.height / 6;	
	/**
	 * Opaque grid line colours for skins 0, 1 and 2; draw picks one by GameTemplate.skin.
	 */
	private final  int			_lineColorWorldWar1	= 0xFF2DAAE2;
	private final  int			_lineColorCaraiban	= 0xFF00D0C9;
	private final  int			_lineColorSciFi		= 0xFF7512FF;

	/**
	 * Built by loadGraphisc in descending size (4, 3, 3, 2, 2, 2, 1, 1, 1, 1). getMaxSizeShipToHit
	 * relies on that order.
	 */
	public Ship					ships[];

	/**
	 * Cell states kept in area. The first three mark a cell not yet shot at (empty, ship, or ring
	 * next to a ship). MISS, STRICKEN and SUNKEN mark shot cells. isPossibleHit and
	 * isPossibleExistShipHier rely on that split.
	 */
	public static final short	AREA_NONE				= 0;
	public static final short	AREA_PART_OF_SHIP		= AREA_NONE + 1;
	public static final short	AREA_FIELD_AROUND_SHIP	= AREA_PART_OF_SHIP + 1;
	public static final short	AREA_MISS				= AREA_FIELD_AROUND_SHIP + 1;
	public static final short	AREA_STRICKEN			= AREA_MISS + 1;
	public static final short	AREA_SUNKEN				= AREA_STRICKEN + 1;
	/**
	 * Indexed area[x][y], while every screen table is indexed y*10 + x, so each lookup converts
	 * between the two.
	 */
	public short				area[][];
	/**
	 * Relative to the origin: 0..10 lie on the y = 0 boundary, 11..20 on the x = 10 boundary,
	 * 21..30 on the y = 10 boundary, and 31..39 are the inner points of the x = 0 boundary. draw
	 * joins opposite points to form the lines.
	 */
	private int					_pointsOfAreaX[], _pointsOfAreaY[];			// cordinate
																			// structure
																			// of
																			// area

	public int					positionOnCenterFieldX[], positionOnCenterFieldY[];

	/**
	 * Cell under the cursor and the target cell of the rocket, hit and miss animations; starts at
	 * (5,5).
	 */
	public int					logicCursorX, logicCursorY;

	/**
	 * Last pointer position after pointerPlaceCoursorPosition turned it into grid-aligned pixels,
	 * about 31 per cell.
	 */
	public int					rotateX, rotateY;

	/**
	 * Camera rectangle {x, y, width, height} from defineNoShiftCameraPolygon.
	 * upadateCameraPosition shifts the origin to keep the cursor or the current ship inside it.
	 */
	private int					_noShiftCameraPolygon[];
	/**
	 * Set true in the constructor. When false, upadateCameraPosition moves nothing and returns {0,
	 * 0}.
	 */
	private boolean				_isUsedNoShiftCamera;

	/**
	 * Index of the ship being placed. It equals ships.length once every ship is placed, which
	 * drawShips and getConflictPositions test before reading ships[actualShipToPlace].
	 */
	public int					actualShipToPlace;

	public Sprite				spriteCoursor, spriteMissAnimation;
	private Sprite				_spriteMiss, _spriteFontGrig,
																		_spriteRocket, _spriteRocketSmoke[], _spriteMarkerBlock;
	public Sprite				spriteHitShip,spriteFire;
	private Sprite				_spriteExplosion[], _spriteMarkerConflict, _spriteMarkerHit,
																		_spriteArrowSet, _spriteArrowRotate, _spriteFireWreck,_spriteMarkerPosition;
	/**
	 * Gates drawShips inside draw, and drawWaveUnderShips.
	 */
	private boolean				isVisibleShips;

	/**
	 * Selects the sprite sets in loadGraphisc and deinitGraphics, the rocket path in
	 * thinkFlayingRocket, and whether draw paints hit markers or fires.
	 */
	private boolean				_isHumanArea;

	// contain vector of ship elements where the first
	// is the top
	private Vector				_vectorDrawedShips;

	/**
	 * Cells of sinking ships as int[]{x, y, 0 for horizontal or 1 for vertical}. addSunkenFire
	 * fills it, draw paints it each frame, and removeStrickenFire empties it.
	 */
	private Vector				_vestorSunkenFire;

	/**
	 * Indices into ships set by hit, updateAfterHit and isWillDestroyAfterHit. The constructor
	 * sets the first two to -1; the third starts at Java's default 0.
	 */
	public int					lastDestroyShipIndex;
	public int					lastHitShitIndex;
	public int					lastWillDestroyShipIndex;

	/**
	 * Rocket path used when this is not the human's board: 26 offsets from the target cell centre,
	 * scaled by 3/2 in thinkFlayingRocket and ending at (0, 0) so the last step lands on the cell.
	 * First step: (-150*3/2, 165*3/2) = (-225, 247) pixels from the centre.
	 */
	public static final int[]	POSITIONS_ANIMATE_ROCKET_TO_COMP_X	= {-150, -146, -142, -138, -134, -130, -126, -121, -115, -109,
			-103, -97, -89, -82, -73, -66, -59, -54, -48, -40, -33, -26, -20, -14, -6, 0};
	public static final int[]	POSITIONS_ANIMATE_ROCKET_TO_COMP_Y	= {165, 155, 145, 135, 125, 115, 109, 100, 91, 81, 74, 67, 59,
			52, 44, 38, 33, 29, 24, 19, 15, 11, 8, 5, 1, 0};

	/**
	 * Path used on the human's board: 30 offsets, the first (68*3/2, -243*3/2) = (102, -364)
	 * pixels from the target, also ending at (0, 0).
	 */
	public static final int[] 	POSITIONS_ANIMATE_ROCKET_TO_PLAYER_X	= {68, 62, 57, 52, 48, 44, 40, 37, 33, 30, 27, 24, 22, 19,
			17, 14, 12, 9, 7, 5, 4, 3, 1, 1, 0, 0, -1, -1, 0, 0};
	public static final int[] 	POSITIONS_ANIMATE_ROCKET_TO_PLAYER_Y	= {-243, -236, -228, -221, -215, -208, -202, -195, -188,
			-181, -174, -168, -160, -153, -146, -137, -127, -117, -106, -97, -87, -79, -70, -59, -50, -40, -30, -22, -12, 0};
	
	private int					_frameDestroyShip;
	/**
	 * Set by thinkShipDestroy when the first explosion sprite reaches the last entry of its frame
	 * sequence.
	 */
	private boolean				_isEndAnimateDestroyShip;
																		
	/**
	 * The rocket flag is true between flights and cleared by each thinkFlayingRocket step. The hit
	 * flag is kept by drawHitShip and setAnimateHitShip.
	 */
	private boolean				_isEndFlayingRocket, _isAnimateHitShip;											

	/**
	 * Current step into the rocket path table; thinkFlayingRocket resets it to 0 when a flight
	 * ends.
	 */
	public int					frameAnimateFlayingRocket;

	/**
	 * Step counter for the blinking in thinkShowUndestroyShips; it wraps after 12 steps.
	 */
	private int					_numberFrameOfAnimateUndestryShips;

	/**
	 * Ten points per shot ship cell, recomputed from the grid by
	 * calculateNumberPartsShipsToDestroy.
	 */
	private int					_collectPoints;

	/**
	 * Unhit ship cells left, also recomputed from the grid; starts at 20.
	 */
	private int					_numberPartsShipsToDestroy;

	/**
	 * True after the rotate key until the next move key. While true, drawArrow paints rotate
	 * arrows instead of move arrows.
	 */
	public boolean				isDrawArrowRotate;
	/**
	 * Which move arrows drawArrow paints: 0 up (row - 1), 1 right (column + 1), 2 down (row + 1),
	 * 3 left (column - 1). Filled by calculateShowArrowsAroundShip.
	 */
	private boolean				_arrowDrawed[];
																									
	/**
	 * Pixel offsets from a cell centre for the two wreck-fire sprites on each cell of a horizontal
	 * ship. draw uses them for sunk ships and for sinking-fire entries.
	 */
	public static final int		FIRE_SUNKEN_HORIZONTAL_X1	= -2,
                							FIRE_SUNKEN_HORIZONTAL_Y1 = -4,
                							FIRE_SUNKEN_HORIZONTAL_X2 = -8,
                							FIRE_SUNKEN_HORIZONTAL_Y2 = -9;

	/**
	 * The same pair of offsets for vertical ships.
	 */
	public static final int		FIRE_SUNKEN_VERTICAL_X1	= -6,
                							FIRE_SUNKEN_VERTICAL_Y1 = -2,
                							FIRE_SUNKEN_VERTICAL_X2 = 0,
                							FIRE_SUNKEN_VERTICAL_Y2 = -9;

	public static final int		FIRE3A_X				= -7,
	                            FIRE3A_Y				= 10,
	                            FIRE3B_X				= -10,
	                            FIRE3B_Y				= -19;

	public static final int		COURSOR_OFFSET_X		= 0,
	                            COURSOR_OFFSET_Y		= 0;

	public static final int		BLANK_OFFSET_X			= 0,
	                            BLANK_OFFSET_Y			= 0;

	// start possition for Final and explotion animation

	public static final int		POSITION_OF_EXPLOSION_ANIMATE2_X	= -17,
	                            POSITION_OF_EXPLOSION_ANIMATE3_X	= -21,
	                            POSITION_OF_EXPLOSION_ANIMATE2_Y	= -23,
                              POSITION_OF_EXPLOSION_ANIMATE3_Y	= -33;

	public static final int		POSITION_MARKER_CONFLICT_X			= -21,
                              POSITION_MARKER_CONFLICT_Y			= -34;

	
	public static final int		POSITION_DESTROY_ANIMATE_SHIP_X		= -33,
                              POSITION_DESTROY_ANIMATE_SHIP_Y			= -26;

	/**
	 * Total ship cells: 4 + 2*3 + 3*2 + 4*1 = 20 for the fleet built in loadGraphisc.
	 */
	public static final int		NUMBER_OF_PARST_SHIPS				= 20;

	/**
	 * Longest ship. It matches the four explosion sprites and the four entries of each arrow
	 * table, which are indexed by size - 1.
	 */
	public static final int		MAX_SIZE_OF_SHIP					= 4;

	/**
	 * thinkShowUndestroyShips shows ships while its counter is below 3*3 = 9 and restarts at 3*4 =
	 * 12.
	 */
	public static final int		NUMBER_FRAME_ANIMATE_UNDESTRY_SHIPS	= 3;

	/**
	 * Path steps where the three-frame rocket switches image; thinkFlayingRocket uses the same
	 * numbers as literals.
	 */
	public static final int		ROCKET_INDEX_START_2_ANIMATE		= 12,
	                            ROCKET_INDEX_START_3_ANIMATE		= 20;

	public static final int		SHIFT_FONT_AROUND_AREA_LEFT_X		= -14,
	                            SHIFT_FONT_AROUND_AREA_LEFT_Y		= -17,
	                            SHIFT_FONT_AROUND_AREA_TOP_X		= 2,
	                            SHIFT_FONT_AROUND_AREA_TOP_Y		= -23;

	/**
	 * Each frame index appears twice, so the human board's hit explosion holds each of its seven
	 * images for two steps. SEQUENCE_EXPLO3 does the same with five images for the other board.
	 */
	public static final int[]	SEQUENCE_EXPLO2						= new int[]{0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6};

	public static final int[]	SEQUENCE_EXPLO3						= new int[]{0, 0, 1, 1, 2, 2, 3, 3, 4, 4};

	/**
	 * Offsets from a cell centre for the miss splash; skin 2 uses the SCIFI pair instead.
	 */
	public static final int		POSITION_OF_MISS_ANIMATION_X		= -16,
															POSITION_OF_MISS_ANIMATION_Y		= -30;

	public static final int		POSITION_OF_MISS_ANIMATION_SCIFI_X	= -12,
															POSITION_OF_MISS_ANIMATION_SCIFI_Y	= -11;

	/**
	 * Move-arrow offsets from the ship's screen position. There is one entry per ship size (index
	 * size - 1), with separate tables per arrow direction and ship orientation.
	 */
	public static final int[]	POSITION_COURSOR_LEFT_HORIZONTAL_X	= {-25, -23, -24, -22};

	public static final int[]	POSITION_COURSOR_LEFT_HORIZONTAL_Y	= {-7, -8, 27, 26};

	public static final int[]	POSITION_COURSOR_LEFT_VERTICAL_X	= {-18, -19, -14, -6};

	public static final int[]	POSITION_COURSOR_LEFT_VERTICAL_Y	= {-4, 8, 33, 42};

	public static final int[]	POSITION_COURSOR_UP_HORIZONTAL_X	= {17, 29, 44, 56};

	public static final int[]	POSITION_COURSOR_UP_HORIZONTAL_Y	= {-12, -11, 27, 30};

	public static final int[]	POSITION_COURSOR_UP_VERTICAL_X		= {21, 27, 43, 56};

	public static final int[]	POSITION_COURSOR_UP_VERTICAL_Y		= {-22, -18, -8, -6};

	public static final int[]	POSITION_COURSOR_RIGHT_HORIZONTAL_X	= {37, 59, 84, 106};

	public static final int[]	POSITION_COURSOR_RIGHT_HORIZONTAL_Y	= {23, 32, 81, 90};

	public static final int[]	POSITION_COURSOR_RIGHT_VERTICAL_X	= {30, 31, 44, 54};

	public static final int[]	POSITION_COURSOR_RIGHT_VERTICAL_Y	= {19, 33, 63, 72};

	public static final int[]	POSITION_COURSOR_DOWN_HORIZONTAL_X	= {2, 5, 18, 30};

	public static final int[]	POSITION_COURSOR_DOWN_HORIZONTAL_Y	= {27, 36, 79, 83};

	public static final int[]	POSITION_COURSOR_DOWN_VERTICAL_X	= {-10, -11, -13, -8};

	public static final int[]	POSITION_COURSOR_DOWN_VERTICAL_Y	= {40, 59, 105, 124};

	/**
	 * Rotate-arrow offsets, also indexed by size - 1. drawArrow uses the up/down tables for
	 * horizontal ships and the left/right tables for vertical ones.
	 */
	public static final int[]	POSITION_ROTATE_LEFT_HORIZONTAL_X	= {-14, -16, -15, -13};

	public static final int[]	POSITION_ROTATE_LEFT_HORIZONTAL_Y	= {-2, -4, 20, 18};

	public static final int[]	POSITION_ROTATE_LEFT_VERTICAL_X		= {-19, -18, -14, -8};

	public static final int[]	POSITION_ROTATE_LEFT_VERTICAL_Y		= {-5, 2, 26, 37};

	public static final int[]	POSITION_ROTATE_UP_HORIZONTAL_X		= {4, 15, 34, 46};

	public static final int[]	POSITION_ROTATE_UP_HORIZONTAL_Y		= {-15, -9, 26, 27};

	public static final int[]	POSITION_ROTATE_UP_VERTICAL_X		= {11, 16, 28, 35};

	public static final int[]	POSITION_ROTATE_UP_VERTICAL_Y		= {-9, -8, 4, 2};

	public static final int[]	POSITION_ROTATE_RIGHT_HORIZONTAL_X	= {24, 38, 50, 70};

	public static final int[]	POSITION_ROTATE_RIGHT_HORIZONTAL_Y	= {16, 23, 53, 61};

	public static final int[]	POSITION_ROTATE_RIGHT_VERTICAL_X	= {7, 18, 32, 41};

	public static final int[]	POSITION_ROTATE_RIGHT_VERTICAL_Y	= {8, 16, 47, 57};

	public static final int[]	POSITION_ROTATE_DOWN_HORIZONTAL_X	= {-10, 0, 13, 21};

	public static final int[]	POSITION_ROTATE_DOWN_HORIZONTAL_Y	= {10, 19, 63, 71};

	public static final int[]	POSITION_ROTATE_DOWN_VERTICAL_X		= {-5, -8, -4, -4};

	public static final int[]	POSITION_ROTATE_DOWN_VERTICAL_Y		= {25, 40, 70, 84};

	/**
	 * Allocates an all-zero grid (every cell AREA_NONE) and the geometry tables. Sprites and ships
	 * stay null until loadGraphisc, so draw, think and the placing methods must not run before it.
	 */
	public GameArea()  {
		// for 10 x 10
		int[] dimensions = new int[] { SIZE_AREA_X, SIZE_AREA_Y };
		// Array.newInstance with {10, 10} builds a short[10][10], the same shape as new
		// short[10][10] in the cheat key.
		area = (short[][]) Array.newInstance(short.class, dimensions);

		// 40 entries hold the 11 + 10 + 10 + 9 boundary points.
		_pointsOfAreaX = new int[40];
		_pointsOfAreaY = new int[40];
		calculateAreaAroundPoints();
		calculatePositionsOnCenterFields();// after calculateAreaAroundPoints()

		// The cursor starts on cell (5,5), the same cell each new ship to place starts on.
		logicCursorX = 5;
		logicCursorY = 5;

		_noShiftCameraPolygon = new int[4];
		_isUsedNoShiftCamera = true;

		actualShipToPlace = 0;
		isVisibleShips = false;

		_vectorDrawedShips = new Vector();

		_vestorSunkenFire = new Vector();

		lastDestroyShipIndex = -1;
		lastHitShitIndex = -1;

		_frameDestroyShip = 0;
		_isEndAnimateDestroyShip = false;
		_isAnimateHitShip = false;
		_isEndFlayingRocket = true;

		frameAnimateFlayingRocket = 0;
		_numberFrameOfAnimateUndestryShips = 0;

		_collectPoints = 0;
		// Counts start from an untouched board: no points and all 20 ship cells unhit.
		_numberPartsShipsToDestroy = NUMBER_OF_PARST_SHIPS;

		_collectPoints = 0;
		isDrawArrowRotate = false;
		_arrowDrawed = new boolean[4];

		for (int i = 0; i < _arrowDrawed.length; i++) {
			_arrowDrawed[i] = false;
		}
	}

	/**
	 * Paints in layers, each over the previous one: grid lines, miss markers, row and column
	 * labels, ships if shown, hit markers or fires on shot cells, wreck fires, sinking fires, then
	 * the cursor and the blocked-cell marker on top.
	 */
	public void draw(Graphics g) {

		// ** draw area around ships ****************************
		switch (GameTemplate.skin) {
			// A skin outside 0..2 sets no colour, so the lines keep whatever colour the Graphics
			// had.
			case 0 :
				g.setColor(_lineColorWorldWar1);
				break;

			case 1 :
				g.setColor(_lineColorCaraiban);
				break;

			case 2 :
				g.setColor(_lineColorSciFi);
				break;
		}

		int i;

		// Joins each point on the y = 0 boundary to point i + 21 on the y = 10 boundary. i = 0 is
		// the x = 0 side; the x = 10 side comes below.
		for (i = 0; i < 10; i++) {
			// left and right lines
			g.drawLine(startPositionAreaX + _pointsOfAreaX[i], startPositionAreaY + _pointsOfAreaY[i],
					startPositionAreaX + _pointsOfAreaX[i + SIZE_AREA_X + SIZE_AREA_X + 1],
					startPositionAreaY + _pointsOfAreaY[i + SIZE_AREA_X + SIZE_AREA_X + 1]);

		}
		// Points 11..19 on the x = 10 boundary join points 31..39 on the x = 0 boundary (i + 20),
		// giving the nine inner lines in the other direction.
		for (i = 11; i < 20; i++) {
			// left and right lines
			g.drawLine(startPositionAreaX + _pointsOfAreaX[i], startPositionAreaY + _pointsOfAreaY[i], startPositionAreaX
					+ _pointsOfAreaX[i + SIZE_AREA_X + SIZE_AREA_X], startPositionAreaY + _pointsOfAreaY[i + SIZE_AREA_X
					+ SIZE_AREA_X]);
		}

		// draw part of square area

		g.drawLine(startPositionAreaX + _pointsOfAreaX[0], startPositionAreaY + _pointsOfAreaY[0], startPositionAreaX
				+ _pointsOfAreaX[SIZE_AREA_X], startPositionAreaY + _pointsOfAreaY[SIZE_AREA_X]);

		// With the call above (points 0 to 10), these close the outline: 10 to 20 is the x = 10
		// side and 20 to 21 the y = 10 side.
		g.drawLine(startPositionAreaX + _pointsOfAreaX[SIZE_AREA_X], startPositionAreaY + _pointsOfAreaY[SIZE_AREA_X],
				startPositionAreaX + _pointsOfAreaX[20], startPositionAreaY + _pointsOfAreaY[SIZE_AREA_X + SIZE_AREA_X]);

		g.drawLine(startPositionAreaX + _pointsOfAreaX[20], startPositionAreaY + _pointsOfAreaY[SIZE_AREA_X + SIZE_AREA_X],
				startPositionAreaX + _pointsOfAreaX[21], startPositionAreaY + _pointsOfAreaY[21]);

		// *********************************************

		// ** draw miss markers ********************************
		for (i = 0; i < area.length; i++) {
			for (int j = 0; j < area[i].length; j++) {
				if (area[i][j] == AREA_MISS) {
					// i is the column and j the row, so the screen index is j*10 + i. Subtracting
					// half the sprite size centres the marker on the cell.
					_spriteMiss.setPosition(startPositionAreaX + positionOnCenterFieldX[j * 10 + i] - (_spriteMiss.getWidth() / 2)
							+ BLANK_OFFSET_X, startPositionAreaY + positionOnCenterFieldY[j * 10 + i]
							- (_spriteMiss.getHeight() / 2) + BLANK_OFFSET_Y);
					_spriteMiss.paint(g);
				}
			}
		}
		// *********************************************

		// draw font position grig**************************
		int shiftX = areaWidth / 10;
		// shiftX = 14 and shiftY = 28 pixels. (+shiftX, -shiftY) is one row step before row 0 and
		// (-shiftY, -shiftX) one column step before column 0, so every label sits one cell outside
		// its side.
		int shiftY = areaHeight / 10;

		// Column labels use frames 10..19, placed at row -1 for cell i and at row 10 for cell 90 +
		// i.
		for (i = 0; i < 10; i++) {

			// up and down letters
				_spriteFontGrig.setFrame(i + 10);
				_spriteFontGrig.setPosition(startPositionAreaX + positionOnCenterFieldX[i] + shiftX - (_spriteFontGrig.getWidth()/2), startPositionAreaY
						+ positionOnCenterFieldY[i] - shiftY - (_spriteFontGrig.getHeight()/2));
				_spriteFontGrig.paint(g);

				_spriteFontGrig.setPosition(startPositionAreaX + positionOnCenterFieldX[i + 90] - shiftX - (_spriteFontGrig.getWidth()/2),
						startPositionAreaY + positionOnCenterFieldY[i + 90] + shiftY - (_spriteFontGrig.getHeight()/2));
				_spriteFontGrig.paint(g);
		}
		// left and right figures
		
			for (i = 0; i < 10; i++) {
				// Row labels use frames 0..9, placed at column -1 for cell i*10 and at column 10
				// for cell i*10 + 9.
				_spriteFontGrig.setFrame(i);
				_spriteFontGrig.setPosition(startPositionAreaX + positionOnCenterFieldX[i * 10] - shiftY - (_spriteFontGrig.getWidth()/2), startPositionAreaY
						+ positionOnCenterFieldY[i * 10] - shiftX - (_spriteFontGrig.getHeight()/2));
				_spriteFontGrig.paint(g);

				_spriteFontGrig.setPosition(startPositionAreaX + positionOnCenterFieldX[i * 10 + 9] + shiftY - (_spriteFontGrig.getWidth()/2),
						startPositionAreaY + positionOnCenterFieldY[i * 10 + 9] + shiftX - (_spriteFontGrig.getHeight()/2));
				_spriteFontGrig.paint(g);
			}

		// *****************************************************

		if (isVisibleShips) {
			drawShips(g); // drawing selected ships
		}

		// ** draw hit markers ********************************
		for (i = 0; i < area.length; i++) {
			for (int j = 0; j < area[i].length; j++) {
				// Hit markers are painted only on the other board; the human board shows fires for
				// the same cells below.
				if (area[i][j] == AREA_STRICKEN && !isHumanArea()) {
					_spriteMarkerHit.setPosition(startPositionAreaX + positionOnCenterFieldX[j * 10 + i]
							- (_spriteMarkerHit.getWidth() / 2) + BLANK_OFFSET_X, startPositionAreaY
							+ positionOnCenterFieldY[j * 10 + i] - (_spriteMarkerHit.getHeight() / 2) + BLANK_OFFSET_Y);

					_spriteMarkerHit.paint(g);
				}
			}
		}
		// *********************************************

		if (isHumanArea()) {
			for (i = 0; i < area.length; i++) {
				for (int j = 0; j < area[i].length; j++) {
					if (area[i][j] == AREA_STRICKEN) {

					
							// The fire sprite is offset by a fixed (-10, -19) from the cell centre
							// instead of being centred by its size.
							spriteFire.setPosition(startPositionAreaX + positionOnCenterFieldX[j * 10 + i] - 10,
									startPositionAreaY + positionOnCenterFieldY[j * 10 + i] - 19);
							spriteFire.paint(g);
						
					}
				}
			}
		}

		// draw wreck ships

		if (isHumanArea()) {
			// Every cell of a destroyed ship gets two wreck fires, using the horizontal or
			// vertical offset pair.
			for (i = 0; i < ships.length; i++) {
				if (ships[i].isDestroyShip()) {
					for (int j = 0; j < ships[i].getSize(); j++) {
						
							// draw two fire above ship

							if (ships[i].isHorizontal()) {
								// A horizontal ship extends in x, so its index grows by 1 per
								// cell; the vertical branch grows it by 10.
								int index = ships[i].getLogicY() * 10 + ships[i].getLogicX() + j;
								_spriteFireWreck.setPosition(startPositionAreaX + positionOnCenterFieldX[index] + FIRE_SUNKEN_HORIZONTAL_X1,
										startPositionAreaY + positionOnCenterFieldY[index] + FIRE_SUNKEN_HORIZONTAL_Y1);
								_spriteFireWreck.paint(g);
								_spriteFireWreck.setPosition(startPositionAreaX + positionOnCenterFieldX[index] + FIRE_SUNKEN_HORIZONTAL_X2,
										startPositionAreaY + positionOnCenterFieldY[index] + FIRE_SUNKEN_HORIZONTAL_Y2);
								_spriteFireWreck.paint(g);
							} else {
								int index = (ships[i].getLogicY() + j) * 10 + ships[i].getLogicX();
								_spriteFireWreck.setPosition(startPositionAreaX + positionOnCenterFieldX[index] + FIRE_SUNKEN_VERTICAL_X1,
										startPositionAreaY + positionOnCenterFieldY[index] + FIRE_SUNKEN_VERTICAL_Y1);
								_spriteFireWreck.paint(g);
								_spriteFireWreck.setPosition(startPositionAreaX + positionOnCenterFieldX[index] + FIRE_SUNKEN_VERTICAL_X2,
										startPositionAreaY + positionOnCenterFieldY[index] + FIRE_SUNKEN_VERTICAL_Y2);
								_spriteFireWreck.paint(g);
							}
					}
				}
			}
		}

		// draw stiked fire

		Enumeration iter = _vestorSunkenFire.elements();
		int[] pos; // position[0] is in X position[1] is i Y

		while (iter.hasMoreElements()) {
			pos = (int[]) iter.nextElement();

			// pos[2] of 0 means a horizontal ship and picks the horizontal offset pair; any other
			// value picks the vertical pair.
			if (pos[2] == 0) {
					_spriteFireWreck.setPosition(startPositionAreaX + positionOnCenterFieldX[pos[1] * 10 + pos[0]] + FIRE_SUNKEN_HORIZONTAL_X1,
							startPositionAreaY + positionOnCenterFieldY[pos[1] * 10 + pos[0]] + FIRE_SUNKEN_HORIZONTAL_Y1);
					_spriteFireWreck.paint(g);
					_spriteFireWreck.setPosition(startPositionAreaX + positionOnCenterFieldX[pos[1] * 10 + pos[0]] + FIRE_SUNKEN_HORIZONTAL_X2,
							startPositionAreaY + positionOnCenterFieldY[pos[1] * 10 + pos[0]] + FIRE_SUNKEN_HORIZONTAL_Y2);
					_spriteFireWreck.paint(g);
	
			} else {
					_spriteFireWreck.setPosition(startPositionAreaX + positionOnCenterFieldX[pos[1] * 10 + pos[0]] + FIRE_SUNKEN_VERTICAL_X1,
							startPositionAreaY + positionOnCenterFieldY[pos[1] * 10 + pos[0]] + FIRE_SUNKEN_VERTICAL_Y1);
					_spriteFireWreck.paint(g);
					_spriteFireWreck.setPosition(startPositionAreaX + positionOnCenterFieldX[pos[1] * 10 + pos[0]] + FIRE_SUNKEN_VERTICAL_X2,
							startPositionAreaY + positionOnCenterFieldY[pos[1] * 10 + pos[0]] + FIRE_SUNKEN_VERTICAL_Y2);
					_spriteFireWreck.paint(g);
			
			}
		}

		// The cursor position is recomputed at each paint, which also repositions the blocked-cell
		// marker and updates its visibility.
		if (spriteCoursor.isVisible()) {
			calculateCoursorPosition();
			spriteCoursor.paint(g);
		}

		// Painted unconditionally; whether it shows depends on the visibility
		// calculateCoursorPosition last set.
		_spriteMarkerBlock.paint(g);
	} // ** end of method draw ********************

	/**
	 * Paints arrows around the ship being placed, at offsets from the ship's screen position taken
	 * from tables indexed by size - 1. It needs actualShipToPlace < ships.length, which drawShips
	 * checks before calling.
	 */
	public void drawArrow(Graphics g) {

		Ship actualShip = ships[actualShipToPlace];
		// Refreshes _arrowDrawed from the ship's current cell first, so move arrows only point
		// where handleKeyPlaceShips would allow a move.
		calculateShowArrowsAroundShip();

		// After a rotation, two rotate arrows replace the move arrows: frames 1 and 3 for a
		// horizontal ship, 0 and 2 for a vertical one.
		if (isDrawArrowRotate) {
			int[] tabX;
			int[] tabY;

			if (ships[actualShipToPlace].isHorizontal()) {
				tabX = POSITION_ROTATE_UP_HORIZONTAL_X;
				tabY = POSITION_ROTATE_UP_HORIZONTAL_Y;
				_spriteArrowRotate.setFrame(1);
				_spriteArrowRotate.setPosition(actualShip.getX() + tabX[actualShip.getSize() - 1] + BLANK_OFFSET_X,
						actualShip.getY() + tabY[actualShip.getSize() - 1] + BLANK_OFFSET_Y);
				_spriteArrowRotate.paint(g);

				tabX = POSITION_ROTATE_DOWN_HORIZONTAL_X;
				tabY = POSITION_ROTATE_DOWN_HORIZONTAL_Y;
				_spriteArrowRotate.setFrame(3);
				_spriteArrowRotate.setPosition(actualShip.getX() + tabX[actualShip.getSize() - 1] + BLANK_OFFSET_X,
						actualShip.getY() + tabY[actualShip.getSize() - 1] + BLANK_OFFSET_Y);
				_spriteArrowRotate.paint(g);
			} else {
				tabX = POSITION_ROTATE_LEFT_VERTICAL_X;
				tabY = POSITION_ROTATE_LEFT_VERTICAL_Y;
				_spriteArrowRotate.setFrame(0);
				_spriteArrowRotate.setPosition(actualShip.getX() + tabX[actualShip.getSize() - 1] + BLANK_OFFSET_X,
						actualShip.getY() + tabY[actualShip.getSize() - 1] + BLANK_OFFSET_Y);
				_spriteArrowRotate.paint(g);

				tabX = POSITION_ROTATE_RIGHT_VERTICAL_X;
				tabY = POSITION_ROTATE_RIGHT_VERTICAL_Y;
				_spriteArrowRotate.setFrame(2);
				_spriteArrowRotate.setPosition(actualShip.getX() + tabX[actualShip.getSize() - 1] + BLANK_OFFSET_X,
						actualShip.getY() + tabY[actualShip.getSize() - 1] + BLANK_OFFSET_Y);
				_spriteArrowRotate.paint(g);
			}
		} else {
			// Each move arrow uses the frame equal to its _arrowDrawed index, with separate offset
			// tables for horizontal and vertical ships.
			if (_arrowDrawed[0]) {
				int[] tabX;
				int[] tabY;

				if (actualShip.isHorizontal()) {
					tabX = POSITION_COURSOR_UP_HORIZONTAL_X;
					tabY = POSITION_COURSOR_UP_HORIZONTAL_Y;

				} else {
					tabX = POSITION_COURSOR_UP_VERTICAL_X;
					tabY = POSITION_COURSOR_UP_VERTICAL_Y;

				}

				_spriteArrowSet.setFrame(0);
				_spriteArrowSet.setPosition(actualShip.getX() + tabX[actualShip.getSize() - 1] + BLANK_OFFSET_X,
						actualShip.getY() + tabY[actualShip.getSize() - 1] + BLANK_OFFSET_Y);
				_spriteArrowSet.paint(g);
			}

			if (_arrowDrawed[1]) {
				int[] tabX;
				int[] tabY;

				if (actualShip.isHorizontal()) {
					tabX = POSITION_COURSOR_RIGHT_HORIZONTAL_X;
					tabY = POSITION_COURSOR_RIGHT_HORIZONTAL_Y;
				} else {
					tabX = POSITION_COURSOR_RIGHT_VERTICAL_X;
					tabY = POSITION_COURSOR_RIGHT_VERTICAL_Y;
				}

				_spriteArrowSet.setFrame(1);
				_spriteArrowSet.setPosition(actualShip.getX() + tabX[actualShip.getSize() - 1] + BLANK_OFFSET_X,
						actualShip.getY() + tabY[actualShip.getSize() - 1] + BLANK_OFFSET_Y);
				_spriteArrowSet.paint(g);
			}

			if (_arrowDrawed[2]) {
				int[] tabX;
				int[] tabY;

				if (actualShip.isHorizontal()) {
					tabX = POSITION_COURSOR_DOWN_HORIZONTAL_X;
					tabY = POSITION_COURSOR_DOWN_HORIZONTAL_Y;
				} else {
					tabX = POSITION_COURSOR_DOWN_VERTICAL_X;
					tabY = POSITION_COURSOR_DOWN_VERTICAL_Y;
				}

				_spriteArrowSet.setFrame(2);
				_spriteArrowSet.setPosition(actualShip.getX() + tabX[actualShip.getSize() - 1] + BLANK_OFFSET_X,
						actualShip.getY() + tabY[actualShip.getSize() - 1] + BLANK_OFFSET_Y);
				_spriteArrowSet.paint(g);
			}

			if (_arrowDrawed[3]) {
				int[] tabX;
				int[] tabY;

				if (actualShip.isHorizontal()) {
					tabX = POSITION_COURSOR_LEFT_HORIZONTAL_X;
					tabY = POSITION_COURSOR_LEFT_HORIZONTAL_Y;
				} else {
					tabX = POSITION_COURSOR_LEFT_VERTICAL_X;
					tabY = POSITION_COURSOR_LEFT_VERTICAL_Y;
				}

				_spriteArrowSet.setFrame(3);
				_spriteArrowSet.setPosition(actualShip.getX() + tabX[actualShip.getSize() - 1] + BLANK_OFFSET_X,
						actualShip.getY() + tabY[actualShip.getSize() - 1] + BLANK_OFFSET_Y);
				_spriteArrowSet.paint(g);
			}
		}
	} // end method drawArrow

	/**
	 * Draws every ship not yet destroyed, regardless of isVisibleShips or the draw-order list.
	 */
	public void drawUndestryShips(Graphics g) {
		for (int i = 0; i < ships.length; i++) {
			if (!ships[i].isDestroyShip()) {
				ships[i].draw(g);
			}
		}
	}

	/**
	 * Draws waves only while the board's ships are shown, and only under ships whose own
	 * visibility flag is set.
	 */
	public void drawWaveUnderShips(Graphics g) {
		if (isVisbleShips()) {
			for (int i = 0; i < ships.length; i++) {
				if (ships[i].isVisible()) {
					ships[i].drawWaveUnderShip(g);
				}
			}
		}
	}

	/**
	 * Marks each cell where the ship being placed overlaps another ship or its ring. Nothing is
	 * drawn when getConflictPositions returns null.
	 */
	public void drawMarkrConflicts(Graphics g) {
		Vector positions = getConflictPositions();

		if (positions != null) {
			AreaCell areaCell;
			Enumeration iter = positions.elements();

			while (iter.hasMoreElements()) {
				areaCell = (AreaCell) iter.nextElement();
				// The AreaCell's x and y become the screen index y*10 + x.
				int index = areaCell.getY() * 10 + areaCell.getX();
				_spriteMarkerConflict.setPosition(startPositionAreaX + positionOnCenterFieldX[index]
						+ POSITION_MARKER_CONFLICT_X + BLANK_OFFSET_X, startPositionAreaY
						+ positionOnCenterFieldY[index] + POSITION_MARKER_CONFLICT_Y + BLANK_OFFSET_Y);
				_spriteMarkerConflict.paint(g);
			}
		}
	}

	/**
	 * Passes the current origin and centre tables to each ship so its screen position follows the
	 * board. It also steps each ship's wave animation, so every call advances the waves.
	 */
	private void updateShipsPosition() {
		for (int i = 0; i < ships.length; i++) {
			ships[i].updateShipPosition(startPositionAreaX, startPositionAreaY, positionOnCenterFieldX,
					positionOnCenterFieldY);
			ships[i].nextFrameWaweUnderShips();
		}
	}
	
	/**
	 * Per-tick update: ship positions and waves, the fire animation twice (so it runs at double
	 * speed), the cursor, then the wreck fires. Needs loadGraphisc to have run.
	 */
	public void think() 
	{

		updateShipsPosition();
		spriteFire.nextFrame();
		spriteFire.nextFrame();
		spriteCoursor.nextFrame();

		_spriteFireWreck.nextFrame();

	}// end method think()

	/**
	 * Handles key codes during ship placement, two codes per action. Every move keeps the whole
	 * ship inside the grid; unknown codes are ignored.
	 */
	public void handleKeyPlaceShips(int key) {
		switch (key) {
			case 9 :
			case 85 : // move Y -
				int logicPosition = ships[actualShipToPlace].getLogicY();
				// Moving up is refused at row 0; moving left below is refused at column 0.
				if (logicPosition > 0) {
					ships[actualShipToPlace].setLogicY(logicPosition - 1);
				}
				isDrawArrowRotate = false;
				break;

			case 11 :
			case 88 : // move X -
				logicPosition = ships[actualShipToPlace].getLogicX();
				if (logicPosition > 0) {
					ships[actualShipToPlace].setLogicX(logicPosition - 1);
				}
				isDrawArrowRotate = false;
				break;

			case 15 :
			case 87 : // move Y +
				logicPosition = ships[actualShipToPlace].getLogicY();
				// A horizontal ship covers one row, so it can go down to row 9. A vertical ship of
				// size s moves only while logicY + s < 10, e.g. size 3 stops at row 7 (rows 7..9).
				if (ships[actualShipToPlace].isHorizontal()) {
					if (logicPosition < SIZE_AREA_X - 1) {
						ships[actualShipToPlace].setLogicY(logicPosition + 1);
					}
				} else {
					if (ships[actualShipToPlace].getSize() + logicPosition < SIZE_AREA_X) {
						ships[actualShipToPlace].setLogicY(logicPosition + 1);
					}

				}
				isDrawArrowRotate = false;
				break;

			case 13 :
			case 86 : // move X +
				logicPosition = ships[actualShipToPlace].getLogicX();
				if (ships[actualShipToPlace].isHorizontal()) {
					// Mirrors the rule above: a horizontal size-4 ship moves right only while
					// logicX + 4 < 10, stopping at column 6.
					if (ships[actualShipToPlace].getSize() + logicPosition < SIZE_AREA_Y) {
						ships[actualShipToPlace].setLogicX(logicPosition + 1);
					}
				} else {
					if (logicPosition < SIZE_AREA_Y - 1) {
						ships[actualShipToPlace].setLogicX(logicPosition + 1);
					}

				}
				isDrawArrowRotate = false;
				break;

			// place the ship
			case 12 :
			case 91 :

				// A ship is placed only on a valid spot. The next ship then starts horizontal at
				// (5,5), which fits even size 4 (columns 5..8), and the camera is moved to keep
				// that whole ship inside the rectangle.
				if (isPossiblePlaceShip()) {
					Ship ship = ships[actualShipToPlace];

					GameLogic.playFx(GameLogic.soundSonar);

					placeActualShip();

					setVisibleCoursor(false);

					// Going past the last ship makes actualShipToPlace equal ships.length, which
					// ends placement for drawShips and getConflictPositions.
					actualShipToPlace++;
					if (actualShipToPlace < (ships.length)) {
						ships[actualShipToPlace].setHorizontal(true);
						ships[actualShipToPlace].setVisible(true);
						ships[actualShipToPlace].setLogicX(5);
						ships[actualShipToPlace].setLogicY(5);

						// cursor position that below the actual
						// placeing
						// ship
						upadateCameraPosition(true);
						updateDrawSequenceShips();
					}
					else {
						// After the last ship, the camera follows the cursor sprite instead of a
						// ship.
						upadateCameraPosition(false);
						updateDrawSequenceShips();

					}

					updateWavePosition();
				}

				break;

			// rotate 90 degrees
			case 17 :
				// Ship.setHorizontal moves the ship back inside the grid when it would stick out.
				ships[actualShipToPlace].setHorizontal(!ships[actualShipToPlace].isHorizontal());
				
				// The screen position is refreshed at once so the rotated ship is drawn in place
				// on the next paint, and the flag swaps the move arrows for rotate arrows.
				ships[actualShipToPlace].updateShipPosition(startPositionAreaX, startPositionAreaY,
						positionOnCenterFieldX, positionOnCenterFieldY);
				isDrawArrowRotate = true;
				
				break;

			// cheat: place all ships at random
			case 8:
			{
				// Only in GameLogic.cheatMode. A new all-empty grid replaces the old one, and
				// randomizeShips then places every ship and leaves actualShipToPlace at
				// ships.length, ending placement.
				if (GameLogic.cheatMode) 
				{
					area = new short[SIZE_AREA_X][SIZE_AREA_Y];
					randomizeShips();
					// set ships visible on all fild
					for (int i = 0; i < ships.length; i++) {
						ships[i].setVisible(true);
					}
					updateDrawSequenceShips();
				}
			}
				break;
		}
	}

	/**
	 * Checks the ship at actualShipToPlace where it is now: it must end inside the grid, and none
	 * of its cells may be a ship or a ship's ring. Cells already shot do not block. Example: a
	 * horizontal size-3 ship at x = 8 gives 8 + 3 = 11 > 10, so the answer is false before any
	 * cell is read.
	 */
	public boolean isPossiblePlaceShip() {
		boolean result;

		Ship tempShip = ships[actualShipToPlace];

		// if fits into area
		if (tempShip.isHorizontal()) {
			if (tempShip.getLogicX() + tempShip.getSize() <= 10) {
				for (int i = 0; i < tempShip.getSize(); i++) {
					if (area[tempShip.getLogicX() + i][tempShip.getLogicY()] == AREA_PART_OF_SHIP
							|| area[tempShip.getLogicX() + i][tempShip.getLogicY()] == AREA_FIELD_AROUND_SHIP) {
						// Returns at the first blocked cell; later cells are not examined.
						return false;
					}
				}
				result = true;
			} else {
				result = false;
			}
		} else {
			if (tempShip.getLogicY() + tempShip.getSize() <= 10) {
				for (int i = 0; i < tempShip.getSize(); i++) {
					if (area[tempShip.getLogicX()][tempShip.getLogicY() + i] == AREA_PART_OF_SHIP
							|| area[tempShip.getLogicX()][tempShip.getLogicY() + i] == AREA_FIELD_AROUND_SHIP) {
						return false;
					}
				}
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	// return positions of placing ship to big conficts parts
	public Vector getConflictPositions() {
		// Returns null both when placement is over and when the current spot is valid. Otherwise
		// it returns the ship's cells that are a ship or a ship's ring, in order from its first
		// cell, so callers must handle null.
		Vector positions = new Vector();

		if (actualShipToPlace >= ships.length) {
			positions = null;
		} else {
			if (isPossiblePlaceShip()) {
				positions = null;
			} else {
				Ship tempShip = ships[actualShipToPlace];

				if (tempShip.isHorizontal()) {
					int haltShipX = tempShip.getLogicX();
					int size = tempShip.getSize();

					// isPossiblePlaceShip returned false, so a cell conflicts; Ship.setHorizontal
					// keeps the ship inside the grid.
					for (int i = 0; i < tempShip.getSize(); i++) {
						if (area[tempShip.getLogicX() + i][tempShip.getLogicY()] == AREA_PART_OF_SHIP
								|| area[tempShip.getLogicX() + i][tempShip.getLogicY()] == AREA_FIELD_AROUND_SHIP) {
							positions.addElement(new AreaCell(tempShip.getLogicX() + i, tempShip.getLogicY()));
						}
					}
				} else {
					int haltShipY = tempShip.getLogicY();
					int size = tempShip.getSize();

					for (int i = 0; i < tempShip.getSize(); i++) {
						if (area[tempShip.getLogicX()][tempShip.getLogicY() + i] == AREA_PART_OF_SHIP
								|| area[tempShip.getLogicX()][tempShip.getLogicY() + i] == AREA_FIELD_AROUND_SHIP) {
							positions.addElement(new AreaCell(tempShip.getLogicX(), tempShip.getLogicY() + i));
						}
					}
				}
			}
		}

		return positions;
	}

	/**
	 * Tells whether a ship of the given size could still lie across this cell, judged only from
	 * the shots made. It counts unshot cells in an unbroken run through the cell, horizontally and
	 * vertically, looking at most size - 1 cells each way. It succeeds if either count reaches
	 * size.
	 */
	public boolean isPossibleExistShipHier(AreaCell cell, int size) {
		int x = cell.getX(), y = cell.getY();
		int horizontal = 0;
		int vertical = 0;

		// A shot cell cannot hold an unfound ship part; both counts are still 0, so the result is
		// false for any size of 1 or more.
		if (area[x][y] == AREA_MISS || area[x][y] == AREA_STRICKEN || area[x][y] == AREA_SUNKEN) {
			return horizontal >= size || vertical >= size;
		}

		// Each scan stops at the first shot cell or the grid edge. A sunken cell ending the run
		// takes one off the count. Example: size 3 at x = 0 with (1,y) and (2,y) unshot: this loop
		// counts x = 0 and stops at -1; the next loop counts x = 1 and 2, giving 3, so the result
		// is true.
		for (int i = x; i >= x - size + 1; i--) {
			if (i >= 0 && (area[i][y] == AREA_NONE || area[i][y] == AREA_FIELD_AROUND_SHIP || area[i][y] == AREA_PART_OF_SHIP)) {
				horizontal++;
			} else {
				if (i >= 0 && area[i][y] == AREA_SUNKEN) {
					horizontal--;
				}
				break;
			}
		}

		for (int i = x + 1; i < x + size; i++) {
			if (i < SIZE_AREA_X && (area[i][y] == AREA_NONE || area[i][y] == AREA_FIELD_AROUND_SHIP || area[i][y] == AREA_PART_OF_SHIP)) {
				horizontal++;
			} else {
				if (i < SIZE_AREA_X && area[i][y] == AREA_SUNKEN) {
					horizontal--;
				}
				break;
			}
		}

		// The same two scans along the column, adding to the vertical count.
		for (int i = y; i >= y - size + 1; i--) {
			if (i >= 0 && (area[x][i] == AREA_NONE || area[x][i] == AREA_FIELD_AROUND_SHIP || area[x][i] == AREA_PART_OF_SHIP)) {
				vertical++;
			} else {
				if (i >= 0 && area[x][i] == AREA_SUNKEN) {
					vertical--;
				}
				break;
			}
		}

		for (int i = y + 1; i < y + size; i++) {
			if (i < SIZE_AREA_Y && (area[x][i] == AREA_NONE || area[x][i] == AREA_FIELD_AROUND_SHIP || area[x][i] == AREA_PART_OF_SHIP)) {
				vertical++;
			} else {
				if (i < SIZE_AREA_Y && area[x][i] == AREA_SUNKEN) {
					vertical--;
				}
				break;
			}
		}

		return horizontal >= size || vertical >= size;
	}

	// ****************************************************************
	// handle placesing ship by pointer
	// ****************************************************************
	public void plaseShipPointerDraged(int x, int y) {
		// Moves the cursor to the pointer, then pulls it back so the ship's far end stays inside;
		// e.g. a horizontal size-3 ship dragged to column 9 lands on column 7. Overlap is checked
		// only when the place key is pressed.
		pointerPlaceCoursorPosition(x, y);

		if (ships[actualShipToPlace].isHorizontal()) {
			// may be only on the end of area
			if (logicCursorX + ships[actualShipToPlace].getSize() > GameArea.SIZE_AREA_X) {
				logicCursorX = GameArea.SIZE_AREA_X - ships[actualShipToPlace].getSize();
			}
		} else {
			// may be only on the end of area
			if (logicCursorY + ships[actualShipToPlace].getSize() > GameArea.SIZE_AREA_Y) {
				logicCursorY = GameArea.SIZE_AREA_Y - ships[actualShipToPlace].getSize();
			}
		}

		ships[actualShipToPlace].setLogicX(logicCursorX);
		ships[actualShipToPlace].setLogicY(logicCursorY);
	}
	/**
	 * Converts a screen point to a cell and moves the cursor there. A point within 15 pixels of
	 * the current cursor cell's centre leaves the cursor alone, and so does a point that maps
	 * outside the grid.
	 */
	public void pointerPlaceCoursorPosition(int x, int y) {
		int squareX = 15;
		int squareY = 15;

		int index = logicCursorY * 10 + logicCursorX;

		// check if we click place before shoot
		if (!(x > startPositionAreaX + positionOnCenterFieldX[index] - squareX
				&& x < startPositionAreaX + positionOnCenterFieldX[index] + squareX
				&& y > startPositionAreaY + positionOnCenterFieldY[index] - squareY 
				&& y < startPositionAreaY + positionOnCenterFieldY[index] + squareY)) {
			// Makes the point relative to corner 0 of the grid, which sits areaWidth pixels right
			// of the origin.
			x = x - startPositionAreaX - areaWidth;
			y = y - startPositionAreaY;

			// Cosine and sine of the grid angle in thousandths. A column step (28, 14) is about
			// 31.3 long, so cos = 28/31.3 = 0.894 and sin = 14/31.3 = 0.447. The negative sine
			// rotates back by that angle, lining rows and columns up with the axes.
			int cosAlpha = 894;
			int sinAlpha = -447;
			// P'X = PX * cosa - Py * sina
			// P'Y = Px * sina + Py * cosa
			rotateX = (x * cosAlpha) / 1000 - (y * sinAlpha) / 1000;
			rotateY = (x * sinAlpha) / 1000 + (y * cosAlpha) / 1000;

			// 31 pixels per cell. Integer division truncates toward zero, so a point up to about
			// one cell before the x = 0 or y = 0 side still gives 0. Example: corner 0 plus (28,
			// 14) rotates to (25 + 6, -12 + 12) = (31, 0), which is column 1, row 0.
			int logicCursorXTemp = rotateX / 31;
			int logicCursorYTemp = rotateY / 31;

			if (logicCursorXTemp >= 0 && logicCursorXTemp < SIZE_AREA_X && logicCursorYTemp >= 0
					&& logicCursorYTemp < SIZE_AREA_Y) {
				logicCursorX = logicCursorXTemp;
				logicCursorY = logicCursorYTemp;
			}

		}
	}

	// ****************************************************************

	public void placeActualShip() {
		// Writes the current ship as AREA_PART_OF_SHIP and marks every in-grid neighbour,
		// diagonals included, as AREA_FIELD_AROUND_SHIP. When it follows a true
		// isPossiblePlaceShip, as it does in this class, no ring write lands on another ship,
		// because that ship's own ring already covers every cell next to it.
		Ship tempShip = ships[actualShipToPlace];

		// Horizontal: each ship cell marks the cells at y - 1 and y + 1. The column just before
		// the ship and the column just past its end then get three cells each, clipped at the
		// edges.
		if (tempShip.isHorizontal()) {
			for (int i = 0; i < tempShip.getSize(); i++) {
				area[tempShip.getLogicX() + i][tempShip.getLogicY()] = AREA_PART_OF_SHIP;

				if (tempShip.getLogicY() >= 1) {
					area[tempShip.getLogicX() + i][tempShip.getLogicY() - 1] = AREA_FIELD_AROUND_SHIP;
				}

				if (tempShip.getLogicY() < SIZE_AREA_X - 1) {
					area[tempShip.getLogicX() + i][tempShip.getLogicY() + 1] = AREA_FIELD_AROUND_SHIP;
				}

			}

			if (tempShip.getLogicX() > 0) {
				area[tempShip.getLogicX() - 1][tempShip.getLogicY()] = AREA_FIELD_AROUND_SHIP;

				if (tempShip.getLogicY() >= 1) {
					area[tempShip.getLogicX() - 1][tempShip.getLogicY() - 1] = AREA_FIELD_AROUND_SHIP;
				}

				if (tempShip.getLogicY() < SIZE_AREA_X - 1) {
					area[tempShip.getLogicX() - 1][tempShip.getLogicY() + 1] = AREA_FIELD_AROUND_SHIP;
				}

			}

			// Column x + size lies just past the far end; it is skipped when that column is
			// outside the grid.
			if (tempShip.getLogicX() + tempShip.getSize() < SIZE_AREA_Y) {
				area[tempShip.getLogicX() + tempShip.getSize()][tempShip.getLogicY()] = AREA_FIELD_AROUND_SHIP;

				if (tempShip.getLogicY() >= 1) {
					area[tempShip.getLogicX() + tempShip.getSize()][tempShip.getLogicY() - 1] = AREA_FIELD_AROUND_SHIP;
				}

				if (tempShip.getLogicY() < SIZE_AREA_X - 1) {
					area[tempShip.getLogicX() + tempShip.getSize()][tempShip.getLogicY() + 1] = AREA_FIELD_AROUND_SHIP;
				}

			}
		} else {
			// Vertical: the same ring with the roles of x and y swapped.
			for (int i = 0; i < tempShip.getSize(); i++) {
				area[tempShip.getLogicX()][tempShip.getLogicY() + i] = AREA_PART_OF_SHIP;

				if (tempShip.getLogicX() >= 1) {
					area[tempShip.getLogicX() - 1][tempShip.getLogicY() + i] = AREA_FIELD_AROUND_SHIP;
				}

				if (tempShip.getLogicX() < SIZE_AREA_Y - 1) {
					area[tempShip.getLogicX() + 1][tempShip.getLogicY() + i] = AREA_FIELD_AROUND_SHIP;
				}

			}

			if (tempShip.getLogicY() > 0) {
				area[tempShip.getLogicX()][tempShip.getLogicY() - 1] = AREA_FIELD_AROUND_SHIP;

				if (tempShip.getLogicX() >= 1) {
					area[tempShip.getLogicX() - 1][tempShip.getLogicY() - 1] = AREA_FIELD_AROUND_SHIP;
				}

				if (tempShip.getLogicX() < SIZE_AREA_Y - 1) {
					area[tempShip.getLogicX() + 1][tempShip.getLogicY() - 1] = AREA_FIELD_AROUND_SHIP;
				}

			}

			if (tempShip.getLogicY() + tempShip.getSize() < SIZE_AREA_X) {
				area[tempShip.getLogicX()][tempShip.getLogicY() + tempShip.getSize()] = AREA_FIELD_AROUND_SHIP;

				if (tempShip.getLogicX() >= 1) {
					area[tempShip.getLogicX() - 1][tempShip.getLogicY() + tempShip.getSize()] = AREA_FIELD_AROUND_SHIP;
				}

				if (tempShip.getLogicX() < SIZE_AREA_Y - 1) {
					area[tempShip.getLogicX() + 1][tempShip.getLogicY() + tempShip.getSize()] = AREA_FIELD_AROUND_SHIP;
				}

			}
		}

		for (int i = 0; i < area.length; i++) {
			for (int j = 0; j < area[i].length; j++) {
			}
		}
	}

	/**
	 * Relies on the ships being in descending size order, so the first undestroyed one is the
	 * largest left. Returns 1 once all are destroyed.
	 */
	public int getMaxSizeShipToHit() {
		int size;

		for (int i = 0; i < ships.length; i++) {
			if (!ships[i].isDestroyShip()) {
				size = ships[i].getSize();
				return size;
			}
		}

		return 1;
	}

	public int getNumberPartsShipsToDestroy() {
		return _numberPartsShipsToDestroy;
	}

	public int getNumberCollectScores() {
		return _collectPoints;
	}

	/**
	 * Example: with 7 shot ship cells the remaining count is 13, so this returns 7.
	 */
	public int getNumberPartsDestroyShips() {
		return NUMBER_OF_PARST_SHIPS - _numberPartsShipsToDestroy;
	}

	public int getNumberWholeShipsToDestroy() {
		int result = 0;

		for (int i = 0; i < ships.length; i++) {
			if (!ships[i].isDestroyShip()) {
				result++;
			}
		}

		return result;
	}

	/**
	 * True for cells not shot yet, including empty and ring cells; false for miss, stricken and
	 * sunken cells.
	 */
	public boolean isPossibleHit(int logicX, int logicY) {
		return ((area[logicX][logicY] == AREA_NONE) || (area[logicX][logicY] == AREA_FIELD_AROUND_SHIP) || (area[logicX][logicY] == AREA_PART_OF_SHIP));
	}

	/**
	 * True when no ship remains, including for an empty ship array.
	 */
	public boolean isAllShipsDestroyed() {
		for (int i = 0; i < ships.length; i++) {
			if (!ships[i].isDestroyShip()) {
				return false;
			}
		}

		return true;
	}

	// is empty, ship, or area around ships.destroyed
	public short hit(int logicX, int logicY) {
		// Reports the outcome of a shot without changing the grid or the ships. Only cells still
		// AREA_PART_OF_SHIP can report a hit, so a cell already marked stricken or sunken returns
		// AREA_MISS here. If the ship found there reports isDestroyShip, the result is
		// AREA_SUNKEN; otherwise it is AREA_STRICKEN.
		if (area[logicX][logicY] == AREA_PART_OF_SHIP) {
			for (int i = 0; i < ships.length; i++) {
				if (ships[i].isShipOnThisPosition(logicX, logicY)) {
					if (ships[i].isDestroyShip()) {
						lastDestroyShipIndex = i;

						return AREA_SUNKEN;
					}

					lastHitShitIndex = i;

					return AREA_STRICKEN;
				}
			}
		}

		return AREA_MISS;
	}

	/**
	 * Records a shot. For a ship-like cell it asks each Ship through isHit which one covers the
	 * cell. If that ship is now destroyed, it is shown and all its cells become AREA_SUNKEN;
	 * otherwise only this cell becomes AREA_STRICKEN. Any cell no ship claims becomes AREA_MISS.
	 */
	public void updateAfterHit(int logicX, int logicY) {
		if ((area[logicX][logicY] == AREA_PART_OF_SHIP) || (area[logicX][logicY] == AREA_STRICKEN) || area[logicX][logicY] == AREA_SUNKEN) {
			for (int i = 0; i < ships.length; i++) {
				if (ships[i].isHit(logicX, logicY)) {
					if (ships[i].isDestroyShip()) {

						ships[i].setVisible(true);

						// set sunken on the field
						if (ships[i].isHorizontal()) {
							for (int j = 0; j < ships[i].getSize(); j++) {
								// Horizontal ships cover x .. x + size - 1 on their row; vertical
								// ones cover the same run in y.
								area[ships[i].getLogicX() + j][ships[i].getLogicY()] = AREA_SUNKEN;
							}
						} else {
							for (int j = 0; j < ships[i].getSize(); j++) {
								area[ships[i].getLogicX()][ships[i].getLogicY() + j] = AREA_SUNKEN;
							}
						}

						lastDestroyShipIndex = i;
					} else {
						area[logicX][logicY] = AREA_STRICKEN;
					}
					// Recounting before the return keeps the counts matching the grid; the return
					// skips the AREA_MISS write below.
					calculateNumberPartsShipsToDestroy();
					return;
				}
			}
		}

		area[logicX][logicY] = AREA_MISS;
	}

	/**
	 * Recounts from the whole grid rather than adjusting per shot, so the totals always match the
	 * grid's stricken and sunken cells. Example: 3 stricken and 4 sunken cells give 20 - 7 = 13
	 * parts left and 70 points.
	 */
	private void calculateNumberPartsShipsToDestroy() {
					_numberPartsShipsToDestroy = NUMBER_OF_PARST_SHIPS;
					_collectPoints = 0;
					// calculate how many ships to destroy on the one field
					for (int i = 0; i < area.length; i++) 
						for (int j = 0; j < area[i].length; j++) 
							if (area[i][j] == AREA_SUNKEN || area[i][j] == AREA_STRICKEN) 
							{
								_numberPartsShipsToDestroy--;
								_collectPoints += 10;
							}
	}

	/**
	 * Uses the same limits as the move keys in handleKeyPlaceShips. For example, a horizontal
	 * size-2 ship at column 8 has 8 + 2 = 10, which is not below 10, so no right arrow is shown.
	 */
	private void calculateShowArrowsAroundShip() {
		Ship actualShip = ships[actualShipToPlace];

		if (actualShip.getLogicY() > 0) {
			_arrowDrawed[0] = true;
		} else {
			_arrowDrawed[0] = false;
		}

		if (actualShip.isHorizontal()) {
			if (actualShip.getLogicX() + actualShip.getSize() < (GameArea.SIZE_AREA_X)) {
				_arrowDrawed[1] = true;
			} else {
				_arrowDrawed[1] = false;
			}
		} else {
			if (actualShip.getLogicX() < GameArea.SIZE_AREA_Y - 1) {
				_arrowDrawed[1] = true;
			} else {
				_arrowDrawed[1] = false;
			}
		}

		if (actualShip.isHorizontal()) {
			if (actualShip.getLogicY() < GameArea.SIZE_AREA_X - 1) {
				_arrowDrawed[2] = true;
			} else {
				_arrowDrawed[2] = false;
			}
		} else {
			if (actualShip.getLogicY() + actualShip.getSize() < (GameArea.SIZE_AREA_X)) {
				_arrowDrawed[2] = true;
			} else {
				_arrowDrawed[2] = false;
			}
		}

		if (actualShip.getLogicX() > 0) {
			_arrowDrawed[3] = true;
		} else {
			_arrowDrawed[3] = false;
		}
	}

	/**
	 * Stops at the first ship that reports this shot would sink it, and remembers that ship for
	 * addSunkenFire and thinkShipDestroy.
	 */
	public boolean isWillDestroyAfterHit(int logicX, int logicY) {
		for (int i = 0; i < ships.length; i++) {
			if (ships[i].isWillDestroyAfterHit(logicX, logicY)) {
				lastWillDestroyShipIndex = i;
				return true;
			}
		}

		return false;
	}

	/**
	 * Marks the cell stricken directly; ships, counts and points are not touched.
	 */
	public void addFireOnPosition(int x, int y) {
		area[x][y] = AREA_STRICKEN;
	}

	/**
	 * Queues one sinking-fire entry per cell of the ship found by isWillDestroyAfterHit, so that
	 * call must come first.
	 */
	public void addSunkenFire() {
		for (int i = 0; i < ships[lastWillDestroyShipIndex].getSize(); i++) {
			if (ships[lastWillDestroyShipIndex].isHorizontal()) {
				addSunkenFire(ships[lastWillDestroyShipIndex].getLogicX() + i, ships[lastWillDestroyShipIndex].getLogicY(), true);
			} else {
				addSunkenFire(ships[lastWillDestroyShipIndex].getLogicX(), ships[lastWillDestroyShipIndex].getLogicY() + i, false);
			}
		}
	}

	private void addSunkenFire(int x, int y, boolean isHorizontal) {
		if (isHorizontal) {
			_vestorSunkenFire.addElement(new int[]{x, y, 0});
		} else {
			_vestorSunkenFire.addElement(new int[]{x, y, 1});
		}
	}

	public void removeStrickenFire() {
		_vestorSunkenFire.removeAllElements();
	}

	/**
	 * Shifts the board origin. Ships follow on the next updateShipsPosition, which think and
	 * upadateCameraPosition run.
	 */
	public void move(int dx, int dy) {
		this.startPositionAreaX += dx;
		this.startPositionAreaY += dy;
	}

	/**
	 * Releases what loadGraphisc loaded and nulls the sprites. Each released image id matches the
	 * one loaded for the same skin, board side and explosion choice. So the argument must be the
	 * skin that was loaded, and _isHumanArea and GameTemplate.skin must be unchanged. Ids shared
	 * by several sprites (smoke, explosions) are released once.
	 */
	public void deinitGraphics(int skin) {
		switch (skin) {
			case 0 :
				GameLogic.disposeImage(229);
				_spriteMiss = null;
				GameLogic.disposeImage(137);
				_spriteFontGrig = null;
				GameLogic.disposeImage(231);
				_spriteRocket = null;
				GameLogic.disposeImage(223);

				// Skins 0 and 2 have smoke arrays to clear; skin 1 loaded none.
				for (int j = 0; j < _spriteRocketSmoke.length; j++) {
					_spriteRocketSmoke[j] = null;
				}
				_spriteRocketSmoke = null;
				GameLogic.disposeImage(132);
				spriteMissAnimation = null;
				break;

			case 1 :
				GameLogic.disposeImage(228);
				_spriteMiss = null;
				GameLogic.disposeImage(136);
				_spriteFontGrig = null;
				GameLogic.disposeImage(261);
				_spriteRocket = null;
				_spriteRocketSmoke = null;
				GameLogic.disposeImage(132);
				spriteMissAnimation = null;
				break;

			case 2 :
				GameLogic.disposeImage(227);
				_spriteMiss = null;
				GameLogic.disposeImage(135);
				_spriteFontGrig = null;
				GameLogic.disposeImage(260);
				_spriteRocket = null;
				GameLogic.disposeImage(234);

				for (int j = 0; j < _spriteRocketSmoke.length; j++) {
					_spriteRocketSmoke[j] = null;
				}
				_spriteRocketSmoke = null;
				GameLogic.disposeImage(187);
				spriteMissAnimation = null;
				break;
		}

		// Each ship releases its own resources, so the ships built by loadGraphisc must exist.
		for (int i = 0; i < ships.length; i++) {
			ships[i].deinit();
		}

		if (_isHumanArea) {
			GameLogic.disposeImage(155);
			spriteHitShip = null;
			GameLogic.disposeImage(138);
			spriteFire = null;
		} 
		else 
		{
			GameLogic.disposeImage(133);
			spriteHitShip = null;
			GameLogic.disposeImage(212);
			spriteFire = null;
		}

		GameLogic.disposeImage(220);
		_spriteFireWreck = null;
	   
		
		GameLogic.disposeImage(216);
        _spriteMarkerPosition = null;
		
		
		if (GameTemplate.skin == 2) {
			GameLogic.disposeImage(119);
		} else {
			GameLogic.disposeImage(120);
		}

		for (int i = 0; i < _spriteExplosion.length; i++) {
			_spriteExplosion[i] = null;
		}

		_spriteExplosion = null;

		
		
		GameLogic.disposeImage(226);
		_spriteMarkerHit = null;
		GameLogic.disposeImage(219);
		_spriteMarkerConflict = null;
		GameLogic.disposeImage(256);
		_spriteMarkerBlock = null;
		GameLogic.disposeImage(222);
		_spriteArrowSet = null;
		GameLogic.disposeImage(177);
		_spriteArrowRotate = null;
		GameLogic.disposeImage(130);
		spriteCoursor = null;
	}

	/**
	 * Loads sprites for GameTemplate.skin and _isHumanArea and builds a new fleet, so setHumanArea
	 * must be called first. Every ship starts at cell (0,0).
	 */
	public void loadGraphisc() {
		switch (GameTemplate.skin) {
			case 0 :
				_spriteMiss = GameLogic.loadSprite(229);
				spriteMissAnimation = GameLogic.loadSprite(132);
				_spriteFontGrig = GameLogic.loadSprite(137);
				// Skin 0 has six smoke puffs and skin 2 has four. They share one image, each fixed
				// on its own frame; thinkFlayingRocket trails puff i by i path steps.
				_spriteRocketSmoke = new Sprite[6];

				for (int j = 0; j < _spriteRocketSmoke.length; j++) {
					_spriteRocketSmoke[j] = GameLogic.loadSprite(223);
					_spriteRocketSmoke[j].setFrame(j);
				}

				_spriteRocket = GameLogic.loadSprite(231);

				break;

			case 1 :
				_spriteMiss = GameLogic.loadSprite(228);
				spriteMissAnimation = GameLogic.loadSprite(132);
				_spriteFontGrig = GameLogic.loadSprite(136);
				_spriteRocket = GameLogic.loadSprite(261);
				// Skin 1 has no smoke; thinkFlayingRocket and drawFlayingRocket check for null.
				_spriteRocketSmoke = null;
				break;

			case 2 :
				_spriteMiss = GameLogic.loadSprite(227);
				_spriteFontGrig = GameLogic.loadSprite(135);
				spriteMissAnimation = GameLogic.loadSprite(187);
				_spriteRocket = GameLogic.loadSprite(260);
				_spriteRocketSmoke = new Sprite[4];

				for (int i = 0; i < _spriteRocketSmoke.length; i++) {
					_spriteRocketSmoke[i] = GameLogic.loadSprite(234);
					_spriteRocketSmoke[i].setFrame(i);
				}
				break;
		}

		// Index 0 is size 4, 1-2 size 3, 3-5 size 2 and 6-9 size 1, which is 20 cells in all,
		// matching NUMBER_OF_PARST_SHIPS.
		ships = new Ship[10];

		for (int i = 0; i < ships.length; i++) {
					if (i == 0) 		 
						ships[i] = new Ship(GameTemplate.skin, 4);
					else if (i < 3) 	 
						ships[i] = new Ship(GameTemplate.skin, 3);
					else if (i < 6) 	 
						ships[i] = new Ship(GameTemplate.skin, 2);
					else
						ships[i] = new Ship(GameTemplate.skin, 1);
			ships[i].setLogicX(0);
			ships[i].setLogicY(0);
		}


			// The two boards use different hit explosions and fires, each with the frame sequence
			// drawHitShip runs to its end.
			if (_isHumanArea) {
				spriteHitShip = GameLogic.loadSprite(155);
				spriteHitShip.setFrameSequence(SEQUENCE_EXPLO2);
					spriteFire = GameLogic.loadSprite(138);
			} else {
				spriteHitShip = GameLogic.loadSprite(133);
				spriteHitShip.setFrameSequence(SEQUENCE_EXPLO3);
					spriteFire = GameLogic.loadSprite(212);
			}

		// One explosion sprite per cell of the longest ship, kept hidden until thinkShipDestroy
		// shows them.
		_spriteExplosion = new Sprite[4];
		for (int i = 0; i < _spriteExplosion.length; i++) {
			if (GameTemplate.skin == 2) {
				_spriteExplosion[i] = GameLogic.loadSprite(119);
			} else {
				_spriteExplosion[i] = GameLogic.loadSprite(120);
			}

			_spriteExplosion[i].setVisible(false);
	
		}

		_spriteMarkerConflict = GameLogic.loadSprite(219);
		spriteCoursor = GameLogic.loadSprite(130);
		_spriteMarkerHit = GameLogic.loadSprite(226);
		_spriteMarkerBlock = GameLogic.loadSprite(256);
		// The blocked-cell marker starts hidden; calculateCoursorPosition shows it over shot
		// cells.
		_spriteMarkerBlock.setVisible(false);
		 
			_spriteArrowRotate = GameLogic.loadSprite(177);
		
			_spriteArrowSet = GameLogic.loadSprite(222);
			_spriteArrowSet.setVisible(false);
		
			_spriteFireWreck = GameLogic.loadSprite(220);

           _spriteMarkerPosition = GameLogic.loadSprite(216);
	}

	/**
	 * Screen-pixel rectangle {x, y, width, height}, read only by upadateCameraPosition.
	 */
	public void defineNoShiftCameraPolygon(int x, int y, int width, int height) {
		_noShiftCameraPolygon[0] = x;
		_noShiftCameraPolygon[1] = y;
		_noShiftCameraPolygon[2] = width;
		_noShiftCameraPolygon[3] = height;
	}

	public void setShowCoursor(boolean isShow) {
		spriteCoursor.setVisible(isShow);
	}

	public boolean isShowCoursor() {
		return spriteCoursor.isVisible();
	}

	public boolean isVisbleShips() {
		return isVisibleShips;
	}

	public void setVisibleShips(boolean visible) {
		isVisibleShips = visible;
	}

	public boolean isVisibleCoursor() {
		return spriteCoursor.isVisible();
	}

	public void setVisibleCoursor(boolean visible) {
		spriteCoursor.setVisible(visible);
	}

	/**
	 * Screen-table index of a cell, e.g. (3, 2) gives 23.
	 */
	private int getRealIndex(int logicX, int logicY) {
		return logicY * 10 + logicX;
	}

	/**
	 * Screen x of whichever of two cell centres lies further left. Together with the next three,
	 * it gives the box spanned by a ship's first and last cells.
	 */
	private int getLeftMostCoord(int p1, int p2) {
		return startPositionAreaX + Math.min(positionOnCenterFieldX[p1], positionOnCenterFieldX[p2]);
	}

	private int getRightMostCoord(int p1, int p2) {
		return startPositionAreaX + Math.max(positionOnCenterFieldX[p1], positionOnCenterFieldX[p2]);
	}

	private int getUpMostCoord(int p1, int p2) {
		return startPositionAreaY + Math.min(positionOnCenterFieldY[p1], positionOnCenterFieldY[p2]);
	}

	private int getDownMostCoord(int p1, int p2) {
		return startPositionAreaY + Math.max(positionOnCenterFieldY[p1], positionOnCenterFieldY[p2]);
	}

	/**
	 * @return Return x and Y the difference of position betwen old and new
	 *         start position of game area
	 */
	public int[] upadateCameraPosition(boolean isMoveWholeShip) {

		// Moves the origin so the cursor sprite, or with isMoveWholeShip the ship being placed,
		// lies inside the camera rectangle, and returns old minus new origin. Example: origin x
		// 100, box right edge 250, rectangle x 10 width 200: 250 > 210, so the origin moves by -40
		// to 60 and result[0] is 40.
		int result[] = new int[2];
		int oldStartX = startPositionAreaX;
		int oldStartY = startPositionAreaY;

		int left, up, right, down, difX, difY;

		// Repositions the cursor sprite first so its bounds match the current cell and origin.
		calculateCoursorPosition();

		if (_isUsedNoShiftCamera) {
			difX = 0;
			difY = 0;

			// try do move poligon with coursor or ship size if placed
			if (isMoveWholeShip) {
				Ship ship = ships[actualShipToPlace];
				// The box spans the centres of the ship's first and last cells.
				int p1 = getRealIndex(ship.getLogicX(), ship.getLogicY());
				int p2 = getRealIndex(ship.getLogicEndX(), ship.getLogicEndY());
				left = getLeftMostCoord(p1, p2);
				up = getUpMostCoord(p1, p2);
				right = getRightMostCoord(p1, p2);
				down = getDownMostCoord(p1, p2);
			} else {
				left = spriteCoursor.getX();
				up = spriteCoursor.getY();
				right = spriteCoursor.getX() + spriteCoursor.getWidth();
				down = spriteCoursor.getY() + spriteCoursor.getHeight();
			}

			// A box past the left or top edge moves the origin right or down by the overshoot.
			if (left < _noShiftCameraPolygon[0]) {
				difX = _noShiftCameraPolygon[0] - left;
			}

			if (up < _noShiftCameraPolygon[1]) {
				difY = _noShiftCameraPolygon[1] - up;
			}

			// new coordinate balance to border poligon
			if (difX < 0) {
				difX = 0;
			}

			if (difY < 0) {
				difY = 0;
			}

			startPositionAreaX += difX;
			startPositionAreaY += difY;

			difX = 0;
			difY = 0;

			// Both corrections use the box measured before any shift, and their offsets add up. A
			// box past the right or bottom edge moves the origin left or up.
			if (right > _noShiftCameraPolygon[0] + _noShiftCameraPolygon[2]) {
				difX = _noShiftCameraPolygon[0] + _noShiftCameraPolygon[2] - right;
			}

			if (down > _noShiftCameraPolygon[1] + _noShiftCameraPolygon[3]) {
				difY = _noShiftCameraPolygon[1] + _noShiftCameraPolygon[3] - down;
			}

			if (difX > 0) {
				difX = 0;
			}

			if (difY > 0) {
				difY = 0;
			}

			startPositionAreaX += difX;
			startPositionAreaY += difY;

			// Cursor and ships follow the new origin; updateShipsPosition also steps the wave
			// animation.
			calculateCoursorPosition();
			updateShipsPosition();

			// Positive values mean the origin moved left or up.
			result[0] = oldStartX - startPositionAreaX;
			result[1] = oldStartY - startPositionAreaY;
		}

		return result;
	}

	/**
	 * Places all ships from index 0 by retrying random orientations and cells. A try that fits is
	 * written with placeActualShip and moves on to the next ship; a try that does not is drawn
	 * again. It expects a grid with no ships on it, as the cheat key provides, and leaves
	 * actualShipToPlace at ships.length.
	 */
	public void randomizeShips() {

		this.actualShipToPlace = 0;
		Random rand = new Random();

		// put ship on area by random positions
		for (int i = 0; actualShipToPlace < ships.length ; i++) {
			ships[actualShipToPlace].setHorizontal(Math.abs(rand.nextInt()) % 2 == 0);
			ships[actualShipToPlace].setLogicX(Math.abs(rand.nextInt()) % 10);
			ships[actualShipToPlace].setLogicY(Math.abs(rand.nextInt()) % 10);
			if (isPossiblePlaceShip()) {
				placeActualShip();
				actualShipToPlace++;
			}
		}
		showArea();
	}

	public void showArea() {
		String text = "area:\n";

		for (int i = 0; i < area.length; i++) {
			for (int j = 0; j < area[i].length; j++) {
				// Reads area[j][i], so each text line lists one row y across all columns.
				text += (area[j][i] + " ");
			}
			text += "\n";
		}

	} // end method

	/**
	 * Fills the boundary points relative to the origin, using (28, 14) per column and (-14, 28)
	 * per row from corner 0 at (areaWidth, 0) = (140, 0). Example: point 10 is (140 + 280, 140) =
	 * (420, 140), and point 20 is (420 - 140, 140 + 280) = (280, 420).
	 */
	private void calculateAreaAroundPoints() {
		int i;

		// X-position area line 0-10
		for (i = 0; i <= 10; i++) {
			_pointsOfAreaX[i] = areaWidth + ((areaHeight / 10) * i);
		}

		// X-position area line 11-20
		for (i = (10 + 1); i <= (10 + 10); i++) {
			_pointsOfAreaX[i] = _pointsOfAreaX[10] - ((i - 10) * (areaWidth / 10));
		}

		// X-position area line 21-30
		for (i = (10 + 10 + 1); i <= (10 + 10 + 10); i++) {
			// Points 21..30 are points 0..9 moved ten rows, by (-140, +280).
			_pointsOfAreaX[i] = _pointsOfAreaX[i - 10 - 10 - 1] - areaWidth;
		}

		// X-position area line 31..39
		for (i = (10 + 10 + 10 + 1); i < (10 + 10 + 10 + 10); i++) {
			// Points 31..39 are points 11..19 moved back ten columns, by (-280, -140), which lands
			// them on the x = 0 side.
			_pointsOfAreaX[i] = _pointsOfAreaX[i - 10 - 10] - areaHeight;
		}

		// Y-position area start 0
		for (i = 0; i <= 10; i++) {
			_pointsOfAreaY[i] = (areaWidth / 10) * i;
		}

		// Y-position area line 11-20
		for (i = (10 + 1); i <= (10 + 10); i++) {
			_pointsOfAreaY[i] = _pointsOfAreaY[10] + ((i - 10) * (areaHeight / 10));
		}

		// Y-position area line 21-30
		for (i = (10 + 10 + 1); i <= (10 + 10 + 10); i++) {
			_pointsOfAreaY[i] = _pointsOfAreaY[i - 10 - 10 - 1] + areaHeight;
		}

		// Y-position area line 31..39
		for (i = (10 + 10 + 10 + 1); i < (10 + 10 + 10 + 10); i++) {
			_pointsOfAreaY[i] = _pointsOfAreaY[i - 10 - 10] - areaWidth;
		}

		for (i = 0; i < _pointsOfAreaX.length; i++) {
		}

	} // end method calculateAreaAroundPoints()

	/**
	 * Centre of every cell relative to the origin. Cell (0,0) is corner 0 plus half a column and
	 * half a row step: (140 - 14 + 21, 0 + 21) = (147, 21). Example: cell (3, 2), index 23, is
	 * (147 - 28 + 84, 21 + 56 + 42) = (203, 119). Needs calculateAreaAroundPoints first.
	 */
	private void calculatePositionsOnCenterFields() {
		positionOnCenterFieldX = new int[100];
		positionOnCenterFieldY = new int[100];

		// calculate for point A1 (is not in the area)
		positionOnCenterFieldX[0] = _pointsOfAreaX[0] - (areaWidth / 10) + ((areaWidth / 10 + areaHeight / 10) / 2);
		positionOnCenterFieldY[0] = _pointsOfAreaY[0] + ((areaWidth / 10 + areaHeight / 10) / 2);

		int shiftX = areaWidth / 10;
		int shiftY = areaHeight / 10;

		for (int i = 1; i < 100; i++) {
			if (i % 10 == 0) {
				// Each row starts one row step (-14, +28) after the previous row's start.
				positionOnCenterFieldX[i] = positionOnCenterFieldX[0] - (i / 10) * areaWidth / 10;
				positionOnCenterFieldY[i] = positionOnCenterFieldY[0] + (i / 10) * areaHeight / 10;
			} else {
				// shiftY (28) is the x step along a row and shiftX (14) the y step.
				positionOnCenterFieldX[i] = positionOnCenterFieldX[(i / 10) * 10] + ((i % 10) * shiftY);
				positionOnCenterFieldY[i] = positionOnCenterFieldY[(i / 10) * 10] + ((i % 10) * shiftX);
			}
		}
	}

	/**
	 * Centres the cursor sprite on the cursor cell and the blocked-cell marker on the cursor. The
	 * marker shows only while the cursor is visible and the cell has already been shot.
	 */
	private void calculateCoursorPosition() {

		int index = logicCursorY * 10 + logicCursorX;

		spriteCoursor.setPosition(startPositionAreaX + positionOnCenterFieldX[index] - (spriteCoursor.getWidth() / 2)
				+ COURSOR_OFFSET_X, startPositionAreaY + positionOnCenterFieldY[index]
				- (spriteCoursor.getHeight() / 2) + COURSOR_OFFSET_Y);

		_spriteMarkerBlock.setPosition(spriteCoursor.getX() + (spriteCoursor.getWidth() - _spriteMarkerBlock.getWidth()) / 2,
				spriteCoursor.getY() + (spriteCoursor.getHeight() - _spriteMarkerBlock.getHeight()) / 2);

		_spriteMarkerBlock.setVisible(spriteCoursor.isVisible() && !isPossibleHit(logicCursorX, logicCursorY));
	}

	/**
	 * While placing, paints the coordinate markers first, then the placed ships in row order from
	 * _vectorDrawedShips so lower rows cover upper ones, then the arrows and the ship being placed
	 * on top. Once placement is over, only the ordered list is painted.
	 */
	private void drawShips(Graphics g) {

		Ship ship;

		if (actualShipToPlace < ships.length) {
			drawCoordinateActualShip(g);
		}

		Enumeration iter = _vectorDrawedShips.elements();
		while (iter.hasMoreElements()) {
			ship = (Ship) iter.nextElement();
			ship.draw(g);
		}

		if (actualShipToPlace < ships.length) {
			drawArrow(g);
			ships[actualShipToPlace].draw(g);
		}

	}

	/**
	 * Sets the edge-marker frame for one part of the ship being placed: 1 when that part's cell is
	 * in the conflict list, else 0. Vector.indexOf compares with AreaCell's equals, so a match
	 * depends on how that class defines equality.
	 */
	public void setFrameCordinateActulaShip(Vector conficts, int actualPart) {
		if (conficts != null) {
			if (ships[actualShipToPlace].isHorizontal()) {
				if (conficts.indexOf(new AreaCell(ships[actualShipToPlace].getLogicX() + actualPart,
						ships[actualShipToPlace].getLogicY())) != -1) {
					_spriteMarkerPosition.setFrame(1);
				} else {
					_spriteMarkerPosition.setFrame(0);
				}
			} else {
				if (conficts.indexOf(new AreaCell(ships[actualShipToPlace].getLogicX(), ships[actualShipToPlace].getLogicY()
						+ actualPart)) != -1) {
					_spriteMarkerPosition.setFrame(1);
				} else {
					_spriteMarkerPosition.setFrame(0);
				}
			}
		} else {
			_spriteMarkerPosition.setFrame(0);
		}
	}

	/**
	 * Marks the labels of the row and columns covered by the ship being placed, one cell outside
	 * both opposite sides. Per-part markers use frame 1 for a conflicting part. The two markers
	 * for the other direction use frame 1 if any part conflicts; otherwise they keep the last
	 * part's frame, which is then 0.
	 */
	public void drawCoordinateActualShip(Graphics g) {
		int index;
		boolean isConflict = false;

		Vector conficts = getConflictPositions();

		int shiftX = areaWidth / 10;
		int shiftY = areaHeight / 10;

		int examineInt = ships[actualShipToPlace].getLogicX();

		if (ships[actualShipToPlace].isHorizontal()) {
			for (int i = 0; i < ships[actualShipToPlace].getSize(); i++) {
				index = ships[actualShipToPlace].getLogicX() + i;
				setFrameCordinateActulaShip(conficts, i);

				if (_spriteMarkerPosition.getFrame() == 1) {
					isConflict = true;
				}

				_spriteMarkerPosition.setPosition(startPositionAreaX + positionOnCenterFieldX[index]
						- (_spriteMarkerPosition.getWidth() / 2) + shiftX, startPositionAreaY + positionOnCenterFieldY[index]
						- (_spriteMarkerPosition.getHeight() / 2) - shiftY);
				_spriteMarkerPosition.paint(g);

				index = ships[actualShipToPlace].getLogicX() + 90 + i;
				_spriteMarkerPosition.setPosition(startPositionAreaX + positionOnCenterFieldX[index]
						- (_spriteMarkerPosition.getWidth() / 2) - shiftX, startPositionAreaY + positionOnCenterFieldY[index]
						- (_spriteMarkerPosition.getHeight() / 2) + shiftY);
				_spriteMarkerPosition.paint(g);
			}

			if (isConflict) {
				_spriteMarkerPosition.setFrame(1);
			}

			// Row markers sit beside cells y*10 and y*10 + 9, one cell outside columns 0 and 9;
			// e.g. row 4 uses cells 40 and 49.
			index = ships[actualShipToPlace].getLogicY() * 10;
			_spriteMarkerPosition.setPosition(startPositionAreaX + positionOnCenterFieldX[index]
					- (_spriteMarkerPosition.getWidth() / 2) - shiftY, startPositionAreaY + positionOnCenterFieldY[index]
					- (_spriteMarkerPosition.getHeight() / 2) - shiftX);
			_spriteMarkerPosition.paint(g);

			index = (ships[actualShipToPlace].getLogicY() + 1) * 10 - 1;
			_spriteMarkerPosition.setPosition(startPositionAreaX + positionOnCenterFieldX[index]
					- (_spriteMarkerPosition.getWidth() / 2) + shiftY, startPositionAreaY + positionOnCenterFieldY[index]
					- (_spriteMarkerPosition.getHeight() / 2) + shiftX);
			_spriteMarkerPosition.paint(g);
		} else {
			for (int i = 0; i < ships[actualShipToPlace].getSize(); i++) {
				index = (ships[actualShipToPlace].getLogicY() + i) * 10;
				setFrameCordinateActulaShip(conficts, i);

				if (_spriteMarkerPosition.getFrame() == 1) {
					isConflict = true;
				}

				_spriteMarkerPosition.setPosition(startPositionAreaX + positionOnCenterFieldX[index]
						- (_spriteMarkerPosition.getWidth() / 2) - shiftY, startPositionAreaY + positionOnCenterFieldY[index]
						- (_spriteMarkerPosition.getHeight() / 2) - shiftX);
				_spriteMarkerPosition.paint(g);

				index = (ships[actualShipToPlace].getLogicY() + i + 1) * 10 - 1;
				_spriteMarkerPosition.setPosition(startPositionAreaX + positionOnCenterFieldX[index]
						- (_spriteMarkerPosition.getWidth() / 2) + shiftY, startPositionAreaY + positionOnCenterFieldY[index]
						- (_spriteMarkerPosition.getHeight() / 2) + shiftX);
				_spriteMarkerPosition.paint(g);
			}

			if (isConflict) {
				_spriteMarkerPosition.setFrame(1);
			}

			// Column markers sit beside cells x and x + 90, one cell outside rows 0 and 9.
			index = ships[actualShipToPlace].getLogicX();
			_spriteMarkerPosition.setPosition(startPositionAreaX + positionOnCenterFieldX[index]
					- (_spriteMarkerPosition.getWidth() / 2) + shiftX, startPositionAreaY + positionOnCenterFieldY[index]
					- (_spriteMarkerPosition.getHeight() / 2) - shiftY);
			_spriteMarkerPosition.paint(g);

			index = ships[actualShipToPlace].getLogicX() + 90;
			_spriteMarkerPosition.setPosition(startPositionAreaX + positionOnCenterFieldX[index]
					- (_spriteMarkerPosition.getWidth() / 2) - shiftX, startPositionAreaY + positionOnCenterFieldY[index]
					- (_spriteMarkerPosition.getHeight() / 2) + shiftY);
			_spriteMarkerPosition.paint(g);
		}
	}

	/**
	 * Paints the rocket, then the smoke; thinkFlayingRocket sets their positions and visibility.
	 */
	public void drawFlayingRocket(Graphics g) {

		_spriteRocket.paint(g);

		if (_spriteRocketSmoke != null) {
			for (int i = 0; i < _spriteRocketSmoke.length; i++) {
				_spriteRocketSmoke[i].paint(g);
			}
		}
	}

	/**
	 * Paints the miss splash at the cursor cell, with its own offset pair for skin 2.
	 */
	public void drawMissAnimation(Graphics g) {
		int offsetX = 0;
		int offsetY = 0;

		int index = logicCursorY * 10 + logicCursorX;

		if (GameTemplate.skin == 2) {
			offsetX = POSITION_OF_MISS_ANIMATION_SCIFI_X;
			offsetY = POSITION_OF_MISS_ANIMATION_SCIFI_Y;
		} else {
			offsetX = POSITION_OF_MISS_ANIMATION_X;
			offsetY = POSITION_OF_MISS_ANIMATION_Y;
		}

		spriteMissAnimation.setPosition(startPositionAreaX + positionOnCenterFieldX[logicCursorY * 10 + logicCursorX] + offsetX,
				startPositionAreaY + positionOnCenterFieldY[logicCursorY * 10 + logicCursorX] + offsetY);
		spriteMissAnimation.paint(g);
	}

	//set the position of the playe's and computer hit animation
	public void drawHitShip(Graphics g) {
		// Each call first sets the flag. While the hit sprite is visible, it is placed at the
		// cursor cell, painted, and hidden after the last entry of its sequence is painted. The
		// next call finds it hidden and clears the flag, so isAnimateHitShip turns false one call
		// after the last frame.
		int index = logicCursorY * 10 + logicCursorX;

		_isAnimateHitShip = true;

		if (spriteHitShip.isVisible()) {
			if (_isHumanArea) {
				spriteHitShip.setPosition(startPositionAreaX + positionOnCenterFieldX[logicCursorY * 10 + logicCursorX]
						+ POSITION_OF_EXPLOSION_ANIMATE2_X, startPositionAreaY
						+ positionOnCenterFieldY[logicCursorY * 10 + logicCursorX] + POSITION_OF_EXPLOSION_ANIMATE2_Y);
			} else {
				spriteHitShip.setPosition(startPositionAreaX + positionOnCenterFieldX[logicCursorY * 10 + logicCursorX]
						+ POSITION_OF_EXPLOSION_ANIMATE3_X, startPositionAreaY
						+ positionOnCenterFieldY[logicCursorY * 10 + logicCursorX] + POSITION_OF_EXPLOSION_ANIMATE3_Y);
			}

			spriteHitShip.paint(g);

			if (spriteHitShip.getFrame() == spriteHitShip.getFrameSequenceLength() - 1) {
				spriteHitShip.setVisible(false);
			}
		} else {
			_isAnimateHitShip = false;
		}
	}

	public boolean isAnimateHitShip() {
		return _isAnimateHitShip;
	}

	/**
	 * Setting true restarts the explosion from frame 0 and shows it; setting false only clears the
	 * flag.
	 */
	public void setAnimateHitShip(boolean flag) {
		_isAnimateHitShip = flag;

		if (flag) {
			spriteHitShip.setFrame(0);
			spriteHitShip.setVisible(true);
		}
	}

	/**
	 * Paints all four explosion sprites; thinkShipDestroy decides which are visible.
	 */
	public void drawShipDestroy(Graphics g) {

		for (int i = 0; i < _spriteExplosion.length; i++) {
			_spriteExplosion[i].paint(g);
		}
	}

	/**
	 * Steps the sinking explosion over each cell of ships[lastWillDestroyShipIndex], hides unused
	 * sprites, and flags the end when sprite 0 reaches the last entry of its sequence. Each call
	 * first resets the flag and shows the ship's sprites again, so the flag lasts only until the
	 * next call. It also steps the wreck fire and the fire.
	 */
	public void thinkShipDestroy() {
		int index;
		if (lastWillDestroyShipIndex != -1) {

			_isEndAnimateDestroyShip = false;

			for (int i = 0; i < ships[lastWillDestroyShipIndex].getSize(); i++) {
				_spriteExplosion[i].setVisible(true);

				if (ships[lastWillDestroyShipIndex].isHorizontal()) {
					// Cell i of the ship: index y*10 + x + i when horizontal, (y + i)*10 + x when
					// vertical.
					index = ships[lastWillDestroyShipIndex].getLogicY() * 10 + ships[lastWillDestroyShipIndex].getLogicX() + i;
				} else {
					index = (ships[lastWillDestroyShipIndex].getLogicY() + i) * 10 + ships[lastWillDestroyShipIndex].getLogicX();
				}

				_spriteExplosion[i].setPosition(startPositionAreaX + positionOnCenterFieldX[index]
						+ POSITION_DESTROY_ANIMATE_SHIP_X, startPositionAreaY + positionOnCenterFieldY[index]
						+ POSITION_DESTROY_ANIMATE_SHIP_Y);
			}

			for (int i = ships[lastWillDestroyShipIndex].getSize(); i < _spriteExplosion.length; i++) {
				_spriteExplosion[i].setVisible(false);
			}

			if (_spriteExplosion[0].getFrame() == _spriteExplosion[0].getFrameSequenceLength() - 1) {
				for (int i = 0; i < _spriteExplosion.length; i++) {
					_spriteExplosion[i].setVisible(false);
				}

				_isEndAnimateDestroyShip = true;
			}

			for (int i = 0; i < _spriteExplosion.length; i++) {
				_spriteExplosion[i].nextFrame();
			}

			_spriteFireWreck.nextFrame();
			spriteFire.nextFrame();
		}
	}

	/**
	 * Advances the rocket toward the cursor cell by one path step per call. When the counter
	 * reaches the path length, the rocket and smoke are hidden, the counter returns to 0 and the
	 * end flag is set; every other call clears that flag.
	 */
	public void thinkFlayingRocket() {

    int[] positionsX;
    int[] positionsY;
    
    if(isHumanArea())
    {
        positionsX = POSITIONS_ANIMATE_ROCKET_TO_PLAYER_X;
        positionsY = POSITIONS_ANIMATE_ROCKET_TO_PLAYER_Y;
    }
    else
    {
        positionsX = POSITIONS_ANIMATE_ROCKET_TO_COMP_X;
        positionsY = POSITIONS_ANIMATE_ROCKET_TO_COMP_Y;
    }
		_isEndFlayingRocket = false;
		
		if (frameAnimateFlayingRocket == positionsX.length) 
		{
			_isEndFlayingRocket = true;
			frameAnimateFlayingRocket = 0;
			_spriteRocket.setVisible(false);
			
			if (_spriteRocketSmoke != null) 
			{
				for (int i = 0; i < _spriteRocketSmoke.length; i++) 
				{
					_spriteRocketSmoke[i].setVisible(false);
				}
			}
		} 
		else 
		{
			int index = logicCursorY * 10 + logicCursorX;
			
			if (frameAnimateFlayingRocket == 0) 
			{
				// On the first step a six-frame rocket is narrowed to frames 3-5 for the human
				// board or 0-2 for the other. From then on it counts as a three-frame sprite
				// below.
				_spriteRocket.setVisible(true);
				
				if(_spriteRocket.getFrameSequenceLength()==6)
				{
					if(isHumanArea())
					{	
						_spriteRocket.setFrameSequence(new int[]{3, 4, 5});
					}
					else
					{
						_spriteRocket.setFrameSequence(new int[]{0, 1, 2});
					}
				}
				
				// skip the path positions that lie outside the screen
				do 
				{
       	// Steps past path positions whose sprite corner would be off screen.
       	_spriteRocket.setPosition(startPositionAreaX + positionOnCenterFieldX[index] + positionsX[frameAnimateFlayingRocket] * 3 / 2 - _spriteRocket.getWidth() / 2, startPositionAreaY + positionOnCenterFieldY[index] + positionsY[frameAnimateFlayingRocket] * 3 / 2 - _spriteRocket.getHeight() / 2);
       	frameAnimateFlayingRocket++;
				} while ((_spriteRocket.getX() < 0 || _spriteRocket.getX() > GameLogic.width || _spriteRocket.getY() < 0 || _spriteRocket.getY() > GameLogic.height) && frameAnimateFlayingRocket < positionsX.length);
				
				// Undoes the increment after the accepted step so the position set below matches
				// it; if no step is on screen, this settles on the last entry.
				if (frameAnimateFlayingRocket > 0) frameAnimateFlayingRocket--;
			}
			
      if(_spriteRocket.getFrameSequenceLength()==3)
      {
			    // Image by progress: steps 0-11 use frame 0, 12-19 frame 1, and 20 on frame 2.
			    if (frameAnimateFlayingRocket < 12) {
				   _spriteRocket.setFrame(0);
			    } else if (frameAnimateFlayingRocket < 20) {
				   _spriteRocket.setFrame(1);
			    } else {
				   _spriteRocket.setFrame(2);
			    }
      }
			
			_spriteRocket.setPosition(startPositionAreaX + positionOnCenterFieldX[index] + positionsX[frameAnimateFlayingRocket] * 3 / 2
					- _spriteRocket.getWidth() / 2, startPositionAreaY + positionOnCenterFieldY[index]
					+ positionsY[frameAnimateFlayingRocket] * 3 / 2 - _spriteRocket.getHeight() / 2);
				
			if (_spriteRocketSmoke != null) 
			{
				for (int i = 0; i < _spriteRocketSmoke.length; i++) 
				{

					// Puff i sits i steps behind the rocket and shows only once the flight is past
					// step i. For example, at step 3 puffs 0, 1 and 2 use entries 3, 2 and 1 and
					// the rest are hidden. Puff 0 shares the rocket's position.
					if (i < frameAnimateFlayingRocket) 
					{
						_spriteRocketSmoke[i].setPosition(startPositionAreaX + positionOnCenterFieldX[index]
								+ positionsX[frameAnimateFlayingRocket - i] * 3 / 2 - _spriteRocketSmoke[i].getWidth() / 2,
								startPositionAreaY + positionOnCenterFieldY[index] + positionsY[frameAnimateFlayingRocket - i] * 3
										/ 2 - _spriteRocketSmoke[i].getHeight() / 2);


						_spriteRocketSmoke[i].setVisible(true);
					} else {
						_spriteRocketSmoke[i].setVisible(false);
					}
				}
			}
			
			_spriteFireWreck.nextFrame();
			
			frameAnimateFlayingRocket++;
		}
	}

	public boolean isEndAnimateFlayingRocket() {
		return _isEndFlayingRocket;
	}

	/**
	 * Rebuilds the draw list by insertion sort of the placed ships on row, then column, then
	 * inserts the ship being placed if any remain. Example: placed ships at (2,3), (5,1) and (0,3)
	 * end up as (5,1), (0,3), (2,3).
	 */
	public void updateDrawSequenceShips() {
		int i, j;

		_vectorDrawedShips = new Vector();

		Ship tempShip;

		for (i = 0; i < actualShipToPlace; i++) {
			for (j = 0; j < _vectorDrawedShips.size(); j++) {
				tempShip = (Ship) _vectorDrawedShips.elementAt(j);

				if (tempShip.getLogicY() > ships[i].getLogicY()) {
					_vectorDrawedShips.insertElementAt(ships[i], j);
					break;
				} else if (tempShip.getLogicY() == ships[i].getLogicY()) {
					if (tempShip.getLogicX() > ships[i].getLogicX()) {
						_vectorDrawedShips.insertElementAt(ships[i], j);
						break;
					}
				}
			}

			// After an insert the list has grown, so j is below size and this append is skipped.
			// Without an insert, j reached size and the ship goes last.
			if (j == _vectorDrawedShips.size()) {
				_vectorDrawedShips.addElement(ships[i]);
			}
		}

		// After the loop i equals actualShipToPlace, so this adds the ship being placed when one
		// remains.
		if (_vectorDrawedShips.size() == actualShipToPlace && i < ships.length) {
			for (j = 0; j < _vectorDrawedShips.size(); j++) {
				tempShip = (Ship) _vectorDrawedShips.elementAt(j);

				if (tempShip.getLogicY() > ships[i].getLogicY()) {
					_vectorDrawedShips.insertElementAt(ships[i], j);
					break;
				} else if (tempShip.getLogicY() == ships[i].getLogicY()) {
					if (tempShip.getLogicX() > ships[i].getLogicX()) {
						_vectorDrawedShips.insertElementAt(ships[i], j);
						break;
					}
				}
			}

			if (j == _vectorDrawedShips.size()) {
				_vectorDrawedShips.addElement(ships[i]);
			}
		}

		if (actualShipToPlace == 0) {
			_vectorDrawedShips.addElement(ships[0]);
		}
	}

	/**
	 * Blinks the surviving ships: counter values 1 to 8 show them, 9 to 12 hide them, and at 12
	 * the counter returns to 0. Each 12-call cycle therefore has 8 shown and 4 hidden calls.
	 * Destroyed ships are left as they are.
	 */
	public void thinkShowUndestroyShips() {
		_numberFrameOfAnimateUndestryShips++;

		if (_numberFrameOfAnimateUndestryShips < NUMBER_FRAME_ANIMATE_UNDESTRY_SHIPS * 3) {
			for (int i = 0; i < ships.length; i++) {
				if (!ships[i].isDestroyShip()) {
					ships[i].setVisible(true);
				}
			}
		} else {
			for (int i = 0; i < ships.length; i++) {
				if (!ships[i].isDestroyShip()) {
					ships[i].setVisible(false);
				}
			}

			if (_numberFrameOfAnimateUndestryShips >= NUMBER_FRAME_ANIMATE_UNDESTRY_SHIPS * 4) {
				_numberFrameOfAnimateUndestryShips = 0;
			}
		}
	}

	public void setHumanArea(boolean isHumanArea) {
		this._isHumanArea = isHumanArea;
	}

	public boolean isHumanArea() {
		return _isHumanArea;
	}

	public boolean isEndAnimateDestroyShip() {
		return _isEndAnimateDestroyShip;
	}

	private void updateWavePosition() {
		for (int i = 0; i < positionOnCenterFieldX.length; i++) {
		}
	}

	/**
	 * Shows or hides the move-arrow sprite that drawArrow paints.
	 */
	void setVisibleArrowsAroundPlaceShip(boolean b) {
		_spriteArrowSet.setVisible(b);
	}

}
