/*
 * Runs the MIDlet start with its properties taken from a map and checks what it stores. The
 * expected values are: volume "95" gives 90, "5" gives 10 and "loud" gives 50, while "ON" and
 * "off" switch vibration.
 */
package com.lannolor.warships.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The MIDlet start reads the application's properties. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private static Main midlet(final Map<String, String> properties) {
		// Overriding getAppProperty makes startApp read from the map. A key that is not in the map
		// gives null.
		return new Main() {
			public String getAppProperty(String key) {
				return properties.get(key);
			}
		};
	}

	@Test
	public void propertiesSetVersionVolumeAndVibration() {
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("MIDlet-Version", "2.0.1");
		properties.put("Sound-Volume-Percentage", "95");
		properties.put("Vibration", "ON");
		midlet(properties).startApp();
		assertEquals("2.0.1", Main.version);
		assertEquals(90, GameLogic.musicLevelPercentage);
		assertTrue(GameLogic.vibra);
		assertTrue(Main.mc != null);

		properties.put("Sound-Volume-Percentage", "5");
		properties.put("Vibration", "off");
		midlet(properties).startApp();
		assertEquals(10, GameLogic.musicLevelPercentage);
		// Here the test checks globalVibraSettings, not vibra as in the first run.
		assertEquals(false, GameLogic.globalVibraSettings);

		properties.put("Sound-Volume-Percentage", "loud");
		midlet(properties).startApp();
		assertEquals(50, GameLogic.musicLevelPercentage);
	}
}
