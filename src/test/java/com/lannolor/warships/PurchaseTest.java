package com.lannolor.warships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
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

	/** The phone reports the last SMS sent as sent. */
	private static ShadowSmsManager.TextMultipartParams smsSent(GameHarness game) throws PendingIntent.CanceledException {
		ShadowSmsManager.TextMultipartParams sms = ((PhoneSms) Shadow.extract(SmsManager.getDefault())).getLastSentMultipartTextMessageParams();
		sms.getSentIntents().get(0).send(Activity.RESULT_OK);
		game.idle(100);
		return sms;
	}

	private static void askForTheme(GameHarness game) {
		game.tapAction(TouchMenuController.TM_BUY_THEME2);
		game.waitFor("the unlock question", 5000, () -> GameLogic.currGameState == GameLogic.STATE_UNLOCK_QUESTION);
		game.idle(300);
	}

	@Test
	public void aLockedThemeAsksItsPriceAndStaysLockedUnpaid() throws Exception {
		GameHarness game = GameHarness.atThemeTiles(1);
		askForTheme(game);
		assertTrue(Main.scrollableTextComponent.getText().toString().contains("Price: 0.99 EUR"));
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitForMenu(TouchMenuController.TM_CAMPAIGN_MENU);

		askForTheme(game);
		game.tap(20, 460);
		ShadowSmsManager.TextMultipartParams sms = smsSent(game);
		assertEquals("7778", sms.getDestinationAddress());
		game.waitForMenu(TouchMenuController.TM_CAMPAIGN_MENU);
		assertEquals(1, portal.server.requests("/billing"));
		assertFalse(MainView.gl.isThemeUnlocked(1));
		assertEquals(TouchMenuController.TM_BUY_THEME2,
				GameLogic.touchMenuController.mainMenuManager.currentMenu.getMenuItems().get(1).getAction());
	}

	@Test
	public void aPaidThemeOpensForGood() throws Exception {
		portal.server.setPaid(true);
		GameHarness game = GameHarness.atThemeTiles(1);
		askForTheme(game);
		game.tap(20, 460);
		smsSent(game);
		game.waitForMenu(TouchMenuController.TM_CAMPAIGN_MENU);
		assertTrue(MainView.gl.isThemeUnlocked(1));
		assertEquals(TouchMenuController.TM_CAMPAIGN_CONTINUE,
				GameLogic.touchMenuController.mainMenuManager.currentMenu.getMenuItems().get(1).getAction());
		game = new GameHarness();
		game.waitForMenu(TouchMenuController.TM_MAIN);
		assertTrue(MainView.gl.isThemeUnlocked(1));
	}

	/** Plays a campaign battle to its summary and asks to send the score. */
	private static GameHarness scoreQuestion() throws Exception {
		GameHarness game = BattleTest.startCampaign(1);
		BattleTest.placeFleet(game);
		game.waitFor("the player's turn", 20000, () -> GameTemplate.state == 4);
		BattleTest.winBattle(game);
		BattleTest.summary(game, TouchMenuController.TM_SEND_SCORE_QUESTION);
		game.waitFor("the score question", 3000, () -> GameTemplate.state == 36);
		return game;
	}

	@Test
	public void sendingTheScoreConfirmsItsCostAndAnswersUnpaid() throws Exception {
		GameHarness game = scoreQuestion();
		game.key(KeyEvent.KEYCODE_MENU);
		game.waitFor("the cost", 3000, () -> GameLogic.isPaymentConfirmVisible);
		game.key(KeyEvent.KEYCODE_MENU);
		PhoneSms phone = (PhoneSms) Shadow.extract(SmsManager.getDefault());
		game.waitFor("the score SMS", 3000, () -> phone.getLastSentMultipartTextMessageParams() != null);
		ShadowSmsManager.TextMultipartParams sms = smsSent(game);
		assertEquals("7777", sms.getDestinationAddress());
		game.waitForMenu(TouchMenuController.TM_MAIN);
		game.waitFor("the billing answer", 3000, () -> portal.server.requests("/billing") == 1);
		game.idle(300);
		assertEquals("an unpaid score is not kept", 0, portal.server.requests("/score"));
	}

	@Test
	public void sharingOnFacebookCompletesAndReturns() throws Exception {
		GameHarness game = scoreQuestion();
		game.key(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
		game.waitFor("the Facebook question", 3000, () -> GameTemplate.state == 38);
		game.key(KeyEvent.KEYCODE_MENU);
		game.waitForMenu(TouchMenuController.TM_MAIN);
	}
}
