/*
 * Callback interface receiving a log line's text and its originating Logger.
 */
package com.lannolor.warships.game;

public interface LoggerListener {
	public void newLogMessage(String text, Logger logger);


}
