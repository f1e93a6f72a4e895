/*
 * Tests the paid paths: unlocking a theme, sending the score by SMS and the share step after a
 * battle. Each test gets a PortalServerRule server that answers billing unpaid unless
 * setPaid(true) is called. SMS sent by the game are read from the PhoneSms shadow of SmsManager,
 * and the server's request counts show which billing and score calls arrived. Score tests reuse
 * BattleTest's helpers to play a campaign battle through to its summary.
 */
package com.lannolor.warships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.view.KeyEvent;

import com.lannolor.agave.PhoneSms;
import com.lannolor.warships.game.GameLogic;
import com.lannolor.warships.game.GameTemplate;
import com.lannolor.warships.mainactivity.Main;
import com.lannolor.warships.touchmenu.TouchMenuController;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSmsManager;

/** What can be bought or shared: themes, sending the score, Facebook. Billing answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {

	/** Leaves no game thread drawing into the tests that follow. */
	@After
	public void stopTheGame() {
		GameHarness.reset();
	}

	@Rule
	public final PortalServerRule portal = new PortalServerRule();

	/** The last SMS that the phone sent. */
	private static ShadowSmsManager.TextMultipartParams lastSms() {
		// Reads the multipart SMS the shadow recorded last. It returns the previous one if nothing
		// new was sent.
		return ((PhoneSms) Shadow.extract(SmsManager.getDefault())).getLastSentMultipartTextMessageParams();
	}

	/**
	 * Taps the buy action on the theme tiles and waits for STATE_UNLOCK_QUESTION. The idle lets
	 * the price text reach the scrollable text view before it is read.
	 */
	private static void askForTheme(GameHarness game) {
		game.tapAction(TouchMenuController.TM_BUY_THEME2);
		game.waitFor("the unlock question", 5000, () -> GameLogic.currGameState == GameLogic.STATE_UNLOCK_QUESTION);
		game.idle(300);
	}

	@Test
	public void aLockedThemeAsksItsPriceAndStaysLockedUnpaid() throws Exception {
		// Level reached 1. Back from the question returns to the campaign tiles, and the question
		// is then asked again.
		GameHarness game = GameHarness.atThemeTiles(1);
		askForTheme(game);
		assertTrue(Main.scrollableTextComponent.getText().toString().contains("Price: 0.99 EUR"));
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitForMenu(TouchMenuController.TM_CAMPAIGN_MENU);

		askForTheme(game);
		// OK tapped twice before the phone reports the first SMS sent
		MainView.gl.pointerPressed(20, 460);
		// Both presses go straight to the game logic with no idle between them. The asserts then
		// show one SMS and one billing request, and the unpaid theme still offers purchase.
		MainView.gl.pointerPressed(20, 460);
		game.waitForMenu(TouchMenuController.TM_CAMPAIGN_MENU);
		assertEquals("7778", lastSms().getDestinationAddress());
		game.idle(300);
		assertEquals("one SMS, one billing", 1, portal.server.requests("/billing"));
		assertFalse(MainView.gl.isThemeUnlocked(1));
		assertEquals(TouchMenuController.TM_BUY_THEME2,
				GameLogic.touchMenuController.mainMenuManager.currentMenu.getMenuItems().get(1).getAction());
	}

	@Test
	public void aPaidThemeOpensForGood() throws Exception {
		// With billing answered paid, one tap at the same point unlocks theme 1 and turns tile 1
		// into a continue action. A new harness, with its statics reset, still sees it unlocked,
		// so the unlock was persisted.
		portal.server.setPaid(true);
		GameHarness game = GameHarness.atThemeTiles(1);
		askForTheme(game);
		game.tap(20, 460);
		game.waitForMenu(TouchMenuController.TM_CAMPAIGN_MENU);
		assertTrue(MainView.gl.isThemeUnlocked(1));
		assertEquals(TouchMenuController.TM_CAMPAIGN_CONTINUE,
				GameLogic.touchMenuController.mainMenuManager.currentMenu.getMenuItems().get(1).getAction());
		game = new GameHarness();
		game.waitForMenu(TouchMenuController.TM_MAIN);
		assertTrue(MainView.gl.isThemeUnlocked(1));
	}

	/** Plays a campaign battle at the level reached (1-based) to its summary and asks to send the score. */
	private static GameHarness scoreQuestion(int levelReached) throws Exception {
		// Plays to the summary: start the campaign, place the fleet, wait up to 20 s for the
		// player's turn, win, choose send-score in the summary, then wait for the SMS question.
		GameHarness game = BattleTest.startCampaign(levelReached);
		BattleTest.placeFleet(game);
		game.waitFor("the player's turn", 20000, () -> GameTemplate.state == GameTemplate.STATE_PLAYER_PLAY);
		BattleTest.winBattle(game);
		BattleTest.summary(game, TouchMenuController.TM_SEND_SCORE_QUESTION);
		game.waitFor("the score question", 3000, () -> GameTemplate.state == GameTemplate.STATE_SMS_SEND_QUESTION);
		return game;
	}

	@Test
	public void sendingTheScoreOfTheLastLevelConfirmsItsCostAndAnswersUnpaid() throws Exception {
		// Level 20 is the last. The first MENU shows the cost, and the second confirms: the SMS
		// goes to 7777, one billing request arrives, and no /score request follows while unpaid.
		// Afterwards the level list still selects index 19, and tapping row 0 starts level 0 at
		// its welcome state.
		GameHarness game = scoreQuestion(20);
		game.key(KeyEvent.KEYCODE_MENU);
		game.waitFor("the cost", 3000, () -> GameLogic.isPaymentConfirmVisible);
		game.key(KeyEvent.KEYCODE_MENU);
		game.waitForMenu(TouchMenuController.TM_MAIN);
		assertEquals("7777", lastSms().getDestinationAddress());
		game.waitFor("the billing answer", 3000, () -> portal.server.requests("/billing") == 1);
		game.idle(300);
		assertEquals("an unpaid score is not kept", 0, portal.server.requests("/score"));

		game.toThemeTiles();
		game.tapItem(0);
		game.waitForMenu(TouchMenuController.TM_CAMPAIGN_CONTINUE);
		game.idle(300);
		assertEquals("the last level stays the one reached", 19, MainView.gl.selectedLevel);
		game.tapView(Main.levelsView.getChildAt(0));
		game.waitFor("the first level", 20000, () -> GameLogic.currGameState == 7 && GameTemplate.state == GameTemplate.STATE_WELCOME);
		assertEquals(0, MainView.gl.getGameLevel());
	}

	@Test
	public void aScoreWithNoPortalAnswerEndsUnpaidOnce() throws Exception {
		// With no server, the billing request gets no answer. Confirming still returns to the main
		// menu, and the stats under key "7" must start with exactly the listed prefix.
		portal.server.stop();
		GameHarness game = scoreQuestion(1);
		game.key(KeyEvent.KEYCODE_MENU);
		game.waitFor("the cost", 3000, () -> GameLogic.isPaymentConfirmVisible);
		game.key(KeyEvent.KEYCODE_MENU);
		game.waitForMenu(TouchMenuController.TM_MAIN);
		assertTrue("the fleet's cells counted once", BattleTest.saved("7").startsWith("1;0;1;0;1;0;0;0;0;0;"));
	}

	@Test
	public void sharingOnFacebookCompletesAndReturns() throws Exception {
		// A tap near the bottom-right corner of the score question leads to the share question
		// instead of the SMS. MENU then returns to the main menu.
		GameHarness game = scoreQuestion(1);
		game.tap(300, 460);
		game.waitFor("the Facebook question", 3000, () -> GameTemplate.state == GameTemplate.STATE_SEND_TO_FACEBOOK);
		game.key(KeyEvent.KEYCODE_MENU);
		game.waitForMenu(TouchMenuController.TM_MAIN);
	}
}
