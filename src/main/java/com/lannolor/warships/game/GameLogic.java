/*
 * Runs the game as a state machine on the game thread: think first empties the key and touch
 * events that the UI thread queued, then runs any change of state asked for through
 * prepareToChange, then updates the current state, and draw paints that same state. A change can
 * run on a loader thread while the loading state shows a progress bar fed by loadProgress and
 * loadTotal. Static tables map image ids to names and frame sizes, languages to string files, and
 * tracks to sound resources. Settings, bought themes and counters are kept as text in the view's
 * preferences under numeric keys.
 */
package com.lannolor.warships.game;

import android.media.MediaPlayer;
import android.util.Base64;

import com.lannolor.agave.MainLogic;
import com.lannolor.warships.MainView;
import com.lannolor.warships.j2me.Font;
import com.lannolor.warships.j2me.Graphics;
import com.lannolor.warships.j2me.Image;
import com.lannolor.warships.mainactivity.Main;
import com.lannolor.warships.mainactivity.R;
import com.lannolor.warships.touchmenu.TouchMenuController;
import com.lannolor.wrapper.WrapperController;
import com.lannolor.wrapper.WrapperEventListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

/**
 * The game's logic: the image table, strings and languages, saved data, sound, and the state
 * machine that runs the loading screen (0), the touch menus (6), the battle (7) and the portal
 * (55). The game thread calls think and draw; keys and touches arrive on the UI thread and are
 * buffered until the next think.
 */
public class GameLogic implements WrapperEventListener {

	/**
	 * think acts only on the loading, menu and game states; in the portal and unlock-question
	 * states only input and draw do anything.
	 */
	public static final int STATE_LOADING = 0;
	public static final int STATE_MENU = 6;
	public static final int STATE_GAME = 7;
	public static final int STATE_UNLOCK_QUESTION = 15;
	public static final int STATE_WRAPPER = 55;

	/**
	 * Whatever sub-state is asked for, entering the game always ends in SUBSTATE_GAME.
	 */
	public static final int SUBSTATE_MENU = 20;
	public static final int SUBSTATE_GAME_INIT = 81;
	public static final int SUBSTATE_GAME = 82;

	/** Language ids, as the engine numbers them. */
	public static final int GERMAN = 1;
	public static final int ENGLISH = 7;

	/** Saved-data keys beside GameTemplate's 1, 2, 3, 7 and 10. */
	private static final int KEY_AUDIO = 4;
	private static final int KEY_LANGUAGE = 5;
	private static final int KEY_UNLOCKED_THEMES = 6;
	private static final int KEY_PLAY_VISITS = 8;

	/** Every this many presses of Battle the unlock question is asked. */
	private static final int UNLOCK_QUESTION_PERIOD = 5;

	/**
	 * Image ids are indexes into imgNames and imgData.
	 */
	private static final int ID_LOADER = 6;
	private static final int ID_BUTTON_SHINE = 7;
	private static final int ID_MENU_BACKGROUND = 4;
	private static final int ID_TXTWINDOW2M = 14;
	private static final int ID_HEADLOGO = 17;
	private static final int ID_TXTWINDOW1M = 48;
	private static final int ID_GFONT_BOLD = 158;
	private static final int ID_GFONT = 159;
	private static final int ID_ICONS = 186;

	/** The images of the menus, preloaded while the loading screen shows. */
	private static final short[] GRAPHICS_MENU = {ID_MENU_BACKGROUND, ID_BUTTON_SHINE, ID_TXTWINDOW2M, 16, ID_HEADLOGO, 22,
			26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, ID_TXTWINDOW1M, 49, 50, 51, 54, 72, 74, 76,
			89, 98, ID_ICONS};

	/** The languages shipped: display name, file code, id, diacritics font id and its characters. */
	private static final String[] LANGUAGE_NAMES = {"English", "Deutsch"};
	/**
	 * The language tables are parallel and languageIndex picks one entry from each. A code names
	 * the raw resource strings_<code> and is also the value the language setting saves.
	 */
	private static final String[] LANGUAGE_CODES = {"en", "de"};
	private static final int[] LANGUAGE_IDS = {ENGLISH, GERMAN};
	/**
	 * English has -1, meaning no diacritics font; for German, the characters map to frames by
	 * their place in the mark string, Ä 0 to ß 3.
	 */
	private static final int[] LANGUAGE_DIACRITICAL_FONTS = {-1, 235};
	private static final String[] LANGUAGE_DIACRITICAL_MARKS = {"", "ÄÖÜß"};

	/** Music: menu, then one track per theme. */
	private static final int[] MUSIC = {R.raw.menu, R.raw.russian, R.raw.pirates, R.raw.scifi};

	/**
	 * The constructor reads these to size the quick menu and to place the progress bar, so they
	 * must already hold the screen size.
	 */
	public static int width;
	public static int height;
	public static int halfWidth;
	public static int halfHeight;
	public static long counter;
	public static boolean pause;
	/**
	 * The constructor reads the saved language and audio setting through the view, so the view
	 * must be set before construction.
	 */
	public static MainView view;

	/**
	 * Holds one entry per line of the current language file, so index n is the file's (n + 1)th
	 * line.
	 */
	public static String[] strings;
	public static int currentLanguage = ENGLISH;
	public static int currLang = ENGLISH;
	/**
	 * Stays at 0, English, when no code or an unknown code is saved.
	 */
	private static int languageIndex;

	public static Font font;
	public static GraphicFont gFont;
	public static GraphicFont gFontB;
	public static Sprite icons;
	/** The quick menu as a list: Continue, Restart, Sound, Main menu. */
	public static Container menu;
	public static TouchMenuController touchMenuController;
	public static WrapperController wc;

	/**
	 * When false, changeAudio plays no music and playFx plays no effects.
	 */
	public static boolean audio = true;
	public static boolean vibra;
	public static boolean globalVibraSettings;
	/**
	 * At 50 the player volume is 0.5 on both channels.
	 */
	public static int musicLevelPercentage = 50;

	/**
	 * Holds -1 until the constructor sets the loading state.
	 */
	public static int currGameState = -1;
	public static int currSubState;
	public static int nextGameState;

	/**
	 * preloadImages adds one per image and each state entry sets loadTotal; think turns the pair
	 * into a percentage for the bar.
	 */
	public static int loadProgress;
	private static int loadTotal;

	public static boolean isPaymentConfirmVisible;
	public static int gamesStarted;
	public static boolean cheatMode;

	public static Sprite water1A, water1B, water1C, water2A, water2B, water2C;

	public static int soundDrownedBullet = R.raw.drowned_bullet;
	public static int soundDrownedSf = R.raw.drowned_sf;
	public static int soundDrownedShip = R.raw.drowned_ship;
	public static int soundExplosion = R.raw.explosion;
	public static int soundProjectile = R.raw.projectile;
	public static int soundProjectileSf = R.raw.projectile_sf;
	public static int soundSonar = R.raw.sonar;
	public static int soundLostBattle = R.raw.lost_battle;
	public static int soundWinBattle = R.raw.win_battle;

	/**
	 * changeAudio releases this player before creating another, so only one track is held at a
	 * time.
	 */
	private static MediaPlayer music;
	private static int musicTrack = -1;

	/**
	 * Image names by id, ordered by total image area. The _WxH suffix of a name is its frame
	 * size; ids without a drawable are null.
	 */
	public static String[] imgNames = {
		"s_splash_320x570", "m_underwaterbg_320x570", "m_loaderpic_320x570", "s_splash_320x480", // 0
		"m_tlotqp_320x480", "m_tlo_320x480", "m_loaderpic_320x480", "m_buttonshine_243x56", // 4
		"m_buttonshine2_183x55", "m_fontfr_120x60", "m_hourglass_69x94", "m_wrak_320x258", // 8
		"s_logo_311x257", "m_logo_311x257", "m_txtwindowm2_276x231", "m_buttonvibra_244x62", // 12
		"m_buttonaudio_244x62", "m_headlogo_320x89", "m_promowarshipspressed_360x75", "m_promowarships_360x75", // 16
		"m_score2_280x81", "m_score1_276x77", "m_levelsboard_276x74", "m_topbar_320x57", // 20
		"m_playbackgroundpressed_320x57", "m_playbackground_320x57", "m_buttontutorial_244x62", "m_buttontequila_244x62", // 24
		"m_buttonrestart_244x62", "m_buttonranking_244x62", "m_buttonplay_244x62", "m_buttonoptions_244x62", // 28
		"m_buttonnewcamp_244x62", "m_buttonmainmenu_244x62", "m_buttonlanguage_244x62", "m_buttoninstruct_244x62", // 32
		"m_buttoninstant_244x62", "m_buttoncontrols_244x62", "m_buttoncontinue_244x62", "m_buttoncampaign_244x62", // 36
		"m_buttonback_244x62", "m_buttonabout_244x62", "m_buttonaboutgame_244x62", "m_font_126x120", // 40
		"m_levelnumselected_275x52", "m_levelnumlocked_275x52", "m_levelnum_275x52", "m_buttonshine1_243x56", // 44
		"m_txtwindowm1_276x45", "m_levelsscreen3_252x48", "m_levelsscreen2_252x48", "m_levelsscreen1_252x48", // 48
		"m_playbuttonpressed_184x59", "m_playbutton_184x59", "m_padlock_102x75", "m_slogo_86x71", // 52
		"m_tplogo_95x57", "m_social_64x47", "m_news_64x47", "m_moregames_64x47", // 56
		"m_leaderboard_64x47", "m_control_64x47", "m_buttonmoregray_70x40", "m_buttonmore_70x40", // 60
		"m_fontes_126x20", "m_naviconhome_48x44", "m_naviconright_49x43", "m_naviconleft_49x43", // 64
		"m_fontde_80x20", "m_twicon_35x35", "m_recommendicon_35x35", "m_profileicon_35x35", // 68
		"m_buttonplayshort_86x62", "m_buttoncontinueshort_86x62", "m_buttonbackshort_86x62", "m_fontpt_122x40", // 72
		"m_facebooklogo_102x38", "m_helpicon_35x35", "m_fbicon_35x35", "m_billingicon_35x35", // 76
		"m_ictabartistswhite_32x32", "m_ictabartistsgrey_32x32", "m_home_23x23", "m_arrowright_23x23", // 80
		"m_arrowleft_23x23", "m_arrowright_24x19", "m_arrowleft_24x19", "m_facebookicon_14x14", // 84
		"m_bubble1_11x11", "m_icosend_50x36", "m_bubble3_7x7", "m_bubble2_5x5", // 88
		null, null, null, null, // 92
		null, null, "m_icorestart_31x36", null, // 96
		null, null, null, null, // 100
		null, null, null, null, // 104
		null, null, null, "g_avatar3a_79x107", // 108
		"g_avatar2a_91x110", "g_avatar1b_81x115", "g_avatar2c_91x110", "g_avatar1c_78x115", // 112
		"g_event_316x283", "g_avatar1a_78x115", "g_avatar2b_91x110", "g_explo4_74x53", // 116
		"g_explo1_74x53", "g_txtwindowg2_276x225", "g_avatar3c_79x107", "g_avatar3b_79x107", // 120
		"g_txtwindowg1_276x125", "g_avatar2_91x105", "g_illustration_280x100", "g_avatar1_78x109", // 124
		"g_earth_170x147", "g_avatar3_79x104", "g_markerselect_43x43", "g_upbar_320x54", // 128
		"g_miss_32x44", "g_explo3_53x44", "g_touchscreenicons_63x63", "g_fontgrid3_26x22", // 132
		"g_fontgrid2_26x22", "g_fontgrid1_26x22", "g_fire3a_20x21", "g_isle4_128x83", // 136
		"g_ship2h4_122x86", "g_wreck1v4_91x115", "g_wreck1h4_123x85", "g_ship3h4_125x83", // 140
		"g_wreck3h4_120x86", "g_ship3v4_79x126", "g_wreck2h4_130x75", "g_tutstrz_48x48", // 144
		"g_ship1h4_120x76", "g_water2c_57x11", "g_water1c_57x11", "g_ship2v4_68x128", // 148
		"g_wreck2v4_73x119", "g_wreck2v3_94x91", "g_wreck3v4_82x103", "g_explo2_34x31", // 152
		"g_isle2_125x65", "g_wreck2h3_117x69", "g_fontb_11x11", "g_font_11x11", // 156
		"g_water3_66x7", "g_moon_86x86", "g_ship1v4_64x114", "g_ship2h3_92x78", // 160
		"g_envik9_84x84", "g_envik8_84x84", "g_envik7_84x84", "g_envik4_84x84", // 164
		"g_envik3_84x84", "g_envik2_84x84", "g_envik1_84x84", "g_envik14_84x84", // 168
		"g_envik12_84x84", "g_envik11_84x84", "g_envik10_84x84", "g_wreck1v3_75x94", // 172
		"g_wreck1h3_102x69", "g_arrowrotate_41x41", "g_water2b_61x10", "g_water1b_61x10", // 176
		"g_wreck3v3_66x96", "g_ship2v3_59x104", "g_wreck3h3_105x57", "g_ship1h3_88x68", // 180
		"g_lighthouse_74x79", "g_ship3h3_104x55", "g_icons_31x36", "g_miss2_24x23", // 184
		"g_isle1_87x62", "g_ship3v3_60x89", "g_water2a_36x9", "g_water1a_36x9", // 188
		"g_shade_36x48", "g_water2_52x9", "g_ship1v3_46x92", "g_city_78x54", // 192
		"g_grass2_47x84", "g_envik6_47x84", "g_envik5_47x84", "g_fontru_11x11", // 196
		"g_trees2_42x84", "g_trees1_42x84", "g_grass1_84x42", "g_envik13_84x42", // 200
		"g_wreck3h2_66x52", "g_ship2h2_59x57", "g_fontit_11x11", "g_fontfr_11x11", // 204
		"g_wreck2h2_70x45", "g_satellite_60x50", "g_water1_33x9", "g_wreck2v2_51x58", // 208
		"g_fire4_14x13", "g_wreck3v2_44x66", "g_ship2v2_39x71", "g_ship3h2_61x45", // 212
		"g_markerposition_35x36", "g_wreck1v2_41x61", "g_wreck1h2_56x43", "g_markerconflict_43x56", // 216
		"g_fire3b_23x27", "g_ship1h2_62x35", "g_arrowset_23x23", "g_rocketsmoke_19x18", // 220
		"g_ship3v2_34x60", "g_ship1v2_34x60", "g_markerhit_43x43", "g_markerblank3_43x43", // 224
		"g_markerblank2_43x43", "g_markerblank1_43x43", "g_fontes_11x11", "g_rocket_17x17", // 228
		"g_iconplayer_29x29", "g_iconai_29x29", "g_missilepath_17x15", "g_fontde_11x11", // 232
		"g_wreck3h1_40x35", "g_wreck3v1_35x35", "g_iconpoint_35x33", "g_icontime_33x34", // 236
		"g_keystar_20x18", "g_water1d_36x10", "g_goldstar_32x33", "g_ship3h1_31x32", // 240
		"g_wreck2h1_38x25", "g_icontime_29x29", "g_iconpoint_29x29", "g_ship3v1_24x35", // 244
		"g_wreck2v1_26x29", "g_isle3_39x19", "g_wreck1h1_30x24", "g_ship2h1_27x26", // 248
		"g_wreck1v1_21x31", "g_ship1h1_32x20", "g_water2d_36x10", "g_ship2v1_20x28", // 252
		"g_markerblock_23x24", "g_ship1v1_18x29", "g_strz_15x11", "g_water4_34x5", // 256
		"g_missile_11x11", "g_cannonball_11x11", "g_star1_6x6", "g_star3_5x5", // 260
		"g_star2_5x5", // 264
	};

	/** Frame width [0] and height [1] of each image, read from its name. */
	public static int[][] imgData = new int[imgNames.length][];

	static {
		// Example: "m_buttonshine_243x56" gives "243x56" after the last underscore, so frames are
		// 243 by 56. Ids whose name is null keep {0, 0}.
		for (int i = 0; i < imgNames.length; i++) {
			imgData[i] = new int[2];
			if (imgNames[i] != null) {
				String size = imgNames[i].substring(imgNames[i].lastIndexOf('_') + 1);
				imgData[i][0] = Integer.parseInt(size.substring(0, size.indexOf('x')));
				imgData[i][1] = Integer.parseInt(size.substring(size.indexOf('x') + 1));
			}
		}
	}

	public Sprite txtWindow1m;
	public Sprite txtWindow2m;
	public Sprite mainMenuLogo;
	public int selectedLevel;
	/**
	 * While true, think updates the quick menu instead of the battle, draw paints the menu over
	 * the battle, and input goes to the menu.
	 */
	public boolean quickMenu;
	public boolean quickRestart;
	public boolean quickMenuReturn;

	private GameTemplate gameTemplate;
	private ProgressBarItem progressBar;
	/**
	 * gameMode and gameSkin are chosen before a battle starts; startGame passes them to the
	 * template.
	 */
	private int gameMode;
	private int gameSkin;
	private Random random = new Random();

	/** Key and touch events from the UI thread: {type, code or x, y}. */
	private static final int EVENT_KEY_PRESSED = 0;
	private static final int EVENT_KEY_RELEASED = 1;
	private static final int EVENT_POINTER_PRESSED = 2;
	private static final int EVENT_POINTER_DRAGGED = 3;
	private static final int EVENT_POINTER_RELEASED = 4;
	/**
	 * The UI thread fills this queue, and processEvents empties it oldest first at the start of
	 * each think.
	 */
	private final Vector<int[]> events = new Vector<int[]>();

	/** The change asked for by prepareToChange, run by the next think on the game thread. */
	private boolean changePending;
	/**
	 * prepareToChange copies these values so that runChange can use them later on the game thread.
	 */
	private int nextSubState;
	private int nextTransition;
	private boolean nextThread;
	/**
	 * Holds the thread of the last threaded change; while it is alive, think starts no other
	 * change.
	 */
	private Thread loader;

	public GameLogic(MainCanvas mc) {
		Main.gm = this;
		String language = getRmsDataAt(KEY_LANGUAGE);
		// indexOf gives -1 for an unknown saved code, and Math.max turns that into English.
		languageIndex = language == null ? 0 : Math.max(0, java.util.Arrays.asList(LANGUAGE_CODES).indexOf(language));
		// Strings must be loaded before the quick-menu labels and the progress bar text below are
		// built from them.
		loadStrings();
		// Only a saved "0" turns audio off, so a first run, with nothing saved, starts with sound.
		audio = !"0".equals(getRmsDataAt(KEY_AUDIO));

		font = Font.getFont(0, 0, 8);
		// The regular graphic font carries the current language's diacritics font; the bold font
		// gets -1, none.
		gFont = new GraphicFont(ID_GFONT, getDiacriticalFont(), 0);
		gFontB = new GraphicFont(ID_GFONT_BOLD, -1, 0);
		icons = loadSprite(ID_ICONS);
		txtWindow1m = loadSprite(ID_TXTWINDOW1M);
		txtWindow2m = loadSprite(ID_TXTWINDOW2M);
		mainMenuLogo = loadSprite(ID_HEADLOGO);

		gameTemplate = new GameTemplate();
		// These template blocks are saved again later: 1 and 3 by finishLevel, and 10 by
		// resetGamesPlayed.
		gameTemplate.load(1, false);
		gameTemplate.load(2, false);
		gameTemplate.load(3, false);
		gameTemplate.load(7, false);
		gameTemplate.load(10, false);

		com.lannolor.agave.Main.context = view.getContext();
		com.lannolor.agave.Main.resources = MainView.resources;
		// readConfig throws when the config resource cannot be read, so construction fails then.
		wc = new WrapperController(this, GameTemplate.higscoreNick, readConfig());
		touchMenuController = new TouchMenuController();
		menu = new Container(width * 3 / 4, height / 2);
		// The labels come from menu ids 91, 92, 37 and 94. The sound label, id 37, is fixed with
		// the audio state at this moment.
		menu.setMenu(new String[] {getNameMenu(91), getNameMenu(92), getNameMenu(37), getNameMenu(94)}, null, 1, font, gFont,
				Graphics.HCENTER);

		progressBar = new ProgressBarItem(width * 3 / 4, height / 4, strings[0], ID_LOADER, ID_GFONT_BOLD, ProgressBarItem.PROGRESS_TYPE);
		progressBar.setAnchor(Graphics.HCENTER | Graphics.VCENTER);
		progressBar.setPosition(halfWidth, halfHeight);
		progressBar.init();

		// Construction only queues the first change. Until the first think, draw shows the
		// progress bar, and that think then builds the menus on a loader thread.
		currGameState = STATE_LOADING;
		prepareToChange(STATE_MENU, SUBSTATE_MENU, 2, true);
	}

	// ---------------------------------------------------------------- images

	/** A new sprite over the cached image of the id, with the id's frame size. */
	public static Sprite loadSprite(int id) {
		// Each call makes a new sprite, but the picture itself comes from the image cache by name.
		return new Sprite(GameImage.createImage(imgNames[id]), imgData[id][0], imgData[id][1]);
	}

	public static void disposeImage(int id) {
		GameImage.dispose(imgNames[id]);
	}

	/**
	 * The flag table is as long as imgNames, and preloadImages later loads every flagged id.
	 */
	public static void addImageByName(boolean[] images, int id) {
		images[id] = true;
	}

	/** Creates the flagged images ahead of the state that needs them, counting the progress. */
	public static void preloadImages(int state, boolean[] images) {
		// Each flagged id adds one to loadProgress whether or not it was cached already, so the
		// count reaches countImages of the same table.
		for (int id = 0; id < images.length; id++) {
			if (images[id]) {
				GameImage.createImage(imgNames[id]);
				loadProgress++;
			}
		}
	}

	/**
	 * Gives the loadTotal that matches preloadImages for the same table; for the 34 distinct menu
	 * ids it is 34.
	 */
	private static int countImages(boolean[] images) {
		int count = 0;
		for (int id = 0; id < images.length; id++) {
			if (images[id]) {
				count++;
			}
		}
		return count;
	}

	/** The image that a base64 text holds, or null when it holds none. */
	public static Image getImageFromString(String base64) {
		try {
			// android.util.Base64 throws IllegalArgumentException on bad input, and that is caught
			// here and ends in null.
			byte[] data = Base64.decode(base64, Base64.DEFAULT);
			return Image.createImage(data, 0, data.length);
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- strings and languages

	private static void loadStrings() {
		Vector<String> lines = new Vector<String>();
		// The resource is looked up by name, for example strings_de for German, and its lines keep
		// file order.
		int id = MainView.resources.getIdentifier("strings_" + LANGUAGE_CODES[languageIndex], "raw", MainView.context.getPackageName());
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(MainView.resources.openRawResource(id), "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				// A literal backslash followed by n in the file becomes a real line break.
				lines.addElement(line.replace("\\n", "\n"));
			}
			reader.close();
		} catch (IOException e) {
			// On a read error the lines read so far are kept and used as the strings.
			e.printStackTrace();
		}
		strings = lines.toArray(new String[lines.size()]);
		currentLanguage = LANGUAGE_IDS[languageIndex];
		// Both language fields are kept equal.
		currLang = currentLanguage;
	}

	public String[] getLanguageNames() {
		return LANGUAGE_NAMES;
	}

	/** Called from the UI thread with one of getLanguageNames. */
	public void changeLanguage(String name) {
		// Unknown names are ignored. The saved value is the code, for example "de", which the
		// constructor reads back. The graphic font is rebuilt because its diacritics font depends
		// on the language.
		int index = java.util.Arrays.asList(LANGUAGE_NAMES).indexOf(name);
		if (index >= 0) {
			languageIndex = index;
			loadStrings();
			setRmsDataAt(LANGUAGE_CODES[index], KEY_LANGUAGE);
			gFont = new GraphicFont(ID_GFONT, getDiacriticalFont(), 0);
		}
	}

	public static Font getSystemFont() {
		return font;
	}

	/** The image id of the current language's diacritics font, -1 when it has none. */
	public static int getDiacriticalFont() {
		return LANGUAGE_DIACRITICAL_FONTS[languageIndex];
	}

	/** The frame of the diacritics font for a character, -1 when it has none. */
	public static int getDiacriticalMarkIndex(int charCode) {
		// Example: in German "ü" is upper-cased to "Ü" and found at frame 2. In English the mark
		// string is empty, so every character gives -1.
		return LANGUAGE_DIACRITICAL_MARKS[languageIndex].indexOf(Character.toUpperCase((char) charCode));
	}

	/** Labels of the menu ids that TouchMenuController maps its items to. */
	public String getNameMenu(int menuId) {
		// Unknown ids give an empty label rather than an error.
		switch (menuId) {
			case 21: return strings[40];
			case 22: return strings[41];
			case 23: return strings[42];
			case 24: return strings[43];
			case 27: return strings[44];
			case 30: return strings[45];
			case 31: return strings[46];
			case 32: return strings[47];
			case 33: return strings[48];
			case 36: return strings[49];
			// The sound label is built on each call, so it follows the current audio flag.
			case 37: return strings[3] + " " + (audio ? strings[16] : strings[17]);
			case 91: return strings[50];
			case 92: return strings[51];
			case 94: return strings[52];
			case 121: return strings[53];
			case 122: return strings[54];
			case 127: return strings[55];
			default: return "";
		}
	}

	/** Replaces the first key in src with the value, as the engine does. */
	public static String replaceKeyString(String src, String key, String value) {
		return MainLogic.replaceKeyString(src, key, value);
	}

	/** Fills the area with grain stripes going from color1 to color2, maxGrain stripes drawn. */
	public static void drawGradient(Graphics g, int x, int y, int width, int height, int color1, int color2, int grain,
			int maxGrain, boolean vertical) {
		int r1 = (color1 & 0xFF0000) >> 16, g1 = (color1 & 0x00FF00) >> 8, b1 = color1 & 0x0000FF;
		int r2 = (color2 & 0xFF0000) >> 16, g2 = (color2 & 0x00FF00) >> 8, b2 = color2 & 0x0000FF;
		// Positions and colours use 10-bit fixed point; l is grain times 1024, so each colour part
		// moves (c2 - c1) / grain per stripe. The top byte of both colours is dropped.
		int l = grain << 10;
		int py = (vertical ? y : x) << 10;
		// Example: a vertical fill 100 high with grain 4 gives a step of 25600, which puts stripes
		// 25 pixels apart, each drawn 26 high so rounding leaves no gap.
		int step = ((vertical ? height : width) << 10) / grain;
		for (int i = 0; i < maxGrain; i++) {
			// Example: with red going from 0 to 255 and grain 4, the stripes get 0, 63, 127 and
			// 191; with maxGrain equal to grain, the last stripe stops short of color2.
			g.setColor(r1 + (((r2 - r1) * i) << 10) / l, g1 + (((g2 - g1) * i) << 10) / l, b1 + (((b2 - b1) * i) << 10) / l);
			if (vertical) {
				g.fillRect(x, py >> 10, width, (step >> 10) + 1);
			} else {
				g.fillRect(py >> 10, y, (step >> 10) + 1, height);
			}
			py += step;
		}
	}

	// ---------------------------------------------------------------- saved data

	public static void setRmsDataAt(String value, int key) {
		// The key is written as its decimal text, the same form getRmsDataAt reads.
		view.writePreference(String.valueOf(key), value);
	}

	/** The saved text, null when nothing is saved under the key. */
	public static String getRmsDataAt(int key) {
		return view.readPreference(String.valueOf(key));
	}

	/** The saved number, 0 when nothing or no number is saved under the key. */
	public static int getRmsDataAtAsInt(int key) {
		try {
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text, so both cases give 0.
			return Integer.parseInt(getRmsDataAt(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---------------------------------------------------------------- sound

	/** Plays track 0 (menu) or skin + 1 (battle), looping for loop -1; track -1 stops the music. */
	public static synchronized void changeAudio(int track, int loop) {
		// The previous player is released first, even when no new track starts.
		if (music != null) {
			music.release();
			music = null;
		}
		musicTrack = track;
		// With audio off, or with track -1, nothing plays and music stays null.
		if (track >= 0 && audio) {
			music = MediaPlayer.create(view.getContext(), MUSIC[track]);
			if (music != null) {
				music.setLooping(loop == -1);
				music.setVolume(musicLevelPercentage / 100f, musicLevelPercentage / 100f);
				music.start();
			}
		}
	}

	/** Plays an effect once, unless audio is off. */
	public static void playFx(int sound) {
		if (audio) {
			MediaPlayer fx = MediaPlayer.create(view.getContext(), sound);
			if (fx != null) {
				// Each effect gets its own player, which is released when it finishes playing.
				fx.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				fx.start();
			}
		}
	}

	/** Switches music and effects on or off and keeps the setting. */
	public void setAudio(boolean on, int track) {
		audio = on;
		setRmsDataAt(on ? "1" : "0", KEY_AUDIO);
		// During a battle the skin's track is chosen whatever track is passed; for example, skin 2
		// plays MUSIC[3]. Switching off passes -1, which only stops the music.
		changeAudio(on ? (currGameState == STATE_GAME ? GameTemplate.skin + 1 : track) : -1, -1);
	}

	// ---------------------------------------------------------------- states

	/**
	 * Asks for a change of state, run by the next think on the game thread. With thread set, the
	 * loading screen shows while the change runs on its own thread.
	 */
	public void prepareToChange(int state, int subState, int transition, boolean thread) {
		// A second call before the next think overwrites the first, so only the last change asked
		// for runs.
		nextGameState = state;
		nextSubState = subState;
		nextTransition = transition;
		nextThread = thread;
		changePending = true;
	}

	public void changeState(int state, int subState, int transition, boolean thread) {
		// Like prepareToChange, this only queues the change; it is not made at once.
		prepareToChange(state, subState, transition, thread);
	}

	private void runChange() {
		changePending = false;
		// from is captured before the loading state replaces currGameState, so enterState still
		// knows when a battle or the unlock question is being left.
		final int from = currGameState;
		final int state = nextGameState, subState = nextSubState, transition = nextTransition;
		if (nextThread) {
			loadProgress = 0;
			// loadTotal is 1 until the entered state sets its own total.
			loadTotal = 1;
			// Switching to loading first makes draw show the progress bar and makes processEvents
			// drop input while the thread works.
			currGameState = STATE_LOADING;
			loader = new Thread() {
				public void run() {
					enterState(from, state, subState, transition);
				}
			};
			loader.start();
		} else {
			// Without a thread, the change runs at once inside think.
			enterState(from, state, subState, transition);
		}
	}

	private void enterState(int from, int state, int subState, int transition) {
		if (state == STATE_GAME) {
			// Transition 1 from a battle is the quick menu's resume, so the battle is unpaused
			// instead of rebuilt; any other way into the game, a restart included, starts a new
			// battle.
			if (from == STATE_GAME && transition == 1) {
				quickMenu = false;
				gameTemplate.pauseGame(false);
			} else {
				startGame(from);
			}
			subState = SUBSTATE_GAME;
		} else if (state == STATE_MENU) {
			if (from == STATE_GAME) {
				gameTemplate.deinit(GameTemplate.skin);
				quickMenu = false;
			} else if (from == STATE_UNLOCK_QUESTION) {
				gameTemplate.deinitSmsQuestion(unlockTheme);
				Main.hideTextComponent();
			}
			showMainMenu();
			// Every entry to the menus restarts track 0, the menu music, looping.
			changeAudio(0, -1);
		} else if (state == STATE_WRAPPER) {
			Main.hideLevelsView();
			wc.open();
		} else if (state == STATE_UNLOCK_QUESTION) {
			Main.hideLevelsView();
			// The question is built for unlockTheme, which showUnlockingThemeQuestion chose
			// beforehand.
			gameTemplate.initSmsQuestion(unlockTheme);
			gameTemplate.setSmsQuestion(unlockTheme);
		}
		currSubState = subState;
		// currGameState is set last, so the loading screen stays up until the state is fully
		// built.
		currGameState = state;
	}

	/** Builds the main menus unless they stand already, keeping the menu shown. */
	private void showMainMenu() {
		boolean[] images = new boolean[imgNames.length];
		for (int i = 0; i < GRAPHICS_MENU.length; i++) {
			addImageByName(images, GRAPHICS_MENU[i]);
		}
		loadTotal = countImages(images);
		preloadImages(STATE_MENU, images);
		int menuId = TouchMenuController.TM_MAIN;
		// When the main menus already exist, the menu last shown is kept, so a return from a
		// battle or a question lands where the player left; the first time, it is TM_MAIN.
		if (touchMenuController.mainMenuManager.getMenuById(TouchMenuController.TM_MAIN) != null) {
			menuId = touchMenuController.mainMenuManager.currentMenu.menuID;
		}
		// The quick menu is taken down before the main menus are built again.
		touchMenuController.deinitTouchQuickMenu();
		touchMenuController.initTouchMainMenu();
		touchMenuController.updateThemeLockStates();
		touchMenuController.goToMenu(menuId);
		touchMenuController.setAudioButtons(audio);
	}

	private void startGame(int from) {
		// A restart from a battle takes down the running skin; coming from the menus, the main
		// menu and the level view are taken down instead.
		if (from == STATE_GAME) {
			gameTemplate.deinit(GameTemplate.skin);
		} else {
			touchMenuController.deinitTouchMainMenu();
			Main.hideLevelsView();
		}
		touchMenuController.deinitTouchQuickMenu();
		// Sets 25 + 59 = 84 steps of progress for a battle.
		loadTotal = 25 + GRAPHICS_GAME_COUNT;
		quickMenu = false;
		gameTemplate.init(gameMode, gameSkin, getGameLevel());
		// The battle track is skin + 1; for example, skin 0 plays MUSIC[1].
		changeAudio(GameTemplate.skin + 1, -1);
	}

	/** The images one battle preloads: the common table and the largest skin table. */
	private static final int GRAPHICS_GAME_COUNT = 23 + 36;

	public void think(float dt) {
		// Events come first. One that asks for a change causes the rest of the queue to be
		// dropped, and the change then runs in this same call.
		processEvents();
		// A new change waits while the loader thread of the previous change is still running.
		if (changePending && (loader == null || !loader.isAlive())) {
			runChange();
		}
		switch (currGameState) {
			case STATE_LOADING:
				// Example: 17 of 34 images gives 50. Math.max guards against a zero total, and
				// Math.min caps the value at 100 when more steps are counted than expected.
				progressBar.update(0, Math.min(100, loadProgress * 100 / Math.max(1, loadTotal)), null, null, 0);
				progressBar.think();
				break;
			case STATE_MENU:
				touchMenuController.updateTouchMenu(dt);
				break;
			case STATE_GAME:
				if (quickMenu) {
					touchMenuController.updateQuickMenu(dt);
				} else {
					gameTemplate.think();
					// The !changePending check stops finishLevel from running again on later
					// frames while its own change is still waiting.
					if (gameTemplate.isLevelFinished() && !changePending) {
						finishLevel();
					}
				}
				break;
		}
	}

	/**
	 * Keeps the player's ship cells for the computer to aim at, keeps a campaign win and pays for a score sent,
	 * then takes the battle down and goes back to the menus.
	 */
	private void finishLevel() {
		gameTemplate.savePopularPlaces();
		// A score is paid for only when the template ended in its sending state. On success the
		// portal posts the nick and score captured now; a failed payment does nothing.
		if (GameTemplate.state == GameTemplate.STATE_SMS_SENDING) {
			final String nick = GameTemplate.higscoreNick;
			final int score = gameTemplate.getScore();
			wc.pay("score", "SCORE " + nick + " " + score, new Runnable() {
				public void run() {
					wc.postScore(nick, score);
				}
			}, new Runnable() {
				public void run() {
				}
			});
		}
		// Campaign progress advances only when the player beat the level and it is the furthest
		// reached. Example: level 2 with activeLevelCampaign 3 gives 3 >= 3, so it becomes 4,
		// capped at NUMBER_OF_LEVELS, and blocks 1 and 3 are saved.
		if (gameMode == GameTemplate.MODE_CAMPAING && !gameTemplate.isWinComputer && getGameLevel() + 1 >= gameTemplate.activeLevelCampaign) {
			gameTemplate.activeLevelCampaign = Math.min(GameTemplate.NUMBER_OF_LEVELS, getGameLevel() + 2);
			gameTemplate.save(1, false);
			gameTemplate.save(3, false);
		}
		// The template's state is reset before the threaded return to the menus.
		GameTemplate.state = GameTemplate.STATE_NONE;
		prepareToChange(STATE_MENU, SUBSTATE_MENU, 2, true);
	}

	/** Paints the whole screen. */
	public void draw(Graphics g, float dt) {
		// The screen is cleared to black each frame before the current state draws over it.
		g.setColor(0xFF000000);
		g.fillRect(0, 0, width, height);
		switch (currGameState) {
			case STATE_LOADING:
				progressBar.draw(g);
				break;
			case STATE_MENU:
				touchMenuController.drawMenu(g, dt);
				break;
			case STATE_GAME:
				gameTemplate.draw(g, dt);
				if (quickMenu) {
					// The quick menu is painted with its background over the paused battle.
					drawMenuBackground(g, dt);
					touchMenuController.mainMenuManager.paint(g);
				}
				break;
			case STATE_WRAPPER:
				drawMenuBackground(g, dt);
				break;
			case STATE_UNLOCK_QUESTION:
				drawMenuBackground(g, dt);
				gameTemplate.txtWindow2g.paint(g);
				// The accept icon sits in the left corner and the back icon in the right, matching
				// the halves of the screen that processEvents reads for touches.
				drawIcon(g, 0, 6);
				drawIcon(g, 1, width - icons.getWidth() - 6);
				break;
		}
	}

	/** The accept (0) or back (1) icon in a bottom corner. */
	private static void drawIcon(Graphics g, int frame, int x) {
		icons.setFrame(frame);
		icons.setPosition(x, height - icons.getHeight() - 6);
		icons.paint(g);
	}

	public void drawMenuBackground(Graphics g, float dt) {
		touchMenuController.drawMenuBackground(g, dt);
	}

	// ---------------------------------------------------------------- input

	public void keyPressed(int code) {
		// The input methods run on the UI thread and only queue events; keyRepeated counts as
		// another press.
		events.addElement(new int[] {EVENT_KEY_PRESSED, code, 0});
	}

	public void keyReleased(int code) {
		events.addElement(new int[] {EVENT_KEY_RELEASED, code, 0});
	}

	public void keyRepeated(int code) {
		keyPressed(code);
	}

	public void pointerPressed(int x, int y) {
		events.addElement(new int[] {EVENT_POINTER_PRESSED, x, y});
	}

	public void pointerDragged(int x, int y) {
		events.addElement(new int[] {EVENT_POINTER_DRAGGED, x, y});
	}

	public void pointerReleased(int x, int y) {
		events.addElement(new int[] {EVENT_POINTER_RELEASED, x, y});
	}

	private void processEvents() {
		while (!events.isEmpty()) {
			int[] e = events.remove(0);
			// Input that arrives while loading or while a change is waiting is dropped, not kept
			// for later.
			if (changePending || currGameState == STATE_LOADING) {
				continue;
			}
			if (currGameState == STATE_MENU) {
				// In the menus, key 93 steps back, and only pointer presses act.
				if (e[0] == EVENT_KEY_PRESSED && e[1] == 93) {
					touchMenuController.mainMenuManager.goBack();
				} else if (e[0] == EVENT_POINTER_PRESSED) {
					touchMenuController.touchMenuPointerPressed(e[1], e[2]);
				}
			} else if (currGameState == STATE_GAME) {
				handleGameEvent(e);
			} else if (currGameState == STATE_UNLOCK_QUESTION) {
				// Key 89 answers yes; 90 and 93 answer no.
				if (e[0] == EVENT_KEY_PRESSED && (e[1] == 89 || e[1] == 90 || e[1] == 93)) {
					answerUnlockQuestion(e[1] == 89);
				} else if (e[0] == EVENT_POINTER_PRESSED && e[2] >= height - icons.getHeight() - 6) {
					answerUnlockQuestion(e[1] < halfWidth);
				}
			}
		}
	}

	private void handleGameEvent(int[] e) {
		if (quickMenu) {
			// While the quick menu is open it takes the presses, and key 93 resumes the battle
			// through transition 1 without a loader thread.
			if (e[0] == EVENT_POINTER_PRESSED) {
				touchMenuController.touchMenuPointerPressed(e[1], e[2]);
			} else if (e[0] == EVENT_KEY_PRESSED && e[1] == 93) {
				prepareToChange(STATE_GAME, SUBSTATE_GAME_INIT, 1, false);
			}
			return;
		}
		switch (e[0]) {
			case EVENT_KEY_PRESSED:
				// Key 89 opens the quick menu only when the template allows it; otherwise it
				// reaches the game like any other key, with 0 for a press and 1 for a release.
				if (e[1] == 89 && gameTemplate.canDisplayQuickMenu()) {
					openQuickMenu();
				} else {
					gameTemplate.handleKey(e[1], 0);
				}
				break;
			case EVENT_KEY_RELEASED:
				gameTemplate.handleKey(e[1], 1);
				break;
			case EVENT_POINTER_PRESSED:
				// The back icon of the score and Facebook questions is their right soft key.
				if ((GameTemplate.state == GameTemplate.STATE_SMS_SEND_QUESTION || GameTemplate.state == GameTemplate.STATE_SEND_TO_FACEBOOK)
						&& e[1] >= width - icons.getWidth() - 6
						&& e[2] >= height - icons.getHeight() - 6) {
					gameTemplate.handleKey(90, 0);
				} else {
					gameTemplate.pointerPressed(e[1], e[2]);
				}
				break;
			case EVENT_POINTER_DRAGGED:
				gameTemplate.pointerDragged(e[1], e[2]);
				break;
			case EVENT_POINTER_RELEASED:
				gameTemplate.pointerReleased(e[1], e[2]);
				break;
		}
	}

	private void openQuickMenu() {
		// The battle is paused before the quick menu is shown, and enterState's transition 1
		// unpauses it.
		quickMenu = true;
		gameTemplate.pauseGame(true);
		touchMenuController.goToMenu(TouchMenuController.TM_QUICK);
	}

	/** The activity pauses: a battle under way pauses behind the quick menu. */
	public void interrupt(int key) {
		if (currGameState == STATE_GAME && !quickMenu && gameTemplate.canDisplayQuickMenu()) {
			// Queued as key 89, so the quick menu opens on the game thread at the next think.
			keyPressed(89);
		}
	}

	/** Back to portrait: the menus are laid out again. */
	public void reinit() {
		if (currGameState == STATE_MENU) {
			// Only the menus are laid out again; other states keep their layout.
			touchMenuController.repositionTouchMainMenu();
		}
	}

	// ---------------------------------------------------------------- the game

	public IGame getGameTemplate() {
		return gameTemplate;
	}

	/** The 0-based level: the one selected in the campaign, else 0. */
	public int getGameLevel() {
		return gameMode == GameTemplate.MODE_CAMPAING ? selectedLevel : 0;
	}

	public int getGameMode() {
		return gameMode;
	}

	public void setGameMode(int mode) {
		gameMode = mode;
	}

	public int getGameSkin() {
		return gameSkin;
	}

	public void setGameSkin(int skin) {
		gameSkin = skin;
		// The static skin also picks the battle track in changeAudio and setAudio.
		GameTemplate.skin = skin;
	}

	/** One of the themes the player may use. */
	public int getRandomTheme() {
		int theme;
		do {
			// Random draws are retried until an unlocked theme comes up; theme 0 is always
			// unlocked, so the loop ends.
			theme = random.nextInt(3);
		} while (!isThemeUnlocked(theme));
		return theme;
	}

	public void startCampaignGame() {
		setGameMode(GameTemplate.MODE_CAMPAING);
		// The battle is built on a loader thread behind the loading screen.
		prepareToChange(STATE_GAME, SUBSTATE_GAME_INIT, 2, true);
	}

	/** From the UI thread, before selectedLevel is set: the start waits until that click is done. */
	public void startDelayedCampaignGame() {
		// The posted start runs after the current UI event, and prepareToChange then hands it to
		// the game thread.
		view.post(new Runnable() {
			public void run() {
				startCampaignGame();
			}
		});
	}

	// ---------------------------------------------------------------- themes and payment

	/** Theme 0 is free; themes 1 and 2 open once bought. */
	public boolean isThemeUnlocked(int theme) {
		// Bought themes are bits of one saved number: "6" unlocks themes 1 and 2, "2" only theme
		// 1, and nothing saved gives 0.
		return theme == 0 || (getRmsDataAtAsInt(KEY_UNLOCKED_THEMES) & (1 << theme)) != 0;
	}

	public void incPlayVisits() {
		// Adds one to the saved count that checkUnlockThemeQuestion reads.
		setRmsDataAt(String.valueOf(getRmsDataAtAsInt(KEY_PLAY_VISITS) + 1), KEY_PLAY_VISITS);
	}

	/** Whether a theme is still locked and this press of Battle is one that asks to unlock it. */
	public boolean checkUnlockThemeQuestion() {
		// Example: with period 5 the question comes when the count is 4, 9, 14 and so on, and
		// never once both themes are bought.
		return (!isThemeUnlocked(1) || !isThemeUnlocked(2))
				&& getRmsDataAtAsInt(KEY_PLAY_VISITS) % UNLOCK_QUESTION_PERIOD == UNLOCK_QUESTION_PERIOD - 1;
	}

	private int unlockTheme;

	/** Asks whether to buy a theme (-1: the first one still locked), then goes back to the menu shown. */
	public void showUnlockingThemeQuestion(int returnState, int returnMenuId, int theme) {
		// -1 picks theme 1, or theme 2 when theme 1 is already bought. The change runs without a
		// loader thread.
		unlockTheme = theme == -1 ? (isThemeUnlocked(1) ? 2 : 1) : theme;
		prepareToChange(STATE_UNLOCK_QUESTION, 0, 0, false);
	}

	/** Yes: the theme is paid for through the portal, and opens only when the payment went through. */
	private void answerUnlockQuestion(boolean yes) {
		final int theme = unlockTheme;
		if (yes) {
			// theme is copied to a final so the callback unlocks the theme that was asked about.
			// On success its bit is ORed into the saved mask; success and failure both return to
			// the menus.
			wc.pay(String.valueOf(theme), "THEME " + theme, new Runnable() {
				public void run() {
					setRmsDataAt(String.valueOf(getRmsDataAtAsInt(KEY_UNLOCKED_THEMES) | (1 << theme)), KEY_UNLOCKED_THEMES);
					prepareToChange(STATE_MENU, SUBSTATE_MENU, 2, false);
				}
			}, new Runnable() {
				public void run() {
					prepareToChange(STATE_MENU, SUBSTATE_MENU, 2, false);
				}
			});
		} else {
			prepareToChange(STATE_MENU, SUBSTATE_MENU, 2, false);
		}
	}

	private String paymentCost;

	public void showPaymentConfirmQuestion(String cost) {
		paymentCost = cost;
		isPaymentConfirmVisible = true;
	}

	public void drawPaymentConfirmQuestion(Graphics g) {
		g.setFont(font, TouchMenuController.getDefaultFontSize());
		g.setColor(0xFFFFFFFF);
		// [Cost] in string 210 is replaced with the amount given to showPaymentConfirmQuestion.
		g.drawString(replaceKeyString(strings[210], "[Cost]", paymentCost), halfWidth, halfHeight, Graphics.HCENTER | Graphics.VCENTER);
	}

	// ---------------------------------------------------------------- the portal

	/** The address of the portal's server, the one line of the config resource. */
	private static String readConfig() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(MainView.resources.openRawResource(R.raw.config), "UTF-8"));
			// Only the first line is read, trimmed. A read error stops construction with
			// IllegalStateException.
			String server = reader.readLine().trim();
			reader.close();
			return server;
		} catch (IOException e) {
			throw new IllegalStateException("no portal address", e);
		}
	}

	public WrapperController getWrapperController() {
		return wc;
	}

	public boolean findCommand(int id) {
		return wc.findCommand(id);
	}

	public boolean goToURL(String url) {
		return Main.main.platformRequest(url);
	}

	public void requestQuit() {
		view.exit();
	}

	public void rewardForAuthorization() {
	}

	/** The player leaves the portal for the game's main menu. */
	public void requestContinue() {
		// The change runs without a loader thread.
		prepareToChange(STATE_MENU, SUBSTATE_MENU, 2, false);
	}

	public void smsNotify(int messageId) {
	}

	public boolean acceptRewardForAuthorization() {
		// The game declines rewards for authorization and lets the portal download images.
		return false;
	}

	public boolean downloadImages() {
		return true;
	}

	public void resetGamesPlayed() {
		// Zeroes the counter and saves it through the template's block 10.
		gamesStarted = 0;
		gameTemplate.save(10, false);
	}

	public int gamesPlayed() {
		return gamesStarted;
	}
}
