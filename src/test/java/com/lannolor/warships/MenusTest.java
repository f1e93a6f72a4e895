/*
 * Drives the menus of a freshly started game through GameHarness. Each test seeds the "RMS_DATA"
 * preferences, builds the activity, waits for a menu id and then taps items or presses keys. It
 * then asserts on GameLogic's static state, on the native views held in Main's statics and on what
 * was saved. The game keeps its state in statics and draws from its own thread, so the @After hook
 * resets both. Menu items are reached by their position in the current menu, so reordering a menu
 * changes which action a tapItem index reaches.
 */
package com.lannolor.warships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.lannolor.warships.game.GameLogic;
import com.lannolor.warships.game.GameTemplate;
import com.lannolor.warships.mainactivity.Main;
import com.lannolor.warships.touchmenu.LevelRow;
import com.lannolor.warships.touchmenu.MenuLeaderboardRow;
import com.lannolor.warships.touchmenu.TouchMenuController;
import com.lannolor.warships.touchmenu.TouchMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The menus' jobs, started as the player starts them and driven through the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenusTest {

	/** Leaves no game thread drawing into the tests that follow. */
	@After
	public void stopTheGame() {
		GameHarness.reset();
	}

	/**
	 * Collects the labels of the current touch menu in item order. Call it only after waitForMenu:
	 * it walks GameLogic's controller chain with no null checks, unlike stateLine.
	 */
	private static List<String> labels() {
		List<String> labels = new ArrayList<String>();
		for (TouchMenuItem item : GameLogic.touchMenuController.mainMenuManager.currentMenu.getMenuItems()) {
			labels.add(item.getLabel());
		}
		return labels;
	}

	/**
	 * Reads back what the game persisted, from the same preferences file it writes. It returns
	 * null for a key never saved.
	 */
	private static String saved(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("RMS_DATA", Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * Seeds the nick under key "2" and level "1" under key "1" before the activity is built; these
	 * are the keys atThemeTiles uses. With a nick already saved, Battle leads straight to
	 * TM_BATTLE instead of the first-run nick screen.
	 */
	private static GameHarness startWithNick(String nick) {
		RuntimeEnvironment.getApplication().getSharedPreferences("RMS_DATA", Context.MODE_PRIVATE).edit()
				.putString("2", nick).putString("1", "1").commit();
		GameHarness game = new GameHarness();
		game.waitForMenu(TouchMenuController.TM_MAIN);
		return game;
	}

	@Test
	public void startLoadsThenShowsTheMainMenu() {
		// Construction idles only about 50 ms, so the game is still in state 0 here, before any
		// menu appears.
		GameHarness game = new GameHarness();
		assertEquals(0, GameLogic.currGameState);
		game.waitForMenu(TouchMenuController.TM_MAIN);
		assertEquals(20, GameLogic.currSubState);
		assertEquals(List.of("Battle", "Ranking", "Options", "About", "More games"), labels());
	}

	@Test
	public void firstRunAsksForANickThatIsKept() {
		// No preferences are seeded here, so the first Battle tap opens the first-run nick menu
		// rather than TM_BATTLE.
		GameHarness game = new GameHarness();
		game.waitForMenu(TouchMenuController.TM_MAIN);
		game.tapItem(0);
		game.waitForMenu(TouchMenuController.TM_ENTER_NICK_FIRSTRUN);
		assertEquals(View.VISIBLE, Main.nickField.getVisibility());

		// tapItem waits for the item's sprite and idles after the touch, so the unchanged menu id
		// is read after the tap was handled.
		game.tapItem(0);
		assertEquals("a blank nick keeps Continue locked", TouchMenuController.TM_ENTER_NICK_FIRSTRUN,
				GameLogic.touchMenuController.mainMenuManager.currentMenu.menuID);

		// Tapping the native field gives it focus, so the two key presses dispatched through the
		// activity type "ab" into it.
		game.tapView(Main.nickField);
		game.key(KeyEvent.KEYCODE_A);
		game.key(KeyEvent.KEYCODE_B);
		game.tapItem(0);
		game.waitForMenu(TouchMenuController.TM_BATTLE);
		assertEquals("ab", saved("2"));

		// The second harness calls reset in its constructor and rebuilds everything. Reading "ab"
		// back into GameTemplate.higscoreNick therefore shows it came from the preferences, and
		// Battle now skips the nick screen.
		game = new GameHarness();
		game.waitForMenu(TouchMenuController.TM_MAIN);
		assertEquals("ab", GameTemplate.higscoreNick);
		game.tapItem(0);
		game.waitForMenu(TouchMenuController.TM_BATTLE);
	}

	@Test
	public void optionsSwitchAudioAndLanguage() {
		GameHarness game = startWithNick("ab");
		game.tapItem(2);
		game.waitForMenu(TouchMenuController.TM_OPTIONS);
		TouchMenuItem audio = GameLogic.touchMenuController.mainMenuManager.currentMenu.getMenuItems().get(0);
		assertEquals("Sound On", audio.getLabel());
		assertTrue(game.musicPlaying());

		// Item 0 toggles audio: music stops, the sprite moves to frame 1, the label changes and
		// "0" is saved under key "4". The second tap is waited for rather than asserted, since
		// players start asynchronously.
		game.tapItem(0);
		game.waitFor("audio off", 2000, () -> !GameLogic.audio);
		assertFalse(game.musicPlaying());
		assertEquals(1, audio.getSprite().getFrame());
		assertEquals("Sound Off", audio.getLabel());
		assertEquals("0", saved("4"));
		game.tapItem(0);
		game.waitFor("music again", 2000, game::musicPlaying);

		// Item 1 opens a native AlertDialog list. tapView adds the dialog's centred offset so the
		// touch lands on row 1. Choosing it relabels the current menu in German and saves "de"
		// under key "5".
		game.tapItem(1);
		game.waitFor("the language dialog", 2000, () -> game.dialogView() != null);
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("Deutsch", list.getItemAtPosition(1));
		game.tapView(list.getChildAt(1));
		assertEquals(GameLogic.GERMAN, GameLogic.currentLanguage);
		assertEquals(List.of("Ton An", "Sprache", "Zurück"), labels());
		assertEquals("de", saved("5"));
	}

	@Test
	public void aboutShowsItsTexts() {
		GameHarness game = startWithNick("ab");
		// About, then item 0, then item 0 again lead to the campaign instructions. The idle lets
		// the UI thread show the text view before its visibility and text are read.
		game.tapItem(3);
		game.waitForMenu(TouchMenuController.TM_ABOUT);
		game.tapItem(0);
		game.waitForMenu(TouchMenuController.TM_INSTRUCTIONS);
		game.tapItem(0);
		game.waitForMenu(TouchMenuController.TM_INSTRUCTIONS_CAMPAIGN);
		game.idle(200);
		assertEquals(View.VISIBLE, Main.scrollableTextComponent.getVisibility());
		assertEquals(GameLogic.strings[160], Main.scrollableTextComponent.getText().toString());

		// The first Back returns to TM_INSTRUCTIONS and hides the text. The second goes up to
		// TM_ABOUT, whose item 2 opens the about-game text.
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitForMenu(TouchMenuController.TM_INSTRUCTIONS);
		assertTrue(Main.scrollableTextComponent.getVisibility() != View.VISIBLE);
		game.key(KeyEvent.KEYCODE_BACK);
		game.tapItem(2);
		game.waitForMenu(TouchMenuController.TM_ABOUTGAME);
		game.idle(200);
		assertTrue(Main.scrollableTextComponent.getText().toString().startsWith("Warships 1.0"));

		// A second activity is built over the same statics. The assert shows
		// Main.scrollableTextComponent then points into the new window, not the old one.
		Main again = Robolectric.buildActivity(Main.class).setup().get();
		assertSame("a new window gets its own text view", again.getWindow().getDecorView(), Main.scrollableTextComponent.getRootView());
	}

	@Test
	public void rankingListsTheTitlesWithThePlayersHighlighted() {
		// Key "3" is seeded with "2" before start. With that value, only row 7 of the ten ranking
		// rows (strings 144 to 153) is expected to be highlighted.
		RuntimeEnvironment.getApplication().getSharedPreferences("RMS_DATA", Context.MODE_PRIVATE).edit()
				.putString("3", "2").commit();
		GameHarness game = startWithNick("ab");
		game.tapItem(1);
		game.waitForMenu(TouchMenuController.TM_RANK);
		game.idle(300);
		assertEquals(View.VISIBLE, Main.rankingView.getVisibility());
		assertEquals(10, Main.rankingView.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			MenuLeaderboardRow row = (MenuLeaderboardRow) Main.rankingView.getAdapter().getItem(i);
			assertEquals(GameLogic.strings[144 + i], row.getName());
			assertEquals(i == 7, row.getSelected());
		}
		// Back from the ranking returns to the main menu, and after the idle the native list is
		// hidden again.
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitForMenu(TouchMenuController.TM_MAIN);
		game.idle(200);
		assertTrue(Main.rankingView.getVisibility() != View.VISIBLE);
	}

	@Test
	public void campaignOffersThemesLevelsAndANewCampaign() {
		// Level reached 3 and key "3" at "1" leave theme 1 locked, so tile 1 still carries the buy
		// action instead of a continue action.
		RuntimeEnvironment.getApplication().getSharedPreferences("RMS_DATA", Context.MODE_PRIVATE).edit().putString("3", "1").commit();
		GameHarness game = GameHarness.atThemeTiles(3);
		assertFalse(MainView.gl.isThemeUnlocked(1));
		assertEquals(TouchMenuController.TM_BUY_THEME2,
				GameLogic.touchMenuController.mainMenuManager.currentMenu.getMenuItems().get(1).getAction());

		// The first tile opens 20 level rows. Level reached 3 (1-based) selects row 2. Tapping row
		// 3, past the reached level, leaves the game in state 6.
		game.tapItem(0);
		game.waitForMenu(TouchMenuController.TM_CAMPAIGN_CONTINUE);
		game.idle(300);
		ListView levels = Main.levelsView;
		assertEquals(View.VISIBLE, levels.getVisibility());
		assertEquals(20, levels.getAdapter().getCount());
		assertTrue(((LevelRow) levels.getAdapter().getItem(2)).getSelected());
		game.tapView(levels.getChildAt(3));
		game.idle(300);
		assertEquals("a locked level ignores the tap", 6, GameLogic.currGameState);

		// Two Backs climb from the level list to the campaign options. Item 1 there leads to a new
		// campaign, whose confirmation reuses the nick screen with the saved nick filled in.
		game.key(KeyEvent.KEYCODE_BACK);
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitForMenu(TouchMenuController.TM_CAMPAIGN_OPTIONS);
		game.tapItem(1);
		game.waitForMenu(TouchMenuController.TM_CAMPAIGN_NEW);
		game.tapAction(TouchMenuController.TM_ENTER_NICK);
		game.waitForMenu(TouchMenuController.TM_ENTER_NICK);
		assertEquals("3", saved("1"));
		assertEquals("ab", Main.nickField.getText().toString());
		game.tapItem(0);
		game.waitForMenu(TouchMenuController.TM_CAMPAIGN_MENU);
		// The level reached is still "3" while the nick screen shows. After confirming, it drops
		// to "1" asynchronously, hence the wait, and key "3" becomes "0".
		game.waitFor("the progress reset", 2000, () -> "1".equals(saved("1")));
		assertEquals("0", saved("3"));
	}

	@Test
	public void backReturnsToTheParentMenuAndStopsAtTheMain() {
		GameHarness game = startWithNick("ab");
		// Back at the root menu is checked without waiting: the menu stays TM_MAIN. The final
		// assert shows Back at the root never closes the activity.
		game.key(KeyEvent.KEYCODE_BACK);
		assertEquals(TouchMenuController.TM_MAIN, GameLogic.touchMenuController.mainMenuManager.currentMenu.menuID);
		game.tapItem(0);
		game.waitForMenu(TouchMenuController.TM_BATTLE);
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitForMenu(TouchMenuController.TM_MAIN);
		assertFalse(game.activity.isFinishing());
	}
}
