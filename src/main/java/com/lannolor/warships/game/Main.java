/*
 * Starts the game: it copies the application properties for version, music volume and vibration
 * into shared statics, builds the display and main canvas once, and shows the canvas, with
 * pauseApp and startApp both passing the interruption on to that canvas.
 */
package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Display;
import com.lannolor.warships.j2me.MIDlet;

public class Main extends MIDlet {
	public static Display display;
	public static MainCanvas mc; 
	public static Main main; 
	public static String version = "1.29.5"; 
	private boolean mainMidletCreated = false;
	
	public void startApp() {
		String ver = getAppProperty("MIDlet-Version");
		if(ver != null) {
			Main.version = ver;
		}
		
		String soundVolume = getAppProperty("Sound-Volume-Percentage");
		if(soundVolume != null) {
			try {
				int percentage = Integer.parseInt(soundVolume.toLowerCase());
				// Volume is clamped to 10..90, so 120 becomes 90 and 5 becomes 10; text that does
				// not parse falls back to 50.
				if(percentage <= 10) percentage = 10;
				else if(percentage >= 90) percentage = 90;
				GameLogic.musicLevelPercentage=percentage;
				
			} catch(Exception e) {
				GameLogic.musicLevelPercentage=50;
				e.printStackTrace();
			}
		}
		
		String vibration = getAppProperty("Vibration");
		if(vibration != null) {
			// Only on, in any letter case, enables vibration; any other value disables it, and a
			// missing property leaves the existing setting.
			GameLogic.globalVibraSettings = vibration.toLowerCase().compareTo("on") == 0;
			GameLogic.vibra = GameLogic.globalVibraSettings;
		}
		
		// startApp can run more than once; the flag keeps the first display and canvas while the
		// properties above are re-read on each call.
		if(!this.mainMidletCreated) {
			Main.main = this;
			Main.display = Display.getDisplay(this);
			Main.mc = new MainCanvas(Main.display);
			mainMidletCreated = true;
		}
		
		Main.display.setCurrent(Main.mc);
		mc.handleInterruption();
	}
	
	public void pauseApp() {
		Main.mc.handleInterruption();
	}

	public void destroyApp(boolean unconditional) {
		this.notifyDestroyed();
	}

	public void exitMidlet() {
		// The game pause flag is set before the application is destroyed.
		GameLogic.pause=true;
		this.destroyApp(true);
	}
}
