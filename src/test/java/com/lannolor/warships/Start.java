package com.lannolor.warships;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the game as a phone would and plays a script of input given as
 * -Dscript="tap 240,300; drag 100,600 200,600; key BACK; wait 500", writing a screenshot after
 * each step under target/screenshots. It is the host's part, not a test: the plain test run
 * leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		GameHarness game = new GameHarness();
		// Waits up to 20000 ms for state 6 before the first screenshot is taken.
		game.waitFor("the main menu", 20000, () -> com.lannolor.warships.game.GameLogic.currGameState == 6);
		game.idle(1500);
		step(game, 0, "start");
		// With no script only step00 is written: the empty string splits into one empty command,
		// which is skipped.
		String script = System.getProperty("script", "");
		int n = 1;
		for (String command : script.split(";")) {
			// Commas and spaces both separate words, so "tap 240,300" gives tap, 240 and 300.
			String[] words = command.trim().split("[ ,]+");
			switch (words[0]) {
				case "":
					continue;
				case "tap":
					game.tap(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
					break;
				case "drag":
					game.drag(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
					break;
				case "key":
					// A name such as BACK is looked up as KEYCODE_BACK.
					game.key(KeyEvent.keyCodeFromString("KEYCODE_" + words[1]));
					break;
				case "wait":
					game.idle(Long.parseLong(words[1]));
					break;
				default:
					throw new IllegalArgumentException("unknown step: " + command);
			}
			// 700 ms lets the step's effect be drawn before the screenshot.
			game.idle(700);
			step(game, n++, command.trim());
		}
	}

	private static void step(GameHarness game, int n, String what) throws Exception {
		// Two digits keep step00 to step99 in order when sorted by name.
		String name = String.format("step%02d", n);
		game.saveScreenshot(name);
		System.out.println(name + " [" + what + "] " + game.stateLine());
	}
}
