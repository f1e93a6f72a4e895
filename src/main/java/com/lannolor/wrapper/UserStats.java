/*
 * Keeps one lazily created instance that records a session start time and a last-activity time,
 * both in seconds, plus a list of event entries, and renders them as a JSON-like object string.
 * Each addEvent call and finishSession save that string to a DataManager store named "wraprms".
 * finishSession then drops the instance, so the next getStats call starts a new session with fresh
 * times and an empty log.
 */
package com.lannolor.wrapper;

import com.lannolor.agave.system.io.DataManager;

import java.util.Vector;

class UserStats {
	static public final int MAX_STATS_BUFFER_SIZE = 10000;

	static public final String APP_LAUNCH = "ap";
	static public final String GAME_TYPE = "gt";
	static public final String GAME_SESSION = "gs";
	static public final String VG_TYPE = "vg";
	static public final String TQP_LAUNCH = "tq";
	static public final String NOT_ENOUGH_TOKENS = "nt";
	static public final String PAYMENT_TYPE = "pt";

	static public final String APPLICATION_START = "s";
	static public final String APPLICATION_QUIT = "e";
	static public final String ACTIONS_LOG = "l";
	static public final String LINE_SEPARATOR = "";

	private long _startTime;
	private Vector _actionLog;
	private long _finishTime;
	private static UserStats _stats = null;

	static UserStats getStats() {
		if (_stats == null) {
			_stats = new UserStats();
		}
		return _stats;
	}

	private UserStats() {
		super();
		_startTime = System.currentTimeMillis() / 1000;
		_actionLog = new Vector();
		// The quit time starts equal to the start time, so toString always has a value for it,
		// even before any event.
		_finishTime = System.currentTimeMillis() / 1000;
	}

	void finishSession() {
		_finishTime = System.currentTimeMillis() / 1000;
		// save current stats
		final DataManager dm = new DataManager("wraprms");
		dm.save(toString(), 7);
		// Clearing the singleton means later addEvent calls on an old reference no longer reach
		// the saved session.
		_stats = null;
	}

	void addEvent(String eventType, int eventData) {
		// Entries are stored already quoted. For example, addEvent("gt", 3) stores "gt":3, and
		// toString wraps each entry in braces.
		_actionLog.addElement("\"" + eventType + "\":" + eventData);
		_finishTime = System.currentTimeMillis() / 1000;
		// backup current stats
		final DataManager dm = new DataManager("wraprms");
		dm.save(toString(), 7);

	}

	/**
	 * Example: start 100, last activity 160 and one event give {"s":100,"e":160,"l":[{"gt":3}]}.
	 * With no events the "l" key is left out. LINE_SEPARATOR is empty, so it appends nothing.
	 */
	public String toString() {
		final StringBuffer buff = new StringBuffer("{");
		buff.append("\"").append(APPLICATION_START).append("\"").append(":").append(_startTime).append(LINE_SEPARATOR);
		buff.append(",\"").append(APPLICATION_QUIT).append("\"").append(":").append(_finishTime).append(LINE_SEPARATOR);
		if (!_actionLog.isEmpty()) {
			buff.append(",\"").append(ACTIONS_LOG).append("\"").append(":[{");
			buff.append(_actionLog.elementAt(0)).append("}");
			for (int i = 1; i < _actionLog.size(); i++) {
				buff.append(",{").append(_actionLog.elementAt(i)).append("}");
			}
			buff.append("]");
		}
		buff.append("}");
		return buff.toString();
	}

}
