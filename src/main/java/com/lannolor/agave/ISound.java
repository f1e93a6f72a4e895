package com.lannolor.agave;

/**
 * Background sound: one track at a time, from the files the game names.
 */
public interface ISound {

	/** Hears the sound module. */
	interface ISoundListener {
	}

	/**
	 * Prepares the listed tracks ahead of play.
	 */
	void buffer(int[] audioIndices);

	/**
	 * Switches to the track; loop and repeat set how it plays.
	 */
	void change(int audioId, int loop, boolean repeat);

	void enable(boolean value);

	int getCurrAudio();

	void init(String[] fileNames, IReader reader, int params);

	boolean isEnabled();

	void pause();

	void resume();

	void setBuffering(boolean buffering);

	void setListener(ISoundListener listener);

	void setVolume(int volume);
}
