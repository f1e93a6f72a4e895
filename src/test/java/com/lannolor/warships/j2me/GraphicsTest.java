/*
 * Each test starts from a black 40x40 bitmap with red as the colour, draws through Graphics, and
 * checks the result by reading single pixels or the bounding box of everything that is not black.
 * Together the tests cover clip narrowing and restoring, translation, the outline size of
 * drawRect, and the anchors of text and of image regions.
 */
package com.lannolor.warships.j2me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** MIDP drawing over a real bitmap, read back pixel by pixel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {

	private static final int RED = 0xFFFF0000;

	private Bitmap bitmap;
	private Graphics g;

	@Before
	public void blackScreen() {
		bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLACK);
		g = Graphics.getGraphics(new Canvas(bitmap));
		g.setColor(RED);
	}

	/** The bounding box {left, top, right, bottom} of the pixels that are not black. */
	private int[] drawn() {
		// The box starts inverted, so if nothing was drawn it comes back as {40, 40, -1, -1}.
		int[] box = {40, 40, -1, -1};
		for (int y = 0; y < 40; y++) {
			for (int x = 0; x < 40; x++) {
				if (bitmap.getPixel(x, y) != Color.BLACK) {
					box[0] = Math.min(box[0], x);
					box[1] = Math.min(box[1], y);
					box[2] = Math.max(box[2], x);
					box[3] = Math.max(box[3], y);
				}
			}
		}
		return box;
	}

	@Test
	public void setClipEnlargesAgainAfterClipRectNarrowed() {
		// The full clip is saved so it can be restored with setClip later in the test.
		int x = g.getClipX(), y = g.getClipY(), w = g.getClipWidth(), h = g.getClipHeight();
		g.clipRect(5, 5, 10, 10);
		assertEquals(10, g.getClipWidth());
		g.fillRect(0, 0, 40, 40);
		// A fill of the whole bitmap reaches only the 10x10 clip, from pixel 5 to pixel 14.
		assertArrayEquals(new int[] {5, 5, 14, 14}, drawn());
		// After clipRect has narrowed the clip, setClip must be able to widen it again. Otherwise
		// the green square at (30,30) would not be drawn.
		g.setClip(x, y, w, h);
		g.setColor(0xFF00FF00);
		g.fillRect(30, 30, 5, 5);
		assertEquals(0xFF00FF00, bitmap.getPixel(32, 32));
	}

	@Test
	public void translationMovesDrawingAndClip() {
		g.translate(10, 10);
		// The clip is given in translated coordinates, so it covers device pixels 10 to 14 and
		// getClipX still reports 0.
		g.setClip(0, 0, 5, 5);
		assertEquals(0, g.getClipX());
		g.fillRect(-10, -10, 40, 40);
		assertEquals(RED, bitmap.getPixel(12, 12));
		assertEquals(Color.BLACK, bitmap.getPixel(2, 2));
		assertEquals(Color.BLACK, bitmap.getPixel(16, 16));
	}

	@Test
	public void drawRectOutlinesOneMoreThanItsSize() {
		// The outline spans width + 1 pixels, so it runs from pixel 5 to pixel 15.
		g.drawRect(5, 5, 10, 10);
		int[] box = drawn();
		assertEquals(5, box[0]);
		assertEquals(15, box[2]);
		assertEquals(15, box[3]);
	}

	@Test
	public void textHonoursItsAnchor() {
		g.setFont(Font.getDefaultFont(), 12);
		g.drawString("W", 0, 0, Graphics.TOP | Graphics.LEFT);
		int[] topLeft = drawn();
		// Glyph metrics vary, so each anchor check uses loose bounds rather than exact pixels.
		assertTrue(topLeft[0] <= 2 && topLeft[1] <= 4);

		blackScreen();
		g.setFont(Font.getDefaultFont(), 12);
		g.drawString("W", 40, 40, Graphics.BOTTOM | Graphics.RIGHT);
		int[] bottomRight = drawn();
		// Anchored bottom-right at (40,40), the text must reach close to the right and bottom
		// edges and start right of the middle.
		assertTrue(bottomRight[2] >= 36 && bottomRight[3] >= 34 && bottomRight[0] > 20);

		blackScreen();
		g.setFont(Font.getDefaultFont(), 12);
		g.drawString("W", 20, 20, Graphics.VCENTER | Graphics.HCENTER);
		int[] centre = drawn();
		assertEquals(20, (centre[0] + centre[2]) / 2, 2);
		assertEquals(20, (centre[1] + centre[3]) / 2, 2);
	}

	@Test
	public void regionHonoursItsAnchor() {
		Bitmap square = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		square.eraseColor(RED);
		// The red square goes through a PNG round trip so that an Image can be made with
		// createImage from bytes.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		square.compress(Bitmap.CompressFormat.PNG, 100, png);
		Image image = Image.createImage(png.toByteArray(), 0, png.size());

		g.drawRegion(image, 0, 0, 10, 10, 0, 20, 20, Graphics.HCENTER | Graphics.VCENTER);
		// A 10x10 region centred on (20,20) starts at 20 - 5 = 15 on both axes.
		assertEquals(15, drawn()[0]);
		assertEquals(15, drawn()[1]);

		blackScreen();
		g.drawRegion(image, 0, 0, 10, 10, 0, 40, 40, Graphics.RIGHT | Graphics.BOTTOM);
		// Anchored at (40,40) by its right and bottom edges, the region's left edge is 40 - 10 =
		// 30 and its last row is 39.
		assertEquals(30, drawn()[0]);
		assertEquals(39, drawn()[3]);
	}
}
