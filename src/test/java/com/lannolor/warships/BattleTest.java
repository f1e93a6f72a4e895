/*
 * Plays the warships game end to end through GameHarness, with taps and keys, from the menus to
 * the summary. Helpers chain in order: startCampaign reaches the captain's welcome, placeFleet
 * puts down the ten ships, missOnce or winBattle plays the turns, and summary leaves through a
 * summary button. Progress is read from static state shared with the game thread:
 * GameTemplate.state, GameLogic's fields and MainView.gl, with private GameTemplate fields read by
 * reflection. Tests write "RMS_DATA" preferences before a harness starts and read them after play.
 */
package com.lannolor.warships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;

import com.lannolor.warships.game.GameArea;
import com.lannolor.warships.game.GameLogic;
import com.lannolor.warships.game.GameTemplate;
import com.lannolor.warships.game.Sprite;
import com.lannolor.warships.mainactivity.Main;
import com.lannolor.warships.touchmenu.LevelRow;
import com.lannolor.warships.touchmenu.MenuLeaderboardRow;
import com.lannolor.warships.touchmenu.TouchMenuController;
import com.lannolor.warships.touchmenu.TouchMenuItem;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Battles, started from the menus and played with the keys as a player would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {

	/** Leaves no game thread drawing into the tests that follow. */
	@After
	public void stopTheGame() {
		GameHarness.reset();
	}

	/** Top-left cells of the fleet, largest ship first, all lying horizontally and apart. */
	private static final int[][] FLEET = {{0, 0}, {5, 0}, {0, 2}, {4, 2}, {7, 2}, {0, 4}, {3, 4}, {5, 4}, {7, 4}, {9, 4}};

	private static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT,
			UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN, FIRE = KeyEvent.KEYCODE_DPAD_CENTER;

	/** Starts the campaign with Start, at the level reached (1-based). */
	static GameHarness startCampaign(int levelReached) {
		// The harness is placed at the theme tiles with the given level reached; item 0 leads to
		// the campaign menu, where Start is tapped.
		GameHarness game = GameHarness.atThemeTiles(levelReached);
		game.tapItem(0);
		game.waitForMenu(TouchMenuController.TM_CAMPAIGN_CONTINUE);
		game.tapAction(TouchMenuController.TM_START_CAMPAIGN_GAME);
		// Both conditions are needed: the game state switches before the template reaches its
		// welcome.
		game.waitFor("the captain's welcome", 20000, () -> GameLogic.currGameState == GameLogic.STATE_GAME && GameTemplate.state == GameTemplate.STATE_WELCOME);
		return game;
	}

	/**
	 * One key per step toward the target: moves(5, 2, LEFT, RIGHT) gives three LEFTs, and moves(5,
	 * 5, ...) gives none.
	 */
	private static int[] moves(int from, int to, int less, int more) {
		int[] keys = new int[Math.abs(to - from)];
		Arrays.fill(keys, to < from ? less : more);
		return keys;
	}

	/** Places the fleet with the keys: each ship comes at (5,5), is moved and confirmed. */
	static void placeFleet(GameHarness game) {
		// FIRE leaves the welcome for ship placing.
		game.keys(FIRE);
		game.waitFor("placing", 5000, () -> GameTemplate.state == GameTemplate.STATE_PLACE_HUMAN_SHIPS);
		placeShips(game, FLEET);
	}

	private static void placeShips(GameHarness game, int[]... fleet) {
		for (int[] cell : fleet) {
			// This holds only because each ship starts at (5,5): for {0, 2} it presses LEFT five
			// times, UP three times, then FIRE.
			game.keys(moves(5, cell[0], LEFT, RIGHT));
			game.keys(moves(5, cell[1], UP, DOWN));
			game.keys(FIRE);
		}
	}

	/**
	 * Reads a private field of the current GameTemplate by name, so renaming it there fails here
	 * with NoSuchFieldException.
	 */
	private static Object field(String name) throws Exception {
		Field field = GameTemplate.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(MainView.gl.getGameTemplate());
	}

	private static GameArea area(String name) throws Exception {
		return (GameArea) field(name);
	}

	/** Taps the middle of a cell of a sea as the sea lies on the screen now. */
	private static void tapCell(GameHarness game, GameArea sea, int x, int y) {
		// The position arrays are laid out row by row, index y * 10 + x, while area is indexed
		// [x][y]; cell (3,4) is entry 43.
		game.tap(sea.startPositionAreaX + sea.positionOnCenterFieldX[y * 10 + x], sea.startPositionAreaY + sea.positionOnCenterFieldY[y * 10 + x]);
	}

	/** Taps one of the two icons above the bar, by the names of its place. */
	private static void tapIcon(GameHarness game, String x, String y) throws Exception {
		Sprite icon = (Sprite) field("_spriteTouchScreenIcons");
		// The centre of an icon is its stored place plus half of the shared icon sprite's size.
		game.tap((Integer) field(x) + icon.getWidth() / 2, (Integer) field(y) + icon.getHeight() / 2);
	}

	/** Fires at the nearest cell of the enemy's sea with no ship and waits for the computer's turn to begin. */
	private static void missOnce(GameHarness game) throws Exception {
		// Picks, among cells that can still be hit and hold no ship, the one nearest the cursor by
		// |dx| + |dy|; with a strict < the first found wins a tie, scanning x before y.
		GameArea enemy = area("_computerArea");
		int[] target = null;
		for (int x = 0; x < 10; x++) {
			for (int y = 0; y < 10; y++) {
				int distance = Math.abs(x - enemy.logicCursorX) + Math.abs(y - enemy.logicCursorY);
				if (enemy.isPossibleHit(x, y) && enemy.area[x][y] != GameArea.AREA_PART_OF_SHIP
						&& (target == null || distance < target[2])) {
					target = new int[] {x, y, distance};
				}
			}
		}
		game.keys(moves(enemy.logicCursorX, target[0], LEFT, RIGHT));
		game.keys(moves(enemy.logicCursorY, target[1], UP, DOWN));
		game.keys(FIRE);
		// Any state other than the player's turn shows that the shot was taken.
		game.waitFor("the miss", 10000, () -> GameTemplate.state != GameTemplate.STATE_PLAYER_PLAY);
	}

	private static int shotsAt(GameArea area) {
		int shots = 0;
		for (short[] row : area.area) {
			for (short cell : row) {
				// Every cell holding AREA_MISS or a higher value is counted as one shot.
				if (cell >= GameArea.AREA_MISS) {
					shots++;
				}
			}
		}
		return shots;
	}

	/** Fires at the enemy's ships, cell by cell, until the battle ends. */
	static void winBattle(GameHarness game) throws Exception {
		GameArea enemy = area("_computerArea");
		// The loop runs through the battle and its medal screens, and stops at the first later
		// state, such as the captain's summary.
		while (GameTemplate.state < GameTemplate.STATE_SHOW_UNDESTROY_SHIPS_ON_COMPUTER_AREA
				|| GameTemplate.state == GameTemplate.STATE_SHOW_MEDAL_FIRST || GameTemplate.state == GameTemplate.STATE_SHOW_MEDAL_NEXT) {
			if (GameTemplate.state != GameTemplate.STATE_PLAYER_PLAY) {
				// Outside the player's turn, FIRE advances messages and animations.
				game.keys(FIRE);
				continue;
			}
			for (int x = 0; x < 10; x++) {
				for (int y = 0; y < 10; y++) {
					// The first ship cell found, scanning x then y, is the target.
					if (enemy.area[x][y] == GameArea.AREA_PART_OF_SHIP) {
						game.keys(moves(enemy.logicCursorX, x, LEFT, RIGHT));
						game.keys(moves(enemy.logicCursorY, y, UP, DOWN));
						game.keys(FIRE);
						game.waitFor("the shot", 10000, () -> GameTemplate.state != GameTemplate.STATE_ANIMATE_FLAYING_ROCKET_TO_COMPUTER);
						// Setting x to 10 and breaking ends both loops, so each pass fires one
						// shot and then checks the state again.
						x = 10;
						break;
					}
				}
			}
		}
	}

	/** Goes through the captain's words to the summary counted to its end, presses one of its buttons and gives the score. */
	static int summary(GameHarness game, int action) {
		// FIRE steps through the captain's words until the summary has counted to its end.
		while (GameTemplate.state != GameTemplate.STATE_SUMARY_ANIMATE_TIME_END) {
			game.keys(FIRE);
		}
		Bitmap shot = game.screenshot();
		// A 20 by 15 block is sampled 20 pixels below the text window's top left corner.
		int left = MainView.gl.txtWindow2m.getX(), top = MainView.gl.txtWindow2m.getY() + 20, text = 0;
		for (int x = left; x < left + 20; x++) {
			for (int y = top; y < top + 15; y++) {
				int c = shot.getPixel(x, y);
				// A pixel counts as text when r + g + b is under 90: black (0,0,0) counts and grey
				// (40,40,40), summing to 120, does not.
				text += Color.red(c) + Color.green(c) + Color.blue(c) < 90 ? 1 : 0;
			}
		}
		assertTrue("the labels start a margin inside the window", text > 0);
		// The score is read before any button is tapped, so it is the finished battle's score.
		int score = ((GameTemplate) MainView.gl.getGameTemplate()).getScore();
		for (TouchMenuItem item : GameLogic.touchMenuController.summaryMenuManager.currentMenu.getMenuItems()) {
			// Every item with the matching action is tapped.
			if (item.getAction() == action) {
				game.tapItem(item);
			}
		}
		return score;
	}

	@Test
	public void aLevelChosenInTheListStartsAndItsQuickMenuPausesContinuesRestartsAndLeaves() throws Exception {
		GameHarness game = GameHarness.atThemeTiles(2);
		game.tapItem(0);
		game.waitForMenu(TouchMenuController.TM_CAMPAIGN_CONTINUE);
		game.idle(300);
		// The first row of the level list is level index 0, though level 2 has been reached.
		game.tapView(Main.levelsView.getChildAt(0));
		game.waitFor("the captain's welcome", 20000, () -> GameLogic.currGameState == GameLogic.STATE_GAME && GameTemplate.state == GameTemplate.STATE_WELCOME);
		assertEquals("the first level, not the last one reached", 0, MainView.gl.getGameLevel());
		game.keys(FIRE);
		game.waitFor("placing", 5000, () -> GameTemplate.state == GameTemplate.STATE_PLACE_HUMAN_SHIPS);
		// The menu key opens the quick menu during ship placing.
		game.key(KeyEvent.KEYCODE_MENU);
		game.waitFor("the quick menu", 3000, () -> MainView.gl.quickMenu);
		assertEquals(TouchMenuController.TM_QUICK, GameLogic.touchMenuController.mainMenuManager.currentMenu.menuID);

		game.tapAction(TouchMenuController.TM_QUICK_OPTIONS);
		game.waitFor("quick options", 3000, () -> GameLogic.touchMenuController.mainMenuManager.currentMenu.menuID == TouchMenuController.TM_QUICK_OPTIONS);
		game.tapAction(TouchMenuController.TM_AUDIO);
		// TM_AUDIO switches the music off here, shown by no player still playing.
		game.waitFor("silence", 3000, () -> !game.musicPlaying());
		game.tapAction(TouchMenuController.TM_QUICK);
		game.waitFor("the quick menu", 3000, () -> GameLogic.touchMenuController.mainMenuManager.currentMenu.menuID == TouchMenuController.TM_QUICK);
		game.tapAction(TouchMenuController.TM_QUICK_CONTINUE);
		game.waitFor("the battle again", 3000, () -> !MainView.gl.quickMenu);
		assertEquals(GameTemplate.STATE_PLACE_HUMAN_SHIPS, GameTemplate.state);
		int players = game.players.size();
		game.keys(FIRE);
		// With audio off, FIRE creates no new sound player.
		assertEquals("no effect with audio off", players, game.players.size());

		// A pause followed by a resume brings the quick menu up again.
		game.controller.pause();
		game.controller.resume();
		game.waitFor("the quick menu on pause", 3000, () -> MainView.gl.quickMenu);
		// Restart must raise gamesStarted by exactly one and return to the welcome.
		int started = GameLogic.gamesStarted;
		game.tapAction(TouchMenuController.TM_QUICK_RESTART);
		game.waitFor("a new battle", 10000, () -> GameLogic.gamesStarted == started + 1 && GameTemplate.state == GameTemplate.STATE_WELCOME);
		assertFalse(MainView.gl.quickMenu);

		game.keys(FIRE);
		game.waitFor("placing", 5000, () -> GameTemplate.state == GameTemplate.STATE_PLACE_HUMAN_SHIPS);
		game.key(KeyEvent.KEYCODE_MENU);
		game.waitFor("the quick menu", 3000, () -> MainView.gl.quickMenu);
		game.tapAction(TouchMenuController.TM_QUICK_MAINMENU);
		game.waitForMenu(TouchMenuController.TM_MAIN);
	}

	@Test
	public void instantPlayIsWonAndRetriedOnARandomOpenTheme() throws Exception {
		// Record "2" is written before the harness starts; with this value the test expects theme
		// 0 to be the only open one.
		RuntimeEnvironment.getApplication().getSharedPreferences("RMS_DATA", Context.MODE_PRIVATE).edit().putString("2", "ab").commit();
		GameHarness game = new GameHarness();
		game.waitForMenu(TouchMenuController.TM_MAIN);
		game.tapItem(0);
		game.waitForMenu(TouchMenuController.TM_BATTLE);
		game.tapAction(TouchMenuController.TM_INSTANTPLAY);
		game.waitFor("the captain's welcome", 20000, () -> GameLogic.currGameState == GameLogic.STATE_GAME && GameTemplate.state == GameTemplate.STATE_WELCOME);
		// In this test instant play runs as game mode 1, and a retry keeps that mode.
		assertEquals(1, MainView.gl.getGameMode());
		assertEquals("the only open theme", 0, MainView.gl.getGameSkin());
		placeFleet(game);
		game.waitFor("the player's turn", 20000, () -> GameTemplate.state == GameTemplate.STATE_PLAYER_PLAY);
		winBattle(game);
		int started = GameLogic.gamesStarted;
		summary(game, TouchMenuController.TM_SUMMARY_RETRY);
		game.waitFor("the battle again", 20000, () -> GameLogic.gamesStarted == started + 1 && GameTemplate.state == GameTemplate.STATE_WELCOME);
		assertEquals(1, MainView.gl.getGameMode());
	}

	@Test
	public void theTutorialTurnsItsPagesBothWays() {
		RuntimeEnvironment.getApplication().getSharedPreferences("RMS_DATA", Context.MODE_PRIVATE).edit().putString("2", "ab").commit();
		GameHarness game = new GameHarness();
		game.waitForMenu(TouchMenuController.TM_MAIN);
		game.tapItem(0);
		game.waitForMenu(TouchMenuController.TM_BATTLE);
		game.tapAction(TouchMenuController.TM_TUTORIAL);
		game.waitFor("the first page", 20000, () -> GameLogic.currGameState == GameLogic.STATE_GAME && GameTemplate.state == GameTemplate.STATE_TUTORIAL_WELCOME);
		assertEquals(2, MainView.gl.getGameMode());
		// Two FIREs go forward to the score page and BACK goes back to the timer page; four more
		// leave the tutorial for the main menu.
		game.keys(FIRE, FIRE);
		assertEquals(GameTemplate.STATE_TUTORIAL_SCORE, GameTemplate.state);
		game.key(KeyEvent.KEYCODE_BACK);
		assertEquals(GameTemplate.STATE_TUTORIAL_TIMER, GameTemplate.state);
		game.keys(FIRE, FIRE, FIRE, FIRE);
		game.waitForMenu(TouchMenuController.TM_MAIN);
	}

	@Test
	public void aLostBattleKeepsTheLevelAndTeachesTheComputerWhereTheFleetLies() throws Exception {
		// Earlier battles left the fleet's cells as the places the player likes best.
		int[] sizes = {4, 3, 3, 2, 2, 2, 1, 1, 1, 1};
		// Weights are indexed [x][y]: the first ship, at (0,0) with size 4, sets popular[0..3][0]
		// to 50.
		int[][] popular = new int[10][10];
		for (int i = 0; i < FLEET.length; i++) {
			for (int j = 0; j < sizes[i]; j++) {
				popular[FLEET[i][0] + j][FLEET[i][1]] = 50;
			}
		}
		StringBuilder saved = new StringBuilder();
		// Written x by x, so the first ten values are column x = 0: 50;0;50;0;50;0;0;0;0;0; from
		// the ships at (0,0), (0,2) and (0,4).
		for (int[] row : popular) {
			for (int weight : row) {
				saved.append(weight).append(';');
			}
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("RMS_DATA", Context.MODE_PRIVATE).edit().putString("7", saved.toString()).commit();
		// Level reached 20 starts level index 19.
		GameHarness game = startCampaign(20);
		assertEquals(19, MainView.gl.getGameLevel());
		placeFleet(game);
		game.waitFor("the player's turn", 20000, () -> GameTemplate.state == GameTemplate.STATE_PLAYER_PLAY);
		while (GameTemplate.state < GameTemplate.STATE_SHOW_UNDESTROY_SHIPS_ON_COMPUTER_AREA
				|| GameTemplate.state == GameTemplate.STATE_SHOW_MEDAL_FIRST || GameTemplate.state == GameTemplate.STATE_SHOW_MEDAL_NEXT) {
			if (GameTemplate.state == GameTemplate.STATE_PLAYER_PLAY) {
				// Missing on every turn leaves the win to the computer.
				missOnce(game);
			} else {
				game.keys(FIRE);
			}
		}
		assertTrue(((GameTemplate) MainView.gl.getGameTemplate()).isWinComputer);
		assertTrue(area("_humanArea").isAllShipsDestroyed());

		summary(game, TouchMenuController.TM_SUMMARY_CONTINUE);
		game.waitForMenu(TouchMenuController.TM_MAIN);
		// Record "1" still holds 20 after the loss.
		assertEquals("no level opened", "20", saved("1"));
		// Each fleet cell that the computer learned from goes from 50 to 51 in the first column.
		assertTrue(saved("7").startsWith("51;0;51;0;51;0;0;0;0;0;"));
	}

	@Test
	public void theFleetIsPlacedAndAShotFiredByTouch() throws Exception {
		GameHarness game = startCampaign(1);
		game.idle(500);
		// A tap near the top centre leaves the welcome in place of FIRE.
		game.tap(160, 10);
		game.waitFor("placing", 5000, () -> GameTemplate.state == GameTemplate.STATE_PLACE_HUMAN_SHIPS);
		GameArea mine = area("_humanArea");
		// Tapping cell (3,4) moves the first ship there, the rotate icon turns it upright, and the
		// plate icon places it.
		tapCell(game, mine, 3, 4);
		game.waitFor("the ship moved", 2000, () -> mine.ships[0].getLogicX() == 3 && mine.ships[0].getLogicY() == 4);
		tapIcon(game, "_positionRotateIconX", "_positionRotateIconY");
		game.waitFor("the ship rotated", 2000, () -> !mine.ships[0].isHorizontal());
		tapIcon(game, "_positionPlateIconX", "_positionPlateIconY");
		game.waitFor("the ship placed", 2000, () -> mine.actualShipToPlace == 1);
		// The size-4 ship standing upright from (3,4) covers y = 4 to 7, so (3,7) is its last
		// cell.
		assertEquals(GameArea.AREA_PART_OF_SHIP, mine.area[3][7]);

		// The other nine ships are placed with keys, each starting again from (5,5).
		placeShips(game, new int[][] {{0, 0}, {5, 0}, {0, 2}, {7, 2}, {7, 4}, {0, 5}, {0, 9}, {8, 7}, {9, 9}});
		game.waitFor("the player's turn", 20000, () -> GameTemplate.state == GameTemplate.STATE_PLAYER_PLAY);
		GameArea enemy = area("_computerArea");
		// One cell left of the cursor; the tap moves the cursor there without firing.
		int x = enemy.logicCursorX - 1, y = enemy.logicCursorY;
		tapCell(game, enemy, x, y);
		game.waitFor("the cursor", 2000, () -> enemy.logicCursorX == x && enemy.logicCursorY == y);
		// During the player's turn, a tap on the rotate icon's place fires at the cursor, counted
		// as the one shot.
		tapIcon(game, "_positionRotateIconX", "_positionRotateIconY");
		game.waitFor("the shot", 5000, () -> GameTemplate.state != GameTemplate.STATE_PLAYER_PLAY);
		assertEquals(1, field("_numbersOfShots"));
	}

	static String saved(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("RMS_DATA", Context.MODE_PRIVATE).getString(key, null);
	}

	@Test
	public void aCampaignWinOpensTheNextLevelAndATitleForGood() throws Exception {
		GameHarness game = startCampaign(2);
		// Level reached 2 starts level index 1.
		assertEquals(1, MainView.gl.getGameLevel());
		assertTrue(game.musicPlaying());
		game.keys(FIRE);
		game.waitFor("placing", 5000, () -> GameTemplate.state == GameTemplate.STATE_PLACE_HUMAN_SHIPS);
		GameArea mine = area("_humanArea");
		// (1,1) touches the first ship at (0..3, 0), so the second ship is refused and stays the
		// one to place.
		placeShips(game, FLEET[0], new int[] {1, 1});
		assertEquals("a ship touching another is not placed", 1, mine.actualShipToPlace);
		// The cursor is left at (1,1), so it goes back to (5,5), where placeShips expects each
		// ship to start.
		game.keys(moves(1, 5, LEFT, RIGHT));
		game.keys(moves(1, 5, UP, DOWN));
		placeShips(game, Arrays.copyOfRange(FLEET, 1, FLEET.length));
		game.waitFor("the player's turn", 20000, () -> GameTemplate.state == GameTemplate.STATE_PLAYER_PLAY);
		missOnce(game);
		// After one miss the computer fires until one of its shots lands on the player's sea.
		game.waitFor("the computer firing back", 30000, () -> shotsAt(mine) > 0);
		game.waitFor("the player's turn again", 30000, () -> GameTemplate.state == GameTemplate.STATE_PLAYER_PLAY);
		winBattle(game);
		assertEquals(GameTemplate.STATE_CAPITAN_DIALOG_SUMARY, GameTemplate.state);
		GameArea enemy = area("_computerArea");
		for (int i = 0; i < 10; i++) {
			assertTrue(enemy.ships[i].isDestroyShip());
		}
		Field medals = GameTemplate.class.getDeclaredField("_numberOfMedals");
		medals.setAccessible(true);
		// At least 19 medals are expected from the run of hits after the single miss.
		assertTrue("a medal for each sinking in a run and each hit after one", medals.getInt(MainView.gl.getGameTemplate()) >= 19);
		assertTrue("effects played", game.players.size() > 10);

		while (GameTemplate.state != GameTemplate.STATE_CAPITAN_NEW_TITLE) {
			game.keys(FIRE);
		}
		// LEFT does not confirm the new title, so the state stays until FIRE.
		game.key(LEFT);
		assertEquals("the new title stays until it is confirmed", GameTemplate.STATE_CAPITAN_NEW_TITLE, GameTemplate.state);
		int score = summary(game, TouchMenuController.TM_SUMMARY_CONTINUE);
		// Twenty hits for a single miss are expected to score at least 8,000,000.
		assertTrue("twenty hits to a miss score " + score, score >= 8000000);
		game.waitForMenu(TouchMenuController.TM_MAIN);
		// Record "1" becomes "3", the next level opened, and record "3" becomes "1".
		assertEquals("3", saved("1"));
		assertEquals("1", saved("3"));

		// A fresh harness reads the saved data, so the leaderboard and level list show what the
		// win stored.
		game = new GameHarness();
		game.waitForMenu(TouchMenuController.TM_MAIN);
		game.tapItem(1);
		game.waitForMenu(TouchMenuController.TM_RANK);
		game.idle(300);
		// The ninth leaderboard row is the one selected for the new score.
		assertTrue(((MenuLeaderboardRow) Main.rankingView.getAdapter().getItem(8)).getSelected());
		game.key(KeyEvent.KEYCODE_BACK);
		game.toThemeTiles();
		game.tapItem(0);
		game.waitForMenu(TouchMenuController.TM_CAMPAIGN_CONTINUE);
		game.idle(300);
		assertFalse(((LevelRow) Main.levelsView.getAdapter().getItem(2)).isLocked());
		// Only level index 2 has been opened; index 3 stays locked.
		assertTrue(((LevelRow) Main.levelsView.getAdapter().getItem(3)).isLocked());
	}
}
