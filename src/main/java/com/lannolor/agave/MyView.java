package com.lannolor.agave;

/**
 * A view that the activity shows over the game and takes down again, on the UI thread.
 */
public interface MyView {
	void showMe();

	/**
	 * Takes down the view that showMe put up.
	 */
	void hideMe();
}
