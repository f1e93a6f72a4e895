/*
 * Represents one tappable menu button: a sprite, an action code, an optional text label and an
 * optional frame-animated fx sprite centered on it. The owning TouchMenu sets parent in addItem,
 * enables the item on a press, and updates and paints it every frame. While the item is enabled,
 * update counts the fx and highlight timers down. Once both are below zero, it either resets the
 * parent or sends fxDidEnd to the parent's delegates.
 */
package com.lannolor.warships.touchmenu;

import com.lannolor.warships.game.Layer;
import com.lannolor.warships.game.Sprite;
import com.lannolor.warships.j2me.Graphics;

import java.util.Vector;

public class TouchMenuItem extends Layer {

	/**
	 * TouchMenuManager treats actions of 0 and above as menu IDs and handles only BACK among
	 * these.
	 */
	public static final int BACK	=-200;
	public static final int NEXT	=-201;
	public static final int PREV	=-202;
	public static final int PLAY	=-203;
		
	public static final int ANIMATION_ENDED = 2;
	public static final int ANIMATION_STARTED = 1;
	public static final int ANIMATION_STOPED = 3;
	public static final int READY_TO_ANIMATION = 0;
	
	/**
	 * Label offset from the item's layer position.
	 */
	private static final int LABEL_OFFSET_X=156;
	private static final int LABEL_OFFSET_Y=27;
	
	Sprite itemSprite;
	int itemFrame;
	TouchMenu parent;
	Sprite actionFx;
	boolean active;
	boolean animateAlpha;
	int action;
	
	boolean fxAvailable;
	float fxAnimationTime;
	float fxAnimationTimeInitial;
	int highlightColor;
	float highlightTime;
	float highlightTimeInitial;
	boolean enabled;
	boolean highlightUnderSprite;
	int actionFxAnimationStatus; // READY_TO_ANIMATION, ANIMATION_STARTED or ANIMATION_ENDED
	boolean autoRestart;
	float fxFrameTimer;
	
	Vector<TouchMenuConditionalDelegate> conditionalDelegates;
	
	private String _label;
	
	public TouchMenuItem(Sprite item, int posX, int posY) {
		super(item.getWidth(), item.getHeight());
		init(item, posX, posY);
	}
	
	public void init(Sprite item, int posX, int posY) {
		itemSprite = item;
		itemFrame = 0;
		setPosition(posX, posY);
		itemSprite.setPosition(posX, posY);
		fxAvailable = false;
		fxAnimationTime = 0;
		highlightColor = 0;
		highlightTime = 0;
		highlightUnderSprite = true;
		active = true;
		animateAlpha = false;
		autoRestart = false;
		fxFrameTimer = 0;
		conditionalDelegates = new Vector<TouchMenuConditionalDelegate>();
    }
	
	/**
	 * The new sprite takes over the old sprite's position, if there was one.
	 */
	void setSpriteItem(Sprite item) {
		if (itemSprite != null) {
			item.setPosition(itemSprite.getX(), itemSprite.getY());
		}
        itemSprite = null;
		itemSprite = item;
	}
	
	public void setItemHighlightColor(int color, boolean underSprite, float duration) {
		highlightColor = 0;
		highlightTimeInitial = duration;
		highlightTime = duration;
		highlightUnderSprite = underSprite; 
		fxAvailable = true;
	}
	
	/**
	 * The fx sprite is centered on the item: a 20x20 fx on a 100x40 item at (10,10) goes to
	 * (50,20). A null sprite turns the fx off.
	 */
	public void setItemFxAnimation(Sprite actionSprite, float duration) {
		actionFxAnimationStatus = READY_TO_ANIMATION;
		fxAnimationTimeInitial = duration;
		fxAnimationTime = duration;
		actionFx = actionSprite;
		if (actionFx != null) {
			actionFx.setPosition(itemSprite.getX() + itemSprite.getWidth() / 2 - actionFx.getWidth() / 2,
					itemSprite.getY() + itemSprite.getHeight() / 2 - actionFx.getHeight() / 2);
		}
		fxAvailable = (actionFx!=null ? true : false);
	}
	
	public void setAction(int act) {
		action = act;
	}
	
	public int getAction() {
		return action;
	}
	
	public void setConditionalDelegate(TouchMenuConditionalDelegate delegate) {
		if (!conditionalDelegates.contains(delegate)) {
			conditionalDelegates.add(delegate);
		}
	}
	
	public void notifyDelegates() {
		for (TouchMenuConditionalDelegate delegate:conditionalDelegates) {
			delegate.changeMenuTarget(this);
		}
	}
	
	/**
	 * Disabling rewinds the fx to frame 0, so the next press plays it from the start.
	 */
	public void setEnabled(boolean value) {
		actionFxAnimationStatus = ANIMATION_STARTED;
		enabled = value;
		if (!enabled && actionFx != null) {
			actionFx.setFrame(0);
		}
	}
	
	public void setUpAnimation() {
		itemSprite.setAlpha(0);
	}
	
	/**
	 * Only raises the flag; update does the fading. Always returns -1.
	 */
	public int startAnimation() {
		if (animateAlpha == false) {
			animateAlpha = true;
		}
		return -1;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public Sprite getSprite() {
		return itemSprite;
	}
	
	public void setItemPosition(int posX, int posY) {
		setPosition(posX, posY);
		itemSprite.setPosition(posX, posY);
		if (actionFx != null)
			actionFx.setPosition(itemSprite.getX() + itemSprite.getWidth() / 2 - actionFx.getWidth() / 2,
								itemSprite.getY() + itemSprite.getHeight() / 2 - actionFx.getHeight() / 2);
	}
	
	public void setItemFrame(int frame) {
		itemSprite.setFrame(frame);
	}
	
	public int getFrame() {
		return itemSprite.getFrame();
	}
	
	public void nextFrame() {
		itemSprite.nextFrame();
	}
	
	void updateItemHighlight(float dt) {
		
	}
	
	public void updateItemFx(float dt) {
		if (actionFx != null) {
			actionFx.setPosition(itemSprite.getX() + itemSprite.getWidth() / 2 - actionFx.getWidth() / 2,
					itemSprite.getY() + itemSprite.getHeight() / 2 - actionFx.getHeight() / 2);
			// Each fx frame gets an equal share of the duration, so 0.5 over 5 frames gives 0.1
			// per frame; a zero duration falls back to 1.
			float frameDuration = fxAnimationTimeInitial / actionFx.getFrameSequenceLength();
			if (frameDuration == 0)
				frameDuration = 1;
			fxFrameTimer += dt;
			// Advancing stops on the last frame, which paintItemFx hides, so the fx plays once.
			if (actionFx.getFrame() != actionFx.getFrameSequenceLength() - 1) {
				if (fxFrameTimer > frameDuration) {
					fxFrameTimer = 0;
					actionFx.nextFrame();
				}
			} 
		}
	}
	
	public void paintItemFx(Graphics g) {
		if (actionFx != null) {
			if (actionFx.getFrame() != actionFx.getFrameSequenceLength() - 1) {
				actionFx.paint(g);
			}
		}
	}
	
	void update(float dt) {
		 if (animateAlpha ) {
			// Each update adds 0.1 alpha, clamped to 1. The stop test runs before the increment,
			// so an inactive item stops one step past 0.3 and never reaches full alpha, which
			// keeps it untappable.
			if (itemSprite.getAlpha() >= 1) {
				animateAlpha = false;
			} else if (itemSprite.getAlpha() >= 0.3f && active == false) {
				animateAlpha = false;
			}
			itemSprite.setAlpha(itemSprite.getAlpha() + 0.1f);
			if (itemSprite.getAlpha() > 1)
				itemSprite.setAlpha(1);
		 }
		
		if (enabled) {
			// With neither an fx nor a highlight color there is nothing to wait for, so the fx
			// ends at once.
			if (actionFx == null && highlightColor == 0) {
				actionFxAnimationStatus = ANIMATION_ENDED;
			} else {
				// Both timers must be below zero. Restoring them lets the item play its effect
				// again on a later press.
				if (fxAnimationTime < 0 && highlightTime < 0) {
					actionFxAnimationStatus = ANIMATION_ENDED;
					highlightTime = highlightTimeInitial;
					fxAnimationTime = fxAnimationTimeInitial;
					fxFrameTimer = 0;
					// autoRestart items already told the delegates at press time, so here they
					// only reset the menu.
					if (autoRestart == true) {
						parent.reset();
					} else {
						for (TouchMenuDelegate delegate:parent.delegates) {
							delegate.fxDidEnd(parent, parent.actionItem, parent.menuID);
						}
					}
				} else {
					fxAnimationTime -= dt;
					highlightTime -= dt;
				}
			}
			updateItemFx(dt);
		}
	}
	
	public void paintItemHighlight(Graphics g) {
	}
	
	public void setLabel(String text){
		_label = text;
	}
	
	public String getLabel(){
		return _label;
	}

	@Override
	public void paint(Graphics g) {
		// The highlight is drawn under or over the sprite according to highlightUnderSprite, and
		// keeps showing until highlightTime drops below -1.
		if (highlightColor != 0 && highlightTime >= -1 && highlightUnderSprite && enabled) {
			paintItemHighlight(g);
		}
		itemSprite.paint(g);
		if(_label != null){
			g.setColor(0xFFFFFFFF);
			g.drawString(_label , getX()+LABEL_OFFSET_X , getY()+LABEL_OFFSET_Y , 3);
		}
		if (highlightColor != 0 && highlightTime >= -1 && !highlightUnderSprite && enabled) {
			paintItemHighlight(g);
		}
		if (enabled) {
			paintItemFx(g);
		}
	}
}
