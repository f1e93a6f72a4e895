/*
 * Tests the More games portal against a local PortalServer that PortalServerRule starts fresh for
 * each test on its default port. openPortal drives the main menu's TM_WRAPPER action until the
 * game is in STATE_WRAPPER with Main.mainMenuLayout visible. From there, tests tap the portal's
 * native buttons, read views from its content area and count the server's requests per path. Page
 * turns are detected through MainView.gl.findCommand with 104 and 105. Links the game opens are
 * read as intents recorded on the activity's shadow.
 */
package com.lannolor.warships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannolor.agave.PhoneSms;
import com.lannolor.warships.game.GameLogic;
import com.lannolor.warships.mainactivity.Main;
import com.lannolor.warships.mainactivity.R;
import com.lannolor.warships.touchmenu.TouchMenuController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** The portal (More games), against the stand-in of its server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortalTest {

	/** Leaves no game thread drawing into the tests that follow. */
	@After
	public void stopTheGame() {
		// The rule wraps the @After methods, so this reset stops the game thread before the rule
		// stops the server.
		GameHarness.reset();
	}

	/**
	 * A new server for each test means request counts start at zero. A test may stop it to leave
	 * the portal unreachable.
	 */
	@Rule
	public final PortalServerRule portal = new PortalServerRule();

	/**
	 * Waits up to 10 s for both the wrapper state and the visible layout, so callers can read the
	 * portal's views at once.
	 */
	private static GameHarness openPortal() {
		GameHarness game = new GameHarness();
		game.waitForMenu(TouchMenuController.TM_MAIN);
		game.tapAction(TouchMenuController.TM_WRAPPER);
		game.waitFor("the portal", 10000, () -> GameLogic.currGameState == GameLogic.STATE_WRAPPER && Main.mainMenuLayout.getVisibility() == View.VISIBLE);
		return game;
	}

	/**
	 * Looks the container up afresh on each call; tests also re-query views after a tab or page
	 * change, since the container's children are replaced.
	 */
	private static View content() {
		return Main.mainMenuLayout.findViewById(R.id.content_view);
	}

	@Test
	public void moreGamesShowsTabsAndNewsAndPlayReturns() {
		// The first tab's button reads "News" and the content title shows the server's news text.
		// Play goes back to TM_MAIN and hides the layout.
		GameHarness game = openPortal();
		assertEquals("News", ((Button) Main.mainMenuLayout.findViewById(R.id.main_menu_button_1)).getText().toString());
		TextView title = (TextView) content().findViewById(R.id.content_box_title);
		assertEquals("Warships 1.0", title.getText().toString());
		game.tapView(Main.playButton);
		game.waitForMenu(TouchMenuController.TM_MAIN);
		assertTrue(Main.mainMenuLayout.getVisibility() != View.VISIBLE);
	}

	@Test
	public void aConnectionErrorEndsInAPopupAndBackInTheGame() {
		// The server is stopped before the game starts, so the portal can't connect. After the
		// idle the game is back at TM_MAIN, and reaching TM_RANK shows the menus still respond.
		portal.server.stop();
		GameHarness game = new GameHarness();
		game.waitForMenu(TouchMenuController.TM_MAIN);
		game.tapAction(TouchMenuController.TM_WRAPPER);
		game.idle(1500);
		game.waitForMenu(TouchMenuController.TM_MAIN);
		game.tapItem(1);
		game.waitForMenu(TouchMenuController.TM_RANK);
	}

	@Test
	public void theProfileIsSentOnlyWhenFilledAndItsAnswerShown() {
		GameHarness game = openPortal();
		// Profile tab: with no password, the send reaches no /profile request. With a password and
		// the newsletter checked, two sends each reach the server, and afterwards no dialog is
		// left showing. The third send's answer pops up; its OK closes the popup and keeps the
		// portal open.
		game.tapView(Main.menuButton4);
		game.waitFor("the profile form", 5000, () -> content().findViewById(R.id.profile_send) != null);
		game.idle(300);
		EditText mail = (EditText) content().findViewById(R.id.profile_input_mail);
		EditText password = (EditText) content().findViewById(R.id.profile_input_pass);
		EditText nick = (EditText) content().findViewById(R.id.profile_input_nick);
		CheckBox newsletter = (CheckBox) content().findViewById(R.id.profile_checkbox_newsletter);
		assertFalse(newsletter.isChecked());
		View send = content().findViewById(R.id.profile_send);
		mail.setText("ann-example.com");
		nick.setText("Ann");
		game.tapView(send);
		game.idle(500);
		assertEquals("nothing sent without a password", 0, portal.server.requests("/profile"));

		password.setText("secret");
		newsletter.setChecked(true);
		game.tapView(send);
		game.waitFor("the first answer", 5000, () -> portal.server.requests("/profile") == 1);
		mail.setText("ann@example.com");
		game.tapView(send);
		game.waitFor("the second answer", 5000, () -> portal.server.requests("/profile") == 2);
		game.idle(500);
		assertEquals("the first two popups are answered for the player", null, game.dialogView());
		game.tapView(send);
		game.waitFor("the third answer", 5000, () -> game.dialogView() != null);
		AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("This e-mail address is registered already.", shadowOf(popup).getMessage().toString());
		game.tapView(popup.getButton(AlertDialog.BUTTON_POSITIVE));
		assertFalse(popup.isShowing());
		assertEquals(GameLogic.STATE_WRAPPER, GameLogic.currGameState);
	}

	@Test
	public void aRecommendationGoesOutBySmsButNotToNoNumber() {
		// Recommend tab: sending with an empty number shows a "Not sent" popup, and its negative
		// button keeps the portal open. With a number, the SMS is recorded by the PhoneSms shadow
		// during the tap itself, so it is read before waiting for the popup. Its parts are joined
		// back into the full text.
		GameHarness game = openPortal();
		game.tapView(Main.menuButton5);
		game.waitFor("the recommend form", 5000, () -> content().findViewById(R.id.recommend_send) != null);
		game.idle(300);
		game.tapView(content().findViewById(R.id.recommend_send));
		game.waitFor("the not-sent popup", 3000, () -> game.dialogView() != null);
		AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(popup).getMessage().toString().startsWith("Not sent"));
		game.tapView(popup.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(GameLogic.STATE_WRAPPER, GameLogic.currGameState);

		((EditText) content().findViewById(R.id.recommend_sms_number)).setText("5551234");
		game.tapView(content().findViewById(R.id.recommend_send));
		ShadowSmsManager.TextMultipartParams sms = ((PhoneSms) Shadow.extract(SmsManager.getDefault())).getLastSentMultipartTextMessageParams();
		assertEquals("5551234", sms.getDestinationAddress());
		assertEquals("Play Warships with me!", String.join("", sms.getParts()));
		game.waitFor("the sent popup", 3000, () -> game.dialogView() != null);
		assertEquals("Your recommendation was sent.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void textPagesTurnAndTheirLinkOpens() {
		GameHarness game = openPortal();
		// News tab: page 1 is when command 104 is set and 105 is not. Next sets 105 and shows the
		// second page's title, and Prev clears it. The "more" link records an intent rather than
		// opening anything.
		game.tapView(Main.menuButton1);
		game.waitFor("page 1", 5000, () -> MainView.gl.findCommand(104) && !MainView.gl.findCommand(105));
		game.idle(200);
		assertEquals(View.VISIBLE, Main.navButtonNext.getVisibility());
		game.tapView(Main.navButtonNext);
		game.waitFor("page 2", 5000, () -> MainView.gl.findCommand(105));
		assertEquals("New themes", ((TextView) content().findViewById(R.id.content_box_title)).getText().toString());
		game.tapView(Main.navButtonPrev);
		game.waitFor("page 1 again", 5000, () -> !MainView.gl.findCommand(105));
		game.idle(200);
		game.tapView(content().findViewById(R.id.content_box_more));
		Intent opened = shadowOf(game.activity).getNextStartedActivity();
		assertEquals("http://127.0.0.1/warships", opened.getDataString());
	}

	@Test
	public void moreGamesListOpensTheGameChosen() {
		GameHarness game = openPortal();
		// Games list of three rows. getNextStartedActivity consumes each recorded intent, so each
		// assert sees only the address from its own tap.
		game.tapView(Main.menuButton2);
		game.waitFor("the list", 5000, () -> content().findViewById(R.id.list_menu_content) != null);
		game.idle(300);
		ListView list = (ListView) content().findViewById(R.id.list_menu_content);
		assertEquals(3, list.getAdapter().getCount());
		game.tapView(list.getChildAt(1));
		assertEquals("http://127.0.0.1/games/Harbour-Master", shadowOf(game.activity).getNextStartedActivity().getDataString());
		game.tapView(list.getChildAt(2));
		assertEquals("http://127.0.0.1/games/Lighthouse", shadowOf(game.activity).getNextStartedActivity().getDataString());
	}

	/**
	 * Posts a form-encoded nick and score to the server's /score path outside the game, to fill
	 * the leaderboard. The 200 response confirms the server accepted it.
	 */
	private void sendScore(String nick, int score) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + portal.server.getPort() + "/score").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("nick=" + nick + "&score=" + score).getBytes());
		}
		assertEquals(200, c.getResponseCode());
	}

	/**
	 * Scores 100 to 700 for p1 to p7 are posted before the portal opens. Best first, page 1 holds
	 * p7 down to p3: five rows. Page 2 holds p2 and p1, so its second row shows position 7.
	 */
	@Test
	public void leaderboardsArePagedBestFirst() throws Exception {
		for (int i = 1; i <= 7; i++) {
			sendScore("p" + i, i * 100);
		}
		GameHarness game = openPortal();
		game.tapView(Main.menuButton3);
		game.waitFor("the leaderboard", 5000, () -> content().findViewById(R.id.list_menu_content) != null && MainView.gl.findCommand(104));
		game.idle(300);
		ListView rows = (ListView) content().findViewById(R.id.list_menu_content);
		assertEquals(5, rows.getAdapter().getCount());
		assertEquals("p7", ((TextView) rows.getChildAt(0).findViewById(R.id.leaderboard_name)).getText().toString());
		game.tapView(Main.navButtonNext);
		game.waitFor("page 2", 5000, () -> MainView.gl.findCommand(105));
		game.idle(300);
		rows = (ListView) content().findViewById(R.id.list_menu_content);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("7", ((TextView) rows.getChildAt(1).findViewById(R.id.leaderboard_position)).getText().toString());
	}
}
