/*
 * Each Graphics wraps one Canvas from getGraphics, and every draw call first sets fill or stroke
 * on the static shared paint. Color, font, antialiasing and stroke style live in that Paint, so
 * they carry over from one Graphics instance to the next. setClip restores the canvas to its saved
 * base before clipping, so a new clip replaces the old one. clipRect works out the intersection
 * itself. Anchor flags are resolved by horizontalShift for x and by each drawing method for y.
 */
package javax.microedition.lcdui;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The engine's MIDP Graphics over an android.graphics.Canvas. Translation is added to every coordinate, and
 * the clip is kept in absolute coordinates so that setClip can enlarge it again.
 */
public class Graphics implements IGraphicsJ2ME {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	public static final int SOLID = 0;
	public static final int DOTTED = 1;

	/** Shared by every Graphics: Font measures text with it and AndroidView blits the frame with it. */
	public static Paint paint = new Paint();

	/**
	 * Bitmaps are drawn with this default Paint, apart from the colour and path effect held in the
	 * shared paint.
	 */
	private final Paint imagePaint = new Paint();
	private android.graphics.Canvas canvas;
	/**
	 * Save count that setClip restores to, which drops the previous clip before the new one is
	 * applied.
	 */
	private int baseSave;
	private int translateX, translateY;
	private int clipX, clipY, clipWidth, clipHeight;

	public static Graphics getGraphics(android.graphics.Canvas canvas) {
		Graphics g = new Graphics();
		g.canvas = canvas;
		// The save must come before the first setClip, because setClip restores to this count.
		g.baseSave = canvas.save();
		g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		return g;
	}

	public void translate(int x, int y) {
		translateX += x;
		translateY += y;
	}

	public int getTranslateX() {
		return translateX;
	}

	public int getTranslateY() {
		return translateY;
	}

	public void setClip(int x, int y, int width, int height) {
		// Example: after translate(10, 5), setClip(0, 0, 50, 20) stores clipX 10 and clipY 5, and
		// getClipX gives back 0.
		clipX = x + translateX;
		clipY = y + translateY;
		// A negative size is clamped to 0, which leaves an empty clip where nothing draws.
		clipWidth = Math.max(0, width);
		clipHeight = Math.max(0, height);
		canvas.restoreToCount(baseSave);
		baseSave = canvas.save();
		canvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
	}

	public void clipRect(int x, int y, int width, int height) {
		// Intersects the current absolute clip with the translated rectangle. Example: with clip
		// (0, 0, 100, 100), clipRect(80, 80, 50, 50) gives left 80 and right 100, so the width is
		// 20. Disjoint rectangles give a negative width, which setClip clamps to 0.
		int left = Math.max(clipX, x + translateX);
		int top = Math.max(clipY, y + translateY);
		int right = Math.min(clipX + clipWidth, x + translateX + width);
		int bottom = Math.min(clipY + clipHeight, y + translateY + height);
		setClip(left - translateX, top - translateY, right - left, bottom - top);
	}

	public int getClipX() {
		return clipX - translateX;
	}

	public int getClipY() {
		return clipY - translateY;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public void setColor(int argb) {
		// Alpha is forced opaque, so 0x00FF0000 is drawn as 0xFFFF0000.
		paint.setColor(0xFF000000 | argb);
	}

	public void setColor(int red, int green, int blue) {
		paint.setColor(Color.rgb(red, green, blue));
	}

	public void setFont(Font font) {
		paint.setTypeface(font.getTypeface());
		paint.setTextSize(font.getFontSize());
	}

	public void setAntiAlias(boolean antiAlias) {
		paint.setAntiAlias(antiAlias);
	}

	public void setStrokeStyle(int style) {
		// DOTTED is a 2-pixel-on, 2-pixel-off dash. Because it sits on the shared paint, it also
		// affects every later stroked line, rect and arc until SOLID clears it.
		paint.setPathEffect(style == DOTTED ? new DashPathEffect(new float[] {2, 2}, 0) : null);
	}

	public void drawChar(char chr, int x, int y, int anchor) {
		drawString(String.valueOf(chr), x, y, anchor);
	}

	public void drawString(String text, int x, int y, int anchor) {
		// Android draws text at its baseline and ascent is negative. With no vertical flag, or
		// with TOP, subtracting ascent moves the baseline down below y. Example: with ascent -18
		// and descent 5, TOP puts the baseline at y+18, VCENTER at y+6.5 and BOTTOM at y-5.
		Paint.FontMetrics fm = paint.getFontMetrics();
		float left = x + translateX - horizontalShift(paint.measureText(text), anchor);
		float baseline = y + translateY;
		if ((anchor & VCENTER) != 0) {
			baseline -= (fm.ascent + fm.descent) / 2;
		} else if ((anchor & BOTTOM) != 0) {
			baseline -= fm.descent;
		} else if ((anchor & BASELINE) == 0) {
			baseline -= fm.ascent;
		}
		// Set on every call because the shared paint may still be in STROKE from a previous line
		// or rect.
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(text, left, baseline, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		// The half-pixel offset centres a one-pixel stroke on pixel centres instead of on their
		// edges.
		canvas.drawLine(x1 + translateX + .5f, y1 + translateY + .5f, x2 + translateX + .5f, y2 + translateY + .5f, paint);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.STROKE);
		arc(x, y, width, height, startAngle, arcAngle);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.FILL);
		arc(x, y, width, height, startAngle, arcAngle);
	}

	private void arc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// MIDP angles run counter-clockwise, Android's clockwise.
		canvas.drawArc(x + translateX, y + translateY, x + translateX + width, y + translateY + height,
				-startAngle, -arcAngle, paint.getStyle() == Paint.Style.FILL, paint);
	}

	public void drawRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		float left = x + translateX + .5f, top = y + translateY + .5f;
		canvas.drawRect(left, top, left + width, top + height, paint);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.STROKE);
		float left = x + translateX + .5f, top = y + translateY + .5f;
		// The arc sizes are halved because they are passed to Android as corner radii.
		canvas.drawRoundRect(left, top, left + width, top + height, arcWidth / 2f, arcHeight / 2f, paint);
	}

	public void fillRect(int x, int y, int width, int height) {
		// A size of zero or less draws nothing, and fills take no half-pixel offset because they
		// cover whole pixels.
		if (width <= 0 || height <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x + translateX, y + translateY, x + translateX + width, y + translateY + height, paint);
	}

	public void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		paint.setStyle(Paint.Style.STROKE);
		triangle(x1, y1, x2, y2, x3, y3);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		paint.setStyle(Paint.Style.FILL);
		triangle(x1, y1, x2, y2, x3, y3);
	}

	private void triangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		// The path is closed, so the stroked form also draws the third side back to the first
		// point.
		android.graphics.Path path = new android.graphics.Path();
		path.moveTo(x1 + translateX, y1 + translateY);
		path.lineTo(x2 + translateX, y2 + translateY);
		path.lineTo(x3 + translateX, y3 + translateY);
		path.close();
		canvas.drawPath(path, paint);
	}

	/** Draws an untransformed region of the image; transforms other than 0 are not used by the game. */
	public void drawRegion(Image img, int x0, int y0, int width, int height, int transform, int xDest, int yDest, int anchor) {
		// The source region is copied at scale 1. Example: a 30-pixel-wide region anchored HCENTER
		// at xDest 100 starts at x 85. For images, BASELINE is treated like BOTTOM.
		int left = xDest + translateX - Math.round(horizontalShift(width, anchor));
		int top = yDest + translateY;
		if ((anchor & VCENTER) != 0) {
			top -= height / 2;
		} else if ((anchor & (BOTTOM | BASELINE)) != 0) {
			top -= height;
		}
		canvas.drawBitmap(img.getBitmap(), new Rect(x0, y0, x0 + width, y0 + height),
				new Rect(left, top, left + width, top + height), imagePaint);
	}

	private static float horizontalShift(float width, int anchor) {
		// HCENTER takes precedence over RIGHT, and LEFT or no horizontal flag gives no shift.
		if ((anchor & HCENTER) != 0) {
			return width / 2;
		}
		return (anchor & RIGHT) != 0 ? width : 0;
	}
}
