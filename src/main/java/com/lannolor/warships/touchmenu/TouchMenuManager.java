/*
 * Keeps every menu by its ID, tracks the shown one and forwards taps, paint and update to it. The
 * manager registers as each menu's delegate, so presses and finished fxs come back to
 * handleTouchMenuAction, which switches menus by the item's action. Transition delegates hear of a
 * switch before it happens and get menuDidAppear on the next update. init must run first, and
 * pointerPressed, paint and update need a current menu.
 */
package com.lannolor.warships.touchmenu;

import com.lannolor.warships.game.GameImage;
import com.lannolor.warships.game.GameLogic;
import com.lannolor.warships.j2me.Graphics;
import com.lannolor.warships.mainactivity.Main;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class TouchMenuManager implements TouchMenuDelegate {
	public TouchMenu currentMenu;
	HashMap<Integer, TouchMenu> menus;
	/**
	 * Cleared by the next update once menuDidAppear has fired.
	 */
	boolean newMenuAppeared;
	Vector<TouchMenuTransitionDelegate> delegates;
	/**
	 * Blocks all taps, separately from each menu's own item lock.
	 */
	boolean menuButtonsLocked;

	public void init() {
		menus = new HashMap<Integer, TouchMenu>();
		delegates = new Vector<TouchMenuTransitionDelegate>();
		newMenuAppeared = false;
		menuButtonsLocked = false;
	}
	
	public void removeAllTouchMenus() {
		currentMenu = null;
		menus.clear();
	}
	
	/**
	 * Afterwards items have no sprite, so they need a new one before they are painted or updated.
	 */
	public void disposeAllItemGraphics() {
		int count =0;
		for (TouchMenu tm: menus.values()) {
			List<TouchMenuItem> menuItems =  tm.getMenuItems();
			for (TouchMenuItem tmi : menuItems) {
				GameImage.dispose(tmi.itemSprite.getName());
				tmi.itemSprite = null;
				count++;
			}
		}
	}
	
	
	/**
	 * Only items that already have a label are relabelled, using their action code as the text
	 * key; the menus below then get fixed keys.
	 */
	public void updateItemLabelsLanguage(){
		
		GameLogic.touchMenuController.getMenuName(0);
		for (TouchMenu tm: menus.values()) {
			List<TouchMenuItem> menuItems =  tm.getMenuItems();
			for (TouchMenuItem tmi : menuItems) {
				if(tmi.getLabel() != null){
					tmi.setLabel(GameLogic.touchMenuController.getMenuName(tmi.getAction()));
				}	
			}
		}

		//camp first run
		TouchMenu campfirstRun = getMenuById(105);
		if(campfirstRun != null){
			TouchMenuItem language = campfirstRun.getItemByAction(104);
			language.setLabel(GameLogic.touchMenuController.getMenuName(30));
		}
		
		
		//Camp
		TouchMenu mainMenu = getMenuById(1);
		if(mainMenu != null){
			TouchMenuItem camp = mainMenu.getItem(0);
			camp.setLabel(GameLogic.touchMenuController.getMenuName(98));
		}
		
		//enter nick
		TouchMenu enterNick = getMenuById(104);
		if(enterNick != null){
			TouchMenuItem camp = enterNick.getItem(0);
			camp.setLabel(GameLogic.touchMenuController.getMenuName(29));
		}
		//enter first nick
		TouchMenu enterFirstNick = getMenuById(106);
		
		if(enterFirstNick != null){
			TouchMenuItem camp = enterFirstNick.getItem(0);
			camp.setLabel(GameLogic.touchMenuController.getMenuName(29));
		}
	}
	
	/**
	 * A parentless menu takes as its parent any already-added menu with an item whose action
	 * equals its ID, so parents must be added first. When several match, the last in HashMap order
	 * wins. A duplicate ID replaces the earlier menu.
	 */
	public void addTouchMenu(TouchMenu menu) {
		if (menus.size() == 0)
			currentMenu = menu;
		if (menu.parentID == TouchMenu.NO_PARENT_ID) {
			for (TouchMenu tm: menus.values()) {
				List<TouchMenuItem> menuItems =  tm.getMenuItems();
				for (TouchMenuItem tmi : menuItems) {
					if (tmi.getAction() == menu.menuID) {
						menu.setParentID(tm.menuID);
					}
				}
			}
		}
		menu.addTouchMenuDelegate(this);
		menus.put(menu.menuID, menu);
	}

	public void addTouchMenuTransitionDelegate(TouchMenuTransitionDelegate delegate) {
		if (!delegates.contains(delegate)) {
			delegates.add(delegate);
		}
	}
	
	public boolean pointerPressed(int pointerX, int pointerY) {
		return (menuButtonsLocked == false ? currentMenu.pointerPressed(pointerX, pointerY) : false);
	}
		
	public void paint(Graphics g) {
		currentMenu.paint(g);
	}
	
	public void update(float dt) {
		if (newMenuAppeared) {
			for (TouchMenuTransitionDelegate delegate:delegates) {
				delegate.menuDidAppear(currentMenu);
			}	
			newMenuAppeared = false;
		}
		currentMenu.update(dt);
	}
	
	/**
	 * BACK goes to the parent; other negative codes and unknown IDs do nothing. Both the old and
	 * the new menu are reset, so neither keeps a locked or enabled item.
	 */
	public void handleTouchMenuAction(TouchMenu touchMenu, TouchMenuItem menuItem, int menuid) {
		TouchMenu nextTouchMenu = null;
		int nextMenu = menuItem.getAction();
		if (nextMenu >= 0) {
			nextTouchMenu = menus.get(nextMenu);
		} else if (nextMenu == TouchMenuItem.BACK) {
			if (touchMenu.parentID != TouchMenu.NO_PARENT_ID)
				nextTouchMenu = menus.get(touchMenu.parentID);
		}
		if (nextTouchMenu != null) {			
			for (TouchMenuTransitionDelegate delegate:delegates) {
				delegate.menuTransition(currentMenu, nextTouchMenu);
			}
			currentMenu.reset();
			newMenuAppeared = true;
			currentMenu = nextTouchMenu;
			currentMenu.reset();
		}
	}
	
	public void goBack() {
		// Without a parent, the lookup of -1 normally finds nothing, and the method does nothing.
		TouchMenu nextTouchMenu = menus.get(currentMenu.parentID);
		if (nextTouchMenu != null) {			
			for (TouchMenuTransitionDelegate delegate:delegates) {
				delegate.menuTransition(currentMenu, nextTouchMenu);
			}
			switch (currentMenu.menuID) {
			case 104: // enter nick
			case 106: // enter first nick
				Main.hideEnterNickField();
				menuButtonsLocked = false;
				break;

			default:
				break;
			}	
			currentMenu.reset();
			newMenuAppeared = true;
			currentMenu = nextTouchMenu;
			currentMenu.reset();
		}
	}
	
	/**
	 * menuid must be registered, otherwise currentMenu becomes null and reset throws. Transition
	 * delegates are not told here.
	 */
	public void goToMenu(int menuid) {
		currentMenu = menus.get(menuid);
		currentMenu.reset();
		newMenuAppeared = true;
	}
	
	@Override
	public void touchMenuItemPressed(TouchMenu touchMenu, TouchMenuItem menuItem, int menuid) {
		handleTouchMenuAction(touchMenu, menuItem, menuid);
	}
	
	/**
	 * A finished fx is handled the same way as an immediate press.
	 */
	@Override
	public void fxDidEnd(TouchMenu touchMenu, TouchMenuItem menuItem, int menuid) {
		handleTouchMenuAction(touchMenu, menuItem, menuid);
	}
	
	public TouchMenu getMenuById(int menuId){
		return menus.get(menuId);
	}
	
	public void lockMenuButtons() {
		menuButtonsLocked = true;
	}
	
	public void unlockMenuButtons() {
		menuButtonsLocked = false;
	}
}
