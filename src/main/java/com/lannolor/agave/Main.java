/*
 * Android activity base that hosts the game. onCreate makes the window full-screen and keeps the
 * screen on, then loads a key:value property resource. It then calls the subclass's initialize,
 * which is expected to call initApp so that a MainScreen and its canvas exist before
 * setContentView and the lifecycle callbacks use them. Lifecycle events are forwarded to that
 * MainScreen as pause and suspend calls. Capability flags are static: the protected use* methods
 * set them and the static has* getters read them from anywhere. Dialog show and hide requests from
 * any thread are posted to a Handler built on the UI thread, which calls the stored view's showMe
 * or hideMe.
 */
package com.lannolor.agave;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lannolor.agave.utils.Accelerometer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.NoSuchElementException;

public abstract class Main extends Activity {

	/**
	 * Set in onCreate. The static lookups getResId and getRawResId depend on these, so they cannot
	 * be used before the first onCreate.
	 */
	public static Context context;
	public static Resources resources;
	
	/**
	 * initApp fills this from MainScreen.createCanvas, and onCreate shows it only if initialize
	 * set it.
	 */
	protected View mainCanvas;
	
	public static final int IMAGE_ANDROID = 1;
	
	public static final int SURFACE_VIEW = 1;
	
	private static boolean _supportsBackBuffer;
	private static boolean _supportsLandscapeMode;
	private static boolean _supportsCommands;
	private static boolean _supportsTouchScreen;
	private static boolean _supportsServiceRepaints;
	private static boolean _supportsExtendedKeyboard;
	private static boolean _supportsManualInterrupts;
	private static boolean _supportsAccelerometer;
	private static int _imageType;
	/**
	 * Holds the last constructed instance, which getInstance returns.
	 */
	private static Main main = null;
	
	private static final String RES_DRAWABLE = "drawable";
	private static final String RES_RAW = "raw";
	
	private Hashtable properties;
	private MainLogic mainLogic;
	public MainScreen screen;
	
	private boolean mainMidletCreated = false;
	
	private SensorManager sm;
	private Accelerometer accel;
	/**
	 * The view acted on by the next dialog message; each show or hide call overwrites it before
	 * posting.
	 */
	private MyView myView;
	
	/**
	 * Message codes put under the "dialog" key, which the handler matches as 1 and 2.
	 */
	private final static int SHOW = 1;
	private final static int HIDE = 2;
	
	private Handler mHandler;
	
	public Main() {
		main = this;
	}
	
	/**
	 * Posts the request instead of calling showMe directly, so the view is touched on the thread
	 * that created mHandler, which is the UI thread.
	 */
	public void showDialog(MyView myview) {
		this.myView = myview;
		Message msg = mHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("dialog", SHOW);
        msg.setData(b);
        mHandler.sendMessage(msg);
	}
	
	public void hideDialog(MyView myview) {
		this.myView = myview;
		Message msg = mHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("dialog", HIDE);
        msg.setData(b);
        mHandler.sendMessage(msg);
	}
	
	public static Main getInstance() {
		return main;
	}
	
	protected abstract void initialize();

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        resources=getResources();
        
        // Handler() binds to the looper of the thread running onCreate, which is the main thread.
        // Messages without a "dialog" key are ignored.
        mHandler = new Handler() { 
        	
        	@Override
        	public void handleMessage (Message msg) { 
        		if (msg.getData().containsKey("dialog")) {
        			int nextView = msg.getData().getInt("dialog");
        			switch (nextView) {
        				case (1):
        					myView.showMe();
        					break;
        				case (2):
        					myView.hideMe();
        					break;
        			}	
        		}
        	} 
        };
        
        // requestWindowFeature must run before any content is set, so it comes before initialize
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Loaded before initialize, so subclass code can already call getAppProperty.
        properties=readPropertyFile("properties"); //$NON-NLS-1$
        sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        
        // The subclass sets up the app here; screen and mainCanvas stay null unless it calls
        // initApp.
        initialize();
        
        if (mainCanvas != null) {
        	setContentView(mainCanvas);
        }
    }

    @Override
    protected void onPause() {
    	// pause notifies MainLogic of an interruption each time it is called, on pause and on
    	// resume alike.
    	this.screen.pause(true);
    	super.onPause();
    }
    
    @Override
    protected void onStop() {
    	this.screen.pause(true);
    	// After pause, suspend sets wantQuit true and wantExit false, which marks the loop to stop
    	// without a full exit.
    	this.screen.suspend();
    	super.onStop();
    }
    
    @Override
    protected void onResume() {
    	this.screen.pause(false);
    	super.onResume();
    }
    
    @Override
    protected void onDestroy() {
    		super.onDestroy();
    }
    
    @Override
    public void onConfigurationChanged (Configuration newConfig) {
    	// An open hardware keyboard counts as landscape even in portrait orientation; for example,
    	// portrait with the keyboard out takes the first branch and passes true. When neither test
    	// matches, nothing is changed.
    	if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) || (newConfig.keyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)) {
    		screen.showLandscape(true);
    	}
    	else if ((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) || (newConfig.keyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)) {
    		screen.showLandscape(false);
    	}
    	super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Parses one key:value pair per line into a table. An IOException is printed, and the entries
     * read so far are returned.
     */
    public Hashtable readPropertyFile(String name) {
    	Hashtable ht=new Hashtable();
		try {
			int resid = getResId(name);
			InputStreamReader isr = new InputStreamReader(resources.openRawResource(resid));
			BufferedReader buff = new BufferedReader(isr);
			String line="";
			while((line=buff.readLine())!=null) {
				// The split on ':' keeps the first piece as the key and the second, trimmed, as
				// the value, so "name: Game" maps name to "Game". Text after a second colon is
				// dropped, and every line must hold a colon.
				String[] entry=line.split(":"); //$NON-NLS-1$
				ht.put(entry[0],entry[1].trim());
			}
			buff.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ht;
    }
    
    /**
     * Pauses the game logic before finish, so it stops its work before the activity closes.
     */
    public void exitMidlet() {
    	mainLogic.pause(true);
		finish();
    }
    
    /**
     * Opens the URL with whatever activity handles ACTION_VIEW, and returns true whenever
     * startActivity returns.
     */
    public boolean platformRequest(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
        return true;
    }
    
    /**
     * Null when the key is absent from the property file.
     */
    public String getAppProperty(String key) {
    	return (String) properties.get(key);
    }
    
    /**
     * getIdentifier returns 0 when no drawable has the name; that case is turned into an
     * IllegalArgumentException naming the file.
     */
    public static int getResId(String name) throws IllegalArgumentException {
		int resid = resources.getIdentifier(name, RES_DRAWABLE, context.getPackageName());
		if (resid==0) {
			throw new IllegalArgumentException("file "+name+" not found"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return resid;
	}

	/**
	 * Same lookup as getResId, but in the raw resource type.
	 */
	public static int getRawResId(String name) throws IllegalArgumentException {
		int resid = resources.getIdentifier(name, RES_RAW, context.getPackageName());
		if (resid==0) {
			throw new IllegalArgumentException("file "+name+" not found"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return resid;
	}
	
	/**
	 * screen must be created before the defaults below, because setMaxFps, useManualInterrupts,
	 * setKeyBack and setKeyClear delegate to it. The defaults turn service repaints, landscape and
	 * touch on, and commands, back buffer, extended keyboard and manual interrupts off. They also
	 * set 16 fps, which MainScreen turns into a 62 ms frame, with the back key on and the clear
	 * key off. Subclasses override them by calling the setters afterwards.
	 */
	protected final void initApp(MainLogic mainLogic, int canvas) throws ClassNotFoundException {
        this.mainLogic = mainLogic;
        screen = new MainScreen(mainLogic, this);
        mainCanvas=screen.createCanvas(canvas, context, screen);
        // default settings
        useServiceRepaints(true);
        useLandscapeMode(true);
        useCommands(false);
        useBackBuffer(false);
        useTouchScreen(true);
        useExtendedKeyboard(false);
        useManualInterrupts(false, 0);
        setMaxFps(16);
        setKeyBack(true);
        setKeyClear(false);
        _supportsAccelerometer = false;
    }
	
	/**
	 * The flag is set only after init returns, so if init throws, hasAccelerometer stays false and
	 * MainScreen.finish will not call deinitSensor.
	 */
	public void initSensor() throws ClassNotFoundException, NoSuchElementException, IOException  {
		accel = new Accelerometer(mainLogic, sm);
	    accel.init();
	    _supportsAccelerometer = true;
	}
	
	/**
	 * Requires a prior initSensor, since accel is null otherwise.
	 */
	public void deinitSensor() {
		accel.deinit();
	}
	
	protected final void setImageType(int type) {
        _imageType = type;
    }
    
    protected final void setMaxFps(int max) {
        this.screen.setMaxFps(max);
    }
    
    protected final void useServiceRepaints(boolean use) {
        _supportsServiceRepaints = use;
    }
    
    protected final void useLandscapeMode(boolean use) {
        _supportsLandscapeMode = use;
    }
    
    protected final void useCommands(boolean use) {
        _supportsCommands = use;
    }
    
    protected final void useBackBuffer(boolean use) {
        _supportsBackBuffer = use;
    }
    
    protected final void useTouchScreen(boolean use) {
        _supportsTouchScreen = use;
    }
    
    protected final void useExtendedKeyboard(boolean use) {
    		_supportsExtendedKeyboard = use;
    }
    
    /**
     * force only sets the flag; time becomes the gap that MainScreen.handleInterruption compares
     * against.
     */
    protected final void useManualInterrupts(boolean force, long time) {
        _supportsManualInterrupts = force;
        screen.setInterruptInterval(time);
    }
    
    protected final void setKeyBack(boolean type) {
        screen.useKeyBack(type);
    }
    
    protected final void setKeyClear(boolean type) {
        screen.useKeyClear(type);
    }
    
    /**
     * The static getters read the flags set through the use* methods, so they return the defaults
     * false and 0 until initApp has run.
     */
    public static final boolean hasServiceRepaintsSupport() {
        return _supportsServiceRepaints;
    }

    public static final boolean hasLandscapeSupport() {
        return _supportsLandscapeMode;
    }

    public static final boolean hasCommandsSupport() {
        return _supportsCommands;
    }

    public static final boolean hasTouchScreenSupport() {
        return _supportsTouchScreen;
    }

    public static final boolean hasExtendedKeyboardSupport() {
        return _supportsExtendedKeyboard;
    }

    public static final boolean hasManualInterruptionSupport() {
        return _supportsManualInterrupts;
    }
    
    public static final boolean hasBackBufferSupport() {
        return _supportsBackBuffer;
    }

    public static final boolean hasAccelerometer() {
        return _supportsAccelerometer;
    }

    public static final int getImageType() {
        return _imageType;
    }
}
