/*
 * Holds a configuration name string, zero object size limits, and empty tables for image names,
 * per-state lengths, pixel data and object ids; no instances can be made.
 */
package com.lannolor.wrapper;

class Resources {

	public final static String CONF_NAME = "NAZWA KONFIGURACJI";
	public final static int MAX_GAME_OBJECT_WIDTH = 0;
	public final static int MAX_GAME_OBJECT_HEIGHT = 0;

	public static int[] imgStateLength = new int[] { 0, 0, 0, 0, 0 };

	public static String[] imgNames = new String[] {  };

	public static int[][] imgData = new int[0][];

	public static int[] objectIdMap = new int[] {  };

	private Resources() {
	}

}
