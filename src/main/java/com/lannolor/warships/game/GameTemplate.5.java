package com.lannolor.warships.game;

public class GameTemplate  implements IGame {
	
	// timer group
	private long _timeCounter, _actualTime;
	private long _prevTime;
	private long _timeCounterAnimate;
	
	private long _scoreActualLevel;
	
	// key group
	private boolean _isPressedEvent;
	private int _keyPressed;
	
	/** Is keys are blocked */
	private boolean _isBlockKeys;
	
	private boolean touchBlock;
	
	/** game state */
	public static int state;
	
	private int _numberOfMedals;
	
	public static String higscoreNick;
	public static int higscoreActualTitle;
	
	public static Sprite _spriteShade;
	
	/** skin of mobe */
	public static int skin;
	
	private boolean _pause = false;
	
	public int actualFrameAnimateHideUpBar;
	
	public int activeLevelCampaign;
	
	private GameArea _computerArea;
	private GameArea _humanArea;

	public static int[][] mostPopularPositionsShips;
	
	private int _numberOfGoodHitsPlayer;
	private int _numberOfBadHitsPlayer;
	
	private Container _containerDialog;
	private Container _containerTutorial;
	private Container _containerMedals;
	
	private Sprite _spriteTouchScreenIcons;
	
	private int _positionRotateIconX;
	private int _positionRotateIconY;
	private int _positionPlateIconX;
	private int _positionPlateIconY;
	
	// number of plate level campaign
	private int _level;
	
	public void calculateAnimateScore(long deltaTime) {
		if (deltaTime >= 1000)
			_scoreActualLevel = calculateEndlessScore(deltaTime) - calculateEndlessScore(_timeCounter);
	}
	
	/** 
	 * oblicza ile jest warty wynik
	 */
	
	public long calculateEndlessScore(long time) {
		long sekundy = time/1000;
		int ilePunktowZaZatopienie = _humanArea.getNumberPartsShipsToDestroy() * 20000;
		int oddawaneStrzaly = 100; // gdy nie ma zadnych pudel
		if (_numberOfBadHitsPlayer != 0)
			oddawaneStrzaly = _numberOfGoodHitsPlayer * 100 / _numberOfBadHitsPlayer;
		// This int product overflows once the ratio passes about 107374, i.e. more than about a
		// thousand good hits per miss.
		int ilePunktowZaStrzaly = oddawaneStrzaly * 20000;
		int ilePunktowZaMedale = _numberOfMedals * 2500;
		
		if (time >= 1000) {
			// sekundy is at least 1 here because time >= 1000, so this division never divides by
			// zero. Faster play earns more; 10 s gives 101500.
			long ilePunktowZaSzybkoscGraczaW10sekundach = 1500 + 1000000/sekundy;
			int ilePunktowZaLevel = (_level+1)/4+1;
			// Weighted sum divided by 5. Level factor is (_level+1)/4+1, so levels 0-2 give 1 and
			// levels 3-6 give 2. With 20 s, level 0, 3 good and 1 bad hit, 5 parts, 2 medals:
			// (1*(1500+50000) + 300*20000 + 100000 + 5000) / 5 = 6121300.
			return (ilePunktowZaLevel * ilePunktowZaSzybkoscGraczaW10sekundach + ilePunktowZaStrzaly + ilePunktowZaZatopienie + ilePunktowZaMedale) / 5; 
		}
		else {
			// Under one second the speed bonus is fixed at 1001500, the value the formula gives at
			// one second. This avoids dividing by zero seconds.
			return (1001500 * ((_level+1)/4+1) + ilePunktowZaStrzaly + ilePunktowZaZatopienie  + ilePunktowZaMedale) / 5;
		}
	}
	
	private void calculateTime() {
		// Wall-clock time in milliseconds. Only the gap between calls is added, so pauses where
		// _prevTime is reset to 0 add nothing.
		_actualTime = System.currentTimeMillis();
		// _prevTime of 0 means the first tick or the first tick after pauseGame, which starts a
		// new interval without counting the gap.
		if (_prevTime != 0)
			_timeCounter += (_actualTime - _prevTime);
		
		_prevTime = _actualTime;
	}

	public void handleKey(int key, int event) {
		// 998877 stands for no key
		if (key != 998877 && !_isBlockKeys)
			if (event == 0) {
				_isPressedEvent = true;
				_keyPressed = key;
			}
			else {
				_isPressedEvent = false;
				_keyPressed = 998877;
			}
	}
	
	public void keyPressed(int key) {
		
	}

	public void keyReleased(int key) {
		
	}
	
	public int getMode() {
		return 0;
	}
	
	/**
	 * Jaki jest score
	 */
	
	public int getScore() {
		return (int)_scoreActualLevel;
	}


	public void loadPopularPositionsOfShips() {
	}
	
	public void pointerReleased(int x, int y) {
		
		switch (state) {
			case 6:
			case 20:
			case 35:
				_containerDialog.pointerReleased(x, y);
			break;
			
			case 24:
			case 25:
				_containerMedals.pointerReleased(x, y);
				touchBlock = false;
			break;
			
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 36:
			case 38:
				_containerTutorial.pointerReleased(x, y);
			break;
		}
	}
	
	/***
	 * touch handle
	 */
	
	public void pointerPressed(int x, int y) {
		
		switch(state) {
			// Ship placement: the rotate icon sends 17, the plate icon sends 91, and any other
			// touch moves the ship under the finger. Hit tests use strict bounds, so edge pixels
			// miss.
			case 2:
				if (x > _positionRotateIconX &&
					x < _positionRotateIconX + _spriteTouchScreenIcons.getWidth() &&
					y > _positionRotateIconY &&
					y < _positionRotateIconY + _spriteTouchScreenIcons.getHeight())
					myHandligKeys(17);
				else
				if (x > _positionPlateIconX &&
					x < _positionPlateIconX + _spriteTouchScreenIcons.getWidth() &&
					y > _positionPlateIconY &&
					y < _positionPlateIconY + _spriteTouchScreenIcons.getHeight()) {
					myHandligKeys(91);
				}
				else {
					plaseShipsPointerDragged(x, y);
				}
			break;
			case 4:
				if (x > _positionRotateIconX &&
					x < _positionRotateIconX + _spriteTouchScreenIcons.getWidth() &&
					y > _positionRotateIconY &&
					y < _positionRotateIconY + _spriteTouchScreenIcons.getHeight())
					myHandligKeys(91);
				else {
					// Aiming on the computer board: touches move the cursor unless keys are
					// blocked.
					if (!_isBlockKeys)
						_computerArea.pointerPlaceCoursorPosition(x, y);
			}
				break;
			case 6:
			case 20:
			case 35:
			case 40:
				myHandligKeys(89);
			break;
			case 19:
				myHandligKeys(91);
			break;
			case 21:
			case 22:
				// Touch on a result screen skips the score animation. It shows the final score at
				// once and goes to state 23.
				_scoreActualLevel = calculateEndlessScore(_timeCounter);
				_timeCounterAnimate = 0;
				state = 23;
			break;
			case 23:
				GameLogic.touchMenuController.summaryMenuManager.pointerPressed(x, y);
			break;
			case 24:
			case 25:
				myHandligKeys(89);
				// touchBlock stops drags in state 4 from moving the cursor until the medals screen
				// gets the release.
				touchBlock = true;
			break;
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
				myHandligKeys(89);
			break;
			case 36:
			case 38:
				_containerTutorial.pointerPressed(x, y);
			break;
		}
	}
	
	public boolean isGameFinished() {
		return false;
	}
	
	public void pointerDragged(int x, int y)
	{
		switch (state) {
		case 2:
			// Dragging stops once every ship is placed (actualShipToPlace reaches ships.length).
			if (_humanArea.actualShipToPlace < _humanArea.ships.length)
				plaseShipsPointerDragged(x, y);
			break;
		case 4:
			if (!_isBlockKeys && !touchBlock)
				_computerArea.pointerPlaceCoursorPosition(x, y);
			break;
		case 6:
		case 20:
		case 35:
			_containerDialog.pointerDragged(x, y);
			break;
			
		case 24:
		case 25:
			_containerMedals.pointerDragged(x, y);
			break;
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 36:
		case 38:
			_containerTutorial.pointerDragged(x, y);
			break;
		}
	
	}
	
	public void plaseShipsPointerDragged(int x, int y) {
		_humanArea.plaseShipPointerDraged(x, y);
	}
	
	public boolean isLevelFinished() {
		// States 10 and 37 both count as a finished level.
		return state == 10 || state == 37;
	}

	public void savePopularPlaces() {
		for (int i=0; i<_humanArea.area.length;i++) {
			for (int j=0; j<_humanArea.area[i].length;j++) {
				// Cells with values 1, 4 or 5 count as ship cells. Their counters grow by one for
				// each saved placement.
				if (_humanArea.area[i][j] == 1 ||
					_humanArea.area[i][j] == 4 ||
					_humanArea.area[i][j] == 5) {
					mostPopularPositionsShips[i][j]++;
				}
			}
		}
		
		String test = "";
		for (int i=0; i<mostPopularPositionsShips.length;i++) {
			for (int j=0; j<mostPopularPositionsShips[i].length;j++) {
				// Indexes are swapped ([j][i]), so this text is the grid transposed. It only works
				// while the grid is square, and the string is never used.
				test+=mostPopularPositionsShips[j][i]+" ";
			}
			test += "\n";
		}
		
		save(7, false);
	}

	public boolean canDisplayQuickMenu() {
			switch (state) {
			case 6:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 38:
			case 40:
				return false;
			default:
				return true;
		}
	}



	public String[] getHighNames(int mode) {
		if (mode == 0) {
			return null;
		}
		else {
			return null;
		}
	}

	public int getActiveLevel(int mode) {
		if (mode == 0) {
			return activeLevelCampaign;
		}
		else {
			return 0;
		}
	}
	
	public int getActualLevel() {
		return _level;
	}

	public int[] getHighPoints(int mode) {
		if (mode == 0) {
			return null;
		}
		else {
			return null;
		}
	}

	public String[] getLevels(int mode) {
		String[] levels = new String[20];
		
		for (int i=0; i<levels.length; i++) {
			levels[i] = GameLogic.strings[141]+" "+(i+1);
		}
		
		return levels;
	}

	public void pauseGame(boolean value) {
		_pause = value;
		
		if (_spriteShade != null)
			_spriteShade.setFrame(0);
		
		actualFrameAnimateHideUpBar = 0;
		// Clearing _prevTime makes calculateTime skip the time spent paused.
		_prevTime = 0;
	}

	/**
	 * save settings
	 */
	
	public void save(int key, boolean defaultValue) {
		switch (key) {
			case 1:
				if (defaultValue)
					activeLevelCampaign = 0;
				
				GameLogic.setRmsDataAt(""+activeLevelCampaign, key);
			break;
			
			case 2:
				if (defaultValue)
					higscoreNick = "";

				GameLogic.setRmsDataAt(higscoreNick, key);
			break;
			
			case 3:
				if (defaultValue)
					higscoreActualTitle = 0;

				GameLogic.setRmsDataAt(""+higscoreActualTitle, key);
			break;
			
			case 7:
				String txt = "";
				
				// save empty resault
				if (defaultValue || mostPopularPositionsShips == null) {
					// 100 zero entries, one for each cell of the 10x10 grid that load(7) expects.
					for (int i=0; i<100; i++)
						txt += "0;";
				}
				else {
					for (int i=0; i<mostPopularPositionsShips.length; i++) {
						for (int j=0; j<mostPopularPositionsShips[i].length; j++) {
							// Row-major, each value ending with ';'. load(7) reads in the same
							// order, so the two loops must keep matching.
							txt += mostPopularPositionsShips[i][j]+";";
						}
					}
				}
				
				GameLogic.setRmsDataAt(txt, key);
			break;
			
			/**
			 * number of games
			 */
			
			case 10:
				if (defaultValue)
					GameLogic.setRmsDataAt("0", 10);
				else
					GameLogic.setRmsDataAt(""+GameLogic.gamesStarted, 10);
				break;
	
			default:
				GameLogic.setRmsDataAt(""+key, key);
		}
	}
	
	public void load(int key, boolean defaultValue) {
		switch (key) {
			case 1:
				if (defaultValue)
					activeLevelCampaign = 0;
				else
					activeLevelCampaign = GameLogic.getRmsDataAtAsInt(key);
			break;
			
			case 2:
				if (defaultValue) {
					higscoreNick = "";
				}
				else {
					higscoreNick = GameLogic.getRmsDataAt(key);

					if (higscoreNick == null)
						higscoreNick = "";
				}
			break;
			
			case 3:
				if (defaultValue) {
					higscoreActualTitle = 0;
				}
				else {
					higscoreActualTitle = GameLogic.getRmsDataAtAsInt(key);
				}
			break;
			
			case 7:
				try {
					// A new 10x10 grid replaces any earlier one before parsing. A parse error
					// after this point leaves the cells read so far and zeros in the rest.
					int[][] best = new int[10][10];
					mostPopularPositionsShips = best;
					
					if (defaultValue) {
						for (int i=0; i<mostPopularPositionsShips.length; i++) {
							for (int j=0; j<mostPopularPositionsShips[i].length; j++) {
								mostPopularPositionsShips[i][j] = 0;
							}
						}
					}
					else {
						String txt = GameLogic.getRmsDataAt(key);
						
						if (txt == null)
							for (int i=0; i<mostPopularPositionsShips.length; i++)
								for (int j=0; j<mostPopularPositionsShips[i].length; j++)
									mostPopularPositionsShips[i][j] = 0;
						else {
							int start = -1;
							for (int i=0; i<mostPopularPositionsShips.length; i++) {
								for (int j=0; j<mostPopularPositionsShips[i].length; j++) {
									// Each value runs from after the previous ';' to the next one.
									// Stored text with fewer than 100 entries makes indexOf return
									// -1, substring throws, and the catch below logs it.
									int end = txt.indexOf(";", start+1);
									mostPopularPositionsShips[i][j] = Integer.parseInt(txt.substring(start+1, end));

									start = end;
								}
							}
						}
						
						for (int i=0; i<mostPopularPositionsShips.length; i++) {
							for (int j=0; j<mostPopularPositionsShips.length; j++) {}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			
			/**
			 * number of games
			 */
			case 10:
				if (defaultValue)
					GameLogic.gamesStarted = 0;
				else
					try {
						String foo = GameLogic.getRmsDataAt(10);
						// A missing record is written as "0" so later reads find it.
						if (foo == null) {
							GameLogic.setRmsDataAt("0", 10);
							GameLogic.gamesStarted = 0;
						}
						else
							GameLogic.gamesStarted = Integer.parseInt(foo);
					} catch (Exception e) {
						e.printStackTrace();
						
						GameLogic.gamesStarted = 0;
					}
			break;
		}
	}

	/**
	 * this table is loading graphics for any skin
	 */
	
	private short[] GRAPHICS_DEFAULT;
	private short[] GRAPHICS_SKIN_1;
	private short[] GRAPHICS_SKIN_2;
	private short[] GRAPHICS_SKIN_3;
	
	private boolean[] _imagesToLoad;
	
	/**
	 * marks the non-negative graphics ids from the table in _imagesToLoad
	 */
	
	private void preloadGraphics(short[] g) {
		// Negative ids are skipped, so they can act as gaps in a table.
		for (int i=g.length-1; i>=0; i--)
			if (g[i] >= 0)
				GameLogic.addImageByName(_imagesToLoad, g[i]);
	}
	
	public void preloadLevelGraphics() {
		boolean[] images = new boolean[GameLogic.imgNames.length];

		for (int i=0; i<GRAPHICS_DEFAULT.length; i++) {
			GameLogic.addImageByName(images, GRAPHICS_DEFAULT[i]);
		}
		
		short[] skinGraphics = null;
		// A skin outside 0-2 leaves skinGraphics null, and the loop below then throws.
		switch (skin) {
			case 0: skinGraphics = GRAPHICS_SKIN_1; break;
			case 1: skinGraphics = GRAPHICS_SKIN_2; break;
			case 2: skinGraphics = GRAPHICS_SKIN_3; break;
		}
		
		for (int i=0; i<skinGraphics.length; i++) {
			GameLogic.addImageByName(images, skinGraphics[i]);
		}
		
		GameLogic.preloadImages(7, images);
	}
}
