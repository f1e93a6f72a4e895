/*
 * Hears of menu switches and appearances from TouchMenuManager.
 */
package com.lannolor.warships.touchmenu;

public interface TouchMenuTransitionDelegate {
	int menuTransition(TouchMenu fromMenu, TouchMenu toMenu);
	void menuDidAppear(TouchMenu menu);
}
