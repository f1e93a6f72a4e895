/*
 * Maps the MIDP face, style and size constants to an Android Typeface and a fixed pixel text size,
 * and measures text with the Paint that Graphics shares, or with a private static Paint while that
 * is null. Measuring reads only the Paint, so a width reflects the typeface and size last set
 * through Graphics.setFont, not this instance's fields.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	// Fallback Paint for measuring text when Graphics has no Paint yet.
	// Shared statically instead of allocating one per Font instance.
	private final static Paint localPaint = new Paint();
	
	public static final int FACE_MONOSPACE = 32,
	FACE_PROPORTIONAL = 64,
	FACE_SYSTEM = 0,
	STYLE_BOLD = 1,
	STYLE_ITALIC = 2,
	STYLE_PLAIN = 0,
	STYLE_UNDERLINED = 4,
	SIZE_LARGE = 16, 
	SIZE_MEDIUM = 0, 
	SIZE_SMALL = 8;
	
	private int size;
	private Typeface typeface;
	
	private Font(int face, int style, int size) {
		// The two lookups below take exact values only: combined styles such as bold with italic
		// (3), and STYLE_UNDERLINED, fall through to Typeface.NORMAL.
		this.typeface = Typeface.create(getFace(face), getStyle(style));		
		this.size = getSize(size);
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	/**
	 * @return the default Font
	 */
	public static Font getDefaultFont(){
		return getFont(0, 0, 0);
	}
	
	/**
	 * The pixel size picked by getSize (20, 24 or 28), not a measured line height.
	 */
	public int getHeight() {		
		return size;
	}

	public int stringWidth(String a) {		
		return Math.round( (Graphics.paint == null) ? 
				localPaint.measureText(a) : Graphics.paint.measureText(a));
	}
	
	public int charWidth(char ch) {
		return Math.round( (Graphics.paint == null) ? 
				localPaint.measureText(new char[]{ ch }, 0, 1) : Graphics.paint.measureText(new char[]{ ch }, 0, 1));
	}
	
	public int charsWidth(char[] txt, int offset, int len) {
		return Math.round( (Graphics.paint == null) ? 
				localPaint.measureText(txt, offset, len) : Graphics.paint.measureText(txt, offset, len));
	}
	
	public Typeface getTypeface(){
		return typeface;
	}
	
	private Typeface getFace(int face){
		switch(face){
		case FACE_SYSTEM:
			// FACE_SYSTEM gives a serif face, while FACE_PROPORTIONAL and any other value give the
			// default face.
			return Typeface.SERIF;
		case FACE_MONOSPACE:
			return Typeface.MONOSPACE;
		default:
			return Typeface.DEFAULT;
		}
	}
		
	private int getStyle(int style){
		switch(style){
		case STYLE_BOLD:
			return Typeface.BOLD;
		case STYLE_ITALIC:
			return Typeface.ITALIC;
		case STYLE_PLAIN:
		default:
			return Typeface.NORMAL;
			
		    // TODO: Implement underlined
		}
	}
	
	private int getSize(int size){
		// SIZE_MEDIUM is 0, so getDefaultFont's (0, 0, 0) gives a 24-pixel serif normal font, and
		// unknown sizes give 20.
		switch(size){
		case SIZE_SMALL:
			return 20;
		case SIZE_MEDIUM:
			return 24;
		case SIZE_LARGE:
			return 28;
		default:
			return 20;
		}
	}

	public int getFontSize() {
		return size;
	}
}
