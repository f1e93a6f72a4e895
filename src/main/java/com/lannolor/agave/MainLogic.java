package com.lannolor.agave;

import com.lannolor.agave.menu.Container;
import com.lannolor.agave.ui.ExtendedSprite;
import com.lannolor.agave.ui.GameImage;
import com.lannolor.agave.ui.GraphicFont;
import com.lannolor.agave.ui.Sprite;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Template for game engine.
 *
 */

public abstract class MainLogic {

	public final static int BLACK = 0xff000000;

	public final static int WHITE = 0xffffffff;

	public final static int RED = 0xffff0000;

	public final static int GREEN = 0xff00ff00;

	public final static int BLUE = 0xff0000ff;

	public final static int YELLOW = 0xffffff00;

	public final static int CYAN = 0xff00ffff;

	public final static int MAGENTA = 0xffff00ff;

	public final static int GRAY = 0xff808080;

	public final static int DARK_GRAY = 0xff404040;

	public final static int LIGHT_GRAY = 0xffc0c0c0;

	public final static int DARK_RED = 0xff8B0000;

	public final static int ORANGE = 0xffffa500;

	/** State action IDs. */
	public static final int ACTION_ENTRY = 0;

	public static final int ACTION_EXIT = 1;

	public static final int ACTION_TRANS = 2;

	public static final int DEFAULT = -1;

	public static final int ANYKEY = 0;

	/** Custom key codes. */
	public static final int UP = 85;

	public static final int DOWN = 87;

	public static final int LEFT = 88;

	public static final int RIGHT = 86;

	public static final int SOFT1 = 89;

	public static final int SOFT2 = 90;

	public static final int SOFT3 = 91;

	public static final int SOFT4 = 92;

	public static final int MENUBTN = 93;

	public static final int CLEAR = 96;

	public static final int STAR = 99;

	public static final int HASH = 100;

	public static final int BACK = 95;

	public static final int GREEN_CALL = 10;

	public static final int AMERICAN_ENGLISH = 3;

	public static final int POLISH = 0;

	public static final int CZECH = 2;

	public static final int GERMAN = 1;

	public static final int FRENCH = 9;

	public static final int ITALIAN = 4;

	public static final int SPANISH = 5;

	public static final int SIMPIFIED_CHINESE = 6;

	public static final int ENGLISH = 7;

	public static final int ARABIC = 8;

	public static final int DEFAULT_LANGUAGE = ENGLISH;

	public static final int TURKISH = 10;

	public static final int RUSSIAN = 11;

	public static final int TRADITIONAL_CHINESE = 12;

	public static final int DUTCH = 13;

	public static final int PORTUGUESE = 14;

	public static final int VIETNAMESE = 15;

	public static final int INDONESIAN = 16;

	public static final int MALAY = 17;

	public static final int FONT_SYSTEM = 1;

	public static final int FONT_SPRITE = 2;

	public static int currentFont = 1;

	public static final int APPLICATION_RUN = 1;

	public static final int APPLICATION_INTERRUPT = 2;

	public static final int APPLICATION_LANDSCAPE = 3;

	public static final int APPLICATION_DEBUG = 4;

	public static final int EVENT_PRESSED = 0;

	public static final int EVENT_RELEASED = 1;

	public static final int EVENT_REPEATED = 2;

	public static int width;

	public static int height;

	public static int tmpWidth;

	public static int tmpHeight;

	public static int halfWidth;

	public static int halfHeight;

	public static int tmpHalfWidth;

	public static int tmpHalfHeight;

	public static final int STATE_LOADING = 0;

	public static long counter = 0L;

	public static boolean pause = false;

	public static byte[][] bufferedImageData;

	public static String[] strings;

	public static String[] imgNames;

	public static int[][] imgData;

	/** Describes how many images should be preloaded for each state. */
	public static int[] imgStateLength;

	public static int[] objectIdMap;

	public static int currLang;

	private static String resPathGlobal = "";

	/** Storage Languages key options to be rendered as menu */
	private Vector languageOptions = new Vector();

	/** Used to determine the language from the menu */
	private Hashtable languageIntegerMap = new Hashtable();

	/** Used to determine the proper file string definition to load */
	private Hashtable languageMap = new Hashtable();

	/** Game state machine */
	private static FSM _gsm;

	/** System state machine */
	private static FSM _ssm;

	/** System events buffer */
	private EventBuffer _events;

	/** Canvas reference */
	private MainScreen _cm;

	/** Application context */
	private Main main;

	/** Indicates if events are buffered and performed within think() */
	private boolean _synchEvents;

	/** Root fonts group table for all languages */
	private int[] rootFonts;

	/**
	 * Stores table of fonts used for extended diacritical chars, separately
	 * for each language
	 */
	private Hashtable languageFonts = new Hashtable();

	/** All fonts used for extended diacritical chars and separated by groups */
	private Hashtable diacriticalFonts[];

	private static boolean[] _imagesToLoad;

	/** Char code offset for system fonts */
	private static int fontOffset;

	/** System states stack */
	private Stack _stack;

	/** Menu entries children mapping */
	private Hashtable menuChildren;

	/** Menu entry parent mapping */
	private Hashtable menuParent;

	/**
	 * Event interface.
	 */
	private interface Event {

		void perform();

	}

	/**
	 * Touch screen event class.
	 */
	private class PointerEvent implements Event {

		private int _x;

		private int _y;

		private int _event;

		public PointerEvent(int x, int y, int event) {
			_x = x;
			_y = y;
			_event = event;
		}

		public void perform() {
			onPointerEvent(_x, _y, _event);
		}

	}

	/**
	 * Command event class.
	 */
	private class CommandEvent implements Event {

		private Command _cmd;

		public CommandEvent(Command cmd) {
			_cmd = cmd;
		}

		public void perform() {
			onCommandAction(_cmd);
		}

	}

	/**
	 * Key press event class.
	 */
	private class KeyEvent implements Event {

		private int _key;

		private int _event;

		public KeyEvent(int key, int event) {
			_key = key;
			_event = event;
		}

		public void perform() {
			onKeyEvent(_key, _event);
		}

	}

	/**
	 * 3 axis sensor event class.
	 */
	private class SensorEvent implements Event {

		private int _x;

		private int _y;

		private int _z;

		public SensorEvent(int x, int y, int z) {
			_x = x;
			_y = y;
			_z = z;
		}

		public void perform() {
			onSensorEvent(_x, _y, _z);
		}

	}

	/**
	 * Synchronization buffer for event override.
	 */
	private class EventBuffer {

		private final Object lockBuffer = new Object();

		private Vector _events = new Vector();

		public EventBuffer() {
		}

		public void add(Event event) {
			synchronized (lockBuffer) {
				_events.addElement(event);
			}
		}

		/**
		 * Takes a snapshot under the lock, then performs the events outside it. A handler can
		 * therefore call add() without blocking. Events it adds wait for the next execute() call
		 * instead of running in this pass.
		 */
		public void execute() {
			final Event events[] = take();
			for (int i = 0; i < events.length; i++) {
				events[i].perform();
			}
		}

		/**
		 * Copies and clears the queue in one locked step, so every event that is added is
		 * performed exactly once.
		 */
		private Event[] take() {
			synchronized (lockBuffer) {
				final Event e[] = new Event[_events.size()];
				_events.copyInto(e);
				_events.removeAllElements();
				return e;
			}
		}

	}

	public static String translateException(Exception e) {
		String s = "type=" + e.toString() + " message=" + e.getMessage();
		return s;
	}

	/**
	 * Initialize animation engine.
	 */
	public MainLogic(int state) {

		// Both machines are static, so the most recently constructed instance owns them, and the
		// static getters read its states.
		_gsm = new FSM();
		_ssm = new FSM();
		_stack = new Stack();
		_events = new EventBuffer();
		menuChildren = new Hashtable();
		menuParent = new Hashtable();
		pause = false;
		setEventSynchronization(true);
		// APPLICATION_RUN is the base entry of the system stack. popState() always needs an entry
		// below the one it removes.
		pushState(APPLICATION_RUN, DEFAULT);
		_gsm.changeState(state, DEFAULT, ACTION_ENTRY, false);

	}

	/**
	 * Shortcut to Commands in MainScreen instance
	 * 
	 * @param cmd
	 *            that should be added to main screen
	 */
	protected void addCommand(Command cmd) {
		_cm.addCommand(cmd);
	}

	/**
	 * Allows to remove previously created command from MainScreen instance
	 * 
	 * @param cmd
	 *            that should be removed from main screen
	 */
	protected void removeCommand(Command cmd) {
		_cm.removeCommand(cmd);
	}

	/**
	 * Restores canvas
	 */
	protected void restoreCanvas() {
		_cm.restore();
	}

	/**
	 * Exits midlet
	 */
	public void finish() {
		_cm.finish();
	}

	protected void pause(boolean value) {
		pause = value;
	}

	/**
	 * Adapt current language
	 */
	protected void changeLanguage(String langName, String resPath, IReader reader) {
		// langName must be one of the names registered by addLanguage(), or the unboxing throws.
		int id = ((Integer) languageIntegerMap.get(langName)).intValue();
		currLang = id;
		loadText(resPath, reader);
	}

	protected void changeLanguage(int langId, String resPath, IReader reader) {
		currLang = langId;
		loadText(resPath, reader);
	}

	/**
	 * Language id for given language name
	 */
	protected int getLanguageId(String name) {
		Integer i = ((Integer) languageIntegerMap.get(name));
		return i.intValue();
	}

	protected int getLanguageId(int index) {
		String lang = (String) languageOptions.elementAt(index);
		return getLanguageId(lang);
	}

	public static int getCurrLang() {
		return currLang;
	}

	/**
	 * Gets language signature based on given index
	 */
	protected String getSignature(int lang) {
		Integer index = new Integer(lang);
		return (String) languageMap.get(index);
	}

	/**
	 * Used to initialize available languages for current Application
	 */
	protected void addLanguage(int language) {
		switch (language) {
		case POLISH:
			languageOptions.addElement("Polski");
			languageIntegerMap.put("Polski", new Integer(POLISH));
			languageMap.put(new Integer(POLISH), "pl");
			break;
		case GERMAN:
			languageOptions.addElement("Deutsch");
			languageIntegerMap.put("Deutsch", new Integer(GERMAN));
			languageMap.put(new Integer(GERMAN), "de");
			break;
		case CZECH:
			languageOptions.addElement("Česky");
			languageIntegerMap.put("Česky", new Integer(CZECH));
			languageMap.put(new Integer(CZECH), "cz");
			break;
		case ENGLISH:
			languageOptions.addElement("English");
			languageIntegerMap.put("English", new Integer(ENGLISH));
			languageMap.put(new Integer(ENGLISH), "en");
			break;
		// Shares the display name "English" with ENGLISH. If both are added, the name maps to
		// whichever was added last, and the menu lists "English" twice.
		case AMERICAN_ENGLISH:
			languageOptions.addElement("English");
			languageIntegerMap.put("English", new Integer(AMERICAN_ENGLISH));
			languageMap.put(new Integer(AMERICAN_ENGLISH), "us");
			break;
		case ITALIAN:
			languageOptions.addElement("Italiano");
			languageIntegerMap.put("Italiano", new Integer(ITALIAN));
			languageMap.put(new Integer(ITALIAN), "it");
			break;
		case SPANISH:
			languageOptions.addElement("Español");
			languageIntegerMap.put("Español", new Integer(SPANISH));
			languageMap.put(new Integer(SPANISH), "es");
			break;
		case FRENCH:
			languageOptions.addElement("Français");
			languageIntegerMap.put("Français", new Integer(FRENCH));
			languageMap.put(new Integer(FRENCH), "fr");
			break;

		case SIMPIFIED_CHINESE:
			languageOptions.addElement("Simpified Chinese");
			languageIntegerMap.put("Simpified Chinese", new Integer(
					SIMPIFIED_CHINESE));
			languageMap.put(new Integer(SIMPIFIED_CHINESE), "cs");
			break;
		case TRADITIONAL_CHINESE:
			languageOptions.addElement("Traditional Chinese");
			languageIntegerMap.put("Traditional Chinese", new Integer(
					TRADITIONAL_CHINESE));
			languageMap.put(new Integer(TRADITIONAL_CHINESE), "ct");
			break;
		case ARABIC:
			languageOptions.addElement("عربي");
			languageIntegerMap.put("عربي", new Integer(ARABIC));
			languageMap.put(new Integer(ARABIC), "ar");
			break;
		case RUSSIAN:
			languageOptions.addElement("Русский");
			languageIntegerMap.put("Русский", new Integer(RUSSIAN));
			languageMap.put(new Integer(RUSSIAN), "ru");
			break;
		case TURKISH:
			languageOptions.addElement("Turkish");
			languageIntegerMap.put("Turkish", new Integer(TURKISH));
			languageMap.put(new Integer(TURKISH), "tr");
			break;
		case DUTCH:
			languageOptions.addElement("Nederlands");
			languageIntegerMap.put("Nederlands", new Integer(DUTCH));
			languageMap.put(new Integer(DUTCH), "nl");
			break;
		case PORTUGUESE:
			languageOptions.addElement("Português");
			languageIntegerMap.put("Português", new Integer(PORTUGUESE));
			languageMap.put(new Integer(PORTUGUESE), "pt");
			break;
		case VIETNAMESE:
			languageOptions.addElement("Việt");
			languageIntegerMap.put("Việt", new Integer(VIETNAMESE));
			languageMap.put(new Integer(VIETNAMESE), "vi");
			break;
		case INDONESIAN:
			languageOptions.addElement("Bahasa Indonesia");
			languageIntegerMap.put("Bahasa Indonesia", new Integer(INDONESIAN));
			languageMap.put(new Integer(INDONESIAN), "id");
			break;
		case MALAY:
			languageOptions.addElement("Melayu");
			languageIntegerMap.put("Melayu", new Integer(MALAY));
			languageMap.put(new Integer(MALAY), "ms");
			break;
		}
	}

	/**
	 * Adding default fonts for each language.
	 */
	protected void addRootFont(int ids[]) {
		rootFonts = ids;
	}

	/**
	 * Adding diacritical fonts for each language.
	 */
	protected void addDiacriticalFont(int language, int ids[]) {
		languageFonts.put(new Integer(language), ids);
	}

	/**
	 * Get root font for language group.
	 */
	protected int getRootFont(int group) {
		return rootFonts[group];
	}

	/**
	 * Returns diacritical fonts table for given group.
	 */
	protected Hashtable getDiacriticalFonts(int group) {
		return diacriticalFonts[group];
	}

	/**
	 * Bind language diacritical fonts to language references.
	 */
	protected void bindFonts() {
		// Call after addRootFont() and all addDiacriticalFont() calls. Every language array needs
		// at least one entry per root font group.
		int groups = rootFonts.length;
		diacriticalFonts = new Hashtable[groups];
		for (int i = 0; i < groups; i++) {
			diacriticalFonts[i] = new Hashtable();
			Enumeration e = languageFonts.keys();
			while (e.hasMoreElements()) {
				int key = ((Integer) e.nextElement()).intValue();
				int diacritical = getDiacriticalFont(key, i);
				diacriticalFonts[i].put(new Integer(key),
						new Integer(diacritical));
			}
		}
	}

	/**
	 * Convert language id to corresponding font id.
	 */
	public int getDiacriticalFont(int language, int group) {
		int groups[] = ((int[]) languageFonts.get(new Integer(language)));
		return groups[group];
	}

	/**
	 * Builds language menu based on the languages added with addLanguage()
	 */
	protected String[] buildLanguageMenu() {
		String[] options = new String[languageOptions.size()];
		for (int i = 0; i < languageOptions.size(); i++) {
			options[i] = (String) languageOptions.elementAt(i);
		}
		return options;
	}

	protected String[] getLanguageSignatures() {

		// Hashtable order is unspecified, so signatures need not line up with the order of
		// buildLanguageMenu().
		String[] signatures = new String[languageOptions.size()];
		Enumeration e = languageMap.elements();

		int i = 0;
		while (e.hasMoreElements()) {
			String s = (String) e.nextElement();
			signatures[i++] = s;
		}
		return signatures;
	}

	/**
	 * Get option menu from an array name
	 * 
	 * @param menu
	 *            number menu in root
	 * @return option menu from an array
	 */
	protected abstract String getNameMenu(int menu);

	/**
	 * Get string options menu
	 * 
	 * @param menu
	 *            Menu entry ID
	 * @return String array with menu content
	 */
	protected String[] getOptionsMenu(int menu) {
		// The menu must have children bound by makeMenu or addMenuEntry.
		int[] hier = (int[]) menuChildren.get(new Integer(menu));
		String[] str = new String[hier.length];
		for (int i = 0; i < hier.length; i++) {
			str[i] = getNameMenu(hier[i]);
		}
		return str;
	}

	/**
	 * Getting menu based on the position
	 * 
	 * @param menu
	 *            Menu id
	 * @param pos
	 *            position
	 * @return int value number for option menu
	 */
	protected int getNextMenu(int menu, int pos) {
		int[] hier = (int[]) menuChildren.get(new Integer(menu));
		// Returns -1 for a menu with no children. pos must be a valid index into them.
		return hier == null ? -1 : hier[pos];
	}

	/**
	 * Getting menu from the current option menu. For "Back" and "Exit".
	 * 
	 * @param menu
	 * @return int value menu
	 */
	protected int getPrevMenu(int menu) {
		Integer i = (Integer) menuParent.get(new Integer(menu));
		return i == null ? -1 : i.intValue();
	}

	/**
	 * Getting an index menu
	 * 
	 * @param menu
	 * @return position for currently entry menu
	 */
	protected int getIndexMenu(int menu) {
		// A menu with no parent is a root and reports index 0. It reports -1 if it is not among
		// its parent's children.
		int prev = getPrevMenu(menu);
		if (prev != -1) {
			int[] hier = (int[]) menuChildren.get(new Integer(prev));
			for (int i = 0; i < hier.length; i++) {
				if (hier[i] == menu)
					return i;
			}
			return -1;
		}
		return 0;
	}

	/**
	 * Method for creating the menu
	 * 
	 * @param menu
	 * @param submenu
	 */
	protected void makeMenu(int menu, int[] submenu) {
		// Replaces any previous children of menu and points each child back to menu as its parent.
		bindChildren(menu, submenu);
		for (int m = 0; m < submenu.length; m++) {
			bindParent(submenu[m], menu);
		}
	}

	/**
	 * Method for add entry.
	 * 
	 * @param root
	 * @param menu
	 * @param pos
	 */
	protected void addMenuEntry(int root, int menu, int pos) {
		// A menu already under root is not inserted again. A pos below 0 or past the end appends.
		// For example, inserting 7 at pos 1 into {3,5} gives {3,7,5}.
		int[] oldHier = (int[]) menuChildren.get(new Integer(root));
		if (oldHier == null)
			oldHier = new int[0];
		int[] newHier = new int[oldHier.length + 1];
		int i;
		for (i = 0; i < oldHier.length; i++) {
			if (oldHier[i] == menu)
				return;
		}
		if (pos < 0 || pos > oldHier.length) {
			pos = newHier.length - 1;
		}
		int index = 0;
		for (i = 0; i < newHier.length; i++) {
			if (i == pos) {
				newHier[i] = menu;
			} else {
				newHier[i] = oldHier[index];
				index++;
			}
		}
		bindChildren(root, newHier);
		bindParent(menu, root);
	}

	/**
	 * Method for delete entry
	 * 
	 * @param menu
	 */
	protected void delMenuEntry(int menu) {
		// The menu must have a parent with children. If menu is not among them, nothing changes.
		// Its parent mapping is kept either way.
		Integer key = new Integer(menu);
		Integer parent = (Integer) menuParent.get(key);
		int[] oldHier = (int[]) menuChildren.get(parent);
		int[] newHier = new int[oldHier.length - 1];
		boolean present = false;
		int i;
		for (i = 0; i < oldHier.length; i++) {
			if (oldHier[i] == menu)
				present = true;
		}
		if (present) {
			int index = 0;
			for (i = 0; i < newHier.length; i++) {
				int id = oldHier[index];
				// Steps back so the slot is reused while the old index moves past the removed
				// entry. For example, {3,7,5} without 7 gives {3,5}.
				if (id == menu)
					i--;
				else
					newHier[i] = id;
				index++;
			}
			bindChildren(parent, newHier);
		}
	}

	private void bindParent(int menu, int parent) {
		Integer key = new Integer(menu);
		if (menuParent.containsKey(key)) {
			menuParent.remove(key);
		}
		menuParent.put(new Integer(menu), new Integer(parent));
	}

	private void bindChildren(int menu, int[] children) {
		Integer key = new Integer(menu);
		if (menuChildren.containsKey(key)) {
			menuChildren.remove(key);
		}
		menuChildren.put(new Integer(menu), children);
	}

	/**
	 * Main loop step: performs buffered events, runs game logic and applies
	 * a prepared state change.
	 */
	public void think() {
		// When events are buffered, they run before the game logic. If one of them prepared a
		// state change, thinkGame() is skipped for this frame, so game logic never runs for a
		// state that is about to be replaced.
		if (_synchEvents) {
			_events.execute();
			if (!_gsm.isStatePrepared()) {
				thinkGame();
			}
		} else {
			thinkGame();
		}
		// Prepared changes are only applied here. changeState() from outside therefore takes
		// effect at the end of a frame, never in the middle of thinkGame().
		if (_gsm.isStatePrepared()) {
			_gsm.changeState();
		}
	}

	/**
	 * Clears the screen and draws the game.
	 */
	public void draw(Graphics g) {
		int w = width;
		int h = height;
		// In landscape mode, the tmp dimensions are cleared and used for the clip.
		if (Main.hasLandscapeSupport()
				&& _ssm.getState() == APPLICATION_LANDSCAPE) {
			w = tmpWidth;
			h = tmpHeight;
		}
		g.setClip(0, 0, w, h);
		g.setColor(BLACK);
		g.fillRect(0, 0, w, h);
		drawGame(g);
	}

	/**
	 * Draws game frame.
	 */
	public abstract void drawGame(Graphics g);

	/**
	 * FSM operations from outer world. Sets process state.
	 * 
	 * @param nextState
	 *            New state to process
	 * @param nextSubState
	 *            New sub state to process
	 * @param transition
	 *            Action for process transition
	 * @param thread
	 *            Indicates if new thread should be created within state
	 *            change
	 */
	public void changeState(int nextState, int nextSubState, int transition,
			boolean thread) {
		_gsm.prepareState(nextState, nextSubState, transition, thread);
	}

	/**
	 * Assigns new state immediately, without a loading thread
	 */
	public void assignState(int nextState, int nextSubState) {
		_gsm.changeState(nextState, nextSubState, ACTION_ENTRY, false);
	}

	/**
	 * System state push operation
	 */
	public void pushState(int state, int substate) {
		_stack.addElement(new int[] { state, substate });
		_ssm.changeState(state, substate, ACTION_ENTRY, false);
	}

	/**
	 * System state pop operation
	 */
	public void popState() {
		// Removes the top entry and re-enters the one below it. The stack must hold at least two
		// entries. Otherwise lastElement() throws on the empty stack.
		_stack.removeElement(_stack.lastElement());
		int[] data = (int[]) _stack.lastElement();
		_ssm.changeState(data[0], data[1], ACTION_ENTRY, false);
	}

	protected abstract void onCommandAction(Command cmd);

	protected abstract void onKeyEvent(int key, int event);

	protected abstract void onPointerEvent(int x, int y, int event);

	protected abstract void onSensorEvent(int x, int y, int z);

	protected abstract void doAction(int state, int transition, int action);

	protected abstract void thinkGame();

	protected abstract void replaceTemplates();

	protected abstract String getStateName(int state);

	/**
	 * Gets game state
	 */
	public static int getGameState() {
		return _gsm.getState();
	}

	/**
	 * Gets game state that will be after loading current one
	 */
	public static int getGameNextState() {
		return _gsm.getNextState();
	}

	/**
	 * Gets previous game state
	 */
	public static int getGamePrevState() {
		return _gsm.getPrevState();
	}

	/**
	 * Gets game sub state
	 */
	public static int getGameSubState() {
		return _gsm.getSubState();
	}

	/**
	 * Gets next game sub state
	 */
	public static int getGameNextSubState() {
		return _gsm.getNextSubState();
	}

	/**
	 * Gets previous game sub state
	 */
	public static int getGamePrevSubState() {
		return _gsm.getPrevSubState();
	}

	/**
	 * Gets system state
	 */
	public static int getSystemState() {
		return _ssm.getState();
	}

	/**
	 * Draws a gradient between two colors as a series of stripes.
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param color1
	 * @param color2
	 * @param grain
	 * @param maxGrain
	 * @param vertical
	 */
	public static void drawGradient(Graphics g, int x, int y, int width,
			int height, int color1, int color2, int grain, int maxGrain,
			boolean vertical) {
		int step;
		int py;
		int r1, g1, b1, r2, g2, b2, r, gr, b;
		// Only the RGB bytes are used, and alpha is ignored.
		r1 = (color1 & 0xFF0000) >> 16;
		g1 = (color1 & 0x00FF00) >> 8;
		b1 = color1 & 0x0000FF;
		r2 = (color2 & 0xFF0000) >> 16;
		g2 = (color2 & 0x00FF00) >> 8;
		b2 = color2 & 0x0000FF;

		// The values use fixed point with 10 fractional bits. Stripe height is size*1024/grain.
		// For example, height 100 and grain 8 give step 12800, so each stripe is 12 px plus 1. The
		// extra pixel closes rounding gaps between stripes.
		int l = grain << 10;
		if (vertical) {
			py = y << 10;
		} else {
			py = x << 10;
		}
		if (vertical) {
			step = (height << 10) / grain;
		} else {
			step = (width << 10) / grain;
		}
		// Stripe i gets color1 + (color2-color1)*i/grain per channel. Going from red 0 to red 255
		// with grain 8, stripe 4 gets 127. maxGrain stripes are drawn, so a maxGrain larger than
		// grain paints past the given area.
		for (int i = 0; i < maxGrain; i++) {
			r = r1 + (((r2 - r1) * i) << 10) / l;
			gr = g1 + (((g2 - g1) * i) << 10) / l;
			b = b1 + (((b2 - b1) * i) << 10) / l;
			g.setColor(r, gr, b);
			if (vertical) {
				g.fillRect(x, (py >> 10), width, (step >> 10) + 1);
			} else {
				g.fillRect((py >> 10), y, (step >> 10) + 1, height);
			}
			py = py + step;
		}
	}

	/**
	 * Method for draw string with special wrapping algorithm
	 * 
	 * @param g
	 * @param s
	 * @param x
	 * @param y
	 * @param anchor
	 * @param font
	 */
	public void drawString(Graphics g, String s, int x, int y, int anchor,
			Font font) {
		// Lines are wrapped to the full screen width and spaced one pixel more than the font
		// height.
		int offset = font.getHeight() + 1;
		String[] text = Container.wrapText(s, MainLogic.width, font);
		g.setFont(font);
		for (int i = 0; i < text.length; i++) {
			g.drawString(text[i].trim(), x, i * offset + y, anchor);
		}
	}

	/**
	 * Method for draw string with graphic font and wrapping
	 * 
	 * @param g
	 * @param s
	 * @param x
	 * @param y
	 * @param anchor
	 * @param gFont
	 */
	public void drawString(Graphics g, String s, int x, int y, int anchor,
			GraphicFont gFont) {
		int offset = gFont.getHeight() + 1;
		String[] resultS = Container.wrapText(s, MainLogic.width, gFont);
		for (int i = 0; i < resultS.length; i++) {
			gFont.drawString(g, resultS[i], x, (y + i * offset), anchor);
		}
	}

	/**
	 * Enables images preloading
	 */
	public static void initImagesToLoad() {
		// All flags start false, so after this only images added by id or name are preloaded.
		_imagesToLoad = new boolean[imgNames.length];
		for (int i = 0; i < _imagesToLoad.length; i++) {
			_imagesToLoad[i] = false;
		}
	}

	/**
	 * Disables images preloading
	 */
	public static void disposeImagesToLoad() {
		_imagesToLoad = null;
	}

	/**
	 * Set particular image to be preloaded
	 * 
	 * @param spriteId
	 *            Exporter ID
	 */
	public static void addImageById(int spriteId) {
		// Ids outside the map, ids mapped to -1 and ids that resolve past imgNames are ignored.
		// initImagesToLoad() must run first.
		if (spriteId < objectIdMap.length && objectIdMap[spriteId] != -1
				&& objectIdMap[spriteId] < imgNames.length) {
			_imagesToLoad[objectIdMap[spriteId]] = true;
		}
	}

	public static void addImageByName(int shortName) {
		if (shortName < imgNames.length) {
			_imagesToLoad[shortName] = true;
		}
	}

	/**
	 * Preloads images for given state, or all images if the state is out of
	 * range.
	 */
	public static void preloadImages(int state) {
		// A state inside the table preloads its block of imgNames, which starts after the blocks
		// of the states before it. Any other state, such as -1, walks every image.
		if (state > -1 && state < imgStateLength.length) {
			int offset = 0;
			for (int i = 0; i < state; i++) {
				offset += imgStateLength[i];
			}
			for (int i = offset; (i < imgStateLength[state] + offset); i++) {
				// With no selection made by initImagesToLoad(), every image in range is created.
				// Otherwise only the flagged ones are created.
				if (_imagesToLoad == null) {
					GameImage.createImage(imgNames[i]);
				} else if (_imagesToLoad[i]) {
					GameImage.createImage(imgNames[i]);
				}
				// Progress advances by one for every third index, whether or not the image was
				// created.
				if (i % 3 == 0) {
					incProgress(1);
				}
			}
		} else {
			for (int i = 0; i < imgNames.length; i++) {
				if (_imagesToLoad == null) {
					GameImage.createImage(imgNames[i]);
				} else if (_imagesToLoad[i]) {
					GameImage.createImage(imgNames[i]);
				}
				if (i % 3 == 0) {
					incProgress(1);
				}
			}
		}

	}

	/**
	 * Create Image & Sprite object based on image short name & static data
	 * 
	 * @param shortName
	 *            Image short name id given by Exporter
	 * @return Object primary Sprite
	 */
	public static Sprite loadTqmSprite(int shortName) {
		Sprite s = new Sprite(GameImage.createTqmSpriteImage(imgNames[shortName]),
				imgData[shortName][0], imgData[shortName][1]);
		// The reference pixel is the frame centre, so positions given through the reference pixel
		// place the sprite by its middle.
		s.setRefPixelPosition(s.getWidth() / 2, s.getHeight() / 2);
		return s;
	}

	/**
	 * Creates extended sprite
	 * 
	 * @param shortName
	 *            Image short name id given by Exporter
	 * @return Object primary Sprite
	 */
	public static ExtendedSprite loadExtendedSprite(int shortName) {
		// Extended sprites read their image from the resource path and their data from the
		// ".png.r" resource.
		ExtendedSprite s = new ExtendedSprite(GameImage.createTqmSpriteImage(resPathGlobal
				+ "/" + imgNames[shortName]), getExtSpriteResName(shortName));
		return s;
	}

	public static String getFontMapResName(int shortName) {
		return imgNames[shortName] + ".png.m";
	}

	public static String getExtSpriteResName(int shortName) {
		return imgNames[shortName] + ".png.r";
	}

	public static void disposeImage(int shortName) {
		GameImage.dispose(imgNames[shortName]);
	}

	/**
	 * Release initial images collection
	 */
	public static void disposeBufferImage() {
		// Each row is released before the array itself.
		for (int i = 0; i < bufferedImageData.length; i++) {
			bufferedImageData[i] = null;
		}
		bufferedImageData = null;
	}

	/**
	 * Increments current progress
	 */
	public static void incProgress(int step) {
		_gsm.incLoadProgress(step);
	}

	/**
	 * Returns current progress
	 * 
	 * @return Current progress
	 */
	public static int getProgress() {
		return _gsm.getLoadProgress();
	}

	/**
	 * Finite state machine class. Changes states directly or within a
	 * loading thread.
	 * 
	 */
	private class FSM implements Runnable {

		/** Unassigned state */
		public final static int UNDEFINED = -1;

		private final static int LOAD_PARTS = 100;

		private final static int LOAD_TIME = 500;

		/** Loading maximum bar value */
		private int _maxLoadProgress = LOAD_PARTS;

		/** Full loading time */
		private int _maxLoadFullTime = LOAD_TIME;

		/** Loading progress */
		private int _loadProgress;

		/** Loading thread */
		private Thread _threadLoad;

		/** Current state */
		private int _currState = UNDEFINED;

		/** Current sub state */
		private int _currSubState = UNDEFINED;

		/** Next state */
		private int _nextState = UNDEFINED;

		/** Next sub state */
		private int _nextSubState = UNDEFINED;

		/** Previous state */
		private int _prevState = UNDEFINED;

		/** Previous sub state */
		private int _prevSubState = UNDEFINED;

		/** Next state loading transition */
		private int _tmpTransition;

		/** Indicates if new thread should be created within state change */
		private boolean _tmpThread;

		/** Boolean value indicating if new state has been prepared */
		private boolean _prepared;

		/** Default constructor */
		public FSM() {
		}

		/** Constructor with new values for loading simulation */
		public FSM(int maxLoadProgress, int maxLoadFullTime) {
			this();
			_maxLoadProgress = maxLoadProgress;
			_maxLoadFullTime = maxLoadFullTime;
		}

		/** Gets anime state */
		public int getState() {
			return _currState;
		}

		/** Gets state that will be after loading current one */
		public int getNextState() {
			return _nextState;
		}

		/** Gets previous state */
		public int getPrevState() {
			return _prevState;
		}

		/** Gets anime sub state */
		public int getSubState() {
			return _currSubState;
		}

		/** Gets next anime sub state */
		public int getNextSubState() {
			return _nextSubState;
		}

		/** Gets previous anime sub state */
		public int getPrevSubState() {
			return _prevSubState;
		}

		/** Gets loading progress */
		public int getLoadProgress() {
			return _loadProgress;
		}

		/** Indicates if new state has been prepared to apply */
		public boolean isStatePrepared() {
			return _prepared;
		}

		/** Increases loading progress by specified value */
		public void incLoadProgress(int amount) {
			// Capped at _maxLoadProgress, which is 100 by default, however often images call
			// incProgress().
			_loadProgress += amount;
			if (_loadProgress > _maxLoadProgress)
				_loadProgress = _maxLoadProgress;
		}

		/** Sets current state */
		public void setStates(int state, int subState) {
			_currState = state;
			_currSubState = subState;
		}

		/** Prepares animation state for changing state procedures */
		public synchronized void prepareState(int nextState, int nextSubState,
				int transition, boolean thread) {
			_nextState = nextState;
			_nextSubState = nextSubState;
			_tmpTransition = transition;
			_tmpThread = thread;
			_prepared = true;
		}

		/** Apply already prepared state */
		public synchronized void changeState() {
			// The flag is cleared before applying, so a change prepared by an action during this
			// change is kept for the next frame.
			_prepared = false;
			changeState(_nextState, _nextSubState, _tmpTransition, _tmpThread);
		}

		/**
		 * Sets new state. Loads it directly, or switches to the loading state
		 * and loads it in a separate thread.
		 */
		public synchronized void changeState(int nextState, int nextSubState,
				int transition, boolean thread) {
			_nextState = nextState;
			_nextSubState = nextSubState;
			_tmpTransition = transition;
			_prevState = _currState;
			_prevSubState = _currSubState;
			// A direct change runs the actions and switches states before returning.
			if (!thread) {
				loadState();
				assignStates();
			} else {
				// A threaded change shows STATE_LOADING with progress reset to 0 until run()
				// assigns the target state. Meanwhile getNextState() reports that target.
				_loadProgress = 0;
				_currState = STATE_LOADING;
				_threadLoad = new Thread(this);
				_threadLoad.start();
			}
		}

		/**
		 * Loading thread run. Loads the state, shows the full loading bar
		 * and applies the state.
		 */
		public void run() {
			// The bar is forced to full and held for _maxLoadFullTime ms, 500 by default, before
			// the new state becomes current. The loading screen therefore always ends on a full
			// bar.
			loadState();
			showFullLoadingBar(_maxLoadFullTime);
			assignStates();
		}

		/** Fill loading bar for loadProgress time */
		private void showFullLoadingBar(int time) {
			_loadProgress = _maxLoadProgress;
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		/** Initiate state change. Performs exit, transition and entry actions */
		private void loadState() {
			int nextState = _nextState;
			int prevState = _prevState;
			int nextSubState = _nextSubState;
			int prevSubState = _prevSubState;
			int transid = _tmpTransition;

			// Only the substate changes: exit the old substate, run the transition, enter the new
			// substate. The state's own exit and entry actions do not run.
			if ((prevSubState != UNDEFINED) && (prevState == nextState)) { // substate change
				doAction(prevSubState, transid, ACTION_EXIT);
				doAction(prevSubState, nextSubState, ACTION_TRANS);
				doAction(nextSubState, transid, ACTION_ENTRY);
			} else {
				// The state changes. The order is: exit the substate, exit the state, transition,
				// enter the state, enter the substate. Cleanup of the old state runs before the
				// new one is entered. With prevSubState UNDEFINED, the first action is passed -1.
				doAction(prevSubState, transid, ACTION_EXIT);
				doAction(prevState, transid, ACTION_EXIT);
				doAction(prevState, nextState, ACTION_TRANS); // subdefault
																// before nextstate
																// transition - prevstate
																// cleanups
				doAction(nextState, transid, ACTION_ENTRY);
				doAction(nextSubState, transid, ACTION_ENTRY);
			}
		}

		/**
		 * Performs actions neccesary to apply state change when used with
		 * threading.
		 */
		private void assignStates() {
			// Clears next and previous to UNDEFINED. The getters for them only mean something
			// during a change.
			_currState = _nextState;
			_currSubState = _nextSubState;
			_nextState = UNDEFINED;
			_nextSubState = UNDEFINED;
			_prevState = UNDEFINED;
			_prevSubState = UNDEFINED;
		}

	}

	/**
	 * Splits on a separator that is one character long, because the next token starts one past the
	 * match. Input with no separator gives an empty vector. The text after the last separator is
	 * kept: "a,b,c" gives a, b, c. A trailing separator adds nothing: "a,b," gives a, b.
	 */
	public static Vector parseBySystem(String input, String separator) {
		Vector v = new Vector();
		int startIndex = 0;
		int endIndex = input.indexOf(separator);
		while (endIndex >= 0 && startIndex < input.length()) {
			String token = input.substring(startIndex, endIndex);
			v.addElement(token);
			startIndex = endIndex + 1;
			endIndex = input.indexOf(separator, startIndex);
			if (endIndex == -1) {
				endIndex = input.length();
			}
		}
		return v;
	}

	/**
	 * Splits input into tokens by separator.
	 */
	public static com.lannolor.agave.utils.Vector parseByTQM(String input,
			String separator) {
		com.lannolor.agave.utils.Vector v = new com.lannolor.agave.utils.Vector();
		int startIndex = 0;
		int endIndex = input.indexOf(separator);
		while (endIndex >= 0 && startIndex < input.length()) {
			String token = input.substring(startIndex, endIndex);
			v.addElement(token);
			startIndex = endIndex + 1;
			endIndex = input.indexOf(separator, startIndex);
			if (endIndex == -1) {
				endIndex = input.length();
			}
		}
		return v;
	}

	/**
	 * Load raw strings.
	 */
	public void loadText(String resPath, IReader reader) {
		try {
			// With no languages registered, the file "strings" is read. Otherwise the file name is
			// "strings_" plus the signature of currLang. Errors are only printed, and strings
			// keeps its previous contents.
			if (languageMap.isEmpty()) {
				String path = "strings";
				strings = reader.readRawLanguage(path);
			} else {
				String path = "strings_"
						+ ((String) languageMap.get(new Integer(currLang)));
				strings = reader.readRawLanguage(path);
			}
			// Templates are substituted only after a successful read.
			replaceTemplates();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the first occurrence of key with value.
	 */
	public static String replaceKeyString(String src, String key, String value) {
		// Only the first occurrence is replaced, and src is returned unchanged when key is absent.
		int keyIndex = src.indexOf(key);
		StringBuffer sb = new StringBuffer(src);
		if (keyIndex != -1) {
			sb.delete(keyIndex, key.length() + keyIndex);
			sb.insert(keyIndex, value);
		}
		return sb.toString();
	}

	/**
	 * Adjust char codes to system fonts.
	 */
	protected void setSystemFontOffset(int offset) {
		fontOffset = offset;
	}

	public static int getSystemFontOffset() {
		return fontOffset;
	}

	protected void setResourcePath(String path) {
		resPathGlobal = path;
	}

	protected void setResourceData(String[] _imgNames, int[][] _imgData, int[] _imgStateLength, int[] _imgIdMap) {
		imgNames = _imgNames;
		imgData = _imgData;
		imgStateLength = _imgStateLength;
		objectIdMap = _imgIdMap;
	}

	public void setCanvasReference(MainScreen cm) {
		_cm = cm;
	}

	public void setMainReference(Main m) {
		main = m;
	}
	
	public boolean goToUrl(String url) throws ConnectionNotFoundException{
		return _cm.goToUrl(url);
	}

	protected boolean isCanvasInitialized() {
		return _cm.hasProperDimensions();
	}

	/** Sets if events are buffered and performed within think() */
	protected void setEventSynchronization(boolean synchronous) {
		_synchEvents = synchronous;
	}

	/** Indicates if extended keys shall be delivered. */
	protected void setExtendedKeyboard(boolean active) {
		_cm.setExtendedKeyboard(active);
	}
	
	/** Key press event */
	public final void keyPressed(int key) {
		if (_synchEvents) {
			_events.add(new KeyEvent(key, EVENT_PRESSED));
		} else {
			onKeyEvent(key, EVENT_PRESSED);
		}
	}

	/** Key release event */
	public final void keyReleased(int key) {
		if (_synchEvents) {
			_events.add(new KeyEvent(key, EVENT_RELEASED));
		} else {
			onKeyEvent(key, EVENT_RELEASED);
		}
	}

	/** Key repeat event */
	public final void keyRepeated(int key) {
		if (_synchEvents) {
			_events.add(new KeyEvent(key, EVENT_REPEATED));
		} else {
			onKeyEvent(key, EVENT_REPEATED);
		}
	}

	/** Touch screen pressed event */
	public final void pointerPressed(int x, int y) {
		if (_synchEvents) {
			_events.add(new PointerEvent(x, y, EVENT_PRESSED));
		} else {
			onPointerEvent(x, y, EVENT_PRESSED);
		}
	}

	/** Touch screen released event */
	public final void pointerReleased(int x, int y) {
		if (_synchEvents) {
			_events.add(new PointerEvent(x, y, EVENT_RELEASED));
		} else {
			onPointerEvent(x, y, EVENT_RELEASED);
		}
	}

	/** Touch screen dragged event */
	public final void pointerDragged(int x, int y) {
		if (_synchEvents) {
			_events.add(new PointerEvent(x, y, EVENT_REPEATED));
		} else {
			onPointerEvent(x, y, EVENT_REPEATED);
		}
	}

	/** Command action event */
	public final void commmandAction(Command cmd) {
		if (_synchEvents) {
			_events.add(new CommandEvent(cmd));
		} else {
			onCommandAction(cmd);
		}
	}

	/** Notifies about sensor state change. */
	public final void sensorEvent(int x, int y, int z) {
		if (_synchEvents) {
			_events.add(new SensorEvent(x, y, z));
		} else {
			onSensorEvent(x, y, z);
		}
	}

	/**
	 * Notifies about application interruption.
	 */
	public abstract void notifyInterruption();

	/**
	 * Notifies about landscape mode change.
	 */
	public abstract void notifyLandscapeMode(boolean support);

}
