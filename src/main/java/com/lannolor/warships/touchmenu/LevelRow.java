/*
 * Holds one level entry for a list: display name, image ID, lock flag and alpha are fixed at
 * construction, and only the selection flag can change afterwards.
 */
package com.lannolor.warships.touchmenu;

public class LevelRow {
    private String name;
    private boolean selected;
	private int drawableID;
	private boolean locked;
	private int alpha;
	
	/**
	 * The argument order differs from the field order: locked comes before alpha, and drawableID
	 * comes last.
	 */
	public LevelRow(String name, boolean selected, boolean locked, int alpha, int drawableID){
		this.name = name;
		this.selected = selected;
		this.alpha = alpha;
		this.drawableID = drawableID;
		this.locked = locked;
	}
 
	public String getName() {
		return name;
	}
 
	public boolean getSelected() {
		return selected;
	}
 
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public int getAlpha() {
		return alpha;
	}
	
	public int getDrawableID() {
		return drawableID;
	}
	
	public boolean isLocked() {
		return locked;
	}
}
