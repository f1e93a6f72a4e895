/*
 * Robolectric tests that start the example activity with its game loop on a real thread and check
 * the engine services the game depends on. runUntil polls a condition while idling the main
 * looper, so work posted back to the UI thread gets delivered. startExample and stopTheExample
 * bracket each test so only one loop runs at a time. The other checks drive menus, HTTP to a local
 * server, the shadowed SMS manager, image preloading, the media player, stored data, screen
 * settings and the properties file, mostly through static engine state.
 */
package com.lannolor.agave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.lannolor.agave.example.ExampleActivity;
import com.lannolor.agave.example.ExampleLogic;
import com.lannolor.agave.menu.Container;
import com.lannolor.agave.net.InternetConnection;
import com.lannolor.agave.net.SmsModule;
import com.lannolor.agave.system.io.DataManager;
import com.lannolor.agave.system.canvas.AndroidView;
import com.lannolor.agave.system.sound.SoundModule;
import com.lannolor.agave.ui.GameImage;
import com.lannolor.warships.ScreenSurface;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;

/** The engine's jobs that the game and the example use. */
@RunWith(EngineTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {

	static void runUntil(String what, BooleanSupplier condition) {
		// Gives up after 10 seconds, throwing an AssertionError that names what was awaited. Each
		// round idles the main looper so posted callbacks run, then sleeps 20 ms so the loop
		// thread can move on.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(20);
		}
	}

	/** The example started last, whose game loop runs until the test ends. */
	private static ActivityController<ExampleActivity> running;

	/** Starts the example as Android does and waits for its menu. */
	static ExampleActivity startExample() {
		// setup takes the activity through create, start and resume.
		running = Robolectric.buildActivity(ExampleActivity.class).setup();
		ExampleActivity activity = running.get();
		shadowOf(Looper.getMainLooper()).idle();
		// The focused decor view is taken to be the screen's SurfaceView. Each callback registered
		// on its ScreenHolder is called with surfaceCreated by hand, and only after that does the
		// test wait for the menu.
		SurfaceHolder holder = ((android.view.SurfaceView) activity.getWindow().getDecorView().findFocus()).getHolder();
		for (SurfaceHolder.Callback callback : ((ScreenSurface.ScreenHolder) holder).getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		runUntil("the menu", () -> ExampleLogic.current.menu != null);
		return activity;
	}

	/** Stops the example, as Android does, and waits for its loop to end: the engine's state machine is shared, and two loops would both apply one change. */
	@After
	public void stopTheExample() throws InterruptedException {
		if (running == null) {
			return;
		}
		// Pausing before stopping follows the lifecycle order that Android uses.
		running.pause().stop();
		running = null;
		// Any thread whose stack is inside AndroidView.run is a game loop, and the test waits up
		// to 2 s for each one to end. The break stops scanning that thread's frames once it has
		// been joined.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().equals(AndroidView.class.getName()) && e.getMethodName().equals("run")) {
					t.join(2000);
					break;
				}
			}
		}
	}

	private static void press(ExampleActivity activity, int keyCode) {
		// Sends the key down and then up, and the 200 ms sleep gives the loop thread time to take
		// the key.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		SystemClock.sleep(200);
	}

	@Test
	public void theLoopDeliversKeysAndTouchesToTheLogic() {
		ExampleActivity activity = startExample();
		assertNull(ExampleLogic.lastChoice());
		press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		// One press down and a select are expected to choose "Options", the second entry of the
		// menu.
		runUntil("the choice", () -> "Options".equals(ExampleLogic.lastChoice()));

		Container menu = ExampleLogic.current.menu;
		// Adding the container's vertical translation turns row 2's position into a screen point,
		// 5 pixels inside the row, and touching there must choose "Quit".
		int x = menu.getRowAt(2).getX() + 5, y = menu.getRowAt(2).getY() + menu.getTransY() + 5;
		long now = SystemClock.uptimeMillis();
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		runUntil("the touched choice", () -> "Quit".equals(ExampleLogic.lastChoice()));
	}

	@Test
	public void stateChangesRunAtOnceOrBehindTheLoadingScreen() {
		startExample();
		ExampleLogic logic = ExampleLogic.current;
		// Passing false applies state 6 without a loading screen. Passing true for state 7 is
		// expected to show state 0, the loading screen, first and then reach 7.
		logic.changeState(6, 0, 0, false);
		runUntil("state 6", () -> MainLogic.getGameState() == 6);
		logic.changeState(7, 0, 0, true);
		runUntil("the loading screen", () -> MainLogic.getGameState() == 0);
		runUntil("state 7", () -> MainLogic.getGameState() == 7);
	}

	@Test
	public void theMenuMovesItsSelectionAndScrolls() throws Exception {
		startExample();
		String[] items = new String[12];
		for (int i = 0; i < items.length; i++) {
			items[i] = "Item " + i;
		}
		// Twelve items in a 200 by 100 box cannot all show, so moving to the end must scroll.
		Container menu = new Container(200, 100, 0);
		menu.setMenu(items, null, 1, Font.getDefaultFont(), null, Graphics.HCENTER);
		menu.setPosition(0, 0);
		assertEquals(0, menu.getSelectedIndex());
		int top = (Integer) field(menu, "_scrollbarY");
		// Eleven DOWN presses reach index 11, the last item, and the twenty think() calls after
		// each press let the scroll settle.
		for (int i = 0; i < 11; i++) {
			menu.keyPressed(MainLogic.DOWN);
			for (int t = 0; t < 20; t++) {
				menu.think();
			}
		}
		assertEquals(11, menu.getSelectedIndex());
		assertTrue("scrolled", menu.getTransY() != 0);
		assertTrue(menu.isLastLineReached());
		int thumb = (Integer) field(menu, "_scrollbarY");
		assertTrue("the thumb follows the keys", thumb > top);
		int rowY = menu.getRowAt(0).getY();
		Graphics g = Graphics.getGraphics(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
		// Drawing twice checks that rendering alone does not shift rows already placed.
		menu.draw(g);
		menu.draw(g);
		assertEquals("drawing leaves the rows where they lie", rowY, menu.getRowAt(0).getY());
		menu.keyPressed(MainLogic.UP);
		assertEquals(10, menu.getSelectedIndex());
		assertEquals("Item 10", menu.getSelectedItemName());

		// x lies 2 pixels past the container's width, on the scrollbar. Pressing at thumb+3 and
		// dragging to thumb+1 pulls the thumb up 2 pixels, which must raise getTransY and move the
		// thumb up.
		int transY = menu.getTransY(), x = menu.getWidth() + 2;
		thumb = (Integer) field(menu, "_scrollbarY");
		menu.pointerPressed(x, thumb + 3);
		menu.pointerDragged(x, thumb + 1);
		assertTrue("the thumb dragged up scrolls back", menu.getTransY() > transY);
		assertTrue((Integer) field(menu, "_scrollbarY") < thumb);
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField only finds fields declared by the runtime class itself, not inherited
		// ones.
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void httpGetAndPostReachAServerOnThisMachine() throws Exception {
		startExample();
		List<String> received = new Vector<String>();
		// Port 0 lets the system pick a free port, read back with getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
			byte[] answer = "ok".getBytes();
			String path = exchange.getRequestURI().getPath();
			// "/cut" announces 100 bytes but writes only the two bytes of "ok", so the response
			// ends short. "/missing" answers 404.
			exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, path.equals("/cut") ? 100 : answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			List<String> answers = new Vector<String>();
			IHttpConnection.IHttpListener listener = new IHttpConnection.IHttpListener() {
				public void notifyHttpResponse(int code, int httpStatus, String message) {
					answers.add(code + " " + httpStatus + " " + message);
				}

				public void dataDownloaded(int current, int total) {
				}
			};
			InternetConnection get = new InternetConnection(url + "/news", IHttpConnection.GET);
			get.setListener(listener);
			get.send("page=2");
			runUntil("the GET answer", () -> answers.size() == 1);
			// Code 1 means success, the listener gets the body with a newline added, and the GET
			// argument is sent as the query string with an empty body.
			assertEquals("1 200 ok\n", answers.get(0));
			assertEquals("GET /news?page=2 ", received.get(0));

			Hashtable<String, String> post = new Hashtable<String, String>();
			post.put("nick", "ab");
			InternetConnection send = new InternetConnection(url + "/score", IHttpConnection.POST);
			send.setListener(listener);
			// The empty table holds the headers and the second table is form-encoded into the
			// body, here nick=ab.
			send.send(new Hashtable<String, String>(), post);
			runUntil("the POST answer", () -> answers.size() == 2);
			assertEquals("POST /score nick=ab", received.get(1));

			InternetConnection missing = new InternetConnection(url + "/missing", IHttpConnection.GET);
			missing.setListener(listener);
			missing.send("");
			runUntil("the 404 answer", () -> answers.size() == 3);
			// A 404 is reported as code 3 with an empty message.
			assertEquals("3 404 ", answers.get(2));

			InternetConnection body = new InternetConnection(url + "/score", IHttpConnection.POST);
			body.setListener(listener);
			// A plain string given to a POST is sent as the request body.
			body.send("nick=cd");
			runUntil("the POST answer", () -> answers.size() == 4);
			assertEquals("POST /score nick=cd", received.get(3));

			InternetConnection cut = new InternetConnection(url + "/cut", IHttpConnection.GET);
			cut.setListener(listener);
			cut.send("");
			runUntil("the cut answer", () -> answers.size() == 5);
			// The short response is reported as code 2 with HTTP status 0.
			assertTrue(answers.get(4), answers.get(4).startsWith("2 0 "));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void smsGoesToThePhoneAndItsSendingIsHeard() {
		startExample();
		List<String> heard = new ArrayList<String>();
		SmsModule sms = new SmsModule();
		sms.setListener(new ISMSConnection.ISMSListener() {
			public void notifySmsReceived(String address, String text) {
			}

			public void notifySmsSent(int code, String message) {
				heard.add(code + " " + message);
			}
		});
		sms.openClient();
		sms.send("5551234", 0, "Play Warships!");
		// PhoneSms is the shadow extracted from the default SmsManager, and the text is sent as a
		// multipart message whose parts join back into the original text.
		ShadowSmsManager.TextMultipartParams sent = ((PhoneSms) Shadow.extract(SmsManager.getDefault())).getLastSentMultipartTextMessageParams();
		assertEquals("5551234", sent.getDestinationAddress());
		assertEquals("Play Warships!", String.join("", sent.getParts()));
		// The sent notice only arrives after the main looper runs, and is reported as code 1 with
		// "SMS sent".
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("1 SMS sent"), heard);
	}

	@Test
	public void aStatePreloadsTheImagesChosenInItsBlock() {
		startExample();
		// The lengths {1, 2} are taken to give state 0 the first name and state 1 the next two.
		// Only index 2 is marked by addImageByName, so preloading state 1 must load g_star3_5x5
		// and leave g_star2_5x5 unloaded.
		MainLogic.imgNames = new String[] {"g_star1_6x6", "g_star2_5x5", "g_star3_5x5"};
		MainLogic.imgStateLength = new int[] {1, 2};
		MainLogic.initImagesToLoad();
		MainLogic.addImageByName(2);
		MainLogic.preloadImages(1);
		assertTrue(GameImage.find("g_star3_5x5") != null);
		assertNull(GameImage.find("g_star2_5x5"));
	}

	@Test
	public void soundStartsStopsAndTakesItsVolume() {
		startExample();
		// Every source reports a very long duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE / 2, 0));
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Collects each MediaPlayer the module creates, so the test can count them and read their
		// state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		SoundModule sound = new SoundModule(new String[] {"menu", "scifi"}, 0);
		sound.enable(true);
		sound.setVolume(50);
		// Playing index 1 with looping creates the first player. Index -1 stops that player and
		// must release it, leaving it in the END state. Once sound is disabled, asking for track 0
		// creates no new player.
		sound.change(1, -1, true);
		assertEquals(1, sound.getCurrAudio());
		assertTrue(players.get(0).isPlaying());
		assertTrue(players.get(0).isLooping());
		sound.change(-1, -1, true);
		assertEquals("released", ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		sound.enable(false);
		sound.change(0, -1, true);
		assertEquals(1, players.size());
	}

	@Test
	public void dataIsKeptAndAbsentIndexesGiveDefaults() {
		startExample();
		DataManager data = new DataManager("scores");
		// A fresh store reports empty, and an index never saved gives null as a string and -1 as
		// an int.
		assertTrue(data.isEmpty());
		assertNull(data.loadAsString(3));
		assertEquals(-1, data.loadAsInt(3));
		data.save(42, 3);
		data.save("ab", 4);
		// New instances with the same name read the saved values, so the data outlives the
		// instance that wrote it.
		assertEquals(42, new DataManager("scores").loadAsInt(3));
		assertEquals("ab", new DataManager("scores").loadAsString(4));
		data.clear();
		assertTrue(data.isEmpty());
	}

	@Test
	public void theScreenTakesItsFrameRateAndKeepsItsPortraitSize() throws Exception {
		startExample();
		Main.getInstance().setMaxFps(25);
		// 25 frames per second gives a frame limit of 40 ms, because 1000 / 25 = 40.
		assertEquals(40, field(Main.getInstance().screen, "_limitMs"));
		int width = MainLogic.width;
		Main.getInstance().useLandscapeMode(true);
		try {
			// In landscape mode a size with width and height swapped must leave MainLogic.width
			// unchanged. The finally block turns landscape off again because the engine state is
			// shared with later tests.
			Main.getInstance().screen.setSize(MainLogic.height, width);
			assertEquals("a wide size is kept apart", width, MainLogic.width);
			assertTrue(Main.getInstance().screen.hasProperDimensions());
		} finally {
			Main.getInstance().useLandscapeMode(false);
		}
	}

	@Test
	public void thePropertiesFileIsRead() {
		startExample();
		// MIDlet-Version is read from the properties file, and a key the file lacks gives null.
		assertEquals("1.0", Main.getInstance().getAppProperty("MIDlet-Version"));
		assertNull(Main.getInstance().getAppProperty("Nothing-Here"));
	}
}
