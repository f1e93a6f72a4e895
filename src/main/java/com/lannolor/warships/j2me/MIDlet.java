/*
 * Supplies empty lifecycle hooks for subclasses to override, and getAppProperty returns an empty
 * string for every key.
 */
package com.lannolor.warships.j2me;

/** 
 * MIDP MIDlet emulation class.
 *
 */
public class MIDlet {

	public MIDlet() {
	}

	protected void startApp() { }
	
	protected void pauseApp() { }
	
	protected void destroyApp(boolean unconditional) { }

	protected void notifyDestroyed() { }
	
	public String getAppProperty(String key) {
		return "";
	}
}
