/*
 * Told of item presses, either at once or after the item's fx ends.
 */
package com.lannolor.warships.touchmenu;

public interface TouchMenuDelegate {
	void touchMenuItemPressed(TouchMenu touchMenu, TouchMenuItem menuItem, int menuid);
	void fxDidEnd(TouchMenu touchMenu, TouchMenuItem menuItem, int menuid);
}
