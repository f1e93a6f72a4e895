/*
 * Writes and reads saved entry 9, then checks that an absent entry reads as null or 0 and that
 * text which is not a number reads as 0 from the int getter.
 */
package com.lannolor.warships.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lannolor.warships.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved data that the menus and the battle rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameLogicTest {

	@Test
	public void savedDataRoundTripsAndAbsentKeysGiveDefaults() {
		// The saved-data calls below run only after GameLogic.view is set to a MainView over the
		// test application.
		GameLogic.view = new MainView(RuntimeEnvironment.getApplication(), null);
		assertNull(GameLogic.getRmsDataAt(9));
		assertEquals(0, GameLogic.getRmsDataAtAsInt(9));
		GameLogic.setRmsDataAt("12", 9);
		assertEquals("12", GameLogic.getRmsDataAt(9));
		assertEquals(12, GameLogic.getRmsDataAtAsInt(9));
		GameLogic.setRmsDataAt("Ann", 9);
		assertEquals(0, GameLogic.getRmsDataAtAsInt(9));
	}
}
