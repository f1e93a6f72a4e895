package com.lannolor.agave;

/**
 * Reads the game's texts: the file of a language, one text a line.
 */
public interface IReader {
	/**
	 * One string per line of the named language file; throws when it cannot be read.
	 */
	String[] readRawLanguage(String name) throws Exception;
}
