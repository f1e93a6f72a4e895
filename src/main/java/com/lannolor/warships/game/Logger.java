/*
 * Provides level-filtered logging for the game: each public call compares the logger's threshold
 * with its own fixed level and, if the call passes, hands the message to a print overload that
 * builds a line. The line starts with an optional timestamp, a bracketed level tag and the class
 * name. Loggers are made only through the static getLogger factories. Each factory picks a
 * constructor that first stores the class name, then the level, then the layout flags. formatTime
 * is public and static, so it can be used without a logger.
 */
package com.lannolor.warships.game;

import java.util.Calendar;
import java.util.Vector;

/**
 * Logger Usage: <br><br>
 * 
 * private Logger log;<br>
 * private static final String classname = "My Classname";<br><br>
 * 
 * public void init() {<br>
 * log = Logger.getLogger(classname, Logger.DEBUG);<br>
 * log.debug("some debug message);<br>
 * }<br>
 */
 public class Logger {
	
	private static Vector listeners = new Vector(); 
	
	/**
	 * Levels are ordered thresholds: a logger set to level L emits only calls whose own level is L
	 * or higher, so SILENT (5) blocks even fatal calls (4).
	 */
	public static final int DEBUG = 0;
	public static final int INFO = 1;
	public static final int WARN = 2;
	public static final int ERROR = 3;
	public static final int FATAL = 4;
	public static final int SILENT = 5;
	
	/**
	 * Layout presets accepted by the three-argument factory; a value outside these four matches no
	 * case and leaves the default console layout.
	 */
	public static final int FORMAT_CONSOLE = 0;
	public static final int FORMAT_SHORT = 1;
	public static final int FORMAT_SHORT_DATE = 2;
	public static final int FORMAT_FULL_DATE = 3;
	
	/**
	 * Threshold checked by every logging method; it starts at DEBUG, so by default every call
	 * passes.
	 */
	private int logLevel = 0;
	
	/**
	 * Gate for every level change, in the constructors and in setLevel; no code here ever sets it
	 * to false.
	 */
	private boolean allowOverwriteLevel = true;
	private boolean showClassName = true;
	private boolean showDate = true;
	private boolean showLogLevel = true;
	private boolean useTabulators = true;
	private boolean fullDate = false;
	
	/**
	 * Label written into each message prefix while showClassName is on.
	 */
	private String className;

	private Logger(String className) {
		this.className = className;
	}
	
	private Logger(String className, int logLevel ) {
		this(className);
		// Field initializers have already run before this constructor body, so this check sees the
		// initial true value.
		if(this.allowOverwriteLevel) {
			this.logLevel = logLevel;
		}
	}
	
	private Logger(String className, int logLevel, int format) {
		this(className, logLevel);
		// Presets replace the default flags: FORMAT_SHORT turns off the date, level and class
		// name, leaving only the message text, while the two date presets keep just the timestamp,
		// time only or date and time.
		switch (format) {
			case FORMAT_CONSOLE:break;
			case FORMAT_SHORT :this.showClassName = false;
			this.showDate = false;
			this.showLogLevel = false;
			this.useTabulators = false;
			break;
			case FORMAT_SHORT_DATE:this.showClassName = false;
			this.showDate = true;
			this.showLogLevel = false;
			this.useTabulators = false;
			this.fullDate = false;
			break;
			case FORMAT_FULL_DATE:this.showClassName = false;
			this.showDate = true;
			this.showLogLevel = false;
			this.useTabulators = false;
			this.fullDate = true;
			break;
		}
	}
	
	/**
	 * Sets each display flag explicitly but leaves useTabulators at its default true, so a shown
	 * class name is always followed by a tab.
	 */
	private Logger(String className, int logLevel, boolean showClassName, boolean showDate, boolean fullDate, boolean showLogLevel) {
		this(className, logLevel);
		this.showClassName = showClassName;
		this.showDate = showDate;
		this.fullDate = fullDate;
		this.showLogLevel = showLogLevel;
	}
	

	public void setLevel(int logLevel) {
		// Runtime changes to the threshold take effect only while allowOverwriteLevel is true.
		if(this.allowOverwriteLevel) {
			this.logLevel = logLevel;
		}
	}
	
	public int getLevel() {
		return this.logLevel;
	}	
	
	
	
	public String getClassName() {
		
		return className;
		
	}	
	
	
	
	
	
	
	//debug
	public void debug(Object message) {
		// Worked check: with threshold WARN (2), debug tests 2 <= 0 and drops the call, while
		// error tests 2 <= 3 and passes it on; every overload uses the same comparison against its
		// own constant.
		if(this.logLevel <= Logger.DEBUG) {
			this.print(message, "DEBUG");
		}
	}
	
	public void debug(String message) {
		if(this.logLevel <= Logger.DEBUG) {
			this.print(message, "DEBUG");
		}
	}
	
	public void debug(String[] message) {
		if(this.logLevel <= Logger.DEBUG) {
			this.print(message, "DEBUG");
		}
	}
	
	public void debug(int[] message) {
		if(this.logLevel <= Logger.DEBUG) {
			this.print(message, "DEBUG");
		}
	}
	
	public void debug(boolean[] message) {
		if(this.logLevel <= Logger.DEBUG) {
			this.print(message, "DEBUG");
		}
	}
	
	//info
	public void info(Object message) {
		if(this.logLevel <= Logger.INFO) {
			this.print(message, "INFO");
		}
	}
	
	public void info(String message) {
		if(this.logLevel <= Logger.INFO) {
			this.print(message, "INFO");
		}
	}
	
	public void info(String[] message) {
		if(this.logLevel <= Logger.INFO) {
			this.print(message, "INFO");
		}
	}
	
	public void info(int[] message) {
		if(this.logLevel <= Logger.INFO) {
			this.print(message, "INFO");
		}
	}
	
	public void info(boolean[] message) {
		if(this.logLevel <= Logger.INFO) {
			this.print(message, "INFO");
		}
	}
	
	//warn
	public void warn(Object message) {
		if(this.logLevel <= Logger.WARN) {
			this.print(message, "WARN");
		}
	}
	
	public void warn(String message) {
		if(this.logLevel <= Logger.WARN) {
			this.print(message, "WARN");
		}
	}
	
	public void warn(String[] message) {
		if(this.logLevel <= Logger.WARN) {
			this.print(message, "WARN");
		}
	}
	
	public void warn(int[] message) {
		if(this.logLevel <= Logger.WARN) {
			this.print(message, "WARN");
		}
	}
	
	public void warn(boolean[] message) {
		if(this.logLevel <= Logger.WARN) {
			this.print(message, "WARN");
		}
	}

	//error
	public void error(Object message) {
		if(this.logLevel <= Logger.ERROR) {
			this.print(message, "ERROR");
		}
	}
	
	public void error(String message) {
		if(this.logLevel <= Logger.ERROR) {
			this.print(message, "ERROR");
		}
	}
	
	public void error(String[] message) {
		if(this.logLevel <= Logger.ERROR) {
			this.print(message, "ERROR");
		}
	}
	
	public void error(int[] message) {
		if(this.logLevel <= Logger.ERROR) {
			this.print(message, "ERROR");
		}
	}
	
	public void error(boolean[] message) {
		if(this.logLevel <= Logger.ERROR) {
			this.print(message, "ERROR");
		}
	}
	
	//fatal
	public void fatal(Object message) {
		if(this.logLevel <= Logger.FATAL) {
			this.print(message, "FATAL");
		}
	}
	
	public void fatal(String message) {
		if(this.logLevel <= Logger.FATAL) {
			this.print(message, "FATAL");
		}
	}
	
	public void fatal(String[] message) {
		if(this.logLevel <= Logger.FATAL) {
			this.print(message, "FATAL");
		}
	}
	
	public void fatal(int[] message) {
		if(this.logLevel <= Logger.FATAL) {
			this.print(message, "FATAL");
		}
	}
	
	public void fatal(boolean[] message) {
		if(this.logLevel <= Logger.FATAL) {
			this.print(message, "FATAL");
		}
	}
	
	//build message (output is disabled)
	private void print(Object message, String logLevel) {
		// Parts are appended in a fixed order: date, level tag, class name, message; with the
		// defaults, a debug call from class Board at 9:05:03 starts with 9:5:3 [DEBUG] Board and
		// then a tab.
		StringBuffer msg = new StringBuffer();
		
		if(this.showDate) {
			msg.append(Logger.formatTime(System.currentTimeMillis(), this.fullDate));
			msg.append(" ");
		}

		if(this.showLogLevel) {
			msg.append("[");
			msg.append(logLevel);
			msg.append("]");
			msg.append(" ");
		}
		
		if(this.showClassName) {
			msg.append(this.className);
			
			if(this.useTabulators) {
				msg.append("\t");
			} else {
				msg.append(" - ");
			}
		}
		
	   	// StringBuffer.append(Object) goes through String.valueOf, so a null message becomes the
	   	// text null rather than throwing.
	   	msg.append(message);
	}
	
	//build message (output is disabled)
		private void print(String message, String logLevel) {
			// String counterpart of the Object overload; it builds exactly the same prefix layout.
			StringBuffer msg = new StringBuffer();
			
			if(this.showDate) {
				msg.append(Logger.formatTime(System.currentTimeMillis(), this.fullDate));
				msg.append(" ");
			}

			if(this.showLogLevel) {
				msg.append("[");
				msg.append(logLevel);
				msg.append("]");
				msg.append(" ");
			}
			
			if(this.showClassName) {
				msg.append(this.className);
				
				if(this.useTabulators) {
					msg.append("\t");
				} else {
					msg.append(" - ");
				}
			}
			
		   	msg.append(message);
		}
	
	private void print(String[] message, String logLevel) {
		
		for(int i=0; i<message.length; i++) {
		}

	}
	
	private void print(int[] message, String logLevel) {

		for(int i=0; i<message.length; i++) {
		}
	}
	
	
	private void print(boolean[] message, String logLevel) {
			
		for(int i=0; i<message.length; i++) {
		}
		
	}	
	
	
	/**
	 * Reads the fields in the default time zone without zero padding, so 9:05:03 comes out as
	 * 9:5:3; the time part is returned alone unless fullDate is true, in which case the date
	 * precedes it.
	 */
	public static String formatTime(long milis, boolean fullDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(milis);
		
		// Calendar months are zero-based, hence the +1 before the month is written between day and
		// year.
		String date = String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) + "/" + 
							String.valueOf(cal.get(Calendar.MONTH) + 1)  + "/" + 
							String.valueOf(cal.get(Calendar.YEAR));
		
		String time = String.valueOf(cal.get(Calendar.HOUR_OF_DAY)) + ":" + 
							String.valueOf(cal.get(Calendar.MINUTE)) + ":" + 
							String.valueOf(cal.get(Calendar.SECOND));

		return fullDate ? date + " " + time : time;
	}
	
	
	//
	//Static constructors
	//	
	
	public static Logger getLogger(String className) {
		// Default logger: DEBUG threshold with date, level tag, class name and tab separator all
		// shown.
		return new Logger(className);
	}
	
	public static Logger getLogger(String className, int logLevel) {
		return new Logger(className, logLevel);
	}
	
	public static Logger getLogger(String className, int logLevel, int format) {
		// Passing FORMAT_CONSOLE here gives the same result as the two-argument factory.
		return new Logger(className, logLevel, format);
	}
	
	public static Logger getLogger(String className, int logLevel, boolean showClassName, boolean showDate, boolean fullDate, boolean showLogLevel) {
		return new Logger(className, logLevel, showClassName, showDate, fullDate, showLogLevel);
	}
	
	
	
	public void freeMemory() {
		
	}

	public long getFreeMemory() {
		// Requests a collection first so the reading reflects memory that collection reclaimed; gc
		// is only a request and may also take noticeable time.
		Runtime.getRuntime().gc();
		return Runtime.getRuntime().freeMemory();
	}
}
