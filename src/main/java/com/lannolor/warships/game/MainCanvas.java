/*
 * Drives the game through one canvas: a worker thread started on run() loops think, repaint and
 * frame pacing until the static wantQuit is set, then stops audio and exits the midlet. Key,
 * pointer, show/hide and resize callbacks go to the shared GameLogic unless the canvas is wider
 * than tall; in that case a centered message box is painted instead of the game. Raw device key
 * codes are first learned by retrieveKeyCodes, which probes a fixed list of codes and fills the
 * key tables. translateKeyCode then maps each raw code through those tables to the fixed codes
 * GameLogic receives, and simulateKeyRepeated builds repeat events from the stored press time.
 */
package com.lannolor.warships.game;

import com.lannolor.warships.MainView;
import com.lannolor.warships.j2me.Canvas;
import com.lannolor.warships.j2me.Display;
import com.lannolor.warships.j2me.Font;
import com.lannolor.warships.j2me.Graphics;
import com.lannolor.warships.j2me.Image;

/**
 * Main canvas of the application's visual presentation layer.
 * It is responsible for:
 * init the screen
 * draw the screen
 * read in keys
 */
public class MainCanvas extends Canvas implements Runnable {

    
	/**
	 * Platform ids returned by getPlatform and used by complete to choose default key codes;
	 * getPlatform only ever returns the general, Sony or Nokia id.
	 */
	private static final int PLATFORM_GENERAL						= 0;
	private static final int PLATFORM_SONY							= 1;
	private static final int PLATFORM_NOKIA						= 2;
	private static final int PLATFORM_SAMSUNG						= 3;
	private static final int PLATFORM_MOTOROLA						= 4;
	private static final int PLATFORM_LG							= 5;
	/**
	 * Each logical key may have up to three extra raw codes in the extended table; the basic table
	 * has one slot for each of the ten functional keys.
	 */
	private static final int AUXILIARY_KEYS 						= 3;
	private static final int FUNCTIONAL_KEYS						= 10;
	private static final int NUMERICAL_KEYS						= 10;
	/**
	 * Twenty rows, so the extended table covers the ten functional keys plus the ten digit keys
	 * KEY0_ID to KEY9_ID.
	 */
	private static final int EXTENDED_KEYBOARD 					= FUNCTIONAL_KEYS + NUMERICAL_KEYS;
	private static final int BASIC_KEYBOARD						= FUNCTIONAL_KEYS;
	
	/**
	 * Marks a table slot that holds no raw code yet; isRetrieved compares against it.
	 */
	private static final int UNKNOWN_ACTION 						= Integer.MAX_VALUE;
	private static final int UNKNOWN_CODE 							= Integer.MAX_VALUE;

	/**
	 * These ids double as row indices into autodetectKeyState and extendedKeyState, so their
	 * values must stay 0 to 19 and in this order.
	 */
	public static final int LEFT_ID 								= 0;
	public static final int UP_ID 								= 1;
	public static final int RIGHT_ID 							= 2;
	public static final int DOWN_ID 								= 3;
	public static final int FIRE_ID 								= 4;

	public static final int LEFT_SOFTKEY_ID 						= 5;
	public static final int RIGHT_SOFTKEY_ID 					= 6;
	public static final int MIDDLE_SOFTKEY_ID 					= 7;
	public static final int BACK_ID 								= 8;	
	public static final int CLEAR_ID 								= 9;

	public static final int KEY0_ID 								= 10;
	public static final int KEY1_ID 								= 11;
	public static final int KEY2_ID 								= 12;
	public static final int KEY3_ID 								= 13;
	public static final int KEY4_ID 								= 14;
	public static final int KEY5_ID 								= 15;
	public static final int KEY6_ID 								= 16;
	public static final int KEY7_ID 								= 17;
	public static final int KEY8_ID 								= 18;
	public static final int KEY9_ID 								= 19;	

	/**
	 * Value that marks the pointer and key buffers below as empty.
	 */
	public static final int NO_KEY 								= 998877;

	/**
	 * Frames per second the loop aims for; run turns it into a 62 ms frame budget by integer
	 * division (1000 / 16).
	 */
	public static final int limitFps 								= 16;
	/**
	 * Set once per loop pass in run to the pass duration in milliseconds, clamped to the frame
	 * budget when the pass was short or took over 500 ms.
	 */
	public static int frameTick;
	
	/**
	 * Checked at the top of each run pass; once true the loop ends, audio is stopped and the
	 * midlet exits.
	 */
	public static boolean wantQuit 								= false;
	public static boolean repaintRequest							= true;
	public static long startDrawRequest						= 0;
	
	public GameLogic gameLogic;
	
	public int bufferKeyPressed = NO_KEY;
	public int bufferKeyReleased = NO_KEY;
	public int bufferPressedX = NO_KEY;
	public int bufferPressedY = NO_KEY;
	public int bufferReleasedX = NO_KEY;
	public int bufferReleasedY = NO_KEY;
	
	private Image backBuffer;
	private Graphics backBufferGraphics;
	private int fps;
	private long lastFps;
	private final StringBuffer strFps = new StringBuffer(16);
	private long currFps = 0;
	private long frameTime = 0;
	
    /** Basic constructor */	
	public MainCanvas(Display appDisplay) {
		// Allocates the 20 by 3 extended key table and its 20 fill counters; the rows are only
		// meaningful after retrieveKeyCodes has reset them to UNKNOWN_CODE.
		extendedKeyState = new int[EXTENDED_KEYBOARD][AUXILIARY_KEYS];
		auxCounter = new int[EXTENDED_KEYBOARD];
	}

	public void setCanvasSize(){
        // Copies the canvas size into the static GameLogic fields; the halves use integer
        // division, so a width of 241 gives a halfWidth of 120.
        GameLogic.width =getWidth();
        GameLogic.height = getHeight();        
        GameLogic.halfWidth =GameLogic.width/2;
        GameLogic.halfHeight = GameLogic.height/2;	    
	}
	
	/**
	 * Handles hardware-specific events
	 * @param w	new width
	 * @param h	new height
	 */
	protected void sizeChanged(int w, int h) {		
        // Updates the shared size first, so GameLogic sees the new dimensions even while the
        // landscape message is shown.
        GameLogic.width = w;
        GameLogic.height = h;        
        GameLogic.halfWidth = w/2;
        GameLogic.halfHeight = h/2;
        // The message box needs a font, which may not exist yet when the first resize arrives.
        if ( GameLogic.font == null ) {
            GameLogic.font = Font.getFont( 0, 0, 8 );
        }
		// Any shape wider than tall counts as landscape. Example: 320 by 240 gives a box of 256 by
		// 144, placed at 32, 48.
		if (w > h) {
			landscape = true;
			tmpWidth = w;
			tmpHeight = h;
			int ww = tmpWidth * 8 / 10;
			int hh = tmpHeight * 6 / 10;
			int left = (tmpWidth - ww) / 2;
			int top = (tmpHeight - hh) / 2;			
			// Falls back to a built-in English text while the GameLogic string table has not been
			// loaded.
			String message = GameLogic.strings == null ? "This application cannot run in the landscape mode." : GameLogic.strings[192];

			msgContainer = new Container(ww, hh);
			msgContainer.setPosition((tmpWidth - msgContainer.getWidth()) / 2, (tmpHeight - msgContainer.getHeight()) / 2);
			msgContainer.setText(message, null, 1 , GameLogic.font, GameLogic.gFont, 1);
			
			// Entering landscape is treated like the canvas being hidden, so the game gets an
			// interrupt in the states where handleInterruption allows one.
			handleInterruption();
		} else {
			// Only a switch back from landscape triggers reinit, and not in state 10 or before
			// gameLogic is set.
			if (landscape) {
				landscape = false;
				if ( GameLogic.currGameState != 10 && gameLogic != null ) {
					gameLogic.reinit();
				}
			}
		}
	}
	private Thread mainThread;
	
	/** Main loop launcher */	
	@Override
	public void run() {
		// Each pass polls key repeat, runs game logic, draws, then sleeps to fill the frame
		// budget.
		while ( !wantQuit ) {
			// Repeat events are produced here, once per pass, so their timing can only be as fine
			// as the frame period of about 62 ms.
			simulateKeyRepeated(keyBuffer);
			long startThink=System.currentTimeMillis();
			long startLoopTime = startThink;
			// target duration of a single frame in milliseconds
			int targetFrameTime = 1000 / limitFps;
			// Exceptions from think are printed and swallowed so one failing frame does not end
			// the loop; think is skipped entirely in landscape.
			try {
			    if ( !landscape ) {
                    gameLogic.think(MainView.dt );			        
			    }
			} catch ( Exception ex ) {
				ex.printStackTrace();
			}
			long endThink=System.currentTimeMillis();
			thinkTime=endThink-startThink;


			// repaint followed by serviceRepaints, so loopTime below is measured from the start of
			// think to after serviceRepaints returns.
			GameLogic.counter++;			
			startDrawRequest=System.currentTimeMillis();
			repaint();	
			serviceRepaints();					
			
			long currentTime=System.currentTimeMillis();

			int loopTime = (int)(currentTime - startLoopTime);
			// A pass over 500 ms is treated as one normal frame instead of its real length.
			if ( loopTime > 500 ) {
				frameTick = targetFrameTime;
			} else {
				frameTick =loopTime; 
			}

			// Example: a 20 ms pass leaves 42 ms, the thread sleeps 42 ms and frameTick becomes
			// 62; an 80 ms pass sleeps not at all and keeps frameTick at 80.
			long tickTime = targetFrameTime - frameTick;
			if ( tickTime > 0 ) {
				frameTick = targetFrameTime;
				try{
					Thread.sleep(tickTime);
				} catch ( InterruptedException ex ) {
					ex.printStackTrace();
				}							
			}

		}
		// Audio is switched off before exitMidlet, only if it was on.
		if ( GameLogic.audio ) {
			GameLogic.changeAudio(-1, -1 );
		} 
		Main.main.exitMidlet();
	}
	
	private long thinkTime=0;
	private long paintTime=0;
	
	private boolean landscape = false;
	
	private int tmpHeight, tmpWidth;
	private Container msgContainer;
	
	/** Drawing loop */	
	public void paint ( Graphics g ) {
		// In landscape the game is not drawn; a red box with a white inner border holding the
		// message appears on a white screen.
		if ( landscape ) {			
			g.setColor(0xFFFFFFFF);
			g.fillRect(0, 0, tmpWidth, tmpHeight);
			
			g.setColor(0xFFFF0000);
			g.fillRect(msgContainer.getX(), msgContainer.getY(), msgContainer.getWidth(), msgContainer.getHeight());
			g.setColor(0xFFFFFFFF);
			// The border sits 2 pixels inside the box on each side, so it is 4 pixels narrower and
			// shorter.
			g.drawRect(msgContainer.getX()+2, msgContainer.getY()+2, msgContainer.getWidth()-4, msgContainer.getHeight()-4);
			
			
			// Recentered each frame from the size stored in sizeChanged.
			msgContainer.setPosition((tmpWidth - msgContainer.getWidth()) / 2, (tmpHeight - msgContainer.getHeight()) / 2);
			msgContainer.draw(g);
		} else {
			paintImpl( g );
		}
	}

	/** Drawing loop - common implementation */	
	public void paintImpl(Graphics g) {
        // The clip is reset to the full screen and cleared to opaque black before gameLogic.draw,
        // so nothing from the last frame stays visible.
        g.setClip(0,0,GameLogic.width, GameLogic.height);
		g.setColor( 0xFF000000 );
		g.fillRect( 0, 0, GameLogic.width, GameLogic.height );
		
		try {
		    System.currentTimeMillis();
			gameLogic.draw(g, MainView.dt);
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
		
	}



	/**
	 * Outlines a rectangle given as left, right, top, bottom: rect[0] and rect[1] are x edges,
	 * rect[2] and rect[3] are y edges.
	 */
	void drawPointerEventDebug(Graphics g, int[] rect) {
		g.setColor( 0xFFFF0000 );
		g.drawLine(rect[0], rect[2], rect[0], rect[3]);
		g.drawLine(rect[1], rect[2], rect[1], rect[3]);
		g.drawLine(rect[0], rect[2], rect[1], rect[2]);
		g.drawLine(rect[0], rect[3], rect[1], rect[3]);			
	}	

    /** Handles long key pressing */	
    public void keyPressed( int keyCode){
    	// Records the raw code and press time and arms the repeat state used by
    	// simulateKeyRepeated, then forwards the translated code. A new press replaces the
    	// buffered key, so only the latest key repeats.
    	if ( !landscape ) {
    		keyBuffer = keyCode;
    		beginKeyRepeated = true;
    		keyPressedTime = System.currentTimeMillis();
    		checkKeyRepeated = true;
    		
			gameLogic.keyPressed( translateKeyCode(keyCode) );
    	}
    }

	public void keyReleased( int keyCode ) {
		if ( !landscape ) {
			// Repeating stops only when the released key is the one being repeated; releasing
			// another key leaves it running.
			if ( keyCode == keyBuffer ) {
				checkKeyRepeated = false;
			}
			if ( !landscape ) {
				gameLogic.keyReleased( translateKeyCode(keyCode) );				
			}
		}
	}
	
	private int keyBuffer;
	/**
	 * Written by the event thread and read by the run thread, hence volatile.
	 */
	private volatile long keyPressedTime;
	private volatile boolean checkKeyRepeated;
	private volatile boolean beginKeyRepeated;
	/**
	 * First repeat after 500 ms held, then one every 100 ms.
	 */
	public static int KEY_REPEAT_TIME_FIRST = 500;
	public static int KEY_REPEAT_TIME_NORMAL = 100;
	
    /** Simulates key repeat events while a key is held down */	
	public void simulateKeyRepeated(int keyCode) {
		// Example: a key pressed at 0 ms gives no repeat until a pass after 500 ms, say at 558 ms;
		// the next comes on the first pass after 658 ms. Each repeat resets keyPressedTime to the
		// current time.
		if ( checkKeyRepeated ) {
			long time = System.currentTimeMillis();
			if ( beginKeyRepeated ) {
				if ( time - keyPressedTime > KEY_REPEAT_TIME_FIRST ) {
					beginKeyRepeated = false;
					keyPressedTime = time;
					gameLogic.keyRepeated( translateKeyCode(keyCode) );
				}
			} else {
				if ( time - keyPressedTime > KEY_REPEAT_TIME_NORMAL ) {
					keyPressedTime = time;
					gameLogic.keyRepeated( translateKeyCode(keyCode) );
				}				
			}
		}
	}

    /** Handles pen touch events  */	
	protected void pointerPressed(int x, int y) {
		// Pointer events reach gameLogic untranslated and are dropped in landscape, like key
		// events.
		if ( !landscape ) {
			gameLogic.pointerPressed( x, y);
		}
	}

	protected void pointerReleased(int x, int y) {
		if ( !landscape ) {
			gameLogic.pointerReleased( x, y);
		}
	}
	
	protected void pointerDragged(int x, int y) {
		if ( !landscape ) {
			gameLogic.pointerDragged( x, y);
		}
	}
	
    /** Handles hardware-specific events - canvas shown */	    
	public void showNotify() {
		// Showing and hiding the canvas both route to the same interrupt logic.
		handleInterruption();
	}
    /** Handles hardware-specific events - canvas hidden */	
	public void hideNotify() {
		handleInterruption();
	}

    /** Handles hardware-specific interruptions */		
	public void handleInterruption() {
		// game states in which no interruption is triggered
    	if ( 	GameLogic.currGameState != 8 &&
				GameLogic.currGameState != 10 &&
				GameLogic.currGameState != 1 &&
				GameLogic.currGameState != GameLogic.STATE_LOADING &&		
				GameLogic.currGameState != 18 &&		
				GameLogic.currGameState != GameLogic.STATE_UNLOCK_QUESTION &&		
				GameLogic.nextGameState != GameLogic.STATE_UNLOCK_QUESTION &&		
				GameLogic.currGameState != GameLogic.STATE_WRAPPER &&
				gameLogic != null ) {
			// The interrupt is sent as a BACK key id, and only outside the listed states and once
			// gameLogic exists.
			gameLogic.interrupt( MainCanvas.BACK_ID );
		}		
	}
    

	/** Enable extended keyboard mapping if set */	
	public void setExtendedKeyboard(boolean bool) {
		// When set, translateKeyCode also searches the extended table, which holds the digit keys
		// and extra codes per key.
		_extendedKeyboard=bool;
	}

	public int translateKeyCode(int jadKeyCode) {
		// A raw code found in neither table keeps this value, matches no case below and is
		// returned unchanged.
		int keyCode = Integer.MAX_VALUE;
		
		// The first matching slot wins here. Until retrieveKeyCodes has run, each slot holds the
		// Java default 0.
		for (int u = 0; u < MainCanvas.FUNCTIONAL_KEYS; u++) {
			if (autodetectKeyState[u] == jadKeyCode) {
				keyCode = u;
				break;
			}
		}
		
		// The break leaves only the inner loop, so a code stored in several rows ends up mapped to
		// the highest matching row, overriding a basic-table match.
		if (_extendedKeyboard) {
			for (int u = 0; u < MainCanvas.EXTENDED_KEYBOARD; u++) {				
				for (int s = 0; s < AUXILIARY_KEYS; s++) {					
					if (extendedKeyState[u][s] == jadKeyCode) {
						keyCode = u;						
						break;
					}
				}
			}
		}
		// Maps the logical id to the fixed code GameLogic expects. Example: if
		// autodetectKeyState[UP_ID] holds -1, a raw -1 becomes 85.
		switch(keyCode){
		      case(MainCanvas.LEFT_ID):
		        jadKeyCode=88;
		        break;
		      case(MainCanvas.UP_ID):
		        jadKeyCode=85;
		        break;
		      case(MainCanvas.RIGHT_ID):
		        jadKeyCode=86;
		        break;
		      case(MainCanvas.DOWN_ID):
		        jadKeyCode=87;
		        break;
		      case(MainCanvas.FIRE_ID):
		        jadKeyCode=91;
		        break;
  
		      case(MainCanvas.MIDDLE_SOFTKEY_ID):
		        jadKeyCode=92;
		        break;
		      case(MainCanvas.LEFT_SOFTKEY_ID):
		        jadKeyCode=89;
		        break;
		      case(MainCanvas.RIGHT_SOFTKEY_ID):
		        jadKeyCode=90;
		        break;
		      case(MainCanvas.BACK_ID):
		        jadKeyCode=93;
		        break;
		      case(MainCanvas.CLEAR_ID):
		        jadKeyCode=94;
		        break;
		        
            case (MainCanvas.KEY0_ID):
              jadKeyCode = 7;
              break;
            case (MainCanvas.KEY1_ID):
              jadKeyCode = 8;
              break;
            case (MainCanvas.KEY2_ID):
              jadKeyCode = 9;
              break;
            case (MainCanvas.KEY3_ID):
              jadKeyCode = 10;
              break;
            case (MainCanvas.KEY4_ID):
              jadKeyCode = 11;
              break;
            case (MainCanvas.KEY5_ID):
              jadKeyCode = 12;
              break;
            case (MainCanvas.KEY6_ID):
              jadKeyCode = 13;
              break;
            case (MainCanvas.KEY7_ID):
              jadKeyCode = 14;
              break;
            case (MainCanvas.KEY8_ID):
              jadKeyCode = 15;
              break;
            case (MainCanvas.KEY9_ID):
              jadKeyCode = 16;
              break;		        
              
        }           		
		
		
		return jadKeyCode;
	}
	/** Keycodes mapping module */	
	private final int[] autodetectKeyState = new int[FUNCTIONAL_KEYS];
	/**
	 * Up to three extra raw codes per key id, filled only through saveExtendedKeyCode.
	 */
	private final int[][] extendedKeyState;
	/**
	 * Number of codes stored so far in each extended row; it is also the next free column.
	 */
	private final int[] auxCounter;
	
	private boolean _extendedKeyboard;	
	public void retrieveKeyCodes(String platform, boolean _6300_mode, boolean _3650_mode) {
		// All tables and counters are reset first, so any extended codes saved earlier are lost
		// and must be saved again afterwards.
		for (int i = 0; i < MainCanvas.FUNCTIONAL_KEYS; i++) {
			autodetectKeyState[i] = UNKNOWN_CODE;
		}
		for (int i = 0; i < EXTENDED_KEYBOARD; i++) {
			for (int j = 0; j < AUXILIARY_KEYS; j++) {
				extendedKeyState[i][j] = UNKNOWN_CODE;
			}
		}
		for (int i = 0; i < EXTENDED_KEYBOARD; i++) {
			auxCounter[i] = 0;
		}
		// Probe order sets priority: retrieve saves a code only while its slot is empty, so an
		// earlier code in this list wins over a later one for the same key.
		int codesToCheck[] = new int[70];
		codesToCheck[0] = 122;
		codesToCheck[1] = 80;
		codesToCheck[2] = 30;
		codesToCheck[3] = 29;
		codesToCheck[4] = 28;
		codesToCheck[5] = 27;
		codesToCheck[6] = 26;
		codesToCheck[7] = 25;
		codesToCheck[8] = 24;
		codesToCheck[9] = 23;
		codesToCheck[10] = 22;
		codesToCheck[11] = 21;
		codesToCheck[12] = 20;
		codesToCheck[13] = 19;
		codesToCheck[14] = 18;
		codesToCheck[15] = 17;
		codesToCheck[16] = 16;
		codesToCheck[17] = 15;
		codesToCheck[18] = 14;
		codesToCheck[19] = 13;
		codesToCheck[20] = 12;
		codesToCheck[21] = 11;
		codesToCheck[22] = 10;
		codesToCheck[23] = 9;
		codesToCheck[24] = 8;
		codesToCheck[25] = 7;
		codesToCheck[26] = 6;
		codesToCheck[27] = 5;
		codesToCheck[28] = 4;
		codesToCheck[29] = 3;
		codesToCheck[30] = 2;
		codesToCheck[31] = 1;
		codesToCheck[33] = -1;
		codesToCheck[34] = -4;
		codesToCheck[35] = -2;
		codesToCheck[36] = -3;
		codesToCheck[37] = -5;
		codesToCheck[38] = -6;
		codesToCheck[39] = -7;
		codesToCheck[40] = -8;
		codesToCheck[41] = -9;
		codesToCheck[42] = -10;
		codesToCheck[43] = -16;
		codesToCheck[44] = -11;
		codesToCheck[45] = -12;
		codesToCheck[46] = -13;
		codesToCheck[47] = -14;
		codesToCheck[48] = -15;
		codesToCheck[49] = -17;
		codesToCheck[50] = -18;
		codesToCheck[51] = -19;
		codesToCheck[52] = -20;
		codesToCheck[53] = -21;
		codesToCheck[54] = -22;
		codesToCheck[55] = -23;
		codesToCheck[56] = -24;
		codesToCheck[57] = -25;
		codesToCheck[58] = -26;
		codesToCheck[59] = -27;
		codesToCheck[60] = -28;
		codesToCheck[61] = -29;
		codesToCheck[62] = -30;
		codesToCheck[63] = -59;
		codesToCheck[64] = -60;
		codesToCheck[65] = -61;
		codesToCheck[66] = -62;
		codesToCheck[67] = -202;
		codesToCheck[68] = -203;
		codesToCheck[69] = -204;
		
		for (int i = 0; i < codesToCheck.length; i++) {			
			retrieve(codesToCheck[i], _6300_mode, _3650_mode);
		}

		// A null platform string gives the general id, for which complete adds no defaults.
		int platformId = PLATFORM_GENERAL;
		if (platform != null) {
			platformId = getPlatform(platform);
		}
		
		// correct runs on the detected codes before complete fills defaults, so the swap only sees
		// codes found by probing.
		correct(platformId);
		complete(platformId);
	}

	private void retrieve(int keyCode, boolean _6300_mode, boolean _3650_mode) {
		
		// The defaults stay when a lookup throws, so a code without a game action or name is
		// simply not matched by that branch.
		int gameAction = UNKNOWN_ACTION;
		boolean gameActionRetrieved = false;
		
		String keyName = "n/a";
		boolean keyNameRetrieved = false;

		try {
			gameAction = getGameAction(keyCode);
			gameActionRetrieved = true;
		} catch (Exception ex) {
		}

		// A null name from getKeyName throws on toLowerCase and leaves keyName as "n/a", which the
		// name branch below skips.
		try {
			keyName = getKeyName(keyCode).toLowerCase();
			keyNameRetrieved = true;
		} catch (Exception ex) {
		}
		// Game action values 1 to 5 pick the direction or fire slot; a directional code is only
		// taken when it has a readable name that is not a selection key.
		if (gameActionRetrieved && gameAction != UNKNOWN_ACTION) {
			// Digit, star and pound codes are never learned as functional keys.
			if (!isStandardKeyboardKeyCode(keyCode)) {
				switch (gameAction) {

				case 2:

					if (!isRetrieved(UP_ID) && !contains(keyName, "selection") && !contains(keyName, "wybor") && !contains(keyName, "n/a")) {
						saveKeyCode(UP_ID, keyCode);
					}					
					break;
				case 1:

					if (!isRetrieved(DOWN_ID) && !contains(keyName, "selection") && !contains(keyName, "wybor") && !contains(keyName, "n/a")) {
						saveKeyCode(DOWN_ID, keyCode);
					}
					break;
				case 3:
					if (!isRetrieved(LEFT_ID) && !contains(keyName, "selection") && !contains(keyName, "wybor") && !contains(keyName, "n/a")) {
						saveKeyCode(LEFT_ID, keyCode);
					}
					break;
				case 4:
					if (!isRetrieved(RIGHT_ID) && !contains(keyName, "selection") && !contains(keyName, "wybor") && !contains(keyName, "n/a")) {
						saveKeyCode(RIGHT_ID, keyCode);
					}
					break;
				case 5:
					// Fire is refused for names that look like soft, call, send, confirm or space
					// keys.
					if (!isRetrieved(FIRE_ID) && !contains(keyName, "soft") && !contains(keyName, "call") && !contains(keyName, "send") && !contains(keyName, "confirm") && !contains(keyName, "space")) {
						saveKeyCode(FIRE_ID, keyCode);
					}
					break;					
				}				
			}
		}
		
		// Name matching fills remaining slots; the else-if chain means a code matches at most one
		// branch, apart from the several softkey tests inside the first three branches.
		if (keyNameRetrieved && keyName != null && !keyName.equals("n/a")) {
			if (!isStandardKeyboardKeyCode(keyCode)) {
				// Soft keys are sorted by digit or side in their name. A single name can fill both
				// the left and right slot, for example one containing both "1" and "2".
				if (contains(keyName, "soft")) {
					if (!isRetrieved(LEFT_SOFTKEY_ID) && (contains(keyName, "1") || contains(keyName, "left"))) {
						saveKeyCode(LEFT_SOFTKEY_ID, keyCode);
					}
					if (!isRetrieved(RIGHT_SOFTKEY_ID) && (contains(keyName, "2") || contains(keyName, "4") || contains(keyName, "right"))) {						
						saveKeyCode(RIGHT_SOFTKEY_ID, keyCode);
					}
					// A soft key named with "3" becomes the middle softkey, except code -8, which
					// becomes back.
					if (!isRetrieved(MIDDLE_SOFTKEY_ID) && (contains(keyName, "3") && keyCode != -8 ) ) {
						saveKeyCode(MIDDLE_SOFTKEY_ID, keyCode);
					}
					if (!isRetrieved(BACK_ID) && (contains(keyName, "3") && keyCode == -8)) {
						saveKeyCode(BACK_ID, keyCode);
					}
					
				} else if (contains(keyName, "selection") || contains(keyName, "wybor")) {
					if (!isRetrieved(LEFT_SOFTKEY_ID) && (contains(keyName, "left") || contains(keyName, "lewo"))) {
						saveKeyCode(LEFT_SOFTKEY_ID, keyCode);
					}
					if (!isRetrieved(RIGHT_SOFTKEY_ID) && (contains(keyName, "right") || contains(keyName, "prawo"))) {
						saveKeyCode(RIGHT_SOFTKEY_ID, keyCode);
					}
				} else if (contains(keyName, "action")) {
					if (!isRetrieved(LEFT_SOFTKEY_ID) && contains(keyName, "left")) {
						saveKeyCode(LEFT_SOFTKEY_ID, keyCode);
					}
					if (!isRetrieved(RIGHT_SOFTKEY_ID) && contains(keyName, "right")) {
						saveKeyCode(RIGHT_SOFTKEY_ID, keyCode);
					}					
				} else if (contains(keyName, "game")) {
					// The search starts at index 4 to skip the "a" in "game". Example: "game a"
					// finds "a" at index 5 and fills the left softkey.
					if (!isRetrieved(LEFT_SOFTKEY_ID) && contains(keyName, "a", 4)) {
						saveKeyCode(LEFT_SOFTKEY_ID, keyCode);
					}
					if (!isRetrieved(RIGHT_SOFTKEY_ID) && contains(keyName, "b", 4)) {
						saveKeyCode(RIGHT_SOFTKEY_ID, keyCode);
					}					
				} else if (contains(keyName, "z")) {
					if (!isRetrieved(MIDDLE_SOFTKEY_ID)) {
						saveKeyCode(MIDDLE_SOFTKEY_ID, keyCode);
					}					
				} else if (!isRetrieved(FIRE_ID) && (contains(keyName, "navi-center") || contains(keyName, "center") || contains(keyName, "select"))) {
					saveKeyCode(FIRE_ID, keyCode);
				} else if (!isRetrieved(LEFT_ID) && contains(keyName, "left") && !contains(keyName, "action")) {
					saveKeyCode(LEFT_ID, keyCode);
				} else if (!isRetrieved(RIGHT_ID) && contains(keyName, "right") && !contains(keyName, "action")) {
					saveKeyCode(RIGHT_ID, keyCode);
				} else if (!isRetrieved(UP_ID) && contains(keyName, "up")&& !contains(keyName, "side") && !contains(keyName, "scroll") && !contains(keyName, "vol") && !contains(keyName, "flip")) {
					saveKeyCode(UP_ID, keyCode);
				} else if (!isRetrieved(DOWN_ID) && contains(keyName, "down") && !contains(keyName, "side") && !contains(keyName, "scroll") && !contains(keyName, "vol") && !contains(keyName, "flip")) {
					saveKeyCode(DOWN_ID, keyCode);
				} else if (!isRetrieved(BACK_ID) && (contains(keyName, "end") || contains(keyName, "on/off") || contains(keyName, "back") || contains(keyName, "call") )) { 
					saveKeyCode(BACK_ID, keyCode);
				} else if (((_3650_mode && !isRetrieved(CLEAR_ID)) || (!_3650_mode && !isRetrieved(BACK_ID))) && (contains(keyName, "clear") || contains(keyName, "del") || keyName.equals("c") && gameAction == 0 )) {
					if (!_3650_mode) {
						saveKeyCode(CLEAR_ID, keyCode);
						saveKeyCode(BACK_ID, keyCode);
					} else {
						saveKeyCode(CLEAR_ID, keyCode);
					}
				}				
			}
		}
	}
	
	private void correct(int platform) {
		// When no middle, back or clear key was found and the softkeys came out as -6 left and -7
		// right, the two are swapped, leaving -7 left and -6 right.
		if (
				autodetectKeyState[MIDDLE_SOFTKEY_ID] == UNKNOWN_CODE &&
				autodetectKeyState[BACK_ID] == UNKNOWN_CODE &&
				autodetectKeyState[CLEAR_ID] == UNKNOWN_CODE &&
				autodetectKeyState[LEFT_SOFTKEY_ID] == -6 &&
				autodetectKeyState[RIGHT_SOFTKEY_ID] == -7 
										
				) {
			int leftSoftkeyID = autodetectKeyState[LEFT_SOFTKEY_ID];
			int rightSoftkeyID = autodetectKeyState[RIGHT_SOFTKEY_ID]; 
			
			autodetectKeyState[LEFT_SOFTKEY_ID] = rightSoftkeyID;
			autodetectKeyState[RIGHT_SOFTKEY_ID] = leftSoftkeyID;
		}		
	}
	
	private void complete(int platform) {
		// Only empty slots get platform defaults, so probed codes are never overwritten; middle
		// softkey and clear get no default on any platform.
		for (int i = 0; i < autodetectKeyState.length; i++) {
			if (!isRetrieved(i)) {
				int code = UNKNOWN_CODE;
				
				switch (platform) {
				// Sony defaults also give back the code -11.
				case PLATFORM_SONY:
					
					switch (i) {
					case UP_ID:
						code = -1;
						break;
					case DOWN_ID:
						code = -2;
						break;
					case LEFT_ID:
						code = -3;
						break;
					case RIGHT_ID:
						code = -4;
						break;
					case FIRE_ID:
						code = -5;
						break;
					case LEFT_SOFTKEY_ID:
						code = -6;
						break;
					case RIGHT_SOFTKEY_ID:
						code = -7;
						break;
					case BACK_ID:
						code = -11;
						break;
					
					}
					
					break;
				// Nokia defaults match Sony's for the seven keys listed here but add no back key.
				case PLATFORM_NOKIA:
					
					switch (i) {
					case UP_ID:
						code = -1;
						break;
					case DOWN_ID:
						code = -2;
						break;
					case LEFT_ID:
						code = -3;
						break;
					case RIGHT_ID:
						code = -4;
						break;
					case FIRE_ID:
						code = -5;
						break;
					case LEFT_SOFTKEY_ID:
						code = -6;
						break;
					case RIGHT_SOFTKEY_ID:
						code = -7;
						break;
					
					}
					
					break;
				}
				
				if (code != UNKNOWN_CODE) {
					
					saveKeyCode(i, code);
				}
			}
		}
	}	
	
	private int getPlatform(String platform) {
		int buf = PLATFORM_GENERAL;

		// The name is matched case-insensitively, and Sony is tested before Nokia, so a string
		// naming both yields Sony.
		if (platform == null) {
			return PLATFORM_GENERAL;			
		}

		platform = platform.toLowerCase();

		for (int i = 1; i < 6; i++) {
			switch (i) {
			case 1:
				if (contains(platform, "sony") || contains(platform, "ericsson")) {
					buf = PLATFORM_SONY;
					return buf;					
				}
				break;
			case 2:
				if (contains(platform, "nokia")) {
					buf = PLATFORM_NOKIA;
					return buf;					
				}				
			break;
			case 3:
				
			break;
			}
		}		

		return buf;
	}
	
	/**
	 * Save extended keyCode in extended key table
	 * @param keyID	
	 * @param keyCode
	 */	
	public void saveExtendedKeyCode(int keyID, int keyCode) {
		// Appends to the key's row; once isFullyExtended is true a further save runs past the
		// three columns and throws ArrayIndexOutOfBoundsException.
		int index = auxCounter[keyID];
		extendedKeyState[keyID][index] = keyCode;
		auxCounter[keyID]++;
	}

	/**
	 * Save keyCode in key table
	 * @param keyID	
	 * @param keyCode
	 */	
	public void saveKeyCode(int keyID, int keyCode) {
		// Overwrites without checking, unlike retrieve, which guards each save with isRetrieved.
		autodetectKeyState[keyID] = keyCode;
	}

	
	/**
	 * Codes 7 to 18 inclusive are treated as the standard keypad.
	 */
	public boolean isStandardKeyboardKeyCode(int keyCode) {
		// digit keys, star and pound
		return (keyCode >= 7 && keyCode <= 16) || keyCode == 17 || keyCode == 18;
	}
	
	private boolean contains(String string, String part) {
		// Plain substring test; a null string throws NullPointerException.
		return string.indexOf(part) != -1;
	}

	protected boolean contains(String string, String part, int offset) {
		// Like contains, but matches only at or after offset.
		return string.indexOf(part, offset) != -1;
	}

	public boolean isRetrieved(int keyID) {
		// A slot counts as learned once it holds anything other than UNKNOWN_CODE.
		return autodetectKeyState[keyID] != UNKNOWN_CODE;
	}

	public boolean isFullyExtended(int keyID) {
		// True when all three extra slots of the key's row are used.
		return auxCounter[keyID] >= AUXILIARY_KEYS;
	}

	private String getKeyIdName(int keyID) {		

		// Gives a readable label for a key id; any id outside 0 to 19 yields "UNKNOWN".
		String name = "UNKNOWN";

		switch (keyID) {
			case LEFT_ID:
			  name = "LEFT";
			  break;
			case UP_ID:
			  name = "UP";
			  break;
			case RIGHT_ID:
			  name = "RIGHT";
			  break;
			case DOWN_ID:
			  name = "DOWN";
			  break;
			case FIRE_ID:
			  name = "FIRE";
			  break;
			case LEFT_SOFTKEY_ID:
			  name = "LEFT_SOFT";
			  break;
			case RIGHT_SOFTKEY_ID:
			  name = "RIGHT_SOFT";
			  break;
			case MIDDLE_SOFTKEY_ID:
			  name = "MIDDLE_SOFT";
			  break;
			
			case BACK_ID:
			  name = "BACK";
			  break;
			case CLEAR_ID:
			  name = "CLEAR";
			  break;
			case KEY0_ID:
			  name = "KEY0";
			  break;
			case KEY1_ID:
			  name = "KEY1";
			  break;
			case KEY2_ID:
			  name = "KEY2";
			  break;
			case KEY3_ID:
			  name = "KEY3";
			  break;
			case KEY4_ID:
			  name = "KEY4";
			  break;
			case KEY5_ID:
			  name = "KEY5";
			  break;
			case KEY6_ID:
			  name = "KEY6";
			  break;
			case KEY7_ID:
			  name = "KEY7";
			  break;
			case KEY8_ID:
			  name = "KEY8";
			  break;
			case KEY9_ID:
			  name = "KEY9";
			  break;
	
			default:
				break;
		}
		
		return name;
	}

}
