package com.lannolor.agave;

/**
 * Data kept between runs, one value per index.
 */
public interface IData {
	/**
	 * Saves text or a number under the index.
	 */
	void save(String data, int index);

	void save(int data, int index);

	/** The text saved at the index, null when there is none. */
	String loadAsString(int index);

	int loadAsInt(int index);

	void clear();

	boolean isEmpty();
}
