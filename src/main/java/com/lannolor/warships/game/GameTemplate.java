package com.lannolor.warships.game;
import java.util.Random;
import java.util.Vector;

public class GameTemplate implements IGame {

	/**
	 * Releases the images and references held for the SMS question screen. The avatar sprite
	 * fields are nulled only for themes 0, 1 and 2; any other value leaves them untouched.
	 */
	public void deinitSmsQuestion(int theme)
	{
		// The image with id 121 is disposed for every theme, before the theme-specific avatar
		// images; txtWindow2g and avatarDialogueController are cleared with it.
		GameLogic.disposeImage(121);
		txtWindow2g = null;
		avatarDialogueController = null;
		
		// the theme selects which avatar images are released
		switch(theme)
		{
			// Each case disposes four image ids and clears the matching sprite field after each
			// disposal. The base, talking, sad and happy ids differ per theme, so the theme passed
			// here must be the one the sprites were loaded with.
			case 0:
				GameLogic.disposeImage(127);
				_spriteAvatar = null;
				GameLogic.disposeImage(117);
				_spriteAvatarTalking = null;
				GameLogic.disposeImage(113);
				_spriteAvatarSad = null;
				GameLogic.disposeImage(115);
				_spriteAvatarHappy = null;
			break;
			
			case 1:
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
				GameLogic.disposeImage(129);
				_spriteAvatar = null;
				GameLogic.disposeImage(111);
				_spriteAvatarTalking = null;
				GameLogic.disposeImage(123);
				_spriteAvatarSad = null;
				GameLogic.disposeImage(122);
				_spriteAvatarHappy = null;
			break;
			
			// Unknown themes release nothing beyond the shared image and the dialogue references
			// cleared above.
			default:
			break;
		}
		
		
	}
		
	
	//dbg
    public static boolean DEBUG = false;
    //dbg

    //states
    public static int state;
    static int lastState;
    static boolean posSet;
    /**
     * State ids are plain ints compared by value, so each constant must stay unique.
     * _tutorialStates below hard-codes 26 to 30, so renumbering the tutorial states requires
     * updating that array as well.
     */
    public static final int STATE_NONE = 0,
            STATE_DIALOG = 1,
            STATE_PLACE_HUMAN_SHIPS = 2,
            STATE_PLACE_COMPUTER_SHIPS = 3,
            STATE_PLAYER_PLAY = 4,
            STATE_COMPUTER_PLAY = 5,
            STATE_WELCOME = 6,
            STATE_ANIMATE_SHIFT_BETWEEN_AREAS = 7,
            STATE_ANIMATE_SHIFT_TO_COMPUTER_AREA = 8,
            STATE_ANIMATE_SHIFT_TO_PLAYER_AREA = 9,
            STATE_END_LEVEL = 10,
            STATE_ANIMATE_COMPUTER_MISS = 11,
            STATE_ANIMATE_PLAYER_MISS = 12,
            STATE_ANIMATE_COMPUTER_HIT_SHIP = 13,
            STATE_ANIMATE_PLAYER_HIT_SHIP = 14,
            STATE_ANIMATE_DESTROY_PLAYER_SHIP = 15,
            STATE_ANIMATE_DESTROY_COMPUTER_SHIP = 16,
            STATE_ANIMATE_FLAYING_ROCKET_TO_PLAYER = 17,
            STATE_ANIMATE_FLAYING_ROCKET_TO_COMPUTER = 18,
            STATE_SHOW_UNDESTROY_SHIPS_ON_COMPUTER_AREA = 19,
            STATE_CAPITAN_DIALOG_SUMARY = 20,
            STATE_SUMARY_START = 21,
            STATE_SUMARY_ANIMATE_TIME = 22,
            STATE_SUMARY_ANIMATE_TIME_END = 23,
            STATE_SHOW_MEDAL_FIRST = 24,
            STATE_SHOW_MEDAL_NEXT = 25,
            STATE_TUTORIAL_WELCOME = 26,
            STATE_TUTORIAL_TIMER = 27,
            STATE_TUTORIAL_SCORE = 28,
            STATE_TUTORIAL_YOU_COUNTER = 29,
            STATE_TUTORIAL_ENEMY_COUNTER = 30,
            STATE_TUTORIAL_SUCCESS = 31,
            STATE_TUTORIAL_FAILURE = 32,
            STATE_TUTORIAL_READY_TO_BATLE = 33,
            STATE_TUTORIAL_END = 34,
            STATE_CAPITAN_NEW_TITLE = 35,
            STATE_SMS_SEND_QUESTION = 36,
            STATE_SMS_SENDING = 37,
            STATE_SEND_TO_FACEBOOK = 38,
            STATE_TUTORIAL_PAUSE = 39,
            STATE_CONGRATULATIONS_CAMPAIGN_END = 40;
            

    //images to load
    private boolean[] _imagesToLoad;

    private int _level;
    private long _scoreActualLevel;
    private int[][] _posStar1, _posStar2, _posStar3;

    //Area
    private int _startPositionPlayerAreaX, _startPositionPlayerAreaY;
    private int _startPositionComputerAreaX, _startPositionComputerAreaY;
    private int _endAnimatePositionX, _endAnimatePositionY;
    private Vector _vectorMedals;
    private int _numberOfMedals;
    /**
     * The medal ids skip 2. NUMBER_OF_MEDALS is 12 and the highest id is MEDAL_DISADVENTAGE = 12,
     * so any array indexed by medal id needs 13 slots.
     */
    public static final int MEDAL_NONE = 0,
            MEDAL_I_CAN_SEE_YOU = 1,
            MEDAL_GO_DOWN = 3,
            MEDAL_TWO_IN_ROW = 4,
            MEDAL_THREE_MAKES_A_CHARM = 5,
            MEDAL_ITS_IT_EVEN_POSSIBLE = 6,
            MEDAL_YOU_CANT_TOUCH_THIS = 7,
            MEDAL_PYRRIC_VICTORY = 8,
            MEDAL_LETS_BE_FRIENDS = 9,
            MEDAL_RETALLATION = 10,
            MEDAL_HEAD_TO_HEAD = 11,
            MEDAL_DISADVENTAGE = 12;

    public static final int NUMBER_OF_MEDALS = 12;
    public static final int TITLE_SPACE_TOMEDAL_EVENT = 5;
    /**
     * An empty array that is separate from GRAPHICS_DEFAULT; iterating over it does nothing.
     */
    private short[] DEFAULT_GRAPHICS = {};

    //Img
    
    private Sprite _spriteEarth, _spriteMoon, _spriteCity, _spriteTouchScreenIcons;
    private Sprite _spriteIlustration, _spriteUpBar;
    private Sprite _spriteIsle1, _spriteIsle2;


    private Sprite _spriteSatellite, _spriteEnvik[], _spriteEnvikHorizontal[],
            _spriteEnvikAngle[], _spriteLightHous, _spriteStars[],
            _spriteIconStar, _spriteIconTime, _spriteWatterFlare[],
            _spriteIconAI, _spriteIconPlayer;
    private Sprite _spriteMedalEvent;
    private int  _actualMedal;
    private int _positionPlateIconX, _positionPlateIconY;
    private int _positionRotateIconX, _positionRotateIconY;
    public static final int POSITION_CENTER_ICONS_ON_UPBAR_Y = 20;
    private int _earthX, _earthY;
    private int _moonX, _moonY;

    /**
     * The earth and moon area sizes differ from their real area sizes (12 against 260, 40 against
     * 400). Both pairs are kept because they are used at different scales.
     */
    private static final int EARTH_AREA_WIDTH = 12,
            EARTH_AREA_HEIGHT = 12,
            MOON_AREA_WIDTH = 20,
            MOON_AREA_HEIGHT = 40,
            EARTH_REAL_AREA_WIDTH = 260,
            EARTH_REAL_AREA_HEIGHT = 400,
            MOON_REAL_AREA_WIDTH = 260,
            MOON_REAL_AREA_HEIGHT = 400;
    
    public static final int POSITION_OF_EVICK3_FROM_COMPUTER_AREA_X=-37,
            POSITION_OF_EVICK3_FROM_COMPUTER_AREA_Y=-150,
            OFFSET_ENVICK3_X=0,
            OFFSET_ENVICK3_Y=-15;
    
    public static final int POSITION_OF_EVICK10_FROM_COMPUTER_AREA_X=157,
            POSITION_OF_EVICK10_FROM_COMPUTER_AREA_Y=-107,
            OFFSET_ENVICK10_X=0,
            OFFSET_ENVICK10_Y=15;
    
    public static final int POSITION_OF_EVICK7_FROM_COMPUTER_AREA_X=50,
            POSITION_OF_EVICK7_FROM_COMPUTER_AREA_Y=-107,
            OFFSET_ENVICK7_X=10,
            OFFSET_ENVICK7_Y=-45;                  
    
    public static final int OFFSET_ENVICK4_X=0;
    public static final int OFFSET_ENVICK4_Y=52;
    

    
    public static final int POSITION_INSEL1_FROM_ENVICK3_X=75,
            POSITION_INSEL1_FROM_ENVICK3_Y=90,
            OFFSET_ISLE2_X=0,
            OFFSET_ISLE2_Y=0;
    
    	
    public static final int POSITION_CITY_FROM_ENVICK3_X=140,
            POSITION_CITY_FROM_ENVICK3_Y=-50;
    
    public static final int POSITION_ENVICK4_FROM_HUMAN_AREA_X=310,
            POSITION_ENVICK4_FROM_HUMAN_AREA_Y=454,
            SHIFT_BETWEEN_ENVICK4_AND_ENVICK4_X=40,
            SHIFT_BETWEE_ENVICK6_AND_ENVICK4_X=29;

    public static final int POSITION_SATELLITE_X=285,
            POSITION_SATELLITE_Y=-150;
    public static final int POSITION_ISLE3_FROM_HUMAN_AREA_X=190,
            POSITION_ISLE3_FROM_HUMAN_AREA_Y=-100;
    public static final int POSITION_ISLE2_FROM_HUMAN_AREA_X=209,
            POSITION_ISLE2_FROM_HUMAN_AREA_Y=-123;
    public static final int POSITION_ISLE4_FROM_HUMAN_AREA_X=230,
            POSITION_ISLE4_FROM_HUMAN_AREA_Y=-145;

    public static final int POINTS_FOR_PART_OF_SHIP = 10;
	public static final int HEIGHT_SCREEN_OVER_AREA=70;
	public static final int SUMARY_BACKGROUND_MARGIN_X=10;
	public static final int SUMARY_BACKGROUND_MARGIN_Y=10;
	
    
    private int _numberOfDestroyShipInOneRound;
    /**
     * These are the values of STATE_TUTORIAL_WELCOME through STATE_TUTORIAL_ENEMY_COUNTER, written
     * as literals rather than the named constants.
     */
    private int[] _tutorialStates = {26, 27, 28, 29, 30};
    /**
     * Per-skin lists of image ids. The arrays have different lengths: 23, 35, 36 and 31 entries.
     * Code walking them must use each array's own length.
     */
    private short[] GRAPHICS_DEFAULT = {126, 116, 131, 192, 160, 245, 246, 233, 232, 195, 184, 155, 133, 212, 138,
            219, 130, 226, 256, 177, 222, 220, 216};
    /**
     * The first id of each skin list (127, 125, 129) is the base avatar image that
     * deinitSmsQuestion disposes for themes 0, 1 and 2.
     */
    private short[] GRAPHICS_SKIN_1 = {127, 170, 169, 168, 167, 198, 197, 202, 196, 188, 156, 229, 132,
            137, 223, 231, 120, 253, 221, 183, 148, 257, 225, 194, 162, 250, 218,
            176, 142, 252, 217, 175, 141, 210, 193};
    private short[] GRAPHICS_SKIN_2 = {125, 166, 165, 164, 174, 173, 172, 203, 171, 201, 200, 249, 139,
            228, 132, 136, 261, 120, 251, 205, 163, 140, 255, 214, 181, 151, 244,
            208, 157, 146, 248, 211, 153, 152, 210, 193};
    private short[] GRAPHICS_SKIN_3 = {129, 128, 161, 209, 262, 264, 263, 227, 187, 135, 260, 234, 119,
            243, 215, 185, 143, 247, 224, 189, 145, 236, 204, 182, 144, 237, 213,
            180, 154, 210, 193};

    /**
     * Static, so the selected skin is shared by every GameTemplate instance and outlives any
     * single game.
     */
    public static int skin = 0;

    //controllers
    private ComputerPlayer _computerPlayer;
    private GameArea _humanArea, _computerArea;
    private short _lastResultHitComputer;


    //game vars
    private int _keyPressed;
    private boolean _isNoHandleKeys;
    private boolean _finished;
    public boolean isWinComputer;
    public int activeLevelCampaign;
    private boolean _isActualShowedPlayerArea;

    //shifting
    private final int _backgroundColorWorldWar1 = 0xFF005FA3;
    private final int _backgroundColorCaraiban = 0xFF009DFF;
    private final int _backgroundColor1SciFi  =  0xFF4B0FB7;
    private final int _backgroundColor2SciFi = 0xFF18054E;

    private int _shiftAreasX = 10, _shiftAreasY = 20;
    /**
     * A shift between areas lasts exactly this many frames. _actualFrameAnimationShiftAreas counts
     * up against it.
     */
    private final int _numberFrameAnimationShiftAreas = 30;
    private int _actualFrameAnimationShiftAreas;

    //animate ship
    private boolean _isAfterAnimateHit;
    private boolean _isAfterAnimateFlayingRocket;


    private long _timeCounter = 0;
    private long _actualTime = 0;
    private long _prevTime = 0;
    private long _timeCounterAnimate;
    public long _actualTimeDt = 0;
    public long _prevTimeDt = 0;

    /**
     * Null until assigned elsewhere, so any use of rand must come after it is created.
     */
    private Random rand = null;

    //dialog
    private Container _containerDialog, _containerMedals, _containerTutorial;


    //Tutorial
    private int _positionArrowsTutorialActual;
    private int _positionArrowsTutorialMax, _positionArrowsTutorialMin;
    private boolean _isShiftArrowsTutorialDown;
    private Sprite _spriteArrowsTutorial;
    private static final int TIME_SWITCH_ARROWS = 10;
    private int _timeSwitchArrows = 0;
    //time;
    private boolean _isDrawActualTimeOnUpBar;
    private boolean _isDrawScoreOnUpBar;

    /**
     * Evaluated once, when the class is initialised, from GameLogic.width and GameLogic.height at
     * that moment. A later change of screen size does not update these values. Example: with a
     * width of 240 and a height of 320, the wave starts at x = -24 and y = -320.
     */
    public static int START_WAWE_X = -GameLogic.width / 10;
    public static int START_WAWE_Y = -GameLogic.height;

    private int _heightUpBar;
    
    //AI ICON
    private boolean _isDrawActualAIIcon;
    
    //PlayerICON
    private boolean _isDrawActualPlayerIcon;


    /**
     * The frame sequence runs 0 to 6 and back down to 1, so looping it plays forward and back
     * without repeating the end frames.
     */
    public final static int[] FRAME_SEQUENCE_WATER_SCROLED = {0, 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1,};
    AnimatedWaterController[] controller;
    private boolean _canPlayerNextHit, _canComputerNextHit;

    private int _mode;
    public static final int SIZE_WAWE_X = 3;
    public static final int SIZE_WAWE_Y = 4;
    public static final int SIZE_PART_OF_WAWE_X = 176;
    public static final int SIZE_PART_OF_WAWE_Y = 160;
    /**
     * Pairs of x and y offsets, one flare position per pair, inside a single wave tile of
     * SIZE_PART_OF_WAWE_X by SIZE_PART_OF_WAWE_Y.
     */
    public static final int[] POSITIONS_OF_FLARE_WAWE = {
            24, 68,
            122, 122,};
    /**
     * One flare for each position in each tile of the 3 by 4 wave grid: (4 / 2) * 4 * 3 = 24. The
     * positions array must keep an even length.
     */
    public static final int NUMBER_OF_WATER_FLARE = (POSITIONS_OF_FLARE_WAWE.length / 2) * SIZE_WAWE_Y * SIZE_WAWE_X;
    private String _summaryHeaderText;
    private long _timeSowedOnSummary;
    
    private boolean _isGiveLetBeFriendsMedal;
    private boolean _isGiveDisadventageMedal;
    private boolean _isGiveHeadToHeadMedal;
    
    private int _numberOfGoodHitsPlayer;
    private int _numberOfGoodHitsComputer;
    private int _numberOfBadHitsPlayer;
    private int _numberOfBadHitsComputer;

    private int _numbersOfShots;

    //actul frame animate icon
    private int _actualFrameIcons;

    private String _actualTimeString;

    private short _resultHit;
    private short _resultHitPlayer;
    private short _resultHitComputer;
    
    private short _lastHitResult;
    
    private boolean _isPressedEvent;
    
    private boolean _isEntryToStateShowMedal;

    private int _iter;
    private boolean _isBlockKeys;
    private boolean touchBlock = false;

    //backgraund
    private Sprite _spriteGrass1, _spriteGrass2;
    Sprite gameplayBackground;

    private boolean _pause = false;

    private Sprite _spriteAvatar;
    int avatarAnimationStatus = 1;

    private String _smsCost;

    private boolean _showQuickMenu = false;

    private boolean _isDestroyPlayerShipInLastTime;

    Sprite _facebookLogo;


    /**
     * Starts as an empty string rather than null, so it can be drawn or concatenated before a
     * medal header is set.
     */
    String medalHeader = "";
    private boolean medalTextShown = false;

    private boolean _isMustComputerGenerateNewPositionToHit;


    private boolean _isShowUndestroyShipsOnComputerArea;

    public static final int NUMBER_OF_LEVELS = 20;
    public static final int NUMBER_OF_TITLES = 10;
    public static final int START_NUMBER_MEDALS_HEADERS = 116;
    public static final int NUMBER_OF_HIGHSCORE_POS = 10;
    public static final int MEDAL_CONSECUTIVE_STRICKE = 2;
    public static final int MAX_FRAME_ANIMATE_HIDE_UPBAR = 5;

    /**
     * The high-score title and nick are static and survive across games. higscoreNick starts as
     * null, not as an empty string.
     */
    public static int higscoreActualTitle;
    public static String higscoreNick = null;

    public static final int MODE_CAMPAING = 0,
                            MODE_INSTANT = 1, 
                            MODE_PRACTICE = 2;

    /**
     * These double-tap fields are static, so tap state is shared across instances and must be
     * reset explicitly between games.
     */
    public static float doubleTapTimer = 0.0f;
    public static boolean isDoubleTap = false;
    public static int oldDoubleTapX = 0;
    public static int oldDoubleTapY = 0;
    public static int doubleTapX = 0;
    public static int doubleTapY = 0;

    /**
     * Static and shared. It is not allocated in this class, so readers must handle it being null
     * before it is assigned.
     */
    public static int[][] mostPopularPositionsShips;

    public static Sprite _spriteShade;
    public static boolean capitainDialogShown;
    public static boolean capitainDialogTextSet;
    public static boolean capitainDialogVisible;

    public static final int AVATAR_TALKING = 1, AVATAR_SAD = 2, AVATAR_HAPPY = 3;

    Sprite _spriteAvatarTalking,_spriteAvatarSad,_spriteAvatarHappy;

    float capitainDialogAnimationTime;
    /**
     * Initial duration of the captain dialog animation. capitainDialogAnimationTime is reset from
     * this value.
     */
    float capitainDialogAnimationTimeInitial = 0.2f;

    // sms send
    AvatarDialogueComponent avatarDialogueController;
    Sprite txtWindow2g;
    Sprite dialogueWindowContinueButton;
    Sprite summaryWreckImage;

    public int actualFrameAnimateHideUpBar;
    float summaryWaitTimeBeforeCounting;
    float summaryWaitTimeBeforeCountingInitial;
    float summaryAnimateInterval;
    private boolean summarySoundPlayed = false;
    int summaryMoves;
    int summaryNumSteps;
    int summaryStep;
    int summaryMedals;
    int summaryTime;
    int summaryShips;
    Sprite eventBackground;
    Sprite barIcons;

}
