package com.lannolor.warships;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lannolor.warships.game.GameLogic;
import com.lannolor.warships.game.GameTemplate;
import com.lannolor.warships.game.MainCanvas;
import com.lannolor.warships.j2me.Graphics;
import com.lannolor.warships.mainactivity.Main;

public class MainView extends SurfaceView implements Runnable, SurfaceHolder.Callback{
	
	public Main					main;		//Main activity
	public static Context 		context;	//Context
	
	private Thread 				thread;				//Main thread of the application
	private SurfaceHolder 		surfaceHolder;		//The canvas of the 2d graphics
	
	//the main canvas of the application
	private MainCanvas 			mc;
	
	///for time management
	private long 				currentFrameTick = 0;
	private long				prevFrameTick = 0;
	public static float 		dt = 0;
	private int 				frame = 0;
	private int 				iter = 0;
	
	private static final int	FPS = 16;
	
	public static boolean 		wantQuit;					//tells if the user wants to quit the aplication
	public static boolean 		stopBuffering = false;
	
	public static Resources 	resources;
	
	public static GameLogic 	gl;
	
	///////////////////////frame timing
	private static long 		start, end; 		// stores the time 
	
	public MainView(Context context, AttributeSet attrs){
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
		MainView.context = context;
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		wantQuit = false;
		thread = new Thread(this);
		setFocusable(true);
		resources = this.getResources();
		
		Log.i("MainView", "start");
	}
	
	@Override
	public void run(){
		
		 //create a bitmap on which will draw the game state
		 Bitmap b = Bitmap.createBitmap(GameLogic.width, GameLogic.height, Bitmap.Config.ARGB_8888);
		
		 ///////////Main loop of the game
		 while(!wantQuit){
			 Canvas c = null, own = null; 
			 try{
				 //if we want to interrupt the main loop to save CPU usage
				 if(stopBuffering){
					 //sleep for 100 ms
					 try{
						 Thread.sleep(100);
					 }catch (InterruptedException e) {
						 e.printStackTrace();
					 }
				 }else{
					
					 //create a canvas for drawing on top of
					 boolean useOwnBuffering = true;
					 if (useOwnBuffering)
						 own = new Canvas(b);
					 else
						 c = surfaceHolder.lockCanvas(null);
					
					 //encapsulate the canvas, so that we can use the same graphics methods 
					 //both in J2ME and Android
				     Graphics g = Graphics.getGraphics(own != null ? own : c);
                   
				     // The frame time is measured from the start of this pass, so it leaves out the
				     // previous sleep.
				     start = end;
				     end = System.currentTimeMillis();
				     // Game state is updated and drawn under the holder lock, the same lock touch
				     // events take, so a touch never lands mid-frame.
				     synchronized (surfaceHolder) {
                       	   
                       	   /////////think of something to happen in the game state
                       	   thinkGame();
                       	   
                       	   ///////draw the current state of the game
                       	   drawGame(g);	
                         }
                       
				     long frame                          =   62L;  
				     long   frame_time = System.currentTimeMillis() - end;  
				    
				     if(frame_time < frame)  
				    	 try {  
				    		 // Pads each frame toward 62 ms, about 16 frames per second.
				    		 Thread.sleep(frame - frame_time);  
				    	 } catch(InterruptedException ex) {  
				    		 ex.printStackTrace();  
				    	 }  
				
					 // The game is drawn into an off-screen bitmap first, then copied to the
					 // surface in one lock, so the screen never shows a half-drawn frame.
					 if (useOwnBuffering) {
						c = surfaceHolder.lockCanvas();
						c.drawBitmap(b, 0, 0, Graphics.paint);    
					 }
             	}
			 }catch(Exception e){
				 e.printStackTrace();
			 }
			 finally{
             	//update canvas 
            	if(c != null)
            		surfaceHolder.unlockCanvasAndPost(c);
			 }
		 }
			
			
			Log.v("MainView", "main.finish();");
			main.finish();
			System.exit(0);
		}
	
	
	private void thinkGame(){
		prevFrameTick = currentFrameTick;
		
		currentFrameTick = System.currentTimeMillis();
		
		// dt is in seconds and clamped to 0 to 0.25; a 400 ms stall counts as 0.25 s, so the game
		// never jumps too far after a pause.
		dt = (float)(currentFrameTick - prevFrameTick) / 1000.0f;
		dt = Math.max(0f, dt);
		if(dt > 0.25f)
			dt = 0.25f;
		
		gl.think(dt);
		
		GameLogic.counter ++;
	}
	
	//draws the game on the bitmap that is presented on the screen
	private void drawGame(Graphics g){
		//drawing
		gl.draw(g, dt);				
	}
	
	//indicates which key was pressed
	private int buffKeyPressed;
	//indicates which key was released
	private int buffKeyReleased;
	//marks that no trackball direction is mapped
	private final int NO_KEY = 98765;
	//indicates which key was handled from the trackball
	private int buffTrackBall = NO_KEY;
	
	//is handling the essential keys from the hardware
	//saves the pressed key from the keyboard into a buffer variable
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		boolean validity = false;
		switch(keyCode){
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Direction, center and back keys become the game's own codes 85 to 93 so the game
				// logic stays independent of Android key codes.
				buffKeyPressed = 87;	//down
				validity = true;
			break;
			case KeyEvent.KEYCODE_DPAD_UP:
				buffKeyPressed = 85;	//up
				validity = true;
			break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				buffKeyPressed = 88;	//left
				validity = true;
			break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				buffKeyPressed = 86;	//right
				validity = true;
			break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				buffKeyPressed = 91;	//center
				validity = true;
			break;
			case KeyEvent.KEYCODE_BACK:
				buffKeyPressed = 93;	//back
				validity = true;
			break;
			case KeyEvent.KEYCODE_VOLUME_UP:
			break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			break;
			case KeyEvent.KEYCODE_MENU:
				// The quick menu opens only in game state 7.
				if(GameLogic.currGameState == GameLogic.STATE_GAME){
					showQuickMenu();
				}
			break;
			default:
				// Any unmapped key except volume keys reaches the game with its raw Android code;
				// volume and menu keys go to the default handling.
				if(KeyEvent.KEYCODE_VOLUME_UP != keyCode && KeyEvent.KEYCODE_VOLUME_DOWN != keyCode)
				{
					buffKeyPressed = keyCode;
					validity = true;
				}
			break;
		}

		//if no valid key was tapped
		boolean res = true;
		if(validity){
			gl.keyPressed(buffKeyPressed);
		}else{
			res = super.onKeyDown(keyCode, event);
		}
		
		return res;
	}
	
	//saves the unpressed key from the keyboard into a buffer variable
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		
		boolean validity = false;
		// Only the mapped keys report a release; raw key codes sent on press never get a matching
		// release.
		switch(keyCode){
			case KeyEvent.KEYCODE_DPAD_DOWN:
				buffKeyReleased = 87;	//down
				validity = true;
			break;
			case KeyEvent.KEYCODE_DPAD_UP:
				buffKeyReleased = 85;	//up
				validity = true;
			break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				buffKeyReleased = 88;	//left
				validity = true;
			break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				buffKeyReleased = 86;	//right
				validity = true;
			break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				buffKeyReleased = 91;	//center
				validity = true;
			break;
			case KeyEvent.KEYCODE_BACK:
				buffKeyReleased = 93;	//back
				validity = true;
			break;
		}
		
		//if no valid key was tapped
		boolean res = true;
		if(validity){
			gl.keyReleased(buffKeyReleased);
		}else{
			res = super.onKeyUp(keyCode, event);
		}
		return res;
	}
	
	//maps a trackball movement to key presses and releases
	private void handleTrackballEvent(float dist, int oldDir, int newDir){
		
		if(gl != null){
			//if the movement is below the mapping distance
			if(dist < TRACKBALL_OFFSET)
			{
				//if we did not use the mapping before then go on and map it
				if(oldDir == NO_KEY)
				{
					gl.keyPressed(newDir);
					buffTrackBall = newDir;
				}else{
					//if we have to remove the current mapping from the old direction
					gl.keyReleased(oldDir);
					buffTrackBall = NO_KEY;
				}
				
			}else{
				
				//if no direction was mapped before
				if(oldDir == NO_KEY)
				{
					//just map the new direction
					gl.keyPressed(newDir);
					buffTrackBall = newDir;
				}else{
					//first remove the old direction, and then use the new one
					gl.keyReleased(oldDir);
					gl.keyPressed(newDir);
					buffTrackBall = newDir;
				}
			}
		}
	}
	
	//the trackball is used to directly manipulate the 
	//4 directions when moved over the plague
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		
		//the trackball event is always reported as handled
		boolean res = true;
		
		//real coordinates
		float col = event.getX();
		float row = event.getY();
		
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			res = true;
			// A trackball press always counts as a far enough move and maps to center.
			handleTrackballEvent(1f, buffTrackBall, 91);	//center
			
		}else if(col < 0)
		{
			res = true;
			handleTrackballEvent(Math.abs(col), buffTrackBall, 88);	//left
			
		}else if(col > 0)
		{
			res = true;
			handleTrackballEvent(Math.abs(col), buffTrackBall, 86);	//right
			
		}else if(row < 0)
		{
			res = true;
			handleTrackballEvent(Math.abs(row), buffTrackBall, 85);	//up
			
		}else if(row > 0)
		{
			res = true;
			handleTrackballEvent(Math.abs(row), buffTrackBall, 87);	//down
		}
		
		return res;
	}
	
	private void pointerWait(long time){
		try {
			Thread.sleep(time);
	 	}catch (InterruptedException e) {
	 		e.printStackTrace();
	 	}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		int action = event.getAction();
		int x = Math.round(event.getX());
		int y = Math.round(event.getY());
		
		boolean verdict = false;
		switch(action){
			
			case MotionEvent.ACTION_DOWN:
				 synchronized(surfaceHolder){
					 gl.pointerPressed(x, y);
				}
				verdict = true;
				
				// Each touch event sleeps 15 ms on the UI thread to slow the stream of events.
				pointerWait(15);
			break;
			case MotionEvent.ACTION_MOVE:
				 synchronized(surfaceHolder){
					 gl.pointerDragged(x, y);
					 verdict = true;
				}
				
				pointerWait(15);
			break;
			case MotionEvent.ACTION_UP:
				 synchronized(surfaceHolder){
					 gl.pointerReleased(x, y);
				}
				verdict = true;
				
				pointerWait(15);
			break;
		}
		
		return verdict;
	}
	
	private static final float TRACKBALL_OFFSET = 0.3f;
	
	public void exit(){
		wantQuit = true;
	}
	
	public void clearPreference(){
		//access the private shared preferences
	    SharedPreferences pref = context.getSharedPreferences("RMS_DATA", Context.MODE_PRIVATE);
	    //commit the changes for the preferences
	    SharedPreferences.Editor editor = pref.edit(); 
	    editor.clear();
    	editor.commit();
	}
	
	public void writePreference(String key, String value){
	    //access the private shared preferences
	    SharedPreferences pref = context.getSharedPreferences("RMS_DATA", Context.MODE_PRIVATE);
	    //commit the changes for the preferences
	    SharedPreferences.Editor editor = pref.edit(); 
      	editor.putString(key, value);
      	editor.commit();
   	}
	
	public String readPreference(String key){
		String res = null;
		SharedPreferences pref = context.getSharedPreferences("RMS_DATA", Context.MODE_PRIVATE);
		String value = pref.getString(key, "error");
		res = value.equals("error") ? null : value;
		
		return res;
	}
	
	public void showLandscapeWindow(boolean show){
		
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder){
		// Set up only on the first surface; later surfaces reuse the game logic and the running
		// thread, since starting a thread twice would throw.
		if(gl == null){
			Log.v("gl","null");
			//determining the current width and height of the screen
	    	GameLogic.width = this.getWidth();
			GameLogic.height = this.getHeight();
			GameLogic.halfWidth = GameLogic.width / 2;
			GameLogic.halfHeight = GameLogic.height / 2;
			
	    	try{   	
	    		GameLogic.view = this;
	    		//init the main canvas of the application
	    		mc = new MainCanvas(null);
	    		com.lannolor.warships.game.Main.mc = mc;
	    		
	    		gl = new GameLogic(mc);
	    		mc.gameLogic = gl;
	    		thread.start();
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
		}else{
			Log.v("gl","not null");
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder){
		Log.v("surfaceDestroyed", "exit");
	}
	
	//is called when the system requests to toggle the quick menu
	public void showQuickMenu(){
		
		boolean inGameState;
		//if the quick menu is requested to appear during the game
		if(GameLogic.currSubState == GameLogic.SUBSTATE_GAME){
			inGameState = true;
		}else{
			inGameState = false;
		}
		
		// Ignored while a quick restart or a return from the quick menu is pending; inside the
		// game view (substate 82) the first menu entry is selected first, then key 89 is sent.
		if(!gl.quickRestart && !gl.quickMenuReturn){
			if(inGameState){
				GameLogic.menu.setSelected(0);
				gl.keyPressed(89);
			}else{
				//simulate that the left soft button was clicked
				gl.keyPressed(89);
			}
		}
	}
	
	/**
	 * Set when the audio was stopped on pause, so that resume can restart it.
	 */
	private boolean loadingStop = false;
	public void pause(){
		//let the main canvas handle the interruption
		mc.handleInterruption();
		
		// Audio is stopped only in game state 0; loadingStop remembers that so resume turns it
		// back on.
		if(GameLogic.currGameState == GameLogic.STATE_LOADING){
			if(GameLogic.audio){
				GameLogic.changeAudio(-1, -1);
				GameLogic.audio = false;
				loadingStop = true;
			}
		}
	}
	
	public void resume(){
		if(loadingStop){
			GameLogic.audio = true;
			// In state 6 the menu label is left alone and track 0 plays; otherwise the audio label
			// is refreshed and the skin's track plays.
			if(GameLogic.currGameState != GameLogic.STATE_MENU)
				GameLogic.menu.replaceContentAt(2, 0, GameLogic.strings[3] + " " + (GameLogic.audio ? GameLogic.strings[16] : GameLogic.strings[17]));
			
			if(GameLogic.currGameState == GameLogic.STATE_MENU){
				GameLogic.changeAudio(0, -1);
			}else{
				GameLogic.changeAudio(GameTemplate.skin + 1, -1);
			}
			loadingStop = false;
		}
	}
}
