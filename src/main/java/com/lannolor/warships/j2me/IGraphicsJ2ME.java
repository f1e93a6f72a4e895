/*
 * Declares the MIDP-style drawing surface that game code draws through. It covers translation,
 * color, font, stroke and clip settings, outline and filled primitives, and copying an image
 * region with a transform and anchor. Getters read back the current clip rectangle and translation
 * offsets.
 */
package com.lannolor.warships.j2me;

public interface IGraphicsJ2ME {

	// Other functions
	void translate(int x, int y);
	/**
	 * Takes one packed color value, while the overload below takes separate red, green and blue
	 * components.
	 */
	void setColor(int argb);
	void setColor(int red, int green, int blue);
	void setFont(Font font);
	void setStrokeStyle(int style);
	void clipRect(int x, int y, int width, int height);
	void setClip(int x, int y, int width, int height);

	// Drawing functions
	void drawChar(char chr, int x, int y, int style);
	void drawString(String strText, int x, int y, int style);
	void drawLine(int x1, int y1, int x2, int y2);
	void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle);
	void drawRect(int x, int y, int width, int height);
	void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight);
	void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3);

	// Filling functions
	void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle);
	void fillRect(int x, int y, int width, int height);
	void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3);

	// Image functions
	void drawRegion(Image img, int x0, int y0, int width, int height, int transform, int x_dest, int y_dest, int anchor);
	
	// Getter Functions
	int getClipX();
	int getClipY();
	int getClipWidth();
	int getClipHeight();
	int getTranslateX();
	int getTranslateY();
}
