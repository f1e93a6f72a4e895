package com.lannolor.warships.touchmenu;

/**
 * One row of the ranking list: a title, highlighted when it is the player's.
 */
public class MenuLeaderboardRow {
	private String name;
	private boolean selected;

	/**
	 * selected marks the player's own row. Neither value changes after construction.
	 */
	public MenuLeaderboardRow(String name, boolean selected) {
		this.name = name;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public boolean getSelected() {
		return selected;
	}
}
