/*
 * Plays one looping music track at a time from raw resources chosen by file name. change stops and
 * releases the current player, then play builds a new one from fileNames[id]. Sound only starts
 * when enable(true) has been called and the id is not -1. The player's volume comes from the
 * setVolume percentage scaled by the device's music stream level.
 */
package com.lannolor.agave.system.sound;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.lannolor.agave.IReader;
import com.lannolor.agave.ISound;
import com.lannolor.agave.Main;

public class SoundModule implements ISound{
	
	private MediaPlayer player;
	
	private float volumePercent;
	private boolean audio;
	private int currAudio;
	
	private String[] fileNames;
	private int params;
	
	public SoundModule(String[] fileNames, int params){
		this.fileNames = fileNames;
		this.params = params;
	}

	@Override
	public void buffer(int[] audioIndices){
		
	}

	@Override
	public void change(int audioId, int loop, boolean repeat){
		// Releasing the old player first keeps two tracks from overlapping. With audioId -1 the
		// call only stops playback.
		stop(true);
		play(audioId, loop);
	}
	
	private void play(int id, int loop){
		// Recorded before the enabled and -1 checks, so getCurrAudio reports the last requested id
		// even when nothing plays.
		currAudio = id;
		
		if(audio && id != -1){
			int audioId = Main.getRawResId(fileNames[id]);
			player = MediaPlayer.create(Main.context, audioId);
			
			AudioManager mgr = (AudioManager)Main.context.getSystemService(Main.context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			if (mgr.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE || mgr.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
				// Silent and vibrate ringer modes force the volume to zero.
				streamVolumeCurrent = 0f;
			}
			
			float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		    float volume = streamVolumeCurrent / streamVolumeMax;
		    // Example: stream 10 of 15 with volumePercent 60 gives 0.667 × 60 / 100 = 0.4. The
		    // result is capped at 0.99.
		    volume = Math.min(0.99f, (volumePercent * volume) / 100f);
		    player.setVolume(volume, volume);
			
			// Looping is always on, whatever loop is passed, so the track plays until the next
			// change.
			player.setLooping(true);
			player.start();	
		}
	}
	
	private void stop(boolean userStop){
		if(player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	@Override
	public void enable(boolean value){
		this.audio = value;
	}
	
	@Override
	public int getCurrAudio(){
		return currAudio;
	}

	@Override
	public void init(String[] fileNames, IReader reader, int params){
		this.fileNames = fileNames;
		this.params = params;
	}

	@Override
	public boolean isEnabled(){
		return audio;
	}
	
	@Override
	public void pause(){
		
	}
	
	@Override
	public void resume(){
		
	}

	@Override
	public void setBuffering(boolean buffering){
	}

	@Override
	public void setListener(ISoundListener listener){
	}

	@Override
	public void setVolume(int volume){
		volumePercent = volume;
	}
}
