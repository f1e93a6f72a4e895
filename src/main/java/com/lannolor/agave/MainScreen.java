/*
 * Bridges the Android canvas and activity to MainLogic. It registers itself with MainLogic on
 * construction, stores the screen size in MainLogic's static fields, paces frames, and turns key,
 * trackball and touch events into MainLogic key and pointer calls. createCanvas builds the
 * AndroidView and must come before startCanvas, which runs that view as a Runnable on a new
 * thread. startCanvas clears the wantQuit and wantExit flags, suspend and finish set them, and
 * isReadyToFinish and isReadyToExit expose them. The command and key-table methods are empty.
 */
package com.lannolor.agave;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.lannolor.agave.system.canvas.AndroidView;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public class MainScreen {

	private boolean _keyBack;
	private boolean _keyClear;
	/**
	 * suspend sets only wantQuit, while finish sets both flags.
	 */
	public boolean wantQuit=false;
	public boolean wantExit=false;
	private boolean _pause;
	private Main main;
	private MainLogic mainLogic;
	private long _interruptInterval;
	private String _platformName;
	
	private Thread _thread;

	public static int frameTick;
	
	private int _limitFps;
	private int _limitMs;
	private int activePID;
	
	private View _activeCanvas;
	
	/**
	 * Marks that no trackball direction is currently held in buffTrackBall.
	 */
	private static final int NO_KEY = 999;
	
	/**
	 * Trackball movement below this size releases the held direction instead of pressing a new
	 * one.
	 */
	private static final float TRACKBALL_OFFSET = 0.3f;
	
	/**
	 * The MainLogic key code the trackball currently holds down, or NO_KEY.
	 */
	private int buffTrackBall = NO_KEY;
	
	/**
	 * Registering with mainLogic here lets it call back into this screen. _platformName is null
	 * when the property is unset.
	 */
	public MainScreen(MainLogic mainLogic, Main main) {
		this.mainLogic=mainLogic;
		this.main = main;
		this.mainLogic.setCanvasReference(this);
		_platformName = System.getProperty("microedition.platform");
	}
	
	public void setSize(int width, int height) {
        sizeChanged(width, height);
    }
    
    /**
     * With landscape support, a wider-than-tall size fills the tmp* fields and any other size
     * fills the main fields, so both layouts are kept. For example, 480x320 sets tmpWidth 480,
     * tmpHalfWidth 240 and tmpHalfHeight 160, and reports landscape. Without landscape support,
     * every size goes to the main fields and no landscape notice is sent.
     */
    public void sizeChanged(int width, int height) {
        if (Main.hasLandscapeSupport()) {
            if (width > height) {
                // landscape mode
                MainLogic.tmpWidth = width;
                MainLogic.tmpHeight = height;
                MainLogic.tmpHalfWidth = (width / 2);
                MainLogic.tmpHalfHeight = (height / 2);
                mainLogic.notifyLandscapeMode(true);
            } else {
                // portrait mode
                MainLogic.width = width;
                MainLogic.height = height;
                MainLogic.halfWidth = width / 2;
                MainLogic.halfHeight = height / 2;
                mainLogic.notifyLandscapeMode(false);
            }
        } else {
            MainLogic.width = width;
            MainLogic.height = height;
            MainLogic.halfWidth = width / 2;
            MainLogic.halfHeight = height / 2;
        }
    }
	
    public void showLandscape(boolean isLandscape) {
		mainLogic.notifyLandscapeMode(isLandscape);
	}
	
    /**
     * True when the stored main size is portrait or square, and always true without landscape
     * support.
     */
    public boolean hasProperDimensions() {
        if (Main.hasLandscapeSupport()) {
            return (MainLogic.width <= MainLogic.height);
        }
        return true;
    }
	
	public void setInterruptInterval(long interval) {
		_interruptInterval=interval;
	}
	
	/**
	 * Uses integer division, so 16 gives _limitMs 62. max must be nonzero.
	 */
	public void setMaxFps(int max) {
        _limitFps = max;
        _limitMs = 1000 / max;
    }
	
	public void useKeyBack(boolean value) {
		_keyBack=value;
	}
	
	public void useKeyClear(boolean value) {
		_keyClear=value;
	}
	
	public boolean goToUrl(String url) throws ConnectionNotFoundException  {
		return main.platformRequest(url);
	}

	/**
	 * Releases the accelerometer only when initSensor succeeded.
	 */
	public void finish() {
		wantQuit=true;
		wantExit=true;
		if (Main.hasAccelerometer()) {
			main.deinitSensor();
		}
	}
	
	public void suspend() {
		wantQuit=true;
		wantExit=false;
	}
	
	public void pause(boolean value) {
		this._pause = value;
		mainLogic.notifyInterruption();
	}
	
	/**
	 * Exits the activity only after suspend or finish has set wantQuit.
	 */
	public void exit() {
		if (isReadyToFinish()) {
			main.exitMidlet();
		}
	}
	
	public boolean isReadyToFinish() {
		return wantQuit;
	}

	public boolean isReadyToExit() {
		return wantExit;
	}
	
	public boolean isPaused() {
		return _pause;
	}
	
	public boolean hasKeyBack() {
		return (_keyBack);
	}
	
	public boolean hasKeyClear() {
		return _keyClear;
	}
	
	public String getPlatformName() {
		return _platformName;
	}
	
	public void restore() {
		main.setContentView(_activeCanvas);
	}
	
	/**
	 * counter advances after each logic step, so it counts completed think calls.
	 */
	public void think() {
	    mainLogic.think();
	    MainLogic.counter++;
	}
	
	public void draw(Graphics g) {
		drawImpl(g);
	}
	
	public void drawImpl(Graphics g) {
	    mainLogic.draw(g);
	}
	
	public void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Sleeps away what is left of the frame budget and sets frameTick to the frame length used.
	 * With _limitMs 62, loopMs 20 sleeps 42 ms and sets frameTick 62, while loopMs 80 sleeps
	 * nothing and keeps 80. loopMs 600 is over the 500 cutoff, so it is treated as 62 and one long
	 * stall does not make frameTick huge.
	 */
	public void tick(int loopMs) {
        long msToSleep = 0;

        if (loopMs > 500) {
            frameTick = _limitMs;
        } else {
            frameTick = loopMs;
        }
        msToSleep = (_limitMs - frameTick);

        if (msToSleep > 0) {
            frameTick = _limitMs;
            try {
                Thread.sleep(msToSleep);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
	}
	
	/**
	 * With the default interval of 0 from initApp, any positive gap between checks sends a notice.
	 */
	public void handleInterruption(long lastCheckTime, long currentCheckTime) {
        if (currentCheckTime - lastCheckTime > _interruptInterval) {
        	mainLogic.notifyInterruption();
        }
    }
	
	/**
	 * Unmapped keys return false so Android handles them; camera and search map to 0 and are
	 * reported as handled.
	 */
	public boolean onKeyDown (int keycode, KeyEvent event) {
		boolean handled;
		int code = translateKeyCode(keycode, event);
		if (code != -1) {
			mainLogic.keyPressed(code);
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}
	
	public boolean onKeyUp (int keycode, KeyEvent event) {
		boolean handled;
		int code = translateKeyCode(keycode, event);
		if (code != -1) {
			mainLogic.keyReleased(code);
			handled = true;
		} else {
			handled = false;
		}	
		return handled;
	}
	
	/**
	 * num is the size of the movement. With LEFT held, a 0.1 move releases LEFT and leaves nothing
	 * held, and a 0.5 RIGHT move releases LEFT and presses RIGHT. With nothing held, any move
	 * presses the new key.
	 */
	private void handleTrackballEvent(float num, int oldkey, int newkey) {
		if (num < TRACKBALL_OFFSET) {
			if (oldkey == NO_KEY) {
				mainLogic.keyPressed(newkey);
				buffTrackBall = newkey;
			} else {
				mainLogic.keyReleased(oldkey);
				buffTrackBall = NO_KEY;
			}
		} else {
			if (oldkey == NO_KEY) {
				mainLogic.keyPressed(newkey);
				buffTrackBall = newkey;
			} else {
				mainLogic.keyReleased(oldkey);
				mainLogic.keyPressed(newkey);
				buffTrackBall = newkey;
			}
		}
	}
	
	/**
	 * x is checked before y, so a diagonal move counts as horizontal. ACTION_DOWN passes 1.0,
	 * which is above the offset, so pressing the ball always presses SOFT3 after releasing any
	 * held direction. That key stays held until the next trackball event.
	 */
	public boolean onTrackballEvent(MotionEvent event) {
		boolean handled;
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			handleTrackballEvent(1.0f, buffTrackBall, MainLogic.SOFT3); // ok - center
			handled = true;
		} else {
			if (x < 0) {
				handleTrackballEvent(Math.abs(x), buffTrackBall, MainLogic.LEFT);
				handled = true;
			} else if (x > 0) {
				handleTrackballEvent(Math.abs(x), buffTrackBall, MainLogic.RIGHT);
				handled = true;
			} else if (y < 0) {
				handleTrackballEvent(Math.abs(y), buffTrackBall, MainLogic.UP);
				handled = true;
			} else if (y > 0) {
				handleTrackballEvent(Math.abs(y), buffTrackBall, MainLogic.DOWN);
				handled = true;
			} else {
				handled = false;
			}
		}
		
		return handled;
	}
	
	private void pointerWait(long ms) {
	    try {
	        Thread.sleep(ms);
	    } catch (InterruptedException e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Coordinates are rounded to whole pixels. Each pointer call holds the surface holder's lock,
	 * so it never runs alongside other code locking the same holder. The 15 ms sleep after each
	 * event slows how fast events are consumed on the calling thread.
	 */
	public boolean onTouchEvent (MotionEvent event, SurfaceHolder surfaceHolder) {
		boolean handled;
		int action = event.getAction();
		int x = Math.round(event.getX());
		int y = Math.round(event.getY());
		switch (action) {
			case (MotionEvent.ACTION_DOWN):
				synchronized (surfaceHolder) {
					this.mainLogic.pointerPressed(x, y);
				}
				pointerWait(15);
				handled = true;
				break;
			case (MotionEvent.ACTION_MOVE):
				synchronized (surfaceHolder) {
					this.mainLogic.pointerDragged(x, y);
				}
				pointerWait(15);
				handled = true;
				break;
			case (MotionEvent.ACTION_UP):
				synchronized (surfaceHolder) {
					this.mainLogic.pointerReleased(x, y);
				}
				pointerWait(15);
				handled = true;
				break;
			default:
				handled = false;
				break;
		}
		return handled;
	}
	
	public void showNotify() {
		this.mainLogic.notifyInterruption();
	}
	
	public void hideNotify() {
		this.mainLogic.notifyInterruption();
	}
	
	public void setExtendedKeyboard(boolean value) {
		
	}
	
	/**
	 * Returns a MainLogic key code, or -1 for keys not listed.
	 */
	public int translateKeyCode(int code, KeyEvent event) {
		int keycode;
		switch (code) {
	        case KeyEvent.KEYCODE_DPAD_DOWN:
	        	keycode = MainLogic.DOWN;
	            break;
	        case KeyEvent.KEYCODE_DPAD_UP:
	        	keycode = MainLogic.UP;
	            break;
	        case KeyEvent.KEYCODE_DPAD_LEFT:
	        	keycode = MainLogic.LEFT;
	            break;
	        case KeyEvent.KEYCODE_DPAD_RIGHT:
	        	keycode = MainLogic.RIGHT;
	            break;
	        case KeyEvent.KEYCODE_DPAD_CENTER:
	        	keycode = MainLogic.SOFT3;
	            break;
	        case KeyEvent.KEYCODE_MENU:
	        	keycode = MainLogic.MENUBTN;
	        	break;
	        case KeyEvent.KEYCODE_CAMERA:
	        case KeyEvent.KEYCODE_SEARCH:
	        	keycode = 0;
	        	break;
	        case KeyEvent.KEYCODE_BACK:
	        	keycode = MainLogic.BACK;
	        	break;
	        default:
	        	keycode = -1;
	        	break;
		}
		return keycode;
	}
	
	public void retrieveKeyCodes(String type, boolean forCommands, boolean forEditing) {
	
	}
	
	public void addCommand(Command cmd) {
	}
	
	public void removeCommand(Command cmd) {
	}
	
	/**
	 * Clears both stop flags before the thread starts. _activeCanvas must have been set by
	 * createCanvas and must implement Runnable, or the cast throws ClassCastException.
	 */
	public void startCanvas() {
		wantQuit=false;
		wantExit=false;
		_thread = new Thread((Runnable)_activeCanvas);
		_thread.start();
	}
	
	/**
	 * Only SURFACE_VIEW is accepted; any other type throws IllegalArgumentException.
	 */
	public View createCanvas(int type, Context context, MainScreen screen) throws ClassNotFoundException {
		switch (type) {
			case (Main.SURFACE_VIEW):
				_activeCanvas = createSurfaceView(context, screen);
				break;
			default:
				throw new IllegalArgumentException("canvas type not supported");
		}
		return _activeCanvas;
	}
	
	/**
	 * init hands this screen to the new view, linking the view back to it.
	 */
	private View createSurfaceView(Context context, MainScreen screen) throws ClassNotFoundException {
		AndroidView canvas=new AndroidView(context);
		canvas.init(screen);
		return canvas;
	}

}
