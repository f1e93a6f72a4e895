/*
 * Holds one screen of touch items. It fades them in, hands a tap to the first item under the
 * pointer, and tells its delegates about the press. init must run first, because it creates the
 * lists. setUpAnimation starts the fade, update advances it and sets animationStatus to 2 when
 * done, and pointerPressed accepts taps only at 2 while lockItems is clear. After a press, reset
 * or unlock clears the lock.
 */
package com.lannolor.warships.touchmenu;

import com.lannolor.warships.j2me.Graphics;

import java.util.Vector;

public class TouchMenu {
	public int menuID;
	/**
	 * TouchMenuManager may replace this value when the menu is added, and BACK does nothing while
	 * it remains.
	 */
	public static final int NO_PARENT_ID = -1;
	int parentID;
	Vector<TouchMenuItem> menuItems;
	Vector<Object> commandItems;
	boolean lockItems;
	Vector<TouchMenuDelegate> delegates;
	TouchMenuItem actionItem;
	/**
	 * Uses TouchMenuItem's codes: 0 ready, 1 started, 2 ended.
	 */
	int animationStatus;
	public static final int ANIMATION_ALPHA_SYNCH = 0;
	public static final int ANIMATION_ALPHA_ASYNCH = 1;
	int animationMode;
	
	float animationStartedAt;
	int nextItemToAnimateIndex;

	
	public void init(int menuid) {
		init(menuid, NO_PARENT_ID);
	}
	
	public void init(int menuid, int parentid) {
		delegates = new Vector<TouchMenuDelegate>();
		animationStartedAt = 0;
		nextItemToAnimateIndex = 0;
		menuItems = new Vector<TouchMenuItem>();
		commandItems = new Vector<Object>();
		lockItems = false;
		animationStatus = 2; // ANIMATION_ENDED
		menuID = menuid;
		parentID = parentid;
	}
	
	public void setParentID(int parentid) {
		parentID = parentid;
	}
	
	public void addItem(TouchMenuItem item) {
		item.parent = this;
		menuItems.add(item);
	}
	
	/**
	 * Every item first drops to alpha 0. Synchronous mode then starts all items at once, while
	 * asynchronous mode starts only the first here and leaves the rest to update.
	 */
	public void setUpAnimation(int animationType) {
		animationStatus = 0; // READY_TO_ANIMATION
		animationMode = animationType;
		animationStartedAt = 0;
		nextItemToAnimateIndex = 0;
		for (TouchMenuItem item : menuItems) {
			item.setUpAnimation();
		}
		animationStatus = 1; // ANIMATION_STARTED;
		
		if (animationMode == ANIMATION_ALPHA_SYNCH) {
			for (TouchMenuItem item : menuItems) {
				item.startAnimation();
			}
		}
		
		if (animationMode == ANIMATION_ALPHA_ASYNCH) {
			animationStartedAt = 0;
			if (nextItemToAnimateIndex < menuItems.size()) {
				menuItems.get(nextItemToAnimateIndex).startAnimation();
				nextItemToAnimateIndex++;
			}
		}
	}

	public TouchMenuItem getActionItem() {
		return actionItem;
	}
	
	TouchMenuItem getItem(int index) {
		return menuItems.get(index);
	}
	
	/**
	 * When several items share an action code, the last one wins; the result is null when none
	 * match.
	 */
	TouchMenuItem getItemByAction(int action) {
		TouchMenuItem foundItem = null;
		for (TouchMenuItem mItem : menuItems) {
			if (mItem.getAction() == action) {
				foundItem = mItem;
			}
		}
		return (foundItem != null ? foundItem : null);
	}

	public Vector<TouchMenuItem> getMenuItems() {
		return menuItems;
	}
	
	void addTouchMenuDelegate(TouchMenuDelegate delegate) {
		if (!delegates.contains(delegate)) {
			delegates.add(delegate);
		}
	}
	
	/**
	 * Items still fading are skipped. Each remaining item is tested with
	 * containsPointWithoutScale, then with containsPoint. The first hit on an item that is fully
	 * opaque and active takes the press and returns true.
	 */
	public boolean pointerPressed(int pointerX, int pointerY) {
		if (!lockItems && animationStatus == 2) { // ANIMATION_ENDED
			for (TouchMenuItem item:menuItems) {
				boolean animating = item.animateAlpha;
				if (animating == false) {
					if (item.containsPointWithoutScale(pointerX, pointerY) == true) {
						if (item.getSprite().getAlpha() >= 1.0 && item.active) {
							item.setEnabled(true);
							// The lock blocks further taps until reset or unlock; autoRestart
							// items stay unlocked so they can be pressed again.
							if (item.autoRestart == false)
								lockItems = true;
							
							actionItem = item;
							// Conditional delegates hear of the press before the menu delegates
							// do.
							item.notifyDelegates();
							
							// Items with an fx notify the delegates later through fxDidEnd
							// instead.
							if (item.autoRestart || item.fxAvailable == false) {
								for (TouchMenuDelegate delegate:delegates) {
									delegate.touchMenuItemPressed(this, item, menuID);
								}								
							}
							return true;
						}
					}
				
					if (item.containsPoint(pointerX, pointerY) == true) {
						if (item.getSprite().getAlpha() >= 1.0 && item.active) {
							item.setEnabled(true);
							if (item.autoRestart == false)
								lockItems = true;
							
							actionItem = item;
							item.notifyDelegates();
							
							if (item.autoRestart || item.fxAvailable == false) {
								for (TouchMenuDelegate delegate:delegates) {
									delegate.touchMenuItemPressed(this, item, menuID);
								}								
							}
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	public void reset() {
		for (TouchMenuItem item : menuItems) {
			item.setEnabled(false);
		}
		lockItems = false;
	}
	
	/**
	 * Writing the sprite's own position back re-centers the fx sprite on the item.
	 */
	public void paint(Graphics g) {
		for (TouchMenuItem item : menuItems) {
			int oldItemX = item.getSprite().getX();
			item.setItemPosition(oldItemX, item.getSprite().getY());
			item.paint(g);
			item.setItemPosition(oldItemX, item.getSprite().getY());
		}
	}
	
	/**
	 * Asynchronous example with 3 items: setUpAnimation starts item 0, item 1 starts after 0.02 of
	 * accumulated dt, and item 2 after another 0.02. The next 0.02 sets status 2, even while item
	 * 2 is still fading.
	 */
	public void update(float dt) {
		if (animationMode == ANIMATION_ALPHA_ASYNCH) {
			// start animation for next item with delay
			animationStartedAt += dt;
			if (animationStartedAt >= 0.02f) {
				animationStartedAt = 0;
				if (nextItemToAnimateIndex < menuItems.size()) {
					menuItems.get(nextItemToAnimateIndex).startAnimation();
					nextItemToAnimateIndex++;
				} else {
					animationStatus = 2;
				}
			}
		}
		
		if (animationMode == ANIMATION_ALPHA_SYNCH) {
			// animation ends as soon as an item is no longer fading in
			for (TouchMenuItem item : menuItems) {
				boolean animating = item.animateAlpha;
				if (animating == false && animationStatus == 1) {
					animationStatus = 2;
				}
			}
		}
		 
		for (TouchMenuItem item : menuItems) {
			item.update(dt);
		}
	}
	
	/**
	 * Unlike reset, this leaves items enabled.
	 */
	public void unlock() {
		lockItems = false;
	}
}
