package com.lannolor.warships.j2me;

import com.lannolor.warships.MainView;

/**
 * MIDP Canvas emulation class. MainView owns the game loop, keys and touch on Android, so the
 * canvas is a passive base: it repaints every frame anyway and maps no key to a game action.
 */
public abstract class Canvas {

	protected Canvas() {
	}

	/**
	 * Read from the display on every call rather than stored, so a change of metrics shows up at
	 * once.
	 */
	public int getWidth() {
		return MainView.resources.getDisplayMetrics().widthPixels;
	}

	public int getHeight() {
		return MainView.resources.getDisplayMetrics().heightPixels;
	}

	/**
	 * Empty: neither queues nor forces a paint.
	 */
	public final void repaint() {
	}

	public final void serviceRepaints() {
	}

	/**
	 * Every key maps to 0, meaning no game action.
	 */
	public int getGameAction(int keyCode) {
		return 0;
	}

	public String getKeyName(int keyCode) {
		return "";
	}

	public abstract void paint(Graphics g);

	protected void sizeChanged(int w, int h) {
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	public void showNotify() {
	}

	public void hideNotify() {
	}
}
