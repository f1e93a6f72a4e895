package com.lannolor.wrapper;

/**
 * A good that can be bought through the portal; its id is a number as text.
 */
public class VirtualGood {
	private String id;

	/**
	 * The id is compared as text with the ids of the portal's goods to find a tariff.
	 */
	public VirtualGood(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
