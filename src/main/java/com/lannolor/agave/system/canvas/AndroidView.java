package com.lannolor.agave.system.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lannolor.agave.Main;
import com.lannolor.agave.MainLogic;
import com.lannolor.agave.MainScreen;

import javax.microedition.lcdui.Graphics;

public class AndroidView extends SurfaceView implements Runnable, SurfaceHolder.Callback
{
    // Surface Holder
    private final SurfaceHolder surfaceHolder;
    
    private Context _context;
    
    private MainScreen _cm;
    
    public AndroidView(Context context) 
    {
        super(context);
        
        setFocusable(true);
        setFocusableInTouchMode(true);
        
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);        
    }
    
    public void init(MainScreen cm)
    {
    	_cm = cm;
    }
    
    public void run()
    {
      	long startLoopTime;
    	long endLoopTime;
    	long currTime = System.currentTimeMillis();
    	int lastTick = 0;
    	Canvas canvas;
    	// The off-screen buffer is allocated once at the logical size, and is reused when back
    	// buffering is on.
    	Bitmap imagen = Bitmap.createBitmap(MainLogic.width , MainLogic.height, Bitmap.Config.ARGB_8888);
    	
    	while(!_cm.isReadyToFinish())
    	{
    		//For Android devices in onpause or onresume mode, pause the current screen
    		//for example ingame
    			currTime = System.currentTimeMillis();
	    		canvas = null;
	    	    try {
	    	    	if (!_cm.isPaused()) {
	    	        //Draws at the start of the loop
	    	     	startLoopTime = currTime;
	    	     	
	    	    	// With back buffering, drawing goes to the bitmap, which is then copied to the
	    	    	// locked surface in one step.
	    	    	// Without a surface to lock, the frame is drawn into the bitmap and not shown.
	    	    	Graphics graphics;
	    	    	if(Main.hasBackBufferSupport())
	    	    	{
		    	    	graphics = Graphics.getGraphics(new Canvas(imagen));
	    	    	}
	    	    	else
	    	    	{
	    	    		canvas = surfaceHolder.lockCanvas(null);
	    	    		graphics = Graphics.getGraphics(canvas != null ? canvas : new Canvas(imagen));
	    	    	}
		    	    
		    	    // Game logic and drawing run under the holder lock, so surface callbacks do
		    	    // not interleave with a frame.
		    	    synchronized (surfaceHolder) {
		    	    	_cm.think();
		    	    	_cm.draw(graphics);
		    	    	
		    	    }
		    	    
		    	    if(Main.hasBackBufferSupport())
		    	    {
		    	    	canvas = surfaceHolder.lockCanvas(null);
		    	    	if (canvas != null)
		    	    		canvas.drawBitmap(imagen, 0, 0, Graphics.paint);
	    	    	}
	    	    } else {
	    		// While paused, no canvas is locked and tick is skipped, so paused time never
	    		// reaches the game clock.
	    		_cm.sleep(100); //Waits 100 ms before trying to lock canvas or call thinks
	    		continue;
		    }
	    	
	    	} finally {
        	// Runs only if a surface canvas was locked; canvas never holds the bitmap's canvas.
        	if (canvas != null) {
            	surfaceHolder.unlockCanvasAndPost(canvas);
	    	    }
	    	}
	       	
	    	endLoopTime = System.currentTimeMillis();
			// The tick covers only lock, think, draw and post, not the time spent in sleep;
			// startLoopTime is set only on unpaused passes.
			lastTick = (int)(endLoopTime - startLoopTime);
			_cm.tick(lastTick);
				
    	}
    	
    	if(_cm.isReadyToExit())
    		_cm.exit();
    }
    
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	
    }

    public void surfaceCreated(SurfaceHolder holder) {
    	final int width = getWidth();
    	final int height = getHeight();
    	// Size is reported before startCanvas, so the screen knows its dimensions when the loop
    	// begins.
    	_cm.sizeChanged(width, height);
    	
    	_cm.startCanvas();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	
	//
	// Android events
	//
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Keys the screen does not consume fall through to the default view handling.
		boolean cmback = _cm.onKeyDown(keyCode, msg);
		if(cmback)
			return true;
		return super.onKeyDown(keyCode, msg);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		boolean cmback = _cm.onKeyUp(keyCode, msg);
		if(cmback)
			return true;
		return super.onKeyUp(keyCode, msg);
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		boolean cmback = _cm.onTrackballEvent(event);
		return cmback;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean cmback = _cm.onTouchEvent(event, surfaceHolder);
		return cmback;
	}
	
	
}
