package com.lannolor.warships.game;

import com.lannolor.warships.MainView;
import com.lannolor.wrapper.VirtualGood;
import java.util.Random;

public class GameTemplate implements IGame
{
	AnimatedWaterController[] controller;

	private int _numberOfMedals;
	private short _lastHitResult;
	private long _scoreActualLevel;
	private int _numberOfDestroyShipInOneRound;
	public long _actualTimeDt;
	public long _prevTimeDt;

	AvatarDialogueComponent avatarDialogueController;
	Sprite dialogueWindowContinueButton;
	Sprite eventBackground, txtWindow2g;
	int avatarAnimationStatus = 1;
	Sprite summaryWreckImage;
	float summaryWaitTimeBeforeCounting, summaryWaitTimeBeforeCountingInitial;
	private boolean summarySoundPlayed;
	private boolean medalTextShown;
	Sprite _facebookLogo;

	public int	actualFrameAnimateHideUpBar;

	private int _mode;
	private int _level;
	private boolean _pause;
	public boolean isWinComputer;

	public static boolean capitainDialogShown;

	public static boolean isDoubleTap;
	public static float doubleTapTimer;
	public static int oldDoubleTapX;
	public static int oldDoubleTapY;
	public static int doubleTapX;
	public static int doubleTapY;

	private Random rand;

	private boolean _finished;

	private boolean _isActualShowedPlayerArea;

	private boolean _isEntryToStateShowMedal;
	private boolean _isGiveHeadToHeadMedal;
	private boolean _isGiveDisadventageMedal;
	private boolean _isGiveLetBeFriendsMedal;

	private int _actualMedal;

	private int _positionArrowsTutorialMax;
	private int _positionArrowsTutorialMin;
	private int _positionArrowsTutorialActual;
	private boolean _isShiftArrowsTutorialDown;

	private int _startPositionPlayerAreaX;
	private int _startPositionPlayerAreaY;

	private int _startPositionComputerAreaX;
	private int _startPositionComputerAreaY;

	private int _actualFrameAnimationShiftAreas;

	private Sprite _spriteUpBar;
	private Sprite _spriteTouchScreenIcons;
	private Sprite _spriteArrowsTutorial;
	private Sprite _spriteIlustration;
	private Sprite _spriteMedalEvent;

	private Sprite _spriteIconPlayer;
	private Sprite _spriteIconAI;
	private Sprite _spriteIconStar;
	private Sprite _spriteIconTime;

	private int _actualFrameIcons;

	private boolean _isDrawActualTimeOnUpBar;
	private boolean _isDrawScoreOnUpBar;
	private boolean _isDrawActualPlayerIcon;
	private String _actualTimeString;
	private boolean _isDrawActualAIIcon;

	private boolean _isBlockKeys;

	private boolean _isAfterAnimateFlayingRocket;

	private boolean _isShowUndestroyShipsOnComputerArea;

	private int _heightUpBar;

	private int _numberOfBadHitsPlayer;
	private int _numberOfGoodHitsPlayer;
	private int _numberOfGoodHitsComputer;
	private int _numberOfBadHitsComputer;

	private boolean _canPlayerNextHit;
	private int _numbersOfShots;
	private long _timeCounter;
	private long _actualTime;
	private long _prevTime;

	private short _resultHit;
	private short _resultHitPlayer;

	private boolean _isDestroyPlayerShipInLastTime;
	private short _lastResultHitComputer;

	public static int skin;

	private GameArea _humanArea;
	private ComputerPlayer _computerPlayer;
	private GameArea _computerArea;
	private boolean _isMustComputerGenerateNewPositionToHit;

	private Sprite _spriteGrass1;
	private Sprite _spriteGrass2;
	private Sprite _spriteIsle1;
	private Sprite _spriteIsle2;
	private Sprite _spriteAvatar;
	Sprite _spriteAvatarTalking;
	Sprite _spriteAvatarSad;
	Sprite _spriteAvatarHappy;
	private Sprite _spriteCity;
	private Sprite _spriteLightHous;
	private Sprite _spriteEarth;
	private Sprite _spriteMoon;
	private Sprite _spriteSatellite;
	private Sprite[] _spriteStars;

	private Sprite[] _spriteEnvik;
	private Sprite[] _spriteEnvikHorizontal;
	private Sprite[] _spriteEnvikAngle;

	private Container _containerDialog;

	// SMS QUESTION
	public void initSmsQuestion(int theme)
	{
		txtWindow2g = GameLogic.loadSprite(121);


		//set avatar visible and positioned
		avatarDialogueController = new AvatarDialogueComponent();
		avatarAnimationStatus		= 1;
		// The talking, sad and happy avatars sit half their height above the unlock dialog window
		// and overlap its right edge by a sixth of their width (5/6 of the width inside the
		// window). The size is read from imgData slot 127 for every theme, so all themes' avatars
		// are assumed to share that size.
		int avatarYPos	= getUnlockDialogWindowY() - GameLogic.imgData[127][1]/2;
		int avatarXPos	= getDialogWindowX() + txtWindow2g.getWidth() - GameLogic.imgData[127][0] * 5 / 6 ;
		// Only themes 0, 1 and 2 load the avatar sprites; any other value leaves _spriteAvatar
		// unset and the container setup below dereferences it.
		switch (theme) {
		case 0:
			_spriteAvatar			= GameLogic.loadSprite(127);
			_spriteAvatarTalking	= GameLogic.loadSprite(117);
			_spriteAvatarSad		= GameLogic.loadSprite(113);
			_spriteAvatarHappy		= GameLogic.loadSprite(115);
			_spriteAvatarTalking.setPosition(avatarXPos, avatarYPos);
			_spriteAvatarSad.setPosition(avatarXPos, avatarYPos);
			_spriteAvatarHappy.setPosition(avatarXPos, avatarYPos);
			// The idle avatar sits a tenth of the screen width from the right edge and a fifteenth
			// of the height from the top.
			_spriteAvatar.setPosition(GameLogic.width - GameLogic.width / 10 - _spriteAvatar.getWidth(), GameLogic.height / 15);
			break;
		case 1:
			_spriteAvatar			= GameLogic.loadSprite(125);
			_spriteAvatarTalking	= GameLogic.loadSprite(112);
			_spriteAvatarSad		= GameLogic.loadSprite(118);
			_spriteAvatarHappy		= GameLogic.loadSprite(114);
			_spriteAvatarTalking.setPosition(avatarXPos, avatarYPos);
			_spriteAvatarSad.setPosition(avatarXPos, avatarYPos);
			_spriteAvatarHappy.setPosition(avatarXPos, avatarYPos);
			_spriteAvatar.setPosition(GameLogic.width - GameLogic.width / 10 - _spriteAvatar.getWidth(), GameLogic.height / 15);
			break;
		case 2:
			_spriteAvatar			= GameLogic.loadSprite(129);
			_spriteAvatarTalking	= GameLogic.loadSprite(111);
			_spriteAvatarSad		= GameLogic.loadSprite(123);
			_spriteAvatarHappy		= GameLogic.loadSprite(122);
			_spriteAvatarTalking.setPosition(avatarXPos, avatarYPos);
			_spriteAvatarSad.setPosition(avatarXPos, avatarYPos);
			_spriteAvatarHappy.setPosition(avatarXPos, avatarYPos);
			_spriteAvatar.setPosition(GameLogic.width - GameLogic.width / 10 - _spriteAvatar.getWidth(), GameLogic.height / 15);
			break;
		}
		_heightUpBar = GameLogic.imgData[131][1];

		// The dialog fills the space between the avatar's bottom and the up bar, less another half
		// bar and plus 4 pixels. For example, on a 480-pixel-high screen with the avatar bottom at
		// 120 and a 40-pixel bar, the height is 480 - 120 - 40 - 20 + 4 = 304.
		_containerDialog = new Container(
				GameLogic.width * 4 / 5,
				GameLogic.height - _spriteAvatar.getY() - _spriteAvatar.getHeight() - _heightUpBar - _heightUpBar / 2 + 4);
		_containerDialog.setPosition(
				GameLogic.width / 10,
				_spriteAvatar.getY() + _spriteAvatar.getHeight());
	}

	private String _smsCost;

	public void setSmsText(String text)
	{
		_containerDialog.setText(text, "Info", 2, GameLogic.font, GameLogic.gFont, 1);
	}

	public void setSmsQuestion(int theme)
	{
		String text = "";
		if (theme == 1)
			text = GameLogic.strings[184];
		else
			text = GameLogic.strings[185];

		String title = GameLogic.strings[176] + " " + ((theme == 1) ? GameLogic.strings[173] : GameLogic.strings[174]);

		_containerDialog.setText(text + "\n" + GameLogic.strings[210], title, 1, GameLogic.font, null, 1);

		String price = "";
		// searching the cost
		VirtualGood[] vg = GameLogic.wc.getVirtualGoods();

		// virtual good ids match the theme numbers
		int id = theme;

		System.out.println("theme:" + theme);
		if (vg != null) {
			// The id search runs only when there are at least two goods; with exactly one, price
			// stays empty and the fallback below picks vg[0].
			if (vg.length>1)
			{
				for (int i = 0; i < vg.length; i++) {
					// Each virtual good id is parsed as an int and compared with the theme number;
					// a non-numeric id throws NumberFormatException out of this method.
					if (Integer.parseInt(vg[i].getId())== id) {
						System.out.println("id:" + i);
						price = (GameLogic.wc.getTariffForVirtualGood(vg[i].getId()) + " " + GameLogic.wc.getCurrency());
						break;
					}
				}
			}
		}

		// no matching good: fall back to the first one
		if (price != null && price.equals("") && vg != null) {
			System.out.println("domyslne id:0");
			System.out.println("GameLogic.wc.getCurrency() " + GameLogic.wc.getCurrency());
			if (vg == null) System.out.println("vg==null");
			System.out.println("vg.length " + vg.length);
			price = (GameLogic.wc.getTariffForVirtualGood(vg[0].getId()) + " " + GameLogic.wc.getCurrency());
		}
		// The cost is kept so later code can show it; it is "" when no goods were returned at all.
		_smsCost = price;
		System.out.println("price:" + price);

		showDialogueWindow("");
		// The window is placed at the unlock-dialog Y, which may differ from the plain dialog Y
		// used for the text bottom below.
		txtWindow2g.setPosition(getDialogWindowX(), getUnlockDialogWindowY());

		int avatarBottomY = getAvatarBottom();
		int textTopY = avatarBottomY + getDialogWindowPadding();
		int textBottomY = getDialogWindowY() + txtWindow2g.getHeight() - getDialogWindowPadding();
		// For example, with avatar bottom 200, padding 10, window top 150 and window height 300,
		// the text runs from 210 to 440, a height of 230.
		int textHeight = textBottomY - textTopY;

		// The dialog text is bounded by the avatar's bottom edge above and the window's bottom
		// padding below, so the text never overlaps the avatar.
		setDialogWindow(
				text + "\n" + GameLogic.replaceKeyString(GameLogic.strings[210], "[Cost]", price),
				getDialogWindowX() + getDialogWindowPadding(),
				textTopY,
				txtWindow2g.getWidth() - getDialogWindowPadding() * 2,
				textHeight);
	}


	/**
	 * Each dispose call is paired with nulling the field that held the sprite, so no field keeps
	 * pointing at a released image. The disposed ids must match what init and preloading loaded
	 * for the same skin.
	 */
	@Override
	public void deinit(int skin)
	{
		GameLogic.disposeImage(191);
		GameLogic.water1A = null;
		GameLogic.disposeImage(179);
		GameLogic.water1B = null;
		GameLogic.disposeImage(150);
		GameLogic.water1C = null;

		GameLogic.disposeImage(190);
		GameLogic.water2A = null;
		GameLogic.disposeImage(178);
		GameLogic.water2B = null;
		GameLogic.disposeImage(149);
		GameLogic.water2C = null;

		GameLogic.disposeImage(116);
		eventBackground = null;
		GameLogic.disposeImage(121);
		txtWindow2g = null;
		GameLogic.disposeImage(38);
		dialogueWindowContinueButton = null;
		GameLogic.disposeImage(11);
		summaryWreckImage = null;

		GameLogic.disposeImage(76);
		_facebookLogo = null;

		// The captain dialog is hidden before the areas release their graphics.
		hideCapitainDialog();

		_humanArea.deinitGraphics(skin);

		_computerArea.deinitGraphics(skin);

		GameLogic.disposeImage(126);
		_spriteIlustration = null;

		GameLogic.disposeImage(116);
		_spriteMedalEvent = null;

		GameLogic.disposeImage(131);
		_spriteUpBar = null;

		// Each skin releases its own scenery and avatar set, mirroring the sets loaded for themes
		// 0, 1 and 2. Skin 2 has no envik arrays and instead releases the earth, moon, satellite
		// and star sprites.
		switch (skin)
		{
			case 0:
				GameLogic.disposeImage(198);
				GameLogic.disposeImage(197);
				_spriteEnvik[0] = null;
				_spriteEnvik[1] = null;
				_spriteEnvik = null;

				GameLogic.disposeImage(168);
				GameLogic.disposeImage(167);
				_spriteEnvikHorizontal[0] = null;
				_spriteEnvikHorizontal[1] = null;
				_spriteEnvikHorizontal = null;

				GameLogic.disposeImage(170);
				GameLogic.disposeImage(169);
				_spriteEnvikAngle[0] = null;
				_spriteEnvikAngle[1] = null;
				_spriteEnvikAngle = null;

				GameLogic.disposeImage(202);
				GameLogic.disposeImage(196);
				_spriteGrass1 = null;
				_spriteGrass2 = null;

				GameLogic.disposeImage(188);
				GameLogic.disposeImage(156);
				_spriteIsle1 = null;
				_spriteIsle2 = null;

				GameLogic.disposeImage(127);
				_spriteAvatar = null;
				GameLogic.disposeImage(117);
				_spriteAvatarTalking = null;
				GameLogic.disposeImage(113);
				_spriteAvatarSad = null;
				GameLogic.disposeImage(115);
				_spriteAvatarHappy = null;
				break;

			// Skin 1 nulls five horizontal and four angle envik slots, so those arrays must have
			// at least that many entries.
			case 1:
				_spriteEnvik = null;
				GameLogic.disposeImage(174);
				GameLogic.disposeImage(173);
				GameLogic.disposeImage(172);
				GameLogic.disposeImage(203);
				GameLogic.disposeImage(171);
				_spriteEnvikHorizontal[0] = null;
				_spriteEnvikHorizontal[1] = null;
				_spriteEnvikHorizontal[2] = null;
				_spriteEnvikHorizontal[3] = null;
				_spriteEnvikHorizontal[4] = null;
				_spriteEnvikHorizontal = null;
				GameLogic.disposeImage(166);
				GameLogic.disposeImage(165);
				GameLogic.disposeImage(166);
				GameLogic.disposeImage(164);
				_spriteEnvikAngle[0] = null;
				_spriteEnvikAngle[1] = null;
				_spriteEnvikAngle[2] = null;
				_spriteEnvikAngle[3] = null;
				_spriteEnvikAngle = null;

				GameLogic.disposeImage(201);
				GameLogic.disposeImage(200);
				_spriteGrass1 = null;
				_spriteGrass2 = null;

				GameLogic.disposeImage(249);
				GameLogic.disposeImage(139);
				_spriteIsle1 = null;
				_spriteIsle2 = null;

				GameLogic.disposeImage(125);
				_spriteAvatar = null;
				GameLogic.disposeImage(112);
				_spriteAvatarTalking = null;
				GameLogic.disposeImage(118);
				_spriteAvatarSad = null;
				GameLogic.disposeImage(114);
				_spriteAvatarHappy = null;
				break;

			case 2:
				GameLogic.disposeImage(128);
				GameLogic.disposeImage(161);
				GameLogic.disposeImage(209);
				_spriteEarth = null;
				_spriteMoon = null;
				_spriteSatellite = null;
				GameLogic.disposeImage(262);
				GameLogic.disposeImage(264);
				GameLogic.disposeImage(263);

				_spriteStars[0] = null;
				_spriteStars[1] = null;
				_spriteStars[2] = null;
				_spriteStars = null;

				GameLogic.disposeImage(129);
				_spriteAvatar = null;
				GameLogic.disposeImage(111);
				_spriteAvatarTalking = null;
				GameLogic.disposeImage(123);
				_spriteAvatarSad = null;
				GameLogic.disposeImage(122);
				_spriteAvatarHappy = null;
				break;
		}

		GameLogic.disposeImage(245);
		_spriteIconTime = null;

		GameLogic.disposeImage(246);
		_spriteIconStar = null;

		GameLogic.disposeImage(233);
		_spriteIconAI = null;

		GameLogic.disposeImage(232);
		_spriteIconPlayer = null;

		GameLogic.disposeImage(195);
		_spriteCity = null;

		GameLogic.disposeImage(184);
		_spriteLightHous = null;

		// The touch-screen icons are reloaded, not released, so they remain available after the
		// game ends.
		_spriteTouchScreenIcons = GameLogic.loadSprite(134);
	}



	/**
	 * Resets all per-game state. It must run before any update or draw, because the areas,
	 * computer player, sprites and counters are only created here.
	 */
	@Override
	public void init(int mode, int skin, int level)
	{
		_mode = mode;
		_level = level;
		GameTemplate.skin = skin;
		_finished = false;
		_pause = false;

		// Random is created once and reused on later inits.
		if (rand == null)
		{
			rand = new Random();
		}

		_isActualShowedPlayerArea = true;

		// Dialog with captain
		avatarDialogueController = new AvatarDialogueComponent();
		avatarAnimationStatus		= 1;

		isDoubleTap = false;
		doubleTapTimer = 0f;
		oldDoubleTapX = -1;
		oldDoubleTapY = -1;
		doubleTapX = -1;
		doubleTapY = -1;

		// In mode 1 the static skin is clamped to at most 2, since only skins 0 to 2 have asset
		// sets. The clamped value is copied into the local parameter so the loading below uses it.
		if (_mode == 1)
		{
			int intSkin = Math.abs(rand.nextInt()) % 2;

			if (GameTemplate.skin > 2)
				GameTemplate.skin = 2;

			skin = GameTemplate.skin;

			MainView.gl.setGameSkin(GameTemplate.skin);
		}

		// The games-started counter is saved right away, so it is persisted even if this game is
		// never finished.
		GameLogic.gamesStarted++;
		save(10, false);

		_humanArea = new GameArea();
		GameLogic.loadProgress += 3;

		_computerArea = new GameArea();
		GameLogic.loadProgress += 3;

		summarySoundPlayed = false;
		medalTextShown = false;
		summaryWaitTimeBeforeCountingInitial = 0.5f;
		summaryWaitTimeBeforeCounting = summaryWaitTimeBeforeCountingInitial;

		_humanArea.startPositionAreaX = -50;
		_humanArea.startPositionAreaY = -20;

		// The computer area is offset two area widths right and two area heights up from the human
		// area, so the camera can pan between the two boards.
		_computerArea.startPositionAreaX = _humanArea.startPositionAreaX + (_computerArea.areaWidth * 2);
		_computerArea.startPositionAreaY = _humanArea.startPositionAreaY - (_computerArea.areaHeight * 2);

		_startPositionPlayerAreaX = _humanArea.startPositionAreaX;
		_startPositionPlayerAreaY = _humanArea.startPositionAreaY;

		_startPositionComputerAreaX = _computerArea.startPositionAreaX;
		_startPositionComputerAreaY = _computerArea.startPositionAreaY;

		_actualFrameAnimationShiftAreas = 0;

		GameLogic.touchMenuController.initTouchQuickMenu();

		preloadLevelGraphics();
		loadLevelGraphisc();

		// Water animation controllers exist only for skins 0 and 1; for skin 2, controller stays
		// null. The ten controllers use staggered delays and offsets so the tiles do not animate
		// in sync.
		if (skin == 0 || skin == 1)
		{
			controller = new AnimatedWaterController[10];
			for (int i = 0; i < 10; ++i)
			{
				controller[i] = new AnimatedWaterController();
			}
			controller[0].initAnimatedWaterController(0f, skin, 0, 0);
			controller[1].initAnimatedWaterController(0.5f,skin, -150, 0);
			controller[2].initAnimatedWaterController(0.6f,skin, 0, -150);
			controller[3].initAnimatedWaterController(0.8f,skin, 200, 0);
			controller[4].initAnimatedWaterController(1.2f,skin, 0, 300);
			controller[5].initAnimatedWaterController(0.3f,skin, 150, 300);
			controller[6].initAnimatedWaterController(0.4f,skin, 0, 150);
			controller[7].initAnimatedWaterController(0.9f,skin, 150, 150);
			controller[8].initAnimatedWaterController(1.6f,skin, 0, 75);
			controller[9].initAnimatedWaterController(0.12f,skin, 150, 75);
		}

		if (mode == 1)
		{
			setDialogueWindowText(GameLogic.strings[169]);
		} else if (mode == 0) {
			if (_level == 0)
				setDialogueWindowText(GameLogic.strings[169]);
			else
				setDialogueWindowText(GameLogic.strings[107]);
		}

		capitainDialogShown = false;

		int upBarHeight = 54;
		int marginY = 40;
		// The no-shift camera region keeps a 40-pixel margin above and below and leaves room for a
		// 54-pixel up bar, spanning the middle three quarters of the width.
		_humanArea.defineNoShiftCameraPolygon(GameLogic.width / 8, marginY, GameLogic.width * 3/4, GameLogic.height - upBarHeight - marginY * 2);
		GameLogic.loadProgress++;
		// The computer's region uses the same offset as its start position, so both regions share
		// one world coordinate system.
		_computerArea.defineNoShiftCameraPolygon(
				_computerArea.areaWidth * 2 + GameLogic.width / 8,
				-_computerArea.areaHeight * 2 + GameLogic.height / 8,
				GameLogic.width * 3/4,
				GameLogic.height * 3/4);
		GameLogic.loadProgress++;

		_humanArea.setShowCoursor(false);
		_computerArea.setShowCoursor(false);

		// The player's own ships start hidden and the computer's start visible, as set here.
		_humanArea.setVisibleShips(false);
		_computerArea.setVisibleShips(true);

		_computerPlayer = new ComputerPlayer();
		GameLogic.loadProgress += 2;

		// The computer's iq is taken straight from the level number.
		_computerPlayer.setIq(_level);

		_resultHit = -1;

		_canPlayerNextHit = true;
		_isMustComputerGenerateNewPositionToHit = false;
		_isBlockKeys = false;

		_isAfterAnimateFlayingRocket = false;

		actualFrameAnimateHideUpBar = 0;

		_isShowUndestroyShipsOnComputerArea = false;

		_actualFrameIcons = 0;

		isWinComputer = false;
		_actualTimeString = "";

		_scoreActualLevel = 0;

		_numbersOfShots = 0;

		_timeCounter = 0;
		_prevTime = 0;
		_actualTime = 0;

		_numberOfBadHitsPlayer = 0;
		_numberOfGoodHitsPlayer = 0;
		_numberOfMedals = 0;
		_lastHitResult = 0;
		_numberOfDestroyShipInOneRound = 0;
		_numberOfGoodHitsComputer = 0;
		_numberOfBadHitsComputer = 0;

		_resultHitPlayer = 0;
		_isDestroyPlayerShipInLastTime = false;
		_lastResultHitComputer = 0;

		_actualMedal = 0;
		_isEntryToStateShowMedal = false;
		_isGiveHeadToHeadMedal = false;
		_isGiveDisadventageMedal = false;
		_isGiveLetBeFriendsMedal = false;

		_isDrawActualTimeOnUpBar = true;
		_isDrawScoreOnUpBar = true;
		_isDrawActualPlayerIcon = true;
		_isDrawActualAIIcon = true;
		GameLogic.loadProgress++;

		GameLogic.isPaymentConfirmVisible = false;
		resetKeys();

		// The tutorial arrows bob between half an arrow height and an eighth of an arrow height
		// above the up bar, starting at the upper bound and moving down. This needs
		// _spriteArrowsTutorial, which is loaded during the level-graphics loading above.
		_positionArrowsTutorialMax = GameLogic.height - _heightUpBar - _spriteArrowsTutorial.getHeight()	 - (_spriteArrowsTutorial.getHeight() / 2);
		_positionArrowsTutorialMin = GameLogic.height - _heightUpBar - _spriteArrowsTutorial.getHeight() - (_spriteArrowsTutorial.getHeight() / 8);
		_positionArrowsTutorialActual = _positionArrowsTutorialMax;
		_isShiftArrowsTutorialDown = true;

		// Both frame timestamps start equal, so the first frame's delta time is zero.
		_actualTimeDt = System.currentTimeMillis();
		_prevTimeDt = _actualTimeDt;
	}
}
