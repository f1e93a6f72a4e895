package com.lannolor.warships.game;

/**
 * A frame number paired with how long that frame is shown.
 */
public class Frame {
	/**
	 * number of the animation frame
	 */
	public int frameNumber;
	/**
	 * display time of the frame
	 */
	public float frameTime;

	/**
	 * creates a new instance of <code>Frame</code> with the specified frame number and time.
	 *
	 * @param fNumber - frame number
	 * @param fTime - frame time
	 */
	public Frame(int fNumber, float fTime) {
		frameNumber = fNumber;
		frameTime = fTime;
	}

};
