package com.lannolor.warships;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.lannolor.warships.game.GameImage;
import com.lannolor.warships.game.GameLogic;
import com.lannolor.warships.game.GameTemplate;
import com.lannolor.warships.mainactivity.Main;
import com.lannolor.warships.touchmenu.TouchMenuController;
import com.lannolor.warships.touchmenu.TouchMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts the game as Android does, under Robolectric: the activity created, resumed and laid out,
 * the game view's surface created through its holder's callbacks, and the main looper run as the
 * UI thread would. Input goes in through the window, as a user's would.
 */
public class GameHarness {

	public final ActivityController<Main> controller;
	public final Main activity;
	public final MainView view;

	/** Every media player the game created, music and effects. */
	public final List<MediaPlayer> players = new Vector<MediaPlayer>();

	/**
	 * Order matters. Reset first, so no game thread or static state from an earlier start leaks
	 * in. Then the media hooks, then the activity. The surface callbacks come last, once the view
	 * exists.
	 */
	public GameHarness() {
		reset();
		// Every source reports a duration of Integer.MAX_VALUE / 2 ms (about 12.4 days) and no
		// preparation delay, so no track or effect finishes during a test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE / 2, 0));
		// Set before the activity is built so players created while it starts are recorded too.
		// The list is a Vector, whose methods are synchronized, so additions from another thread
		// do not interleave with the test's reads.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// setup() takes the activity through create, start and resume and makes it visible.
		controller = Robolectric.buildActivity(Main.class).setup();
		activity = controller.get();
		// Runs work posted during setup before the view is looked up.
		idle(50);
		view = (MainView) activity.findViewById(com.lannolor.warships.mainactivity.R.id.main);
		// This cast holds only under Robolectric's ShadowSurfaceView.
		ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) view.getHolder();
		// The callbacks are invoked here by hand, so the view sees its surface created as on a
		// device.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** Starts with a nick and the campaign level reached (1-based), and goes to the theme tiles. */
	public static GameHarness atThemeTiles(int levelReached) {
		// commit() rather than apply(), so the values are written before the activity reads them.
		// A nick in "2" means Battle goes on without the first-run nick menu.
		RuntimeEnvironment.getApplication().getSharedPreferences("RMS_DATA", Context.MODE_PRIVATE).edit()
				.putString("2", "ab").putString("1", String.valueOf(levelReached)).commit();
		GameHarness game = new GameHarness();
		game.waitForMenu(TouchMenuController.TM_MAIN);
		game.toThemeTiles();
		return game;
	}

	/** From the main menu through Battle and Campaign to the theme tiles. */
	public void toThemeTiles() {
		// Each tap is only acted on by the game thread, so every step waits for the next menu
		// before tapping again.
		tapItem(0);
		waitForMenu(TouchMenuController.TM_BATTLE);
		tapItem(0);
		waitForMenu(TouchMenuController.TM_CAMPAIGN_OPTIONS);
		tapItem(0);
		waitForMenu(TouchMenuController.TM_CAMPAIGN_MENU);
	}

	/** Ends a game thread left by an earlier start in this JVM and clears the static state. */
	public static void reset() {
		// The harness keeps no reference to an earlier thread, so the game thread is found by a
		// MainView.run frame on its stack.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().equals(MainView.class.getName()) && e.getMethodName().equals("run")) {
					stopThread(t);
					break;
				}
			}
		}
		// These statics outlive a harness. Each start must find them as a fresh process would.
		MainView.gl = null;
		MainView.stopBuffering = false;
		Main.scrollableTextComponent = null;
		Main.medalText = null;
		GameLogic.currGameState = -1;
		GameLogic.changeAudio(-1, -1);
		GameTemplate.state = 0;
		GameImage.dispose();
	}

	@SuppressWarnings({"deprecation", "removal"})
	private static void stopThread(Thread t) {
		// join waits at most 2 s for the thread to die and returns either way.
		t.stop();
		try {
			t.join(2000);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the UI thread for the given time while the game thread goes on. */
	public void idle(long ms) {
		// Wall-clock time, because the game thread runs in real time. The do-while runs at least
		// one pass even for 0 ms. idle(50) gives about five passes of looper work plus a 10 ms
		// sleep.
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs until the condition holds; fails after the timeout. */
	public void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
		// An already true condition returns at once without idling. Each failed check idles 20 ms.
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " (" + stateLine() + ")");
			}
			idle(20);
		}
	}

	public void waitForMenu(int menuId) {
		// The && means the menu id is read only while the state is the menu state.
		waitFor("menu " + menuId, 10000, () -> GameLogic.currGameState == GameLogic.STATE_MENU
				&& GameLogic.touchMenuController.mainMenuManager.currentMenu.menuID == menuId);
	}

	/** A touch at a point of the screen, down and up, delivered through the window. */
	public void tap(int x, int y) {
		// Down and up carry the same time. The 150 ms idle lets the game thread act on the tap.
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(150);
	}

	/** Taps the middle of a native view, in the activity or in the dialog shown. */
	public void tapView(View v) {
		// A view inside the dialog reports its position within the dialog's window. The dialog's
		// own offset is added, taking the dialog as centred, to get screen coordinates.
		int[] location = new int[2];
		v.getLocationInWindow(location);
		View dialog = dialogView();
		if (dialog != null && v.getRootView() == dialog) {
			location[0] += dialogX(dialog);
			location[1] += dialogY(dialog);
		}
		tap(location[0] + v.getWidth() / 2, location[1] + v.getHeight() / 2);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		// Five evenly spaced moves, using integer division. From 0 to 100 they fall at 20, 40, 60,
		// 80 and 100.
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		idle(150);
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		View dialog = dialogView();
		// With a dialog shown, its decor view gets the event, in that window's coordinates.
		// Otherwise the activity's decor view gets it.
		MotionEvent e = dialog == null ? MotionEvent.obtain(now, now, action, x, y, 0)
				: MotionEvent.obtain(now, now, action, x - dialogX(dialog), y - dialogY(dialog), 0);
		(dialog == null ? activity.getWindow().getDecorView() : dialog).dispatchTouchEvent(e);
		e.recycle();
		// Runs the UI-thread handlers of this event before the next one is sent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Keys pressed one after the other through the activity, each held for two frames. */
	public void keys(int... keyCodes) {
		for (int keyCode : keyCodes) {
			// Held 130 ms, then 70 ms up before the next key, so each press is seen on its own.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			idle(130);
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
			idle(70);
		}
	}

	/** A key pressed and released through the activity, as a key code of KeyEvent. */
	public void key(int keyCode) {
		keys(keyCode);
	}

	/** Taps the middle of the n-th item of the touch menu shown. */
	public void tapItem(int n) {
		// n indexes the items of the menu shown now. An n past the last item throws.
		tapItem(GameLogic.touchMenuController.mainMenuManager.currentMenu.getMenuItems().get(n));
	}

	/** Taps the item of the touch menu shown that leads to the action. */
	public void tapAction(int action) {
		for (TouchMenuItem item : GameLogic.touchMenuController.mainMenuManager.currentMenu.getMenuItems()) {
			if (item.getAction() == action) {
				tapItem(item);
				return;
			}
		}
		throw new AssertionError("no item for action " + action + " (" + stateLine() + ")");
	}

	public void tapItem(TouchMenuItem item) {
		// Taps only once the item's sprite is fully opaque, and 200 ms after that.
		waitFor("item " + item.getAction() + " fully shown", 5000, () -> item.getSprite().getAlpha() >= 1);
		idle(200);
		tap(item.getX() + item.getWidth() / 2, item.getY() + item.getHeight() / 2);
	}

	/** Whether music plays: a looping player that is started and not released. */
	public boolean musicPlaying() {
		for (MediaPlayer player : players) {
			ShadowMediaPlayer.State state = ((ShadowMediaPlayer) Shadow.extract(player)).getState();
			// Music is told from effects by looping, as the method's comment states.
			if (state == ShadowMediaPlayer.State.STARTED && player.isLooping()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Used in failure messages. It tolerates a game that has no menu controller yet.
	 */
	public String stateLine() {
		return "GameLogic state " + GameLogic.currGameState + "/" + GameLogic.currSubState
				+ ", menu " + (GameLogic.touchMenuController == null || GameLogic.touchMenuController.mainMenuManager.currentMenu == null
						? "-" : GameLogic.touchMenuController.mainMenuManager.currentMenu.menuID)
				+ ", GameTemplate state " + GameTemplate.state;
	}

	/** What the screen shows: the game frame with the native views over it. */
	public Bitmap screenshot() {
		Bitmap frame;
		// Copied under the holder's lock, so a drawer locking the same holder cannot be midway
		// through a frame. The copy is mutable because the native views are drawn onto it.
		synchronized (view.getHolder()) {
			frame = ((ScreenSurface) Shadow.extract(view)).getScreen().copy(Bitmap.Config.ARGB_8888, true);
		}
		Canvas canvas = new Canvas(frame);
		View content = activity.findViewById(android.R.id.content);
		content.draw(canvas);
		View dialog = dialogView();
		if (dialog != null) {
			// The dialog is drawn at its centred place, matching where touches are sent.
			canvas.translate(dialogX(dialog), dialogY(dialog));
			dialog.draw(canvas);
		}
		return frame;
	}

	/** The window of the dialog shown over the game, or null; it stands in the middle of the screen. */
	public View dialogView() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
	}

	private int dialogX(View dialog) {
		// Centring by integer division. A 320-wide view and a 280-wide dialog give an offset of
		// 20.
		return (view.getWidth() - dialog.getWidth()) / 2;
	}

	private int dialogY(View dialog) {
		return (view.getHeight() - dialog.getHeight()) / 2;
	}

	public void saveScreenshot(String name) throws IOException {
		// Relative to the working directory. A screenshot of the same name is overwritten, and PNG
		// ignores the quality of 100.
		File dir = new File("target/screenshots");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
