/*
 * Runs the engine's example from a script of semicolon-separated steps, each a key press, a tap or
 * a wait, with a 300 ms wait put first so that step 0 shows the started screen. After each step it
 * lets the main looper run, saves the focused surface view's bitmap as a numbered PNG, and prints
 * the menu's selected item and the choice ExampleLogic has stored.
 */
package com.lannolor.agave;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.lannolor.agave.example.ExampleActivity;
import com.lannolor.agave.example.ExampleLogic;
import com.lannolor.warships.ScreenSurface;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

/**
 * Starts the engine's example as the game's start command starts the game, with a script given
 * as -Dscript="key DPAD_DOWN; key DPAD_CENTER; tap 100,200; wait 500". After each step it prints
 * the item selected and the choice kept, and writes target/screenshots/exampleNN.png.
 */
@RunWith(EngineTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleStart {

	@Test
	public void start() throws Exception {
		ExampleActivity activity = EngineTest.startExample();
		int n = 0;
		// split drops trailing empty strings, so an empty script gives only the first wait; an
		// empty step such as "a;;b" runs no action but still takes a screenshot.
		for (String command : ("wait 300;" + System.getProperty("script", "")).split(";")) {
			// Runs of spaces or commas both separate words, so "tap 100,200" and "tap 100 200"
			// both give {"tap", "100", "200"}.
			String[] words = command.trim().split("[ ,]+");
			if (words[0].equals("key")) {
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + words[1]);
				// Down then up makes one full press.
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			} else if (words[0].equals("tap")) {
				long now = SystemClock.uptimeMillis();
				// Only ACTION_DOWN is sent, which is the event ExampleLogic acts on.
				activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
						Integer.parseInt(words[1]), Integer.parseInt(words[2]), 0));
			} else if (words[0].equals("wait")) {
				// This adds to the fixed 300 ms sleep that follows every step.
				Thread.sleep(Long.parseLong(words[1]));
			} else if (!words[0].isEmpty()) {
				throw new IllegalArgumentException("unknown step: " + command);
			}
			Thread.sleep(300);
			// The sleep gives the game thread time to act, and idle runs what it posted to the
			// main thread before the screen is read.
			shadowOf(Looper.getMainLooper()).idle();
			SurfaceView view = (SurfaceView) activity.getWindow().getDecorView().findFocus();
			File dir = new File("target/screenshots");
			dir.mkdirs();
			// %02d makes step 3 "example03.png".
			try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("example%02d.png", n)))) {
				((ScreenSurface) Shadow.extract(view)).getScreen().compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// n is increased only after it has named both the file and this line.
			System.out.println(String.format("example%02d [%s] selected %s, kept %s", n++, command.trim(),
					ExampleLogic.current.menu.getSelectedItemName(), ExampleLogic.lastChoice()));
		}
	}
}
