/*
 * Declares the drawing contract an implementation supplies: clip and translation state with
 * getters, color and font setup, and primitives for lines, characters, strings, rectangles, arcs,
 * triangles and image regions.
 */
package javax.microedition.lcdui;

/**
 * <p>
 * Interface that provides methods for J2ME Graphics class implementations,
 * e.g. drawing triangles.
 */
public interface IGraphicsJ2ME {

	/**
	 * As in MIDP Graphics, transform selects a rotation or mirroring of the source rectangle, and
	 * anchor fixes which point of the result lands at x_dest, y_dest.
	 */
	public void drawRegion(Image src, int x_src, int y_src, int width,
			int height, int transform, int x_dest, int y_dest, int anchor);

	public void setStrokeStyle(int style);

	public void setAntiAlias(boolean antiAlias);
	
	public int getClipX();
	
	public int getClipY();
	
	public int getClipWidth();
	
	public int getClipHeight();
	
	public int getTranslateX();
	
	public int getTranslateY();
	
	public void setClip(int x, int y, int width, int height);
	
	/**
	 * In MIDP Graphics, clipRect intersects the current clip, while setClip replaces it.
	 */
	public void clipRect(int x, int y, int width, int height);
	
	public void translate(int x, int y);
	
	public void setColor(int RGB);
	
	/**
	 * Each component is 0 to 255. setColor(int) takes the same values packed as 0xRRGGBB.
	 */
	public void setColor(int red, int green, int blue);
	
	public void drawLine(int x1, int y1, int x2, int y2);
	
	public void setFont(Font font);
	
	public void drawChar(char character, int x, int y, int anchor);

	public void drawString(String str, int x, int y, int anchor);

	public void drawRect(int x, int y, int width, int height);

	public void fillRect(int x, int y, int width, int height);

	/**
	 * Following MIDP, angles are in degrees, counted counterclockwise from three o'clock.
	 */
	public void drawArc(int x, int y, int width, int height, int startAngle,
			int arcAngle);

	public void fillArc(int x, int y, int width, int height, int startAngle,
			int arcAngle);

	public void drawRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight);

	public void drawTriangle(int x0, int y0, int x1, int y1, int x2, int y2);

	public void fillTriangle(int x0, int y0, int x1, int y1, int x2, int y2);

}
