/*
 * Drives the avatar animation by mapping an avatar status and the global skin to a table of
 * frames, each holding a sprite frame number and how long it stays on screen. The constructor
 * builds all nine tables up front. Callers then call update once per tick with the elapsed time
 * and current status, and getFrameNumber to read which sprite frame to draw. The state kept
 * between calls is the index into the selected table and the time left on that frame. The table
 * itself is re-selected on every call from GameTemplate.skin, so status and skin must map to a
 * non-empty table.
 */
package com.lannolor.warships.game;

public class AvatarDialogueComponent {
	/**
	 * Every frame in the tables below is held this long, so a 17-frame loop lasts 1.7 units of dt.
	 */
	public static final float DEFAULT_FRAME_TIME = 0.1f;

	/**
	 * Nine tables, one per skin and status; sprite frame numbers repeat so that a short strip of
	 * frames forms a longer loop.
	 */
	Frame[] talkingSkin0;
	Frame[] sadSkin0;
	Frame[] happySkin0;
	
	Frame[] talkingSkin1;
	Frame[] sadSkin1;
	Frame[] happySkin1;
	
	Frame[] talkingSkin2;
	Frame[] sadSkin2;
	Frame[] happySkin2;


	/**
	 * Starts at -1, which no status uses, so the first update always runs avatarStatusChanged and
	 * loads the first frame's time.
	 */
	int oldAvatarStatus = -1;
	int currentFrameIndex;
	
	/**
	 * Time left on the current frame; it drops to zero or below before the frame advances.
	 */
	float currentFrameTime;

	/**
	 * Builds every skin's tables up front, so a skin switch needs no further setup here.
	 */
	public AvatarDialogueComponent() {
		this.initSkin0Frames();
		this.initSkin1Frames();
		this.initSkin2Frames();
	}
	
	/**
	 * Only reads; the index is moved by update. The index is reset only on a status change, so it
	 * fits the table chosen under the skin active when it was last moved.
	 */
	public int getFrameNumber(int avatarStatus) {
		Frame[] animationFrames = this.getAnimationFrames(avatarStatus);
		Frame animationFrame = animationFrames[this.currentFrameIndex];		
		return animationFrame.frameNumber;
	}
	
	/**
	 * Example: with 0.1 per frame and dt of 0.04, the time goes 0.1, 0.06, 0.02, -0.02, so the
	 * third call advances. The overshoot is dropped because the next frame's full time is loaded,
	 * not added.
	 */
	public void update(float dt, int avatarStatus) {

		// Checked before the countdown, so a new status starts at its first frame and this same
		// call already subtracts dt from that frame's time.
		if (this.oldAvatarStatus != avatarStatus) {
			this.oldAvatarStatus = avatarStatus;
			this.avatarStatusChanged(avatarStatus);
		}
		
		this.currentFrameTime -= dt;
		
		if (this.currentFrameTime <= 0) {
			this.incrementCurrentFrameIndex(avatarStatus);
			Frame[] animationFrames = this.getAnimationFrames(avatarStatus);
			Frame animationFrame = animationFrames[this.currentFrameIndex];		
			// Loaded only after the index has moved, so each frame's own duration applies.
			this.currentFrameTime = animationFrame.frameTime;
		}
		

	}
	
	public void incrementCurrentFrameIndex(int avatarStatus) {
		this.currentFrameIndex++;
		Frame[] animationFrames = this.getAnimationFrames(avatarStatus);

		// Wraps to the start: for happySkin0 with 16 entries, index 15 goes to 16 and back to 0.
		if (this.currentFrameIndex >= animationFrames.length) {
			this.currentFrameIndex = 0;			
		}
	}
	
	/**
	 * The table is looked up from GameTemplate.skin and the given status on every call; nothing is
	 * cached.
	 */
	public Frame[] getAnimationFrames(int avatarStatus) {
		
		// Returned as is for a skin other than 0 to 2 or a status other than 1 to 3. Callers then
		// index it at currentFrameIndex and throw ArrayIndexOutOfBoundsException.
		Frame[]	animationFrames = new Frame[0];
		
		// avatar status: 1 talking, 2 sad, 3 happy
		switch(GameTemplate.skin) {
		
			case 0:
				switch (avatarStatus) {

			
					case 1: 
						animationFrames = this.talkingSkin0;
						break;
					
					case 2:
						animationFrames = this.sadSkin0;
						break;
						
					case 3:
						animationFrames = this.happySkin0;
						break;
				}
			
				break;
				
			case 1:
				switch (avatarStatus) {

			
					case 1: 
						animationFrames = this.talkingSkin1;
						break;
					
					case 2:
						animationFrames = this.sadSkin1;
						break;
						
					case 3:
						animationFrames = this.happySkin1;
						break;
				}
			
				break;
				
				
			case 2:
				switch (avatarStatus) {

			
					case 1: 
						animationFrames = this.talkingSkin2;
						break;
					
					case 2:
						animationFrames = this.sadSkin2;
						break;
						
					case 3:
						animationFrames = this.happySkin2;
						break;
				}
			
				break;
				
		}

		
		return animationFrames;
	}
	
	/**
	 * Goes back to the first entry of the new table and loads its full time, so the new table must
	 * be non-empty.
	 */
	public void avatarStatusChanged(int avatarStatus) {
		this.currentFrameIndex = 0;
		Frame[] animationFrames = this.getAnimationFrames(avatarStatus);
		Frame animationFrame = animationFrames[this.currentFrameIndex];		
		this.currentFrameTime = animationFrame.frameTime;
	}
	
	/**
	 * Skin 0 talking has 17 entries: frames 0 to 5, then 2, 1, 3, 4, 5, 2, then 0, 6, 8, 7 and
	 * back to 0.
	 */
	public void initSkin0Frames() {
		talkingSkin0 = new Frame[17];
		talkingSkin0[0] = new Frame(0, DEFAULT_FRAME_TIME);
		talkingSkin0[1] = new Frame(1, DEFAULT_FRAME_TIME);
		talkingSkin0[2] = new Frame(2, DEFAULT_FRAME_TIME);
		talkingSkin0[3] = new Frame(3, DEFAULT_FRAME_TIME);
		talkingSkin0[4] = new Frame(4, DEFAULT_FRAME_TIME);
		talkingSkin0[5] = new Frame(5, DEFAULT_FRAME_TIME);
		talkingSkin0[6] = new Frame(2, DEFAULT_FRAME_TIME);
		talkingSkin0[7] = new Frame(1, DEFAULT_FRAME_TIME);
		talkingSkin0[8] = new Frame(3, DEFAULT_FRAME_TIME);
		talkingSkin0[9] = new Frame(4, DEFAULT_FRAME_TIME);
		talkingSkin0[10] = new Frame(5, DEFAULT_FRAME_TIME);
		talkingSkin0[11] = new Frame(2, DEFAULT_FRAME_TIME);
		talkingSkin0[12] = new Frame(0, DEFAULT_FRAME_TIME);
		talkingSkin0[13] = new Frame(6, DEFAULT_FRAME_TIME);
		talkingSkin0[14] = new Frame(8, DEFAULT_FRAME_TIME);
		talkingSkin0[15] = new Frame(7, DEFAULT_FRAME_TIME);
		talkingSkin0[16] = new Frame(0, DEFAULT_FRAME_TIME);

		// Plays frames 0 to 11 once, then swings 10, 11, 10, 9, 8 before wrapping to 0.
		sadSkin0 = new Frame[17];
		sadSkin0[0] = new Frame(0, DEFAULT_FRAME_TIME);
		sadSkin0[1] = new Frame(1, DEFAULT_FRAME_TIME);
		sadSkin0[2] = new Frame(2, DEFAULT_FRAME_TIME);
		sadSkin0[3] = new Frame(3, DEFAULT_FRAME_TIME);
		sadSkin0[4] = new Frame(4, DEFAULT_FRAME_TIME);
		sadSkin0[5] = new Frame(5, DEFAULT_FRAME_TIME);
		sadSkin0[6] = new Frame(6, DEFAULT_FRAME_TIME);
		sadSkin0[7] = new Frame(7, DEFAULT_FRAME_TIME);
		sadSkin0[8] = new Frame(8, DEFAULT_FRAME_TIME);
		sadSkin0[9] = new Frame(9, DEFAULT_FRAME_TIME);
		sadSkin0[10] = new Frame(10, DEFAULT_FRAME_TIME);
		sadSkin0[11] = new Frame(11, DEFAULT_FRAME_TIME);
		sadSkin0[12] = new Frame(10, DEFAULT_FRAME_TIME);
		sadSkin0[13] = new Frame(11, DEFAULT_FRAME_TIME);
		sadSkin0[14] = new Frame(10, DEFAULT_FRAME_TIME);
		sadSkin0[15] = new Frame(9, DEFAULT_FRAME_TIME);
		sadSkin0[16] = new Frame(8, DEFAULT_FRAME_TIME);
		
		// 16 entries: frames 0 to 9, then 8, 7, 8, 9, 8, 7; the wrap jumps from 7 back to 0.
		happySkin0 = new Frame[16];
		happySkin0[0] = new Frame(0, DEFAULT_FRAME_TIME);
		happySkin0[1] = new Frame(1, DEFAULT_FRAME_TIME);
		happySkin0[2] = new Frame(2, DEFAULT_FRAME_TIME);
		happySkin0[3] = new Frame(3, DEFAULT_FRAME_TIME);
		happySkin0[4] = new Frame(4, DEFAULT_FRAME_TIME);
		happySkin0[5] = new Frame(5, DEFAULT_FRAME_TIME);
		happySkin0[6] = new Frame(6, DEFAULT_FRAME_TIME);
		happySkin0[7] = new Frame(7, DEFAULT_FRAME_TIME);
		happySkin0[8] = new Frame(8, DEFAULT_FRAME_TIME);
		happySkin0[9] = new Frame(9, DEFAULT_FRAME_TIME);
		happySkin0[10] = new Frame(8, DEFAULT_FRAME_TIME);
		happySkin0[11] = new Frame(7, DEFAULT_FRAME_TIME);
		happySkin0[12] = new Frame(8, DEFAULT_FRAME_TIME);
		happySkin0[13] = new Frame(9, DEFAULT_FRAME_TIME);
		happySkin0[14] = new Frame(8, DEFAULT_FRAME_TIME);
		happySkin0[15] = new Frame(7, DEFAULT_FRAME_TIME);

	}

	public void initSkin1Frames() {
		
		// 26 entries in three phrases that each close on frame 0 (entries 7, 17 and 25). The first
		// plays 0 to 5 and returns via 2, the second plays 6 to 9 then 8, 4, 7, 3, 2, and the
		// third climbs 10 to 13 and comes back down to 10.
		talkingSkin1 = new Frame[26];
		talkingSkin1[0] = new Frame(0, DEFAULT_FRAME_TIME);
		talkingSkin1[1] = new Frame(1, DEFAULT_FRAME_TIME);
		talkingSkin1[2] = new Frame(2, DEFAULT_FRAME_TIME);
		talkingSkin1[3] = new Frame(3, DEFAULT_FRAME_TIME);
		talkingSkin1[4] = new Frame(4, DEFAULT_FRAME_TIME);
		talkingSkin1[5] = new Frame(5, DEFAULT_FRAME_TIME);
		talkingSkin1[6] = new Frame(2, DEFAULT_FRAME_TIME);
		talkingSkin1[7] = new Frame(0, DEFAULT_FRAME_TIME);
		
		talkingSkin1[8] = new Frame(6, DEFAULT_FRAME_TIME);
		talkingSkin1[9] = new Frame(7, DEFAULT_FRAME_TIME);
		talkingSkin1[10] = new Frame(8, DEFAULT_FRAME_TIME);
		talkingSkin1[11] = new Frame(9, DEFAULT_FRAME_TIME);
		talkingSkin1[12] = new Frame(8, DEFAULT_FRAME_TIME);
		talkingSkin1[13] = new Frame(4, DEFAULT_FRAME_TIME);
		talkingSkin1[14] = new Frame(7, DEFAULT_FRAME_TIME);
		talkingSkin1[15] = new Frame(3, DEFAULT_FRAME_TIME);
		
		talkingSkin1[16] = new Frame(2, DEFAULT_FRAME_TIME);
		talkingSkin1[17] = new Frame(0, DEFAULT_FRAME_TIME);

		talkingSkin1[18] = new Frame(10, DEFAULT_FRAME_TIME);
		talkingSkin1[19] = new Frame(11, DEFAULT_FRAME_TIME);
		talkingSkin1[20] = new Frame(12, DEFAULT_FRAME_TIME);
		talkingSkin1[21] = new Frame(13, DEFAULT_FRAME_TIME);
		talkingSkin1[22] = new Frame(12, DEFAULT_FRAME_TIME);
		talkingSkin1[23] = new Frame(11, DEFAULT_FRAME_TIME);
		talkingSkin1[24] = new Frame(10, DEFAULT_FRAME_TIME);


		talkingSkin1[25] = new Frame(0, DEFAULT_FRAME_TIME);

		// Straight run of frames 0 to 7, then wraps.
		sadSkin1 = new Frame[8];
		sadSkin1[0] = new Frame(0, DEFAULT_FRAME_TIME);
		sadSkin1[1] = new Frame(1, DEFAULT_FRAME_TIME);
		sadSkin1[2] = new Frame(2, DEFAULT_FRAME_TIME);
		sadSkin1[3] = new Frame(3, DEFAULT_FRAME_TIME);
		sadSkin1[4] = new Frame(4, DEFAULT_FRAME_TIME);
		sadSkin1[5] = new Frame(5, DEFAULT_FRAME_TIME);
		sadSkin1[6] = new Frame(6, DEFAULT_FRAME_TIME);
		sadSkin1[7] = new Frame(7, DEFAULT_FRAME_TIME);

		// Frames 0 to 8, then 7, 8, 7 before wrapping.
		happySkin1 = new Frame[12];
		happySkin1[0] = new Frame(0, DEFAULT_FRAME_TIME);
		happySkin1[1] = new Frame(1, DEFAULT_FRAME_TIME);
		happySkin1[2] = new Frame(2, DEFAULT_FRAME_TIME);
		happySkin1[3] = new Frame(3, DEFAULT_FRAME_TIME);
		happySkin1[4] = new Frame(4, DEFAULT_FRAME_TIME);
		happySkin1[5] = new Frame(5, DEFAULT_FRAME_TIME);
		happySkin1[6] = new Frame(6, DEFAULT_FRAME_TIME);
		happySkin1[7] = new Frame(7, DEFAULT_FRAME_TIME);
		happySkin1[8] = new Frame(8, DEFAULT_FRAME_TIME);
		happySkin1[9] = new Frame(7, DEFAULT_FRAME_TIME);
		happySkin1[10] = new Frame(8, DEFAULT_FRAME_TIME);
		happySkin1[11] = new Frame(7, DEFAULT_FRAME_TIME);

	}

	public void initSkin2Frames() {
		// 26 entries: frames 0 to 8 and 10 to 19 in order, then 3, 7, 8, 9, 10, 18, 19.
		talkingSkin2 = new Frame[26];
		talkingSkin2[0] = new Frame(0, DEFAULT_FRAME_TIME);
		talkingSkin2[1] = new Frame(1, DEFAULT_FRAME_TIME);
		talkingSkin2[2] = new Frame(2, DEFAULT_FRAME_TIME);
		talkingSkin2[3] = new Frame(3, DEFAULT_FRAME_TIME);
		talkingSkin2[4] = new Frame(4, DEFAULT_FRAME_TIME);
		talkingSkin2[5] = new Frame(5, DEFAULT_FRAME_TIME);
		talkingSkin2[6] = new Frame(6, DEFAULT_FRAME_TIME);
		talkingSkin2[7] = new Frame(7, DEFAULT_FRAME_TIME);
		talkingSkin2[8] = new Frame(8, DEFAULT_FRAME_TIME);
		talkingSkin2[9] = new Frame(10, DEFAULT_FRAME_TIME);
		
		talkingSkin2[10] = new Frame(11, DEFAULT_FRAME_TIME);
		talkingSkin2[11] = new Frame(12, DEFAULT_FRAME_TIME);
		talkingSkin2[12] = new Frame(13, DEFAULT_FRAME_TIME);
		talkingSkin2[13] = new Frame(14, DEFAULT_FRAME_TIME);
		talkingSkin2[14] = new Frame(15, DEFAULT_FRAME_TIME);
		talkingSkin2[15] = new Frame(16, DEFAULT_FRAME_TIME);

		talkingSkin2[16] = new Frame(17, DEFAULT_FRAME_TIME);
		talkingSkin2[17] = new Frame(18, DEFAULT_FRAME_TIME);
		talkingSkin2[18] = new Frame(19, DEFAULT_FRAME_TIME);
		talkingSkin2[19] = new Frame(3, DEFAULT_FRAME_TIME);
		talkingSkin2[20] = new Frame(7, DEFAULT_FRAME_TIME);
		talkingSkin2[21] = new Frame(8, DEFAULT_FRAME_TIME);
		talkingSkin2[22] = new Frame(9, DEFAULT_FRAME_TIME);
		talkingSkin2[23] = new Frame(10, DEFAULT_FRAME_TIME);
		talkingSkin2[24] = new Frame(18, DEFAULT_FRAME_TIME);
		talkingSkin2[25] = new Frame(19, DEFAULT_FRAME_TIME);

		// Straight run of frames 0 to 6.
		sadSkin2 = new Frame[7];
		sadSkin2[0] = new Frame(0, DEFAULT_FRAME_TIME);
		sadSkin2[1] = new Frame(1, DEFAULT_FRAME_TIME);
		sadSkin2[2] = new Frame(2, DEFAULT_FRAME_TIME);
		sadSkin2[3] = new Frame(3, DEFAULT_FRAME_TIME);
		sadSkin2[4] = new Frame(4, DEFAULT_FRAME_TIME);
		sadSkin2[5] = new Frame(5, DEFAULT_FRAME_TIME);
		sadSkin2[6] = new Frame(6, DEFAULT_FRAME_TIME);
		
		// 25 entries: up from 0 to 6, three bounces of 5, 4, 5, 6, then 5 down to 0, ending on the
		// same frame it starts with.
		happySkin2 = new Frame[25];
		happySkin2[0] = new Frame(0, DEFAULT_FRAME_TIME);
		happySkin2[1] = new Frame(1, DEFAULT_FRAME_TIME);
		happySkin2[2] = new Frame(2, DEFAULT_FRAME_TIME);
		happySkin2[3] = new Frame(3, DEFAULT_FRAME_TIME);
		happySkin2[4] = new Frame(4, DEFAULT_FRAME_TIME);
		happySkin2[5] = new Frame(5, DEFAULT_FRAME_TIME);
		happySkin2[6] = new Frame(6, DEFAULT_FRAME_TIME);
		happySkin2[7] = new Frame(5, DEFAULT_FRAME_TIME);
		happySkin2[8] = new Frame(4, DEFAULT_FRAME_TIME);
		happySkin2[9] = new Frame(5, DEFAULT_FRAME_TIME);
		happySkin2[10] = new Frame(6, DEFAULT_FRAME_TIME);
		happySkin2[11] = new Frame(5, DEFAULT_FRAME_TIME);
		happySkin2[12] = new Frame(4, DEFAULT_FRAME_TIME);
		happySkin2[13] = new Frame(5, DEFAULT_FRAME_TIME);
		happySkin2[14] = new Frame(6, DEFAULT_FRAME_TIME);
		happySkin2[15] = new Frame(5, DEFAULT_FRAME_TIME);
		happySkin2[16] = new Frame(4, DEFAULT_FRAME_TIME);
		happySkin2[17] = new Frame(5, DEFAULT_FRAME_TIME);
		happySkin2[18] = new Frame(6, DEFAULT_FRAME_TIME);
		happySkin2[19] = new Frame(5, DEFAULT_FRAME_TIME);
		happySkin2[20] = new Frame(4, DEFAULT_FRAME_TIME);
		happySkin2[21] = new Frame(3, DEFAULT_FRAME_TIME);
		happySkin2[22] = new Frame(2, DEFAULT_FRAME_TIME);
		happySkin2[23] = new Frame(1, DEFAULT_FRAME_TIME);
		happySkin2[24] = new Frame(0, DEFAULT_FRAME_TIME);
		

	}

}
