/*
 * getDisplay returns a new, stateless instance on every call, and setCurrent ignores the canvas it
 * is given.
 */
package com.lannolor.warships.j2me;

/** 
 * MIDP Display emulation class.
 *
 */
public class Display {	
	
	public Display() {}

	public static Display getDisplay(MIDlet parent) {		
		return new Display();
	}

	public void setCurrent(Canvas canvas) {
	}

}
