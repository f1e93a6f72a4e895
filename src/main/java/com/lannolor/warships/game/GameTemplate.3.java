package com.lannolor.warships.game;

import com.lannolor.warships.MainView;
import com.lannolor.warships.j2me.Graphics;
import com.lannolor.warships.touchmenu.TouchMenuController;

public class GameTemplate implements IGame {
		
	public static boolean capitainDialogShown = false;
	public static boolean capitainDialogTextSet = false;
	public static boolean capitainDialogVisible = false;
	
	Sprite eventBackground;
	public static Sprite _spriteShade;
	Sprite _facebookLogo;
	Sprite txtWindow2g; 
	Sprite dialogueWindowContinueButton; 
	Sprite _spriteAvatarTalking; 
	Sprite _spriteAvatarSad; 
	Sprite _spriteAvatarHappy; 
	int avatarAnimationStatus = 1; 
	AvatarDialogueComponent avatarDialogueController; 
	float capitainDialogAnimationTime; 
	private String _smsCost; 
	
	public static int state;
	public int actualFrameAnimateHideUpBar;
	private int _heightUpBar;
	private Sprite _spriteUpBar;
	private boolean _pause = false;

	private GameArea _humanArea;
	private GameArea _computerArea;
	private boolean _isPressedEvent;
	private int _keyPressed;
	private int _positionRotateIconX;
	private int _positionRotateIconY;
	private int _positionPlateIconX;
	private int _positionPlateIconY;
	private Sprite _spriteTouchScreenIcons;
	private Container _containerDialog;
	
	private boolean medalTextShown;

	

	private int[][] scaleStarPositions(int[][] resolution, int width, int height) {
		int[][] out = new int[resolution.length][2];

		for (int i = 0; i < resolution.length; i++) {
			// scaled X												scaled Y
			out[i] = new int[]{(resolution[i][0] * GameLogic.width)/width ,  
								(resolution[i][1] * GameLogic.height)/height};
		}
		return out;
	}


	
	public void drawPause(Graphics g) {
		drawShade(g);
	}
	
	public void drawShade(Graphics g) {
		// One extra tile per axis covers the remainder when the screen size is not a multiple of
		// the tile size, e.g. width 250 with 100-pixel tiles gives 3 columns.
		int constShadeXTime = GameLogic.width/_spriteShade.getWidth()+1; 
		int constShadeYTime = GameLogic.height/_spriteShade.getHeight()+1; 
		for (int i = 0; i < constShadeXTime; i++) {
			for (int j = 0; j < constShadeYTime; j++) {
				_spriteShade.setPosition(_spriteShade.getWidth()*i, _spriteShade.getHeight()*j);
				_spriteShade.paint(g);
			}
		}
	}


	public void drawCapitanDialog(Graphics g, float timeSinceLastFrame) {
		drawDialogueWindow(g);
		
		capitainDialogVisible = true;
		capitainDialogAnimationTime -= timeSinceLastFrame;
		// Animate mouth there
		
		avatarDialogueController.update(timeSinceLastFrame, avatarAnimationStatus);
		
		switch (avatarAnimationStatus) {
		case 1:
			_spriteAvatarTalking.setFrame(avatarDialogueController.getFrameNumber(avatarAnimationStatus));
			_spriteAvatarTalking.paint(g);
			break;
		case 2:
			_spriteAvatarSad.setFrame(avatarDialogueController.getFrameNumber(avatarAnimationStatus));
			_spriteAvatarSad.paint(g);
			break;
		case 3:
			// Frame is reset to 0 before the controller frame is applied; the second setFrame
			// decides what is painted.
			_spriteAvatarHappy.setFrame(0);
			_spriteAvatarHappy.setFrame(avatarDialogueController.getFrameNumber(avatarAnimationStatus));
			_spriteAvatarHappy.paint(g);
			break;
		}
	}
	
	public String getSmsCost() {
		return _smsCost;
	}
	
	public void hideCapitainDialog() {
		hideDialogueWindow();
		capitainDialogShown = false;
		capitainDialogTextSet = false;

	}

	
	/**
	 * Hit test is inclusive on all edges, so a tap exactly on the right or bottom border still
	 * counts.
	 */
	public void capitainDialogPointerPressed(int x, int y) {
		if (x >= dialogueWindowContinueButton.x 
				&& x <= dialogueWindowContinueButton.x + dialogueWindowContinueButton.width 
				&& y >= dialogueWindowContinueButton.y 
				&& y <= dialogueWindowContinueButton.y + dialogueWindowContinueButton.height) {
			// Both continue buttons feed the same key code as a key press, so touch and keys share
			// one handling path.
			handleKey(89, 0);
		}
	}
	
	
	public void medalDialogPointerPressed(int x, int y) {
		if (x >= dialogueWindowContinueButton.x 
				&& x <= dialogueWindowContinueButton.x + dialogueWindowContinueButton.width 
				&& y >= dialogueWindowContinueButton.y 
				&& y <= dialogueWindowContinueButton.y + dialogueWindowContinueButton.height) {
			handleKey(89, 0);
		}
	}	
	
	public int getDialogWindowX() {
		return (GameLogic.width - txtWindow2g.getWidth()) / 2;
	}
	
	public int getUnlockDialogWindowY() {
		// Uses width rather than height for the base offset, then adds an image-data value;
		// callers rely on this result as it stands.
		return (GameLogic.width - txtWindow2g.getWidth()) / 2 + GameLogic.imgData[127][1];		
	}
	public int getDialogWindowY() {
		return  (GameLogic.height - txtWindow2g.getHeight()) / 2;		
	}

	public int getDialogWindowPadding() {
		return  10;		
	}

	private boolean isCampaignFinished() {		
        // Level is zero-based here: the campaign counts as finished once the next level index
        // reaches 20.
        if (MainView.gl.getGameLevel() + 1 >= 20) {
        	return true;
        }
        return false;
	}

	public void prepareCongratulationsDialog() {
		com.lannolor.warships.mainactivity.Main.updateTextComponent(GameLogic.strings[162]);
	}

	/**
	 * The cost string is kept in _smsCost so getSmsCost returns the same text the user was shown.
	 */
	public void prepareScoreSendDialog() {
		String cost = GameLogic.wc.getTariffForScore() + " " + GameLogic.wc.getCurrency();
		_smsCost = cost;

		// Show payment confirmation window
		String text = GameLogic.strings[158] + "\n" + GameLogic.replaceKeyString(GameLogic.strings[210], "[Cost]", cost);
		// The text area is inset by the padding on every side of the dialog window, so its size is
		// the window size minus twice the padding.
		setDialogWindow(text, getDialogWindowX() + getDialogWindowPadding(), getDialogWindowY() + getDialogWindowPadding(), 
				txtWindow2g.getWidth() - 2 * getDialogWindowPadding(), 
				txtWindow2g.getHeight() - 2 * getDialogWindowPadding());
		com.lannolor.warships.mainactivity.Main.showTextComponent();
	}
		
	public void setDialogWindow(String text, int x, int y, int width, int height) {
		com.lannolor.warships.mainactivity.Main.setTextComponentDimensions(x, y, width, height);
		com.lannolor.warships.mainactivity.Main.updateTextComponent(text);

	}
	

	

	private int getAvatarBottom() {
		int res = 0;
		switch (avatarAnimationStatus) {
		case 1:
			res = _spriteAvatarTalking.getY() + _spriteAvatarTalking.getHeight();
			break;
		case 2:
			res = _spriteAvatarSad.getY() + _spriteAvatarSad.getHeight();

			break;
		case 3:
			res = _spriteAvatarHappy.getY() + _spriteAvatarHappy.getHeight();
			break;
		}
		
		return res;
	}
	
	public void showDialogueWindow(String initialText) {
		// Text starts below whichever avatar sprite matches the current status; with an unknown
		// status this is 0 and the text area starts at the top.
		int y = getAvatarBottom();
		int height = (getDialogWindowY() + txtWindow2g.getHeight());
		
		int x = getDialogWindowX() + getDialogWindowPadding();
		int width = txtWindow2g.getWidth() - 2 * getDialogWindowPadding();

		// Text area fills the space between the avatar and the window bottom
		com.lannolor.warships.mainactivity.Main.setTextComponentDimensions(x, y + getDialogWindowPadding(), width,
				height - y - 2 * getDialogWindowPadding());
		com.lannolor.warships.mainactivity.Main.showTextComponent();

	}
	
	public void hideDialogueWindow() {
		com.lannolor.warships.mainactivity.Main.hideTextComponent();		
	}
	
	public void drawDialogueWindow(Graphics g) {
		txtWindow2g.paint(g);

	}
	
	public void setDialogueWindowText(String text) {
		com.lannolor.warships.mainactivity.Main.updateTextComponent(text);	
		capitainDialogTextSet = true;
	}
	
	public void setAvatarAnimationStatus(int newStatus) {
		// Only changes the value when it differs, leaving the current animation untouched for
		// repeated calls with the same status.
		if (avatarAnimationStatus != newStatus) {
			avatarAnimationStatus = newStatus;
		}
	}
	
	public void showMedalText() {
		int x = (GameLogic.width - eventBackground.getWidth())/2; 
		int y = (GameLogic.height - eventBackground.getHeight())/2;
		
		int infoMedalPaddingX = 10; 
		int infoMedalWidth = eventBackground.getWidth() - 2 * infoMedalPaddingX; 
		int infoMedalHeight = eventBackground.getHeight() / 4; 

		// The medal text sits in a band starting 11/16 down the background and a quarter of its
		// height tall, inset 10 pixels horizontally.
		com.lannolor.warships.mainactivity.Main.setMedalTextComponentDimensions(x + infoMedalPaddingX, y + eventBackground.getHeight() * 11 / 16, 
				infoMedalWidth, 
				infoMedalHeight);

		com.lannolor.warships.mainactivity.Main.showMedalText();
		
		medalTextShown = true;
	}
	
	public void drawMedalText() {
		
	}
	
	/**
	 * Synchronized so hiding the medal text and clearing the flag happen together relative to
	 * other synchronized calls on this object.
	 */
	public synchronized void hideMedalText() {
		com.lannolor.warships.mainactivity.Main.hideMedalText();
		medalTextShown = false;
	}

	public void setMedalText(String text) {
		com.lannolor.warships.mainactivity.Main.updateMedalText(text);	
	}
	
	public void handleCapitanDialogKey(int keyCode) {
		_containerDialog.keyPressed(keyCode);

	}
	
	@Override
	public void draw(Graphics g, float timeSinceLastFrame) {
		// Reset every frame so that a state change away from a dialog state hides the text
		// component in the block at the end of this method.
		capitainDialogVisible = false;

		switch (state) {
		case 0:
		case 5:
		case 7:
		case 8:
		case 9:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			drawUpBar(g);
			break;
		case 2:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			_humanArea.drawMarkrConflicts(g);
			_spriteTouchScreenIcons.setFrame(1);
			_spriteTouchScreenIcons.setPosition(_positionRotateIconX, _positionRotateIconY);
			_spriteTouchScreenIcons.paint(g);
			
			_spriteTouchScreenIcons.setFrame(0);
			_spriteTouchScreenIcons.setPosition(_positionPlateIconX, _positionPlateIconY);
			_spriteTouchScreenIcons.paint(g);
			break;
		case 3:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			drawUpBar(g);
			break;
		case 4:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			_spriteTouchScreenIcons.paint(g);
			drawUpBar(g);			
			break;
		case 6:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			drawUpBar(g);
			// drawCapitanDialog must run after the board and up bar so the window and avatar are
			// painted on top of them.
			drawCapitanDialog(g, timeSinceLastFrame);
			break;
		case 12:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.drawMissAnimation(g);
			_computerArea.draw(g);
			drawUpBar(g);			
			break;
		case 11:
			drawBackground(g);
			_humanArea.drawMissAnimation(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			drawUpBar(g);			
			break;
		case 14:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			_computerArea.drawHitShip(g);
			drawUpBar(g);
			break;
		case 13:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			_humanArea.drawHitShip(g);
			drawUpBar(g);
			break;
		case 15:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			_humanArea.drawShipDestroy(g);
			drawUpBar(g);			
			break;
		case 16:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			_computerArea.drawShipDestroy(g);
			drawUpBar(g);		
			break;
		case 17:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			_humanArea.drawFlayingRocket(g);
			drawUpBar(g);
			break;
		case 18:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			_computerArea.drawFlayingRocket(g);
			drawUpBar(g);
			break;
		case 19:
			// Computer area is drawn before the human area here and in the tutorial states,
			// reversing the usual overlap order.
			drawBackground(g);
			_computerArea.draw(g);
			_humanArea.draw(g);
			
			_computerArea.drawUndestryShips(g);
			drawUpBar(g);		
			break;
		case 20:
		case 35:	
		case 40:	

			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			drawUpBar(g);
			// Window position is fixed to the centre before drawCapitanDialog paints it.
			txtWindow2g.setPosition(getDialogWindowX(), getDialogWindowY());

			drawCapitanDialog(g, timeSinceLastFrame);
		break;
		case 21:
		case 22:
		case 23:
			drawSummary(g, timeSinceLastFrame);
			break;
		case 24: 
		case 25:	
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);			
			drawUpBar(g);	
			drawShade(g);
			drawInfoAboutMedal(g);
			break;
			
		case 26:				
		case 27:
		case 28:
		case 29:
		case 30:		
		case 31:				
		case 32:				
		case 33:		
		case 34:	
			drawBackground(g);
			_computerArea.draw(g);
			_humanArea.draw(g);
			drawTutorialWindow(g, timeSinceLastFrame);
			drawUpBar(g);
			break;
		case 36:
			// Both branches finish by drawing the same icon frame in the bottom-right corner, 6
			// pixels from the edges.
			if (GameLogic.isPaymentConfirmVisible) {
				MainView.gl.drawPaymentConfirmQuestion(g);			
				GameLogic.icons.setFrame(1);
				GameLogic.icons.setPosition(GameLogic.width - GameLogic.icons.getWidth() - 6, GameLogic.height - GameLogic.icons.getHeight() - 6);
				GameLogic.icons.paint(g);

			} else {
				MainView.gl.drawMenuBackground(g, timeSinceLastFrame);
				g.setColor(0xff000000);
				g.drawString(GameLogic.strings[88], 
						 TouchMenuController.mainMenuLogoTextX, 
						 TouchMenuController.mainMenuLogoTextY, 
						 3);
				
				txtWindow2g.setPosition(getDialogWindowX(), getDialogWindowY());
				txtWindow2g.paint(g);
				GameLogic.icons.setFrame(1);
				GameLogic.icons.setPosition(GameLogic.width - GameLogic.icons.getWidth() - 6, GameLogic.height - GameLogic.icons.getHeight() - 6);
				GameLogic.icons.paint(g);
			}
			break;
		case 38:
			MainView.gl.drawMenuBackground(g, timeSinceLastFrame);
			txtWindow2g.setPosition(getDialogWindowX(), getDialogWindowY());
			txtWindow2g.paint(g);
			_facebookLogo.setPosition(getDialogWindowX() + (txtWindow2g.getWidth() - _facebookLogo.getWidth()) / 2,
					getDialogWindowY() + 25);
			_facebookLogo.paint(g);
			GameLogic.icons.setFrame(1);
			GameLogic.icons.setPosition(GameLogic.width - GameLogic.icons.getWidth() - 6, GameLogic.height - GameLogic.icons.getHeight() - 6);
			GameLogic.icons.paint(g);
			
			break;
		default:
			break;
		}
		
		if (_pause) {
			drawPause(g);
		} 
		
		// The draw switch clears capitainDialogVisible at its start and drawCapitanDialog sets it,
		// so the native text area is shown only on the first frame a dialog is drawn and hidden on
		// the first frame it is not; showing or hiding it every frame is avoided.
		if (capitainDialogVisible) {
			if (!capitainDialogShown) {
				capitainDialogShown = true;
				showDialogueWindow("");
			}
		} else {
			if (capitainDialogShown) {
				hideCapitainDialog();				
			}
		}
	}
	
	
	public void thinkPause() {
		thinkShade();
		// Slides the up bar by a fifth of its height each tick for five ticks; the counter is
		// expected to be advanced in thinkUpBar.
		if (actualFrameAnimateHideUpBar < 5) {
			int offset = _heightUpBar / 5;
			_spriteUpBar.setPosition(_spriteUpBar.getX(), _spriteUpBar.getY() + offset);
			thinkUpBar();
		}
	}	

	public void thinkShade() {
		// Advances the shade animation one frame per call and stops on its last frame, so it fades
		// in once and holds.
		if (_spriteShade.getFrame() != _spriteShade.getFrameSequenceLength() - 1) {
			_spriteShade.nextFrame();				
		}
	}
	
	public void resetKeys() {
		_isPressedEvent = false;
		// Sentinel value meaning no key is pressed.
		_keyPressed = 998877;
	}

}
