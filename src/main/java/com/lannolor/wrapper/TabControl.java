package com.lannolor.wrapper;

/**
 * One tab of the portal's menu bar.
 */
public class TabControl {
	private int id;
	private String label;

	/**
	 * The id is sent as the tab parameter of /tab. The first tab's id stands for Play.
	 */
	public TabControl(int id, String label) {
		this.id = id;
		this.label = label;
	}

	public int getID() {
		return id;
	}

	public String getLabel() {
		return label;
	}
}
