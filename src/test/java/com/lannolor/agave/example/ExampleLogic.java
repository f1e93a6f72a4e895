/*
 * Runs a three-item menu for the engine's example. The first thinkGame call builds the menu to fit
 * the screen, each later call lets it think, and drawGame paints the background with the menu over
 * it. Key presses go to the menu, except SOFT3, which saves the selected item's name. A touch
 * moves the selection and saves it. Record 1 of the "example" DataManager holds the choice, which
 * lastChoice reads back.
 */
package com.lannolor.agave.example;

import com.lannolor.agave.MainLogic;
import com.lannolor.agave.menu.Container;
import com.lannolor.agave.system.io.DataManager;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The example's logic: a menu chosen from with the centre key or a touch, the choice kept. */
public class ExampleLogic extends MainLogic {
	public static final String[] ITEMS = {"New game", "Options", "Quit"};

	/** The logic of the example running now. */
	public static ExampleLogic current;

	public Container menu;

	public ExampleLogic() {
		super(5);
		// Each new instance replaces the last, so tests reach the logic that was built most
		// recently.
		current = this;
		setResourceData(new String[] {"g_arrowset_23x23"}, new int[][] {{23, 23}}, new int[] {1}, new int[] {0});
	}

	/** The choice kept by an earlier run, null before any. */
	public static String lastChoice() {
		return new DataManager("example").loadAsString(1);
	}

	protected void thinkGame() {
		// Until this first build, drawGame fills only the background and key and touch events are
		// ignored.
		if (menu == null) {
			// On a 320 by 480 screen the menu is 240 by 240 at (40, 120).
			Container items = new Container(width * 3 / 4, height / 2, 0);
			items.setMenu(ITEMS, "Example", 1, Font.getDefaultFont(), null, Graphics.HCENTER);
			items.setPosition(width / 8, height / 4);
			menu = items;
		}
		menu.think();
	}

	public void drawGame(Graphics g) {
		g.setColor(0xFF6080A0);
		g.fillRect(0, 0, width, height);
		if (menu != null) {
			menu.draw(g);
		}
	}

	protected void onKeyEvent(int key, int event) {
		// Only presses count; other event kinds are dropped.
		if (menu != null && event == EVENT_PRESSED) {
			if (key == SOFT3) {
				new DataManager("example").save(menu.getSelectedItemName(), 1);
			} else {
				menu.keyPressed(key);
			}
		}
	}

	protected void onPointerEvent(int x, int y, int event) {
		if (menu != null && event == EVENT_PRESSED) {
			menu.pointerPressed(x, y);
			// The save comes after pointerPressed, so the stored name is the item just touched.
			new DataManager("example").save(menu.getSelectedItemName(), 1);
		}
	}

	protected String getNameMenu(int menu) {
		return "";
	}

	protected void onCommandAction(Command cmd) {
	}

	protected void onSensorEvent(int x, int y, int z) {
	}

	protected void doAction(int state, int transition, int action) {
	}

	protected void replaceTemplates() {
	}

	protected String getStateName(int state) {
		return String.valueOf(state);
	}

	public void notifyInterruption() {
	}

	public void notifyLandscapeMode(boolean support) {
	}
}
