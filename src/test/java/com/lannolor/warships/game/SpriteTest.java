/*
 * Loads the arrow sheet twice: once raw, as a Bitmap, to get the expected colours, and once as a
 * Sprite through the image table. It then paints into a black 100x100 bitmap and compares pixels.
 * The tests also check that every named table entry matches the size of its image, that frame
 * sequences wrap, that alpha and visibility are honoured, and that a graphic font and the text
 * field's keypad work.
 */
package com.lannolor.warships.game;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.lannolor.warships.MainView;
import com.lannolor.warships.j2me.Font;
import com.lannolor.warships.j2me.Graphics;
import com.lannolor.warships.mainactivity.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Sprites from the game's image table and the widgets drawn with them, painted into a real bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteTest {

	/**
	 * This is an index into GameLogic's image table. The first test expects it to give 23x23
	 * frames, with four frames in the sequence.
	 */
	private static final int ARROW_SET = 222;

	private Bitmap sheet;
	private Bitmap screen;
	private Graphics g;

	@Before
	public void setUp() {
		MainView.context = RuntimeEnvironment.getApplication();
		MainView.resources = MainView.context.getResources();
		GameLogic.width = 100;
		GameLogic.height = 100;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Turning off density scaling keeps the decoded sheet at its file size, so frameColour can
		// step through the frames 23 pixels at a time.
		options.inScaled = false;
		sheet = BitmapFactory.decodeResource(MainView.resources, R.drawable.g_arrowset_23x23, options);
		screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		screen.eraseColor(Color.BLACK);
		g = Graphics.getGraphics(new Canvas(screen));
	}

	/** The colour in the middle of frame n of the sheet. */
	private int frameColour(int n) {
		// For frame 2 this reads pixel (57, 11).
		return sheet.getPixel(n * 23 + 11, 11);
	}

	@Test
	public void theImageTableGivesEachIdItsFrameSize() {
		Sprite sprite = GameLogic.loadSprite(ARROW_SET);
		assertEquals(23, sprite.getWidth());
		assertEquals(23, sprite.getHeight());
		assertEquals(4, sprite.getFrameSequenceLength());
		// For each named id, the image width must be a whole number of frames of width
		// imgData[id][0], and the height must equal imgData[id][1].
		for (int id = 0; id < GameLogic.imgNames.length; id++) {
			if (GameLogic.imgNames[id] != null) {
				GameImage image = GameImage.createImage(GameLogic.imgNames[id]);
				assertEquals(GameLogic.imgNames[id], 0, image.getWidth() % GameLogic.imgData[id][0]);
				assertEquals(GameLogic.imgNames[id], GameLogic.imgData[id][1], image.getHeight());
			}
		}
	}

	@Test
	public void paintsTheFrameItsSequenceSelects() {
		Sprite sprite = GameLogic.loadSprite(ARROW_SET);
		sprite.setPosition(10, 10);
		sprite.setFrame(2);
		sprite.paint(g);
		// With the sprite at (10,10), the centre of its frame, (11,11), lands on screen at
		// (21,21).
		assertEquals(frameColour(2), screen.getPixel(21, 21));

		// Starting from position 0 of the sequence {3, 1}, two steps forward go 1 then 0, and one
		// step back goes to 1. Since getFrame gives 0 here rather than 3, it reports the position
		// in the sequence, and position 1 paints frame 1.
		sprite.setFrameSequence(new int[] {3, 1});
		sprite.nextFrame();
		sprite.nextFrame();
		assertEquals("wraps to the start", 0, sprite.getFrame());
		sprite.prevFrame();
		assertEquals("wraps to the end", 1, sprite.getFrame());
		sprite.paint(g);
		assertEquals(frameColour(1), screen.getPixel(21, 21));
	}

	@Test
	public void paintsWithItsAlpha() {
		Sprite sprite = GameLogic.loadSprite(ARROW_SET);
		// At half alpha over black, each channel should come out at about half the sheet's value.
		// A difference of up to 2 is allowed for rounding.
		sprite.setAlpha(0.5f);
		sprite.paint(g);
		int c = frameColour(0);
		assertEquals(Color.red(c) / 2, Color.red(screen.getPixel(11, 11)), 2);
		assertEquals(Color.green(c) / 2, Color.green(screen.getPixel(11, 11)), 2);

		// An invisible sprite paints nothing, even at full alpha, so (61,61) stays black.
		sprite.setVisible(false);
		sprite.setAlpha(1);
		sprite.setPosition(50, 50);
		sprite.paint(g);
		assertEquals(Color.BLACK, screen.getPixel(61, 61));
	}

	@Test
	public void aGraphicFontDrawsAnAccentItLacks() throws Exception {
		// languageIndex is private static, so reflection sets it. The finally block puts it back
		// to 0 so that later tests see the default language.
		Field language = GameLogic.class.getDeclaredField("languageIndex");
		language.setAccessible(true);
		language.setInt(null, 1);
		try {
			// The test asserts only that this call returns without throwing.
			new GraphicFont(158, -1, 0).drawString(g, "\u00c4", 10, 10, 20);
		} finally {
			language.setInt(null, 0);
		}
	}

	@Test
	public void theTextFieldBuildsItsKeypadForTheSystemFontAndALongDeleteEmptiesIt() throws Exception {
		GameLogic.font = Font.getDefaultFont();
		InputTextItem item = new InputTextItem(100, 100, 10, 1);
		item.init();
		// Each of these two key codes adds one character, which gives a length of 2.
		item.keyPressed(8);
		item.keyPressed(9);
		assertEquals(2, item.text.length());
		Field pressed = InputTextItem.class.getDeclaredField("_lastTimePressed");
		pressed.setAccessible(true);
		// The second pass checks that a long delete on text that is already empty leaves it empty.
		for (int i = 0; i < 2; i++) {
			item.keyPressed(90);
			// Moving the press time back past TIME_INTERVAL makes the next release count as a long
			// press.
			pressed.setLong(item, System.currentTimeMillis() - InputTextItem.TIME_INTERVAL - 1);
			item.keyReleased(90);
			assertEquals("a long delete empties the text", "", item.text.toString());
		}
	}
}
