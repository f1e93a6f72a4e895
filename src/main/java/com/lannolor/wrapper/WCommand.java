package com.lannolor.wrapper;

/**
 * A command that a portal screen offers: its id goes back to the controller, its name labels the
 * button.
 */
public class WCommand {
	public int id;
	public String name;

	/**
	 * Ids are WrapperController's CMD_ values, and findCommand matches on the id alone.
	 */
	public WCommand(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
