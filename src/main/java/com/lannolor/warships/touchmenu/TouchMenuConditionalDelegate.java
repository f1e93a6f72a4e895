/*
 * Told by an item when it is pressed, before the menu delegates.
 */
package com.lannolor.warships.touchmenu;

public interface TouchMenuConditionalDelegate {
	void changeMenuTarget(TouchMenuItem menuItem);
}
