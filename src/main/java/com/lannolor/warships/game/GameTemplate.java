package com.lannolor.warships.game;

import com.lannolor.warships.MainView;
import com.lannolor.warships.j2me.Graphics;
import com.lannolor.warships.mainactivity.Main;
import com.lannolor.warships.touchmenu.TouchMenuController;
import com.lannolor.wrapper.VirtualGood;
import java.util.Random;
import java.util.Vector;

/**
 * Game logic of one battle. The per-frame update advances the game state
 * machine, the animations and the summary screen.
 *
 * Turn-based game screen driven by the static state number; myHandligKeys routes each key by that
 * state, and the medal, tutorial and summary states all feed back into play state 4 or summary
 * state 20.
 */
public class GameTemplate implements IGame {

	/**
	 * Releases the dialogue window image and the four avatar sprites that initSmsQuestion loaded
	 * for the same theme, nulling each field after its image is disposed. The theme must match the
	 * one given to initSmsQuestion, because each case frees only its own image ids.
	 * avatarDialogueController is dropped as well, so drawCapitanDialog must not run again until
	 * init or initSmsQuestion rebuilds it.
	 */
	public void deinitSmsQuestion(int theme)
	{
		GameLogic.disposeImage(121);
		txtWindow2g = null;
		avatarDialogueController = null;
		
		// the theme selects which avatar images are released
		switch(theme)
		{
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
			
			// Any theme other than 0, 1 or 2 frees only the window image and leaves the avatar
			// fields as they were.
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

    /**
     * Zero-based level index from init. It feeds ComputerPlayer.setIq, the level factor (_level +
     * 1) / 4 + 1 in calculateEndlessScore, the summary header number _level + 1 and the title rule
     * in isGetNewTitle.
     */
    private int _level;
    /**
     * Score shown on the summary screen. It stays 0 during the battle; calculateAnimateScore sets
     * it while counting, and calculateEndlessScore sets it once counting ends or a tap or key
     * skips it.
     */
    private long _scoreActualLevel;
    /**
     * Screen positions of the three star layers for skin 2, each row an {x, y} pair produced by
     * scaleStarPositions; they stay fixed on screen and do not follow the camera.
     */
    private int[][] _posStar1, _posStar2, _posStar3;

    //Area
    private int _startPositionPlayerAreaX, _startPositionPlayerAreaY;
    /**
     * Resting top-left positions of the two grids, recorded in init before any camera movement.
     * The camera helpers reset a grid to these values before asking it for a new position, and the
     * shift to the computer grid uses their difference to work out where that grid must end up.
     */
    private int _startPositionComputerAreaX, _startPositionComputerAreaY;
    /**
     * Target of the running camera shift, set when the shift starts.
     * STATE_ANIMATE_SHIFT_BETWEEN_AREAS compares the moving grid against it every frame and snaps
     * both grids onto it once it is reached or passed.
     */
    private int _endAnimatePositionX, _endAnimatePositionY;
    /**
     * Queue of Integer medal ids waiting to be shown. getMedals replaces it on every player shot,
     * and the end-of-battle and last-ship checks append to it; the medal states take and remove
     * element 0.
     */
    private Vector _vectorMedals;
    /**
     * Medals earned in this battle, counted at award time, even before the medal screen shows
     * them. Each is worth 2500 points in calculateEndlessScore, and the total is the medal figure
     * on the summary.
     */
    private int _numberOfMedals;
    /**
     * Id 2 is MEDAL_CONSECUTIVE_STRICKE, declared further down. NUMBER_OF_MEDALS is 12 and the
     * highest id is MEDAL_DISADVENTAGE = 12, so any array indexed by medal id needs 13 slots.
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
    private short[] DEFAULT_GRAPHICS = {};

    //Img
    
    private Sprite _spriteEarth, _spriteMoon, _spriteCity, _spriteTouchScreenIcons;
    private Sprite _spriteIlustration, _spriteUpBar;
    private Sprite _spriteIsle1, _spriteIsle2;


    /**
     * Scenery pieces; which arrays exist depends on the skin. Skin 0 fills _spriteEnvik,
     * _spriteEnvikHorizontal and _spriteEnvikAngle with two sprites each, skin 1 sets _spriteEnvik
     * to null and uses four angle and five horizontal sprites, and only skin 2 creates
     * _spriteStars, so the drawing and deinit code branch on the same skin value.
     */
    private Sprite _spriteSatellite, _spriteEnvik[], _spriteEnvikHorizontal[],
            _spriteEnvikAngle[], _spriteLightHous, _spriteStars[],
            _spriteIconStar, _spriteIconTime, _spriteWatterFlare[],
            _spriteIconAI, _spriteIconPlayer;
    private Sprite _spriteMedalEvent;
    /**
     * Id of the medal currently on the medal screen, or -1 after the queue has been emptied.
     * updateTextMedalsInContainer indexes GameLogic.strings with it, and the end-of-queue handling
     * checks it to decide whether the battle is over.
     */
    private int  _actualMedal;
    /**
     * Top-left corners of the plate and rotate touch icons, used both for painting and for the
     * rectangular hit tests in pointerPressed. They are set when the welcome dialog is dismissed,
     * and STATE_PLACE_COMPUTER_SHIPS moves the rotate icon again for the firing phase.
     */
    private int _positionPlateIconX, _positionPlateIconY;
    private int _positionRotateIconX, _positionRotateIconY;
    public static final int POSITION_CENTER_ICONS_ON_UPBAR_Y = 20;
    /**
     * Base screen positions of the skin 2 earth and moon. drawEnvicks adds a scaled fraction of
     * the human grid offset to each, so they drift slower than the grids.
     */
    private int _earthX, _earthY;
    private int _moonX, _moonY;

    /**
     * Parallax ratios for skin 2: drawEnvicks scales the human grid offset by AREA / REAL_AREA,
     * writing the same numbers inline. A grid X of -50 moves the earth by -50 * 12 / 260 = -2
     * pixels and the moon by -50 * 20 / 260 = -3.
     */
    private static final int EARTH_AREA_WIDTH = 12,
            EARTH_AREA_HEIGHT = 12,
            MOON_AREA_WIDTH = 20,
            MOON_AREA_HEIGHT = 40,
            EARTH_REAL_AREA_WIDTH = 260,
            EARTH_REAL_AREA_HEIGHT = 400,
            MOON_REAL_AREA_WIDTH = 260,
            MOON_REAL_AREA_HEIGHT = 400;
    
    /**
     * Placement of the skin 0 upper coastline relative to the computer grid; drawEnvicks writes
     * these values inline as -37 + 0 and -150 - 15.
     */
    public static final int POSITION_OF_EVICK3_FROM_COMPUTER_AREA_X=-37,
            POSITION_OF_EVICK3_FROM_COMPUTER_AREA_Y=-150,
            OFFSET_ENVICK3_X=0,
            OFFSET_ENVICK3_Y=-15;
    
    /**
     * Skin 1 upper coastline offsets; drawEnvicks uses 157 + 0 and -107 - 25 + 15 inline when
     * calling drawEnvicksUpper2.
     */
    public static final int POSITION_OF_EVICK10_FROM_COMPUTER_AREA_X=157,
            POSITION_OF_EVICK10_FROM_COMPUTER_AREA_Y=-107,
            OFFSET_ENVICK10_X=0,
            OFFSET_ENVICK10_Y=15;
    
    /**
     * Skin 1 left coastline offsets, which appear inline in drawEnvicks as 50 + 10 and -107 - 45
     * for drawEnvicksLeft.
     */
    public static final int POSITION_OF_EVICK7_FROM_COMPUTER_AREA_X=50,
            POSITION_OF_EVICK7_FROM_COMPUTER_AREA_Y=-107,
            OFFSET_ENVICK7_X=10,
            OFFSET_ENVICK7_Y=-45;                  
    
    /**
     * Vertical offset of the skin 0 right-hand coastline, added inline as + 52 in drawEnvicks.
     */
    public static final int OFFSET_ENVICK4_X=0;
    public static final int OFFSET_ENVICK4_Y=52;
    

    
    /**
     * Skin 0 island offset from the upper coastline start; drawEnvicks uses 75 + 0 and 90 - 15.
     */
    public static final int POSITION_INSEL1_FROM_ENVICK3_X=75,
            POSITION_INSEL1_FROM_ENVICK3_Y=90,
            OFFSET_ISLE2_X=0,
            OFFSET_ISLE2_Y=0;
    
    	
    /**
     * Skin 0 city offset. drawEnvicks adds it inline on top of a further 225 and -40 from the
     * computer grid corner, then places the lighthouse relative to the city.
     */
    public static final int POSITION_CITY_FROM_ENVICK3_X=140,
            POSITION_CITY_FROM_ENVICK3_Y=-50;
    
    /**
     * Skin 0 right-hand coastline: the start offset from the human grid and the 40-pixel
     * horizontal step between pieces, both passed inline to drawEnvicksRight1.
     */
    public static final int POSITION_ENVICK4_FROM_HUMAN_AREA_X=310,
            POSITION_ENVICK4_FROM_HUMAN_AREA_Y=454,
            SHIFT_BETWEEN_ENVICK4_AND_ENVICK4_X=40,
            SHIFT_BETWEE_ENVICK6_AND_ENVICK4_X=29;

    /**
     * Satellite offset from the human grid corner for skin 2, used inline in drawEnvicks.
     */
    public static final int POSITION_SATELLITE_X=285,
            POSITION_SATELLITE_Y=-150;
    /**
     * Island offsets from the human grid corner: the ISLE3 and ISLE4 values place the two skin 1
     * islands and the ISLE2 values the second skin 0 island, all written inline in drawEnvicks.
     */
    public static final int POSITION_ISLE3_FROM_HUMAN_AREA_X=190,
            POSITION_ISLE3_FROM_HUMAN_AREA_Y=-100;
    public static final int POSITION_ISLE2_FROM_HUMAN_AREA_X=209,
            POSITION_ISLE2_FROM_HUMAN_AREA_Y=-123;
    public static final int POSITION_ISLE4_FROM_HUMAN_AREA_X=230,
            POSITION_ISLE4_FROM_HUMAN_AREA_Y=-145;

    public static final int POINTS_FOR_PART_OF_SHIP = 10;
	/**
	 * Band above the computer grid used by thinkBackdround as the literal 70: a flare whose bottom
	 * rises above startPositionAreaY - 70 is moved back to 640 pixels below that line.
	 */
	public static final int HEIGHT_SCREEN_OVER_AREA=70;
	public static final int SUMARY_BACKGROUND_MARGIN_X=10;
	public static final int SUMARY_BACKGROUND_MARGIN_Y=10;
	
    
    /**
     * Ships sunk by the player in an unbroken run of shots. It grows when a shot will sink a ship,
     * and any player miss resets it to 0. getMedals turns a run of 1, 2, 3, or 4 to 10 into four
     * different medals.
     */
    private int _numberOfDestroyShipInOneRound;
    /**
     * Order of the tutorial screens that key 93 steps back through. getPrevTutorialState walks
     * this array, so reordering it changes the back navigation.
     */
    private int[] _tutorialStates = {STATE_TUTORIAL_WELCOME, STATE_TUTORIAL_TIMER, STATE_TUTORIAL_SCORE,
            STATE_TUTORIAL_YOU_COUNTER, STATE_TUTORIAL_ENEMY_COUNTER};
    /**
     * Image ids preloaded for every skin. preloadLevelGraphics adds the ids of the chosen
     * GRAPHICS_SKIN table to these, and GameLogic.addImageByName marks each one in the flag array.
     */
    private short[] GRAPHICS_DEFAULT = {126, 116, 131, 192, 160, 245, 246, 233, 232, 195, 184, 155, 133, 212, 138,
            219, 130, 226, 256, 177, 222, 220, 216};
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
     * Scenery theme 0, 1 or 2. It is static, so deinit, the draw helpers and init all read the
     * same value; init stores the caller's skin here and instant mode clamps it to at most 2.
     */
    public static int skin = 0;

    //controllers
    private ComputerPlayer _computerPlayer;
    /**
     * _humanArea holds the player's ships and receives the computer's shots; _computerArea holds
     * the opponent's ships and receives the player's shots. The camera code moves both together so
     * their layout relative to each other is kept.
     */
    private GameArea _humanArea, _computerArea;
    private short _lastResultHitComputer;


    //game vars
    private int _keyPressed;
    /**
     * When true, myHandligKeys ignores every key in STATE_PLAYER_PLAY. That case sets it at the
     * start of each pass and clears it only on the paths that end waiting for input or on the
     * medal screen.
     */
    private boolean _isNoHandleKeys;
    private boolean _finished;
    public boolean isWinComputer;
    /**
     * Highest campaign level unlocked, persisted under storage key 1. isGetNewTitle compares it
     * with _level + 1, and getActiveLevel reports it in campaign mode.
     */
    public int activeLevelCampaign;
    /**
     * True while the camera shows the player's grid. It flips at the end of every camera shift,
     * chooses which grid's cursor the arrow keys move, and picks which of the two camera helpers
     * runs in STATE_PLAYER_PLAY.
     */
    private boolean _isActualShowedPlayerArea;

    //shifting
    private final int _backgroundColorWorldWar1 = 0xFF005FA3;
    private final int _backgroundColorCaraiban = 0xFF009DFF;
    private final int _backgroundColor1SciFi  =  0xFF4B0FB7;
    private final int _backgroundColor2SciFi = 0xFF18054E;

    private int _shiftAreasX = 10, _shiftAreasY = 20;
    /**
     * Frame count of one camera shift; the literal 30 passed to Utils.nextInterpolatedPos has the
     * same value. _actualFrameAnimationShiftAreas counts frames of the running shift and returns
     * to 0 when it ends.
     */
    private final int _numberFrameAnimationShiftAreas = 30;
    private int _actualFrameAnimationShiftAreas;

    //animate ship
    private boolean _isAfterAnimateHit;
    /**
     * _isAfterAnimateHit tells the next play state that a hit or sink animation has just finished,
     * so it must call updateAfterHit on the target cell before anything else.
     * _isAfterAnimateFlayingRocket tells STATE_COMPUTER_PLAY that the computer's rocket has landed
     * and the stored _resultHit can now be acted on.
     */
    private boolean _isAfterAnimateFlayingRocket;


    /**
     * Battle time in milliseconds, shown on the bar and used for the speed part of the score. Only
     * calculateTime adds to it, and only while the player's turn is idle, so animations, dialogs
     * and pause are not counted.
     */
    private long _timeCounter = 0;
    private long _actualTime = 0;
    /**
     * Reference time for calculateTime; 0 means there is none, so the next call only records the
     * clock. Every transition into an animation, and pauseGame, sets it to 0, which keeps that
     * time out of _timeCounter.
     */
    private long _prevTime = 0;
    private long _timeCounterAnimate;
    /**
     * Wall-clock values from which think derives the frame time in seconds for the water
     * controllers and the summary timers.
     */
    public long _actualTimeDt = 0;
    public long _prevTimeDt = 0;

    /**
     * Created once and kept across battles; used for the random skin roll, flare visibility and
     * flare restarts.
     */
    private Random rand = null;

    //dialog
    private Container _containerDialog, _containerMedals, _containerTutorial;


    //Tutorial
    private int _positionArrowsTutorialActual;
    /**
     * Vertical bounce range of the tutorial arrow. Max is the smaller Y, higher on screen, and Min
     * the larger; init computes both from the bar and arrow heights.
     */
    private int _positionArrowsTutorialMax, _positionArrowsTutorialMin;
    private boolean _isShiftArrowsTutorialDown;
    private Sprite _spriteArrowsTutorial;
    /**
     * Blink period of the rotate arrows during ship placement; STATE_PLACE_HUMAN_SHIPS compares
     * against the same value written as the literal 10.
     */
    private static final int TIME_SWITCH_ARROWS = 10;
    private int _timeSwitchArrows = 0;
    //time;
    private boolean _isDrawActualTimeOnUpBar;
    /**
     * Drawing switches for the bar texts. A tutorial step toggles one of them every third bar
     * update to make that value blink, and sets it back to true when the step is left.
     */
    private boolean _isDrawScoreOnUpBar;

    /**
     * Origin of the flare grid, computed from GameLogic.width and height when the class is
     * initialised, so the values reflect the screen size at that moment rather than at each
     * battle.
     */
    public static int START_WAWE_X = -GameLogic.width / 10;
    public static int START_WAWE_Y = -GameLogic.height;

    /**
     * Height of the bottom bar, taken from the bar image. It shapes the dialog containers, the
     * tutorial arrow range and thinkPause's slide step.
     */
    private int _heightUpBar;
    
    //AI ICON
    private boolean _isDrawActualAIIcon;
    
    //PlayerICON
    private boolean _isDrawActualPlayerIcon;


    public final static int[] FRAME_SEQUENCE_WATER_SCROLED = {0, 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1,};
    /**
     * Ten water tile animators. init creates them only for skins 0 and 1, which is why think and
     * drawBackground check the skin before looping over the array.
     */
    AnimatedWaterController[] controller;
    /**
     * Turn flags. A player miss clears _canPlayerNextHit and sets _canComputerNextHit, and a
     * computer miss does the reverse; a hit leaves them unchanged, so the same side shoots again.
     */
    private boolean _canPlayerNextHit, _canComputerNextHit;

    private int _mode;
    /**
     * Size of the flare grid in tiles (3 wide, 4 high) and of one tile in pixels;
     * loadLevelGraphisc writes 176, 160 and the 3 columns inline when placing flares.
     */
    public static final int SIZE_WAWE_X = 3;
    public static final int SIZE_WAWE_Y = 4;
    public static final int SIZE_PART_OF_WAWE_X = 176;
    public static final int SIZE_PART_OF_WAWE_Y = 160;
    /**
     * Flare offsets inside one wave tile, as x, y pairs, so each tile carries two flares: one at
     * (24, 68) and one at (122, 122).
     */
    public static final int[] POSITIONS_OF_FLARE_WAWE = {
            24, 68,
            122, 122,};
    /**
     * Total flares: (4 / 2) pairs per tile times 4 rows times 3 columns = 24 sprites.
     */
    public static final int NUMBER_OF_WATER_FLARE = (POSITIONS_OF_FLARE_WAWE.length / 2) * SIZE_WAWE_Y * SIZE_WAWE_X;
    private String _summaryHeaderText;
    private long _timeSowedOnSummary;
    
    /**
     * Once-per-battle guards for the head-to-head, disadvantage and let's-be-friends medals. Their
     * conditions are rechecked on every pass through STATE_PLAYER_PLAY and would otherwise award
     * the medal again and again.
     */
    private boolean _isGiveLetBeFriendsMedal;
    private boolean _isGiveDisadventageMedal;
    private boolean _isGiveHeadToHeadMedal;
    
    /**
     * Shot statistics for both sides: good counts hits that strike or sink, bad counts misses. The
     * player's pair sets the accuracy term of the score, and all four drive the let's-be-friends
     * medal.
     */
    private int _numberOfGoodHitsPlayer;
    private int _numberOfGoodHitsComputer;
    private int _numberOfBadHitsPlayer;
    private int _numberOfBadHitsComputer;

    /**
     * Shots fired by the player. The first-shot medal needs this to be exactly 1, and the summary
     * counts down from it as the moves figure.
     */
    private int _numbersOfShots;

    //actul frame animate icon
    private int _actualFrameIcons;

    private String _actualTimeString;

    /**
     * Result of the shot being resolved, as a GameArea value, with -1 meaning no shot is pending.
     * The player-play case branches on it after the rocket lands, so it has to be reset to -1 once
     * the hit or miss animation has been handled.
     */
    private short _resultHit;
    /**
     * _resultHitPlayer keeps the cell value at the player's last target and is refreshed after
     * each updateAfterHit; _resultHitComputer holds the computer's last hit result.
     */
    private short _resultHitPlayer;
    private short _resultHitComputer;
    
    /**
     * The player's previous shot result, copied from _resultHitPlayer just before a new shot.
     * getMedals compares it with the new result for the consecutive-strike medal.
     */
    private short _lastHitResult;
    
    /**
     * Set by handleKey and consumed at the top of think, so at most one queued key per frame
     * reaches myHandligKeys; a later press in the same frame overwrites an earlier one.
     */
    private boolean _isPressedEvent;
    
    /**
     * Set by getMedals when the current player shot earned a medal. The hit, miss and sink
     * animations and the end of a camera shift check it to route to the medal screen instead of
     * back to play; each new shot clears it before getMedals runs.
     */
    private boolean _isEntryToStateShowMedal;

    /**
     * Counter of unpaused think calls. thinkBackdround moves the flares on every third value and
     * advances their frames on every second.
     */
    private int _iter;
    /**
     * While true, handleKey drops every key. It is set when the player fires and cleared by the
     * player hit animation, the shift back to the player grid, the medal screen and a win, so
     * queued keys cannot fire again while a shot is in the air.
     */
    private boolean _isBlockKeys;
    /**
     * Set when a tap dismisses a medal and cleared when that finger lifts, so dragging the same
     * touch cannot move the firing cursor once play resumes.
     */
    private boolean touchBlock = false;

    //backgraund
    private Sprite _spriteGrass1, _spriteGrass2;
    Sprite gameplayBackground;

    private boolean _pause = false;

    private Sprite _spriteAvatar;
    /**
     * Which avatar variant draws: 1 talking, 2 sad, 3 happy, matching AVATAR_TALKING, AVATAR_SAD
     * and AVATAR_HAPPY. For any other value getAvatarBottom returns 0 and drawCapitanDialog paints
     * no avatar.
     */
    int avatarAnimationStatus = 1;

    /**
     * Price text shown in the payment questions. setSmsQuestion or prepareScoreSendDialog builds
     * it as tariff, a space and the currency, and it is handed to showPaymentConfirmQuestion.
     */
    private String _smsCost;

    private boolean _showQuickMenu = false;

    /**
     * Set once a computer shot sinks a player ship, and kept set through every later computer
     * shot; only a player miss or the retaliation medal clears it. getMedals awards
     * MEDAL_RETALLATION when the player sinks a ship while it is set.
     */
    private boolean _isDestroyPlayerShipInLastTime;

    Sprite _facebookLogo;


    String medalHeader = "";
    private boolean medalTextShown = false;

    private boolean _isMustComputerGenerateNewPositionToHit;


    /**
     * Set when the computer sinks the last player ship. The next STATE_PLAYER_PLAY pass then
     * switches to revealing the surviving computer ships instead of letting the player shoot.
     */
    private boolean _isShowUndestroyShipsOnComputerArea;

    /**
     * Campaign length. isCampaignFinished treats a level index of 19 or more as the end, and
     * getLevels builds the same number of labels with a literal 20.
     */
    public static final int NUMBER_OF_LEVELS = 20;
    public static final int NUMBER_OF_TITLES = 10;
    public static final int START_NUMBER_MEDALS_HEADERS = 116;
    public static final int NUMBER_OF_HIGHSCORE_POS = 10;
    public static final int MEDAL_CONSECUTIVE_STRICKE = 2;
    public static final int MAX_FRAME_ANIMATE_HIDE_UPBAR = 5;

    /**
     * Persisted values: the earned title index under storage key 3 and the player name under key
     * 2.
     */
    public static int higscoreActualTitle;
    public static String higscoreNick = null;

    public static final int MODE_CAMPAING = 0,
                            MODE_INSTANT = 1, 
                            MODE_PRACTICE = 2;

    public static float doubleTapTimer = 0.0f;
    public static boolean isDoubleTap = false;
    public static int oldDoubleTapX = 0;
    public static int oldDoubleTapY = 0;
    public static int doubleTapX = 0;
    public static int doubleTapY = 0;

    /**
     * Ten-by-ten counts of how often a player ship part occupied each cell at the end of a battle,
     * stored under key 7 as 100 semicolon-terminated numbers in row order.
     */
    public static int[][] mostPopularPositionsShips;

    /**
     * Shade overlay, tiled across the screen for the pause and medal screens. Its frames run
     * forward to the last one and stop; pauseGame or resetShadeAnimate start it from frame 0
     * again.
     */
    public static Sprite _spriteShade;
    /**
     * drawCapitanDialog sets capitainDialogVisible during the current frame, while
     * capitainDialogShown records whether the shared text component is on screen. draw compares
     * the two after painting, so the component is shown or hidden once per change rather than
     * every frame.
     */
    public static boolean capitainDialogShown;
    public static boolean capitainDialogTextSet;
    public static boolean capitainDialogVisible;

    public static final int AVATAR_TALKING = 1, AVATAR_SAD = 2, AVATAR_HAPPY = 3;

    Sprite _spriteAvatarTalking,_spriteAvatarSad,_spriteAvatarHappy;

    float capitainDialogAnimationTime;
    float capitainDialogAnimationTimeInitial = 0.2f;

    // sms send
    AvatarDialogueComponent avatarDialogueController;
    Sprite txtWindow2g;
    Sprite dialogueWindowContinueButton;
    Sprite summaryWreckImage;

    /**
     * Step counter for sliding the bar while paused: thinkPause moves the bar while this is below
     * 5, and init and pauseGame reset it to 0.
     */
    public int actualFrameAnimateHideUpBar;
    /**
     * Seconds to wait on the summary before counting starts; STATE_SUMARY_START counts it down
     * from the 0.5 stored in the Initial field.
     */
    float summaryWaitTimeBeforeCounting;
    float summaryWaitTimeBeforeCountingInitial;
    /**
     * Seconds accumulated since the last counting step; a step runs each time it passes 0.05.
     */
    float summaryAnimateInterval;
    private boolean summarySoundPlayed = false;
    /**
     * Displayed summary counters for moves, medals and ships. STATE_SUMARY_START loads them from
     * the battle totals, and counting lowers all three by 2 per step until each reaches 0.
     */
    int summaryMoves;
    int summaryNumSteps;
    int summaryStep;
    int summaryMedals;
    int summaryTime;
    int summaryShips;
    Sprite eventBackground;
    Sprite barIcons;

	// SMS QUESTION
	public void initSmsQuestion(int theme)
	{
		// Prepares the payment dialog for a theme, which must be 0, 1 or 2. It loads the window
		// and that theme's avatar variants, parks the talking, sad and happy variants over the
		// window's top right, and puts the still avatar near the top right of the screen. It then
		// rebuilds _containerDialog below that avatar; deinitSmsQuestion with the same theme
		// undoes the loading.
		txtWindow2g = GameLogic.loadSprite(121);

		//set avatar visible and positioned
		avatarDialogueController = new AvatarDialogueComponent();
		avatarAnimationStatus		= 1;
		// The avatar straddles the window's top edge: the unlock window Y minus half the avatar
		// height. With a 480-wide screen, a 400-wide window and a 120-high image this is 40 + 120
		// - 60 = 100; the X puts the image's right sixth outside the window's right edge.
		int avatarYPos	= getUnlockDialogWindowY() - GameLogic.imgData[127][1]/2;
		int avatarXPos	= getDialogWindowX() + txtWindow2g.getWidth() - GameLogic.imgData[127][0] * 5 / 6 ;
		switch (theme) {
		case 0:
			_spriteAvatar			= GameLogic.loadSprite(127);
			_spriteAvatarTalking	= GameLogic.loadSprite(117);
			_spriteAvatarSad		= GameLogic.loadSprite(113);
			_spriteAvatarHappy		= GameLogic.loadSprite(115);
			_spriteAvatarTalking.setPosition(avatarXPos, avatarYPos);
			_spriteAvatarSad.setPosition(avatarXPos, avatarYPos);
			_spriteAvatarHappy.setPosition(avatarXPos, avatarYPos);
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
		// The bar height comes from the image size table here, so it is known even when the bar
		// sprite is not loaded.
		_heightUpBar = GameLogic.imgData[131][1];

		// The dialog is 4/5 of the width wide; its height is the space below the still avatar,
		// less one and a half bar heights, plus 4 pixels.
		_containerDialog = new Container(
				GameLogic.width * 4 / 5,
				GameLogic.height - _spriteAvatar.getY() - _spriteAvatar.getHeight() - _heightUpBar - _heightUpBar / 2 + 4);
		_containerDialog.setPosition(
				GameLogic.width / 10,
				_spriteAvatar.getY() + _spriteAvatar.getHeight());
	}

	/**
	 * Shows a plain message in the dialog container under the title Info.
	 */
	public void setSmsText(String text)
	{
		_containerDialog.setText(text, "Info", 2, GameLogic.font, GameLogic.gFont, 1);
	}

	/**
	 * Builds the purchase question for a theme. It picks the text for theme 1 or for the other
	 * themes, then looks up the price of the virtual good whose numeric id equals the theme. It
	 * shows the dialogue window and lays the text out between the avatar and the window bottom,
	 * with the [Cost] placeholder filled in.
	 */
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
			// The search runs only with at least two goods; with a single good the fallback below
			// picks it. Integer.parseInt throws NumberFormatException if an id is not a number.
			if (vg.length>1)
			{
				for (int i = 0; i < vg.length; i++) {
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
		_smsCost = price;
		System.out.println("price:" + price);

		// showDialogueWindow makes the text component visible; the setDialogWindow call below then
		// replaces its bounds with ones measured from the avatar in its current mood.
		showDialogueWindow("");
		txtWindow2g.setPosition(getDialogWindowX(), getUnlockDialogWindowY());

		int avatarBottomY = getAvatarBottom();
		// The text box runs from padding below the avatar to padding above the window bottom. With
		// the avatar bottom at 200 and the window spanning 150 to 450, that is 210 to 440, a
		// height of 230.
		int textTopY = avatarBottomY + getDialogWindowPadding();
		int textBottomY = getDialogWindowY() + txtWindow2g.getHeight() - getDialogWindowPadding();
		int textHeight = textBottomY - textTopY;

		setDialogWindow(
				text + "\n" + GameLogic.replaceKeyString(GameLogic.strings[210], "[Cost]", price),
				getDialogWindowX() + getDialogWindowPadding(),
				textTopY,
				txtWindow2g.getWidth() - getDialogWindowPadding() * 2,
				textHeight);
	}

	/**
	 * Releases the battle's images for the given skin, mirroring loadLevelGraphisc. The shared
	 * water, window, bar and icon images go first, then the scenery and avatar ids of that skin's
	 * case, with each field nulled after its image is disposed. The grids release their own
	 * graphics through deinitGraphics.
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

		// This also hides the text component and clears the dialog flags, so a later battle shows
		// the dialog afresh.
		hideCapitainDialog();

		_humanArea.deinitGraphics(skin);

		_computerArea.deinitGraphics(skin);

		GameLogic.disposeImage(126);
		_spriteIlustration = null;

		GameLogic.disposeImage(116);
		_spriteMedalEvent = null;

		GameLogic.disposeImage(131);
		_spriteUpBar = null;

		// Each case frees the ids that the matching loadLevelGraphisc case loaded, so the skin
		// passed here must be the one the battle ran with.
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

		_spriteTouchScreenIcons = GameLogic.loadSprite(134);
	}

	/**
	 * Starts a battle, in an order that matters. The grids and their rest positions come first,
	 * then the image preload and loadLevelGraphisc, which creates the sprites, the containers and
	 * the first state; the tutorial arrow bounds at the end read the arrow sprite that call loads.
	 * Counters, medal flags and turn flags are reset so nothing carries over from a previous
	 * battle.
	 */
	@Override
	public void init(int mode, int skin, int level)
	{
		_mode = mode;
		_level = level;
		GameTemplate.skin = skin;
		_finished = false;
		_pause = false;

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

		// Instant mode clamps the stored skin to at most 2 and copies it back into the local skin,
		// so the water setup below and MainView.gl use the clamped value.
		if (_mode == MODE_INSTANT)
		{
			int intSkin = Math.abs(rand.nextInt()) % 2;

			if (GameTemplate.skin > 2)
				GameTemplate.skin = 2;

			skin = GameTemplate.skin;

			MainView.gl.setGameSkin(GameTemplate.skin);
		}

		// The games-started counter is written to storage key 10 right away.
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

		// The human grid rests at (-50, -20) and the computer grid two grid widths to the right
		// and two heights up; with a 300 by 300 grid that is (550, -620). Camera shifts move
		// between these two places.
		_humanArea.startPositionAreaX = -50;
		_humanArea.startPositionAreaY = -20;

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

		// Water animators exist only for skins 0 and 1; each of the ten gets its own first
		// argument and screen offset.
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

		// Instant battles and the first campaign level share one opening line, and later campaign
		// levels get another; practice mode sets its text in loadLevelGraphisc instead.
		if (mode == MODE_INSTANT)
		{
			setDialogueWindowText(GameLogic.strings[169]);
		} else if (mode == MODE_CAMPAING) {
			if (_level == 0)
				setDialogueWindowText(GameLogic.strings[169]);
			else
				setDialogueWindowText(GameLogic.strings[107]);
		}

		capitainDialogShown = false;

		// Camera rectangle for the human grid: one eighth in from the left, three quarters of the
		// width wide, 40 pixels from the top, and clear of a 54-pixel bar with 40 more below it.
		// On a 480 by 800 screen it is (60, 40, 360, 666). The computer grid's rectangle is
		// shifted by the same two-grid offset as its rest position.
		int upBarHeight = 54;
		int marginY = 40;
		_humanArea.defineNoShiftCameraPolygon(GameLogic.width / 8, marginY, GameLogic.width * 3/4, GameLogic.height - upBarHeight - marginY * 2);
		GameLogic.loadProgress++;
		_computerArea.defineNoShiftCameraPolygon(
				_computerArea.areaWidth * 2 + GameLogic.width / 8,
				-_computerArea.areaHeight * 2 + GameLogic.height / 8,
				GameLogic.width * 3/4,
				GameLogic.height * 3/4);
		GameLogic.loadProgress++;

		_humanArea.setShowCoursor(false);
		_computerArea.setShowCoursor(false);

		// Player ships stay hidden until the welcome dialog is dismissed; dismissing it shows them
		// and starts placement.
		_humanArea.setVisibleShips(false);
		_computerArea.setVisibleShips(true);

		_computerPlayer = new ComputerPlayer();
		GameLogic.loadProgress += 2;

		_computerPlayer.setIq(_level);

		// No shot is pending, and the player fires first.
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

		// Arrow bounce range just above the bar, from 1.5 arrow heights above it (Max, the upper
		// end) to 1.125 arrow heights above it (Min, the lower end); the arrow starts at the upper
		// end moving down.
		_positionArrowsTutorialMax = GameLogic.height - _heightUpBar - _spriteArrowsTutorial.getHeight()	 - (_spriteArrowsTutorial.getHeight() / 2);
		_positionArrowsTutorialMin = GameLogic.height - _heightUpBar - _spriteArrowsTutorial.getHeight() - (_spriteArrowsTutorial.getHeight() / 8);
		_positionArrowsTutorialActual = _positionArrowsTutorialMax;
		_isShiftArrowsTutorialDown = true;

		_actualTimeDt = System.currentTimeMillis();
		_prevTimeDt = _actualTimeDt;
	}

	/**
	 * Maps grid cells to screen pixels by scaling each coordinate with the screen size, with
	 * integer division truncating. Cell (15, 10) on a 30 by 30 grid becomes (240, 266) on a 480 by
	 * 800 screen.
	 */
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
	
	/**
	 * Tiles the shade sprite over the whole screen, with one extra column and row covering the
	 * remainder: a 480-wide screen with a 64-wide tile uses 480 / 64 + 1 = 8 columns, reaching
	 * 512.
	 */
	public void drawShade(Graphics g) {
		int constShadeXTime = GameLogic.width/_spriteShade.getWidth()+1; 
		int constShadeYTime = GameLogic.height/_spriteShade.getHeight()+1; 
		for (int i = 0; i < constShadeXTime; i++) {
			for (int j = 0; j < constShadeYTime; j++) {
				_spriteShade.setPosition(_spriteShade.getWidth()*i, _spriteShade.getHeight()*j);
				_spriteShade.paint(g);
			}
		}
	}

	/**
	 * Paints the dialogue window and marks the dialog visible for draw's show/hide check. It then
	 * advances the avatar animation and paints the variant for the current mood; any other mood
	 * value paints only the window.
	 */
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
			_spriteAvatarHappy.setFrame(0);
			_spriteAvatarHappy.setFrame(avatarDialogueController.getFrameNumber(avatarAnimationStatus));
			_spriteAvatarHappy.paint(g);
			break;
		}
	}
	
	public String getSmsCost() {
		return _smsCost;
	}
	
	/**
	 * Hides the text component and clears both flags, so the next visible frame shows the
	 * component again and the text has to be set anew.
	 */
	public void hideCapitainDialog() {
		hideDialogueWindow();
		capitainDialogShown = false;
		capitainDialogTextSet = false;

	}

	/**
	 * Inclusive hit test on the continue button. A hit queues key 89, which the dialog states
	 * treat as confirm, through handleKey, so it is processed at the start of the next think and
	 * dropped while keys are blocked.
	 */
	public void capitainDialogPointerPressed(int x, int y) {
		if (x >= dialogueWindowContinueButton.x 
				&& x <= dialogueWindowContinueButton.x + dialogueWindowContinueButton.width 
				&& y >= dialogueWindowContinueButton.y 
				&& y <= dialogueWindowContinueButton.y + dialogueWindowContinueButton.height) {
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
	
	/**
	 * Centres the window horizontally: a 400-wide window on a 480-wide screen starts at 40.
	 */
	public int getDialogWindowX() {
		return (GameLogic.width - txtWindow2g.getWidth()) / 2;
	}
	
	/**
	 * Y for the payment dialog: the window's horizontal margin plus the height of image 127, e.g.
	 * 40 + 120 = 160. This leaves room for the avatar that initSmsQuestion sets on the window's
	 * top edge.
	 */
	public int getUnlockDialogWindowY() {
		return (GameLogic.width - txtWindow2g.getWidth()) / 2 + GameLogic.imgData[127][1];		
	}
	/**
	 * Centres the window vertically; the in-battle dialogs use this position.
	 */
	public int getDialogWindowY() {
		return  (GameLogic.height - txtWindow2g.getHeight()) / 2;		
	}

	public int getDialogWindowPadding() {
		return  10;		
	}

	/**
	 * True when the level index held by MainView.gl is 19 or more.
	 */
	private boolean isCampaignFinished() {		
        if (MainView.gl.getGameLevel() + 1 >= NUMBER_OF_LEVELS) {
        	return true;
        }
        return false;
	}

	public void prepareCongratulationsDialog() {
		com.lannolor.warships.mainactivity.Main.updateTextComponent(GameLogic.strings[162]);
	}

	/**
	 * Sets up the payment for posting the score. The price is the score tariff plus currency and
	 * is stored for the confirmation dialog; the text fills the window, inset by the padding on
	 * every side.
	 */
	public void prepareScoreSendDialog() {
		String cost = GameLogic.wc.getTariffForScore() + " " + GameLogic.wc.getCurrency();
		_smsCost = cost;

		// Show payment confirmation window
		String text = GameLogic.strings[158] + "\n" + GameLogic.replaceKeyString(GameLogic.strings[210], "[Cost]", cost);
		setDialogWindow(text, getDialogWindowX() + getDialogWindowPadding(), getDialogWindowY() + getDialogWindowPadding(), 
				txtWindow2g.getWidth() - 2 * getDialogWindowPadding(), 
				txtWindow2g.getHeight() - 2 * getDialogWindowPadding());
		com.lannolor.warships.mainactivity.Main.showTextComponent();
	}
		
	public void setDialogWindow(String text, int x, int y, int width, int height) {
		com.lannolor.warships.mainactivity.Main.setTextComponentDimensions(x, y, width, height);
		com.lannolor.warships.mainactivity.Main.updateTextComponent(text);

	}
	
	/**
	 * Bottom Y of the avatar variant for the current mood, the line below which dialog text may
	 * start; 0 for an unknown mood.
	 */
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
	
	/**
	 * Shows the text component inside the window below the avatar, from padding below the avatar
	 * to padding above the window bottom. With the avatar bottom at 200 and the window bottom at
	 * 600, the box starts at 210 and is 380 high, ending at 590.
	 */
	public void showDialogueWindow(String initialText) {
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
	
	/**
	 * Sets the text and records that it is set; hideCapitainDialog undoes the record.
	 */
	public void setDialogueWindowText(String text) {
		com.lannolor.warships.mainactivity.Main.updateTextComponent(text);	
		capitainDialogTextSet = true;
	}
	
	public void setAvatarAnimationStatus(int newStatus) {
		if (avatarAnimationStatus != newStatus) {
			avatarAnimationStatus = newStatus;
		}
	}
	
	/**
	 * Places the medal description inside the event background: 10 pixels in from each side,
	 * starting 11/16 of the way down, and a quarter of the background tall. A 400 by 320
	 * background at x 40 gives a box at x 50, 220 below the background top, 380 by 80; the header,
	 * drawn at 9/16, sits above it.
	 */
	public void showMedalText() {
		int x = (GameLogic.width - eventBackground.getWidth())/2; 
		int y = (GameLogic.height - eventBackground.getHeight())/2;
		
		int infoMedalPaddingX = 10; 
		int infoMedalWidth = eventBackground.getWidth() - 2 * infoMedalPaddingX; 
		int infoMedalHeight = eventBackground.getHeight() / 4; 

		com.lannolor.warships.mainactivity.Main.setMedalTextComponentDimensions(x + infoMedalPaddingX, y + eventBackground.getHeight() * 11 / 16, 
				infoMedalWidth, 
				infoMedalHeight);

		com.lannolor.warships.mainactivity.Main.showMedalText();
		
		medalTextShown = true;
	}
	
	public void drawMedalText() {
		
	}
	
	/**
	 * Hides the medal text component. It is called on every pass through STATE_PLAYER_PLAY as well
	 * as when the medal queue runs out.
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
	
	/**
	 * Paints the frame for the current state. Most states draw the background, both grids and the
	 * bar; the animation states add their effect on the grid concerned, before the grid for misses
	 * and after it for hits, sinks and rockets. The pause shade goes on top, and at the end the
	 * dialog flag set during painting decides whether the text component is shown or hidden.
	 */
	@Override
	public void draw(Graphics g, float timeSinceLastFrame) {
		capitainDialogVisible = false;

		switch (state) {
		case STATE_NONE:
		case STATE_COMPUTER_PLAY:
		case STATE_ANIMATE_SHIFT_BETWEEN_AREAS:
		case STATE_ANIMATE_SHIFT_TO_COMPUTER_AREA:
		case STATE_ANIMATE_SHIFT_TO_PLAYER_AREA:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			drawUpBar(g);
			break;
		// Placement shows the rotate icon (frame 1) and the plate icon (frame 0) at their own
		// positions instead of the bar.
		case STATE_PLACE_HUMAN_SHIPS:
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
		case STATE_PLACE_COMPUTER_SHIPS:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			drawUpBar(g);
			break;
		case STATE_PLAYER_PLAY:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			// The touch icon sprite is painted wherever, and in whatever frame, the state machine
			// last left it; STATE_PLAYER_PLAY sets frame 2 at the rotate position.
			_spriteTouchScreenIcons.paint(g);
			drawUpBar(g);			
			break;
		case STATE_WELCOME:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			drawUpBar(g);
			drawCapitanDialog(g, timeSinceLastFrame);
			break;
		case STATE_ANIMATE_PLAYER_MISS:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.drawMissAnimation(g);
			_computerArea.draw(g);
			drawUpBar(g);			
			break;
		case STATE_ANIMATE_COMPUTER_MISS:
			drawBackground(g);
			_humanArea.drawMissAnimation(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			drawUpBar(g);			
			break;
		case STATE_ANIMATE_PLAYER_HIT_SHIP:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			_computerArea.drawHitShip(g);
			drawUpBar(g);
			break;
		case STATE_ANIMATE_COMPUTER_HIT_SHIP:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			_humanArea.drawHitShip(g);
			drawUpBar(g);
			break;
		case STATE_ANIMATE_DESTROY_PLAYER_SHIP:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			_humanArea.drawShipDestroy(g);
			drawUpBar(g);			
			break;
		case STATE_ANIMATE_DESTROY_COMPUTER_SHIP:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			_computerArea.drawShipDestroy(g);
			drawUpBar(g);		
			break;
		case STATE_ANIMATE_FLAYING_ROCKET_TO_PLAYER:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			_humanArea.drawFlayingRocket(g);
			drawUpBar(g);
			break;
		case STATE_ANIMATE_FLAYING_ROCKET_TO_COMPUTER:
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			_computerArea.drawFlayingRocket(g);
			drawUpBar(g);
			break;
		case STATE_SHOW_UNDESTROY_SHIPS_ON_COMPUTER_AREA:
			drawBackground(g);
			_computerArea.draw(g);
			_humanArea.draw(g);
			
			_computerArea.drawUndestryShips(g);
			drawUpBar(g);		
			break;
		case STATE_CAPITAN_DIALOG_SUMARY:
		case STATE_CAPITAN_NEW_TITLE:	
		case STATE_CONGRATULATIONS_CAMPAIGN_END:	

			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);
			drawUpBar(g);
			// The window is put back in the centre because the payment flow places it elsewhere.
			txtWindow2g.setPosition(getDialogWindowX(), getDialogWindowY());

			drawCapitanDialog(g, timeSinceLastFrame);
		break;
		case STATE_SUMARY_START:
		case STATE_SUMARY_ANIMATE_TIME:
		case STATE_SUMARY_ANIMATE_TIME_END:
			drawSummary(g, timeSinceLastFrame);
			break;
		case STATE_SHOW_MEDAL_FIRST: 
		case STATE_SHOW_MEDAL_NEXT:	
			drawBackground(g);
			_humanArea.draw(g);
			_computerArea.draw(g);			
			drawUpBar(g);	
			drawShade(g);
			drawInfoAboutMedal(g);
			break;
			
		case STATE_TUTORIAL_WELCOME:				
		case STATE_TUTORIAL_TIMER:
		case STATE_TUTORIAL_SCORE:
		case STATE_TUTORIAL_YOU_COUNTER:
		case STATE_TUTORIAL_ENEMY_COUNTER:		
		case STATE_TUTORIAL_SUCCESS:				
		case STATE_TUTORIAL_FAILURE:				
		case STATE_TUTORIAL_READY_TO_BATLE:		
		case STATE_TUTORIAL_END:	
			drawBackground(g);
			_computerArea.draw(g);
			_humanArea.draw(g);
			drawTutorialWindow(g, timeSinceLastFrame);
			drawUpBar(g);
			break;
		case STATE_SMS_SEND_QUESTION:
			// The SMS state paints either the payment confirmation or a menu background with the
			// empty window; the component text sits on top of it, and the corner icon is frame 1
			// of GameLogic.icons.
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
		case STATE_SEND_TO_FACEBOOK:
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
		
		// Show and hide follow transitions only: the component is shown on the first frame the
		// dialog is painted and hidden on the first frame it is not.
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
	
	/**
	 * While paused, the bar slides down by a fifth of its height per call (10 pixels for a
	 * 54-pixel bar), and thinkUpBar then moves the icons with it; thinkUpBar leaves the bar itself
	 * alone during pause.
	 */
	public void thinkPause() {
		thinkShade();
		if (actualFrameAnimateHideUpBar < 5) {
			int offset = _heightUpBar / 5;
			_spriteUpBar.setPosition(_spriteUpBar.getX(), _spriteUpBar.getY() + offset);
			thinkUpBar();
		}
	}	

	/**
	 * Steps the shade forward until its last frame and then holds it, giving a one-time fade
	 * rather than a loop.
	 */
	public void thinkShade() {
		if (_spriteShade.getFrame() != _spriteShade.getFrameSequenceLength() - 1) {
			_spriteShade.nextFrame();				
		}
	}
	
	public void resetKeys() {
		_isPressedEvent = false;
		_keyPressed = 998877;
	}

	/** implemented from interface */
	public void think() {
		// One frame of battle logic. A paused frame only animates the pause overlay. Otherwise the
		// queued key runs first, so any state it sets is processed by the switch in the same
		// frame; then the scenery, the water and the state machine advance.
		if (_pause) {
			thinkPause();
		} else {
			_iter++;
			
			if(_isPressedEvent){
				myHandligKeys(_keyPressed);
				resetKeys();
			}

			// Update background
			thinkBackdround();
			
			// Reset the medal text flag when no medal is being shown
			if(!_isEntryToStateShowMedal && medalTextShown) {
				medalTextShown = false;
			}//if
			
			_actualTimeDt = System.currentTimeMillis();
			// Seconds since the last update, used by the water animation and the summary timers.
			// init sets _prevTimeDt, so the first frame's dt is near zero.
			float dt = (float)(_actualTimeDt - _prevTimeDt) / 1000.0f;
			_prevTimeDt = _actualTimeDt;
			
			// Update animated water
			if(skin == 0 || skin == 1) {
				for(int i=0; i<10; i++) {
					controller[i].update(dt);
				}//for
			}//if

			// A case that sets isContinueStateMachine to true, or leaves it true and breaks, makes
			// the switch run again for the new state in the same frame. Every path has to reach a
			// case that sets it to false, or think never returns.
			boolean isContinueStateMachine = true;

			while (isContinueStateMachine) {
				switch (state) {
				// Idle end states: the dialog is torn down and nothing else runs; isLevelFinished
				// reports STATE_END_LEVEL to the caller.
				case STATE_NONE:
				case STATE_END_LEVEL:
					hideCapitainDialog();
					capitainDialogShown = false;
					capitainDialogVisible = false;
					isContinueStateMachine = false;
					break;

				case STATE_DIALOG:
					isContinueStateMachine = false;
					break;

				// player places ships
				case STATE_PLACE_HUMAN_SHIPS:
					// The rotate arrows blink, toggling every 10 frames; a key press restarts the
					// count in myHandligKeys.
					++_timeSwitchArrows;
					if(_timeSwitchArrows == 10) {
						_timeSwitchArrows = 0;
						_humanArea.isDrawArrowRotate = !_humanArea.isDrawArrowRotate;
					}
					
					// Once all ships are placed, practice mode first shows the ready-to-battle
					// tutorial text, and other modes let the computer place its fleet.
					if (_humanArea.actualShipToPlace == _humanArea.ships.length) {
						if(_mode == MODE_PRACTICE){
							_containerTutorial.setText(GameLogic.strings[101], null, 1,
									GameLogic.font,	null, 1);
							state = STATE_TUTORIAL_READY_TO_BATLE;
						} else {
							state = STATE_PLACE_COMPUTER_SHIPS;
						}
					}//if

					updatePlayerCameraPosition();
					_humanArea.think();
					_computerArea.think();

					thinkUpBar();

					isContinueStateMachine = false;
					break;

				// computer places ships
				case STATE_PLACE_COMPUTER_SHIPS:

					_humanArea.think();
					_computerArea.think();

					// The computer player is wired to both grids and places its fleet within one
					// frame. The rotate icon is then positioned for firing, and the camera shift
					// to the computer grid starts on the next frame.
					_computerPlayer.setMyArea(_computerArea);
					_computerPlayer.setOpponentArea(_humanArea);
					_computerPlayer.placeShipsOnArea();

					_resultHit = -1;
					_positionRotateIconX = ((GameLogic.halfWidth - _spriteTouchScreenIcons.getWidth()) / 3);
					_positionRotateIconY = GameLogic.height - GameLogic.icons.getHeight()
						- (3 * _spriteTouchScreenIcons.getHeight() / 2);
					_spriteTouchScreenIcons.setPosition(_positionRotateIconX, _positionRotateIconY);
					state = STATE_ANIMATE_SHIFT_TO_COMPUTER_AREA;
					thinkUpBar();
					isContinueStateMachine = false;
					break;

				// player's turn
				case STATE_PLAYER_PLAY:
					hideMedalText();
					
					_spriteTouchScreenIcons.setPosition(_positionRotateIconX, _positionRotateIconY);
					_spriteTouchScreenIcons.setFrame(2);
					
					// Keys are blocked while this case decides what the last shot did; only the
					// paths that end in waiting for input or in the medal screen clear the flag.
					_isNoHandleKeys = true;
				
					// After a computer victory the reveal state takes over, entered in the same
					// frame.
					if (_isShowUndestroyShipsOnComputerArea) {
						_prevTime = 0;
						_isNoHandleKeys = false;
						state = STATE_SHOW_UNDESTROY_SHIPS_ON_COMPUTER_AREA;
						isContinueStateMachine = true;
					} else {
					thinkUpBar();
					
					// A player hit or sink animation has just ended: the target cell is updated
					// and its new value kept for the next medal comparison.
					if (_isAfterAnimateHit) {

						_computerArea.updateAfterHit(_computerArea.logicCursorX,
								_computerArea.logicCursorY);
						_resultHitPlayer = _computerArea.area[_computerArea.logicCursorX][_computerArea.logicCursorY];
						
					}//if

					_isAfterAnimateHit = false;
					// Medals when each side has one ship left
					if (_humanArea.getNumberWholeShipsToDestroy() == _computerArea.getNumberWholeShipsToDestroy()
							&& _humanArea.getNumberWholeShipsToDestroy() == 1) {
						// Breaking out of the switch here leaves isContinueStateMachine true, so
						// STATE_SHOW_MEDAL_FIRST runs in this same frame. Head-to-head needs equal
						// largest surviving ships on both sides; disadvantage needs a smaller one
						// on the player's side.
						if(!_isGiveHeadToHeadMedal && _humanArea.getMaxSizeShipToHit() == _computerArea.getMaxSizeShipToHit()){
							_isGiveHeadToHeadMedal = true;
							_numberOfMedals++;

							_vectorMedals.addElement(new Integer(MEDAL_HEAD_TO_HEAD));

							_actualMedal = ((Integer) _vectorMedals
									.elementAt(0)).intValue();
							updateTextMedalsInContainer();
							resetShadeAnimate();
							state = STATE_SHOW_MEDAL_FIRST;
							_isNoHandleKeys = false;
							break;
						} else if(!_isGiveDisadventageMedal && _humanArea.getMaxSizeShipToHit() < _computerArea.getMaxSizeShipToHit()){
							_isGiveDisadventageMedal = true;
							_numberOfMedals++;

							_vectorMedals.addElement(new Integer(MEDAL_DISADVENTAGE));

							_actualMedal = ((Integer) _vectorMedals
									.elementAt(0)).intValue();
							updateTextMedalsInContainer();
							resetShadeAnimate();
							state = STATE_SHOW_MEDAL_FIRST;
							_isNoHandleKeys = false;
							break;
						}
					}
					
					// Let's-be-friends: both sides have missed exactly ten times without a single
					// hit.
					if (_numberOfBadHitsPlayer == 10 && _numberOfBadHitsComputer == 10
							&& _numberOfGoodHitsPlayer == 0 && _numberOfGoodHitsComputer == 0
							&& !_isGiveLetBeFriendsMedal) {
						_isGiveLetBeFriendsMedal = true;
						_numberOfMedals++;

						_vectorMedals
								.addElement(new Integer(MEDAL_LETS_BE_FRIENDS));

						_actualMedal = ((Integer) _vectorMedals.elementAt(0))
								.intValue();
						updateTextMedalsInContainer();
						resetShadeAnimate();
						state = STATE_SHOW_MEDAL_FIRST;
						_isNoHandleKeys = false;
						break;
					}

					if (_canPlayerNextHit) {
												
						// All computer ships are sunk, so the player has won.
						if (_computerArea.isAllShipsDestroyed()) {

							_isBlockKeys = false;
							_isAfterAnimateHit = false;

							isWinComputer = false;
							_isEntryToStateShowMedal = false;
							
							// Medals for winning with no or one ship part lost
							if (_humanArea.getNumberPartsShipsToDestroy() == 20) {

								_numberOfMedals++;
								_vectorMedals
										.addElement(new Integer(MEDAL_YOU_CANT_TOUCH_THIS));
								_actualMedal = ((Integer) _vectorMedals
										.elementAt(0)).intValue();
								updateTextMedalsInContainer();
								resetShadeAnimate();
								// These end-of-battle medals are shown first; afterwards the medal
								// key handler sends play on to the captain summary, because these
								// are the two game-ending medal ids.
								isContinueStateMachine = true;
								state = STATE_SHOW_MEDAL_FIRST;
								_isNoHandleKeys = false;
								break;
							} else if (_humanArea.getNumberPartsShipsToDestroy() == 19) {
								_numberOfMedals++;
								_vectorMedals
										.addElement(new Integer(MEDAL_PYRRIC_VICTORY));
								_actualMedal = ((Integer) _vectorMedals
										.elementAt(0)).intValue();
								updateTextMedalsInContainer();
								resetShadeAnimate();
								isContinueStateMachine = true;
								state = STATE_SHOW_MEDAL_FIRST;
								_isNoHandleKeys = false;
								break;
							}
							
							// With no end medal, play goes straight to the captain's summary,
							// whose avatar mood and text entryToStateCaptainDialogSumary chooses.
							_prevTime = 0;
							state = STATE_CAPITAN_DIALOG_SUMARY;
							entryToStateCaptainDialogSumary();
						} else {
							// Update Camera
							if(_isActualShowedPlayerArea) {
								updatePlayerCameraPosition();
							} else {
								// Set camera polygon
								int top = 54;
								int margin = 40;
								
								// The computer grid is shown where the human grid normally rests,
								// so it gets the human grid's screen rectangle, and its camera
								// helper works from the human rest position.
								_computerArea.defineNoShiftCameraPolygon(GameLogic.width/8, margin, (GameLogic.width*3)/4, GameLogic.height - top - margin*2);
								
								updateComputerCameraPosition();
							}//if
							
							_humanArea.think();
							_computerArea.think();
	
							// Branches on the shot that myHandligKeys resolved, now that the
							// rocket has landed. A miss hands the turn over and plays its
							// animation this frame; a hit plays the hit animation from the next
							// frame. With no pending shot the player is idle, and only then does
							// calculateTime advance the battle clock.
							if (_resultHit == GameArea.AREA_MISS) {
								if (skin != 2) {
									GameLogic.playFx(GameLogic.soundDrownedBullet);
								} else {
									GameLogic.playFx(GameLogic.soundDrownedSf);
								}
								_computerArea.spriteMissAnimation.setFrame(0);
								_prevTime = 0;
								state = STATE_ANIMATE_PLAYER_MISS;
								_isDestroyPlayerShipInLastTime = false;
								_canComputerNextHit = true;
								_canPlayerNextHit = false;
							} else if (_resultHit == GameArea.AREA_SUNKEN
									|| _resultHit == GameArea.AREA_STRICKEN) {
								_computerArea.spriteHitShip.setFrame(0);
								GameLogic.playFx(GameLogic.soundExplosion);
								_prevTime = 0;
								state = STATE_ANIMATE_PLAYER_HIT_SHIP;
								isContinueStateMachine = false;
							} else {
								// On an idle frame the clock advances; frames at 1000 and 1033 ms,
								// for example, add 33 ms. Keys are accepted again from here.
								calculateTime();
								isContinueStateMachine = false;
								_isNoHandleKeys = false;
							}
						}
					} else {

						// The player's turn is over after the miss animation: the target cell is
						// finalised, the stricken-part fire effects on the player's grid are
						// removed, and the camera heads to the player's grid for the computer's
						// turn.
						_computerArea.updateAfterHit(_computerArea.logicCursorX,
								_computerArea.logicCursorY);
						_resultHitPlayer = _computerArea.area[_computerArea.logicCursorX][_computerArea.logicCursorY];
						_humanArea.removeStrickenFire();

						_prevTime = 0;
						_isNoHandleKeys = false;
						state = STATE_ANIMATE_SHIFT_TO_PLAYER_AREA;
						isContinueStateMachine = false;
					}
					}//if
					
					break;

				// computer's turn
				case STATE_COMPUTER_PLAY:
					
					// Computer turn: handles a landed rocket, finishes a hit animation, then fires
					// again or hands the turn back. _humanArea.hit resolves each shot before the
					// rocket flies; the rocket and the animations only show the result.
					_humanArea.think();
					_computerArea.think();

					thinkUpBar();

					if (_isAfterAnimateFlayingRocket) {
						
						_isAfterAnimateFlayingRocket = false;

						if (_resultHit == GameArea.AREA_MISS) {
							if (skin != 2) {
								GameLogic.playFx(GameLogic.soundDrownedBullet);
							} else {
								GameLogic.playFx(GameLogic.soundDrownedSf);
							}
							
							_humanArea.spriteMissAnimation.setFrame(0);
							state = STATE_ANIMATE_COMPUTER_MISS;
							_canComputerNextHit = false;
							_canPlayerNextHit = true;
							_computerPlayer
									.addBadHit(_humanArea.logicCursorX, _humanArea.logicCursorY);
							
							// return leaves think entirely for this frame; the miss animation
							// starts on the next frame.
							return;
						} else { // dead or wound
							
							// Play explosion sound
							GameLogic.playFx(GameLogic.soundExplosion);
							
							_humanArea.spriteHitShip.setFrame(0);

							state = STATE_ANIMATE_COMPUTER_HIT_SHIP;
							return;
						}
					}//if

					// A computer hit or sink animation has just ended, so the cell is updated. If
					// that sank the last player ship, the computer wins and the camera goes to the
					// computer grid to reveal what survived; otherwise the hit is reported to the
					// AI and it picks the next target.
					if (_isAfterAnimateHit) {
						_humanArea.updateAfterHit(_humanArea.logicCursorX,
								_humanArea.logicCursorY);
						
						// If all player ships are destroyed, the computer wins
						if (_humanArea.area[_humanArea.logicCursorX][_humanArea.logicCursorY]==GameArea.AREA_SUNKEN && _humanArea
								.isAllShipsDestroyed()) {

							_isAfterAnimateHit = false;
							_isShowUndestroyShipsOnComputerArea = true;
							isWinComputer = true;
							state = STATE_ANIMATE_SHIFT_TO_COMPUTER_AREA;
							// continue re-enters the switch at the shift case in this same frame.
							continue;
						}
						
						_computerPlayer.addGoodHit(new AreaCell(
								_humanArea.logicCursorX, _humanArea.logicCursorY));

						AreaCell placeToHit = _computerPlayer.hitOpponent();

						_humanArea.logicCursorX = placeToHit.getX();
						_humanArea.logicCursorY = placeToHit.getY();
					}
					_isAfterAnimateHit = false;

					// Fire: the result and the hit counters are decided now, the camera is
					// re-framed on the player grid, and then the rocket animation plays.
					if (_canComputerNextHit) {
						
						_humanArea.setVisibleCoursor(false);
						
						_lastResultHitComputer = _resultHitComputer;
						
						// Get the result of the hit, i.e. dead, hit, or miss
						_resultHit = _humanArea.hit(_humanArea.logicCursorX,
								_humanArea.logicCursorY);
						_resultHitComputer = _resultHit;

						if (_resultHit == GameArea.AREA_MISS) {
							_numberOfBadHitsComputer++;
							
						} else if (_resultHit == GameArea.AREA_SUNKEN
								|| _resultHit == GameArea.AREA_STRICKEN) {
							_numberOfGoodHitsComputer++;
							
						}// if

						// if will destroy ship after hit
						if (_humanArea.isWillDestroyAfterHit(
								_humanArea.logicCursorX, _humanArea.logicCursorY)
								|| _isDestroyPlayerShipInLastTime) {
							// Once set, this stays set through every later computer shot; only a
							// player miss or the retaliation medal clears it.
							_isDestroyPlayerShipInLastTime = true;
						} else {
							_isDestroyPlayerShipInLastTime = false;
						}

						// Make camera show the player area
						updatePlayerCameraPosition();
						
						if (skin != 2) {
							GameLogic.playFx(GameLogic.soundProjectile);
						} else {
							GameLogic.playFx(GameLogic.soundProjectileSf);
						}
						state = STATE_ANIMATE_FLAYING_ROCKET_TO_PLAYER;
						
					} else {
						// Turn over: the last cell is finalised, the pending result cleared, the
						// stricken fire on the computer grid removed, and the camera shifts back
						// for the player.
						_humanArea.updateAfterHit(_humanArea.logicCursorX,
								_humanArea.logicCursorY);
						_resultHit = -1;
						_computerArea.removeStrickenFire();
						state = STATE_ANIMATE_SHIFT_TO_COMPUTER_AREA;
					}

					isContinueStateMachine = false;
					break;

				case STATE_WELCOME:
					thinkUpBar();
					isContinueStateMachine = false;
					break;

				// camera shift between the areas
				case STATE_ANIMATE_SHIFT_BETWEEN_AREAS:
				{
					// Camera shift: the grid being left follows Utils.nextInterpolatedPos, and the
					// other grid moves by the same delta, so both keep their relative layout.
					_computerArea.spriteCoursor.nextFrame();

					int[] pos = null;

					if (_isActualShowedPlayerArea) {
						
						// Interpolate camera position
						pos = Utils.nextInterpolatedPos(30);
						int moveX = pos[0] - _computerArea.startPositionAreaX;
						int moveY = pos[1] - _computerArea.startPositionAreaY;
						_computerArea.startPositionAreaX = pos[0];
						_computerArea.startPositionAreaY = pos[1];
						_humanArea.move(moveX, moveY);
	
						_actualFrameAnimationShiftAreas++;
						// Going from the player grid to the computer grid, the computer grid
						// travels left and down, so passing the target in either axis ends the
						// shift. Both grids are then moved by the remaining gap so the target is
						// met exactly.
						if (_computerArea.startPositionAreaX <= _endAnimatePositionX
								|| _computerArea.startPositionAreaY >= _endAnimatePositionY) {
							int diferentX = _endAnimatePositionX
									- _computerArea.startPositionAreaX;
							int diferentY = _endAnimatePositionY
									- _computerArea.startPositionAreaY;
							
							// Move us to end position	
							_humanArea.move(diferentX, diferentY);
							_computerArea.move(diferentX, diferentY);

							_actualFrameAnimationShiftAreas = 0;
							
							// A medal earned by the shot that ended the last turn is shown before
							// play resumes.
							if(_isEntryToStateShowMedal) {
								resetShadeAnimate();
								state = STATE_SHOW_MEDAL_FIRST;
								
							} else {
							
								_spriteTouchScreenIcons.setVisible(true);
								state = STATE_PLAYER_PLAY;
							}//if
							_isActualShowedPlayerArea = !_isActualShowedPlayerArea;
						}
					} else {

						// Interpolate camera position
						pos = Utils.nextInterpolatedPos(30);
						int moveX = pos[0] - _humanArea.startPositionAreaX;
						int moveY = pos[1] - _humanArea.startPositionAreaY;
						_humanArea.startPositionAreaX = pos[0];
						_humanArea.startPositionAreaY = pos[1];

						_computerArea.move(moveX, moveY);
						
						_actualFrameAnimationShiftAreas++;
						// The opposite direction: the human grid travels right and up back to its
						// rest position, and passing the target in either axis ends the shift.
						if (_humanArea.startPositionAreaX >= _endAnimatePositionX
								|| _humanArea.startPositionAreaY <= _endAnimatePositionY) {
							int diferentX = _endAnimatePositionX
									- _humanArea.startPositionAreaX;
							int diferentY = _endAnimatePositionY
									- _humanArea.startPositionAreaY;

							// Move us to end position	
							_humanArea.move(diferentX, diferentY);
							_computerArea.move(diferentX, diferentY);

							_actualFrameAnimationShiftAreas = 0;

							state = STATE_COMPUTER_PLAY;

							_isActualShowedPlayerArea = !_isActualShowedPlayerArea;
						}
					}//if

					_humanArea.think();
					_computerArea.think();
					
					thinkUpBar();
					
					isContinueStateMachine = false;
					break;
				}//case
				
				// start camera shift to the computer area
				case STATE_ANIMATE_SHIFT_TO_COMPUTER_AREA: {

					// Starts the shift to the computer grid. It temporarily places that grid at
					// its rest position, lets the camera helper adjust it, and subtracts the rest
					// offset between the grids to get the on-screen target; it then restores the
					// current position before interpolating.
					GameLogic.playFx(GameLogic.soundSonar);

					// Set camera polygon
					int top = 54;
					int margin = 40;
					
					_computerArea.defineNoShiftCameraPolygon(_computerArea.areaWidth*2+GameLogic.width/8, -_computerArea.areaHeight*2 + margin, (GameLogic.width*3)/4, GameLogic.height - top - margin*2);
					
					// Change position to computer area start coordinates
					int actualX = _computerArea.startPositionAreaX;
					int actualY = _computerArea.startPositionAreaY;
					_computerArea.startPositionAreaX = _startPositionComputerAreaX;
					_computerArea.startPositionAreaY = _startPositionComputerAreaY;

					// Update camera
					_computerArea.upadateCameraPosition(false);
					
					// Transpose changes to final destination
					int finalX = _computerArea.startPositionAreaX
							- (_startPositionComputerAreaX - _startPositionPlayerAreaX);
					// With rest positions (-50, -20) and (550, -620) and no camera adjustment, the
					// target is (550 - 600, -620 + 600) = (-50, -20): the computer grid slides
					// into the human grid's resting place.
					int finalY = _computerArea.startPositionAreaY
							- (_startPositionComputerAreaY - _startPositionPlayerAreaY);	
					
					// Reset position to current
					_computerArea.startPositionAreaX = actualX;
					_computerArea.startPositionAreaY = actualY;
					
					// Launch interpolation from current position to final destination
					Utils.initInterpolation(actualX, actualY, finalX, finalY);
					_endAnimatePositionX = finalX;
					_endAnimatePositionY = finalY;
					_computerArea.setVisibleCoursor(true);
					
					state = STATE_ANIMATE_SHIFT_BETWEEN_AREAS;
					thinkUpBar();
					isContinueStateMachine = true;
					break;
				}
				
				// start camera shift to the player area
				case STATE_ANIMATE_SHIFT_TO_PLAYER_AREA:
				{
					// Starts the shift back to the player grid. The AI's next target is chosen
					// before the camera update so the camera can frame that cell, and keys are
					// unblocked here because the player's shot is fully resolved.
					GameLogic.playFx(GameLogic.soundSonar);

					// Change position to player area coordinates
					int actualX = _humanArea.startPositionAreaX;
					int actualY = _humanArea.startPositionAreaY;
					_humanArea.startPositionAreaX = _startPositionPlayerAreaX;
					_humanArea.startPositionAreaY = _startPositionPlayerAreaY;

					// Get next cell to hit
					AreaCell placeToHit = _computerPlayer.hitOpponent();
					_humanArea.logicCursorX = placeToHit.getX();
					_humanArea.logicCursorY = placeToHit.getY();

					// Update camera
					_humanArea.upadateCameraPosition(false);
					
					// Transpose changes to final destination
					int finalX = _humanArea.startPositionAreaX;
					int finalY = _humanArea.startPositionAreaY;	
					
					// Reset position to current
					_humanArea.startPositionAreaX = actualX;
					_humanArea.startPositionAreaY = actualY;
					
					// Launch interpolation from current position to final destination
					Utils.initInterpolation(actualX, actualY, finalX, finalY);
					_endAnimatePositionX = finalX;
					_endAnimatePositionY = finalY;
					
					_humanArea.setVisibleCoursor(false);
					state = STATE_ANIMATE_SHIFT_BETWEEN_AREAS;	

					thinkUpBar();
					_isBlockKeys = false;
					isContinueStateMachine = true;
					break;
				}
				
				// miss animation on the player area
				case STATE_ANIMATE_COMPUTER_MISS:

					// Advances the computer's miss animation by one frame per think. On its last
					// frame control returns to STATE_COMPUTER_PLAY, whose turn flag now hands the
					// turn over.
					_humanArea.think();
					_computerArea.think();
					
					if (_humanArea.spriteMissAnimation.getFrame() == _humanArea.spriteMissAnimation
							.getFrameSequenceLength() - 1) {
						state = STATE_COMPUTER_PLAY;
					} else {
						_humanArea.spriteMissAnimation.nextFrame();
					}

					thinkUpBar();

					isContinueStateMachine = false;
					break;

				// miss animation on the computer area
				case STATE_ANIMATE_PLAYER_MISS:

					// Player miss animation; at its end the pending result is cleared and the
					// medal screen or play follows.
					_humanArea.think();
					_computerArea.think();

					if (_computerArea.spriteMissAnimation.getFrame() == _computerArea.spriteMissAnimation
							.getFrameSequenceLength() - 1) {
						_resultHit = -1;
						
						if(_isEntryToStateShowMedal) {
							state = STATE_SHOW_MEDAL_FIRST;
							
						} else {
							_spriteTouchScreenIcons.setVisible(false);
							state = STATE_PLAYER_PLAY;
						}//if
					} else {
						_computerArea.spriteMissAnimation.nextFrame();
					}

					thinkUpBar();

					isContinueStateMachine = false;
					break;

				// hit animation on the player area
				case STATE_ANIMATE_COMPUTER_HIT_SHIP:

					// Once the grid reports the hit animation finished, a sinking hit moves on to
					// the sink animation with fire on the cell; otherwise STATE_COMPUTER_PLAY runs
					// this frame with _isAfterAnimateHit set. The hit animation flag is then set
					// back to true for the next hit.
					_humanArea.think();
					_computerArea.think();

					if (!_humanArea.isAnimateHitShip()) {

						if (_humanArea.isWillDestroyAfterHit(_humanArea.logicCursorX,
								_humanArea.logicCursorY)) {
							
							if (skin != 2) {
								GameLogic.playFx(GameLogic.soundDrownedShip);
							} else {
								GameLogic.playFx(GameLogic.soundDrownedSf);
							}
							_humanArea.addFireOnPosition(_humanArea.logicCursorX,
									_humanArea.logicCursorY);

							state = STATE_ANIMATE_DESTROY_PLAYER_SHIP;
						} else {
							_isAfterAnimateHit = true;
							state = STATE_COMPUTER_PLAY;
							isContinueStateMachine = true;
						}
						_humanArea.setAnimateHitShip(true);
					} else {
						_humanArea.spriteHitShip.nextFrame();
						isContinueStateMachine = false;
					}
					thinkUpBar();

					break;
					
				// hit animation on the computer area
				case STATE_ANIMATE_PLAYER_HIT_SHIP:

					_isBlockKeys = false;
					_humanArea.think();
					_computerArea.think();

					// Works like the computer case above, except that a non-sinking hit clears the
					// pending result and goes to the medal screen or back to play.
					if (!_computerArea.isAnimateHitShip()) {

						if (_computerArea.isWillDestroyAfterHit(_computerArea.logicCursorX,
								_computerArea.logicCursorY)) {
							
							if (skin != 2) {
								GameLogic.playFx(GameLogic.soundDrownedShip);
							} else {
								GameLogic.playFx(GameLogic.soundDrownedSf);
							}
							_computerArea.addFireOnPosition(_computerArea.logicCursorX,
									_computerArea.logicCursorY);

							state = STATE_ANIMATE_DESTROY_COMPUTER_SHIP;
							_resultHit = -1;
						} else {
							_isAfterAnimateHit = true;
							_resultHit = -1;
							
							if(_isEntryToStateShowMedal) {
								resetShadeAnimate();
								state = STATE_SHOW_MEDAL_FIRST;
							} else {
								_spriteTouchScreenIcons.setVisible(true);
								state = STATE_PLAYER_PLAY;
							}
							isContinueStateMachine = true;
						}
						_computerArea.setAnimateHitShip(true);
					} else {
						_computerArea.spriteHitShip.nextFrame();
						isContinueStateMachine = false;
					}
					thinkUpBar();

					break;

				// destroy ship animation on the player area
				case STATE_ANIMATE_DESTROY_PLAYER_SHIP:
					// Runs the sink animation. At its end the ship draws as a wreck, the cell is
					// marked stricken before updateAfterHit, smoke is added, and control returns
					// to STATE_COMPUTER_PLAY.
					_humanArea.thinkShipDestroy();
					if (_humanArea.isEndAnimateDestroyShip()) {

						_isAfterAnimateHit = true;
						_humanArea.ships[_humanArea.lastWillDestroyShipIndex].setDrawWreck(true);
						_humanArea.area[_humanArea.logicCursorX][_humanArea.logicCursorY] = GameArea.AREA_STRICKEN;
						_humanArea
								.updateAfterHit(_humanArea.logicCursorX, _humanArea.logicCursorY);
						_humanArea.updateDrawSequenceShips();
						
						// draw smoke
						_humanArea.showArea();
						_humanArea.addSunkenFire();

						state = STATE_COMPUTER_PLAY;
					}
					thinkUpBar();

					isContinueStateMachine = false;
					break;
					
				// destroy ship animation on the computer area
				case STATE_ANIMATE_DESTROY_COMPUTER_SHIP:

					_computerArea.thinkShipDestroy();
					if (_computerArea.isEndAnimateDestroyShip()) {

						_isAfterAnimateHit = true;
						_resultHit = -1;
						
						_computerArea.ships[_computerArea.lastWillDestroyShipIndex].setDrawWreck(true);
						_computerArea.area[_computerArea.logicCursorX][_computerArea.logicCursorY] = GameArea.AREA_STRICKEN;
						_computerArea
								.updateAfterHit(_computerArea.logicCursorX, _computerArea.logicCursorY);
						_resultHitPlayer = _computerArea.area[_computerArea.logicCursorX][_computerArea.logicCursorY];
						
						_computerArea.updateDrawSequenceShips();
						
						// draw smoke
						_computerArea.showArea();
						_computerArea.addSunkenFire();
						
						if(_isEntryToStateShowMedal) {
							resetShadeAnimate();
							state = STATE_SHOW_MEDAL_FIRST;
						} else {
							_spriteTouchScreenIcons.setVisible(true);
							state = STATE_PLAYER_PLAY;
						}
					}
					thinkUpBar();

					isContinueStateMachine = false;
					break;

				// rocket flying to the player area
				case STATE_ANIMATE_FLAYING_ROCKET_TO_PLAYER:

					// Flight of the computer's rocket; when it lands, STATE_COMPUTER_PLAY acts on
					// the result decided earlier.
					_humanArea.spriteFire.nextFrame();

					_humanArea.thinkFlayingRocket();
					if (_humanArea.isEndAnimateFlayingRocket()) {
						
						state = STATE_COMPUTER_PLAY;
						_isAfterAnimateFlayingRocket = true;
					}
					
					thinkUpBar();

					isContinueStateMachine = false;
					break;

				// rocket flying to the computer area
				case STATE_ANIMATE_FLAYING_ROCKET_TO_COMPUTER:

					// Flight of the player's rocket; when it lands, STATE_PLAYER_PLAY reads
					// _resultHit.
					_computerArea.spriteCoursor.nextFrame();

					_computerArea.spriteFire.nextFrame();

					_computerArea.thinkFlayingRocket();
					if (_computerArea.isEndAnimateFlayingRocket()) {

						_spriteTouchScreenIcons.setVisible(false);
						state = STATE_PLAYER_PLAY;
					}

					thinkUpBar();

					isContinueStateMachine = false;
					break;

				// show the computer ships that were not destroyed
				case STATE_SHOW_UNDESTROY_SHIPS_ON_COMPUTER_AREA:

					// Reveals the computer ships the player never sank, and stays here until a key
					// or tap moves on to the captain summary.
					_computerArea.setVisibleCoursor(false);
					_computerArea.think();
					_humanArea.think();
					_computerArea.thinkShowUndestroyShips();

					isContinueStateMachine = false;
					break;

				case STATE_CAPITAN_DIALOG_SUMARY:

					isContinueStateMachine = false;
					break;
					
				// summary screen start
				case STATE_SUMARY_START:
					// The win or loss sound plays once per summary; summarySoundPlayed is cleared
					// again once counting has finished.
					if(!summarySoundPlayed) {
						if(isWinComputer){
							GameLogic.playFx(GameLogic.soundLostBattle);
						} else {
							GameLogic.playFx(GameLogic.soundWinBattle);
						}
						summarySoundPlayed = true;
					}
					
					_timeCounterAnimate = _timeCounter;
					// summaryNumSteps is the whole seconds after the first: 95 500 ms gives (95
					// 500 - 1000) / 1000 = 94.
					summaryNumSteps = (int)((_timeCounterAnimate - 1000L) / 1000L);
					summaryStep = 0;
					summaryMedals = _numberOfMedals;
					summaryMoves = _numbersOfShots;
					// The ships figure is 20 minus the player's destroyed ship parts. These totals
					// are reloaded on every frame of the wait, so counting starts from the final
					// values.
					summaryShips = 20 - _humanArea.getNumberPartsDestroyShips();
					
					// The wait is measured in seconds of frame time; at 30 frames per second, 0.5
					// s lets counting start after about 15 frames.
					summaryWaitTimeBeforeCounting -= dt;

					isContinueStateMachine = false;
					
					if(summaryWaitTimeBeforeCounting <= 0.0f) {
						state = STATE_SUMARY_ANIMATE_TIME;
					}//if
					break;

				// summary screen counting
				case STATE_SUMARY_ANIMATE_TIME:
					
					GameLogic.touchMenuController.summaryMenuManager.update(dt);

					isContinueStateMachine = false;
					
					// Every 0.05 s, one step lowers all three counters by 2 and clamps them at 0;
					// 7 moves read 5, 3, 1, then 0 after four steps.
					summaryAnimateInterval += dt;
					if(summaryAnimateInterval > 0.05f) {
						isContinueStateMachine = false;
						summaryAnimateInterval = 0.0f;
						
						calculateAnimateScore(_timeCounterAnimate);
						
						if(summaryMedals >= 1 || summaryMoves >= 1 || summaryShips >= 1){
							summaryMedals-=2;
							summaryMoves-=2;
							summaryShips-=2;
						}
						
						if(summaryMoves <= 0){
							summaryMoves = 0;
						}//if
						
						if(summaryShips <= 0){
							summaryShips = 0;
						}//if
											
						if(summaryMedals <= 0) {
							summaryMedals = 0;
						}//if
					}//if
					
					// When every counter is 0 the final score is computed and counting ends; a tap
					// or key skips straight to this point.
					if(summaryMoves <= 0 && summaryShips <= 0 && summaryMedals <= 0) {
						_scoreActualLevel = calculateEndlessScore(_timeCounter);
						_timeCounterAnimate = 0;
						state = STATE_SUMARY_ANIMATE_TIME_END;
						
						summaryMedals = 0;
						summaryMoves = 0;
						summaryShips = 0;
						
						isContinueStateMachine = false;
					}//if
					break;
				
				// summary screen finished
				case STATE_SUMARY_ANIMATE_TIME_END:
					isContinueStateMachine = false;
					GameLogic.touchMenuController.summaryMenuManager.update(dt);
					
					summaryMedals = 0;
					summaryMoves = 0;
					summaryShips = 0;
					
					summarySoundPlayed = false;
					break;

				// show new medal
				case STATE_SHOW_MEDAL_FIRST:
					// Takes the head of the medal queue, shows it, and moves on to
					// STATE_SHOW_MEDAL_NEXT in the same frame, where the shade fades in and keys
					// decide what follows.
					_isBlockKeys = false;
					_actualMedal = ((Integer) _vectorMedals
							.elementAt(0)).intValue();

					_vectorMedals.removeElementAt(0);
					
					updateTextMedalsInContainer();

					state = STATE_SHOW_MEDAL_NEXT;
					isContinueStateMachine = true;

					break;
					
				case STATE_SHOW_MEDAL_NEXT:
					thinkShade();
					isContinueStateMachine = false;
					break;

				// tutorial steps
				case STATE_TUTORIAL_WELCOME:
					thinkUpBar();
					thinkTutorialArrows();
					isContinueStateMachine = false;
					break;
					
				case STATE_TUTORIAL_TIMER:
					thinkUpBar();
					thinkTutorialArrows();
					
					// The thinkUpBar call above advances _actualFrameIcons, so the time text
					// toggles every third frame.
					if (_actualFrameIcons % 3 == 0) {
						_isDrawActualTimeOnUpBar = !_isDrawActualTimeOnUpBar;
					}//if
					
					isContinueStateMachine = false;
					break;

				case STATE_TUTORIAL_SCORE:
					thinkUpBar();
					thinkTutorialArrows();
					
					if(_actualFrameIcons%3 == 0) {
						_isDrawScoreOnUpBar = !_isDrawScoreOnUpBar;
					}//if

					isContinueStateMachine = false;
					break;
				case STATE_TUTORIAL_YOU_COUNTER:
					thinkUpBar();
					thinkTutorialArrows();
					isContinueStateMachine = false;
					break;
					
				case STATE_TUTORIAL_ENEMY_COUNTER:
					thinkUpBar();
					thinkTutorialArrows();
					isContinueStateMachine = false;
					break;

				// These tutorial outcome texts are set again on every frame the state lasts.
				case STATE_TUTORIAL_SUCCESS:
					thinkUpBar();
					thinkTutorialArrows();
					_containerTutorial.setText(GameLogic.strings[109], null, 1,
							GameLogic.font, null, 1);
					isContinueStateMachine = false;
					break;
					
				case STATE_TUTORIAL_FAILURE:
					thinkUpBar();
					thinkTutorialArrows();
					_containerTutorial.setText(GameLogic.strings[110], null, 1,
							GameLogic.font, null, 1);
					isContinueStateMachine = false;
					break;
					
				case STATE_TUTORIAL_READY_TO_BATLE:
					thinkUpBar();
					thinkTutorialArrows();
					isContinueStateMachine = false;
					break;
					
				case STATE_TUTORIAL_END:
					thinkUpBar();
					thinkTutorialArrows();
					isContinueStateMachine = false;
					break;
					
				case STATE_CAPITAN_NEW_TITLE:
					isContinueStateMachine = false;
					break;
					
				case STATE_SMS_SEND_QUESTION:
					isContinueStateMachine = false;
					break;

				case STATE_SMS_SENDING:
					isContinueStateMachine = false;
					break;
					
				case STATE_SEND_TO_FACEBOOK:
					isContinueStateMachine = false;
					_containerTutorial.setText(GameLogic.strings[215], null, 1,
							GameLogic.font, null, 1);
					break;
					
				default:
					isContinueStateMachine = false;
					break;
				}//switch
			}//while
		}//if
	}

	/**
	 * Updates the shown score only from one second of counted time onwards, using the difference
	 * of two score evaluations.
	 */
	public void calculateAnimateScore(long deltaTime) {
		if (deltaTime >= 1000)
			_scoreActualLevel = calculateEndlessScore(deltaTime) - calculateEndlessScore(_timeCounter);
	}
	
	/** 
	 * oblicza ile jest warty wynik
	 */
	
	public long calculateEndlessScore(long time) {
		// Score from time, accuracy, surviving parts and medals, divided by 5. Example: 95 000 ms,
		// 15 parts left, 17 hits and 10 misses, 3 medals, level 4. Speed is 1500 + 1 000 000 / 95
		// = 12 026, the level factor is 5 / 4 + 1 = 2, accuracy is 170 * 20 000 = 3 400 000, parts
		// give 300 000 and medals 7 500, so the score is (24 052 + 3 707 500) / 5 = 746 310.
		long sekundy = time/1000;
		int ilePunktowZaZatopienie = _humanArea.getNumberPartsShipsToDestroy() * 20000;
		int oddawaneStrzaly = 100; // gdy nie ma zadnych pudel
		// With misses, the accuracy term is hits per miss as a percentage: 17 hits over 10 misses
		// gives 170.
		if (_numberOfBadHitsPlayer != 0)
			oddawaneStrzaly = _numberOfGoodHitsPlayer * 100 / _numberOfBadHitsPlayer;
		int ilePunktowZaStrzaly = oddawaneStrzaly * 20000;
		int ilePunktowZaMedale = _numberOfMedals * 2500;
		
		if (time >= 1000) {
			long ilePunktowZaSzybkoscGraczaW10sekundach = 1500 + 1000000/sekundy;
			int ilePunktowZaLevel = (_level+1)/4+1;
			return (ilePunktowZaLevel * ilePunktowZaSzybkoscGraczaW10sekundach + ilePunktowZaStrzaly + ilePunktowZaZatopienie + ilePunktowZaMedale) / 5; 
		}
		else {
			// Under one second the whole seconds would be 0, so the speed term is fixed at 1 001
			// 500, the value one second would give, instead of dividing by zero.
			return (1001500 * ((_level+1)/4+1) + ilePunktowZaStrzaly + ilePunktowZaZatopienie  + ilePunktowZaMedale) / 5;
		}
	}
	
	/**
	 * Adds the time since the previous idle frame to the battle clock; after _prevTime has been
	 * zeroed, the first call only records the clock.
	 */
	private void calculateTime() {
		_actualTime = System.currentTimeMillis();
		if (_prevTime != 0)
			_timeCounter += (_actualTime - _prevTime);
		
		_prevTime = _actualTime;
	}

	/**
	 * Queues a key for the next think: event 0 queues it and any other event clears the queue.
	 * Keys are dropped entirely while _isBlockKeys is set.
	 */
	public void handleKey(int key, int event) {
		// 998877 stands for no key
		if (key != 998877 && !_isBlockKeys)
			if (event == 0) {
				_isPressedEvent = true;
				_keyPressed = key;
			}
			else {
				_isPressedEvent = false;
				_keyPressed = 998877;
			}
	}
	
	public void keyPressed(int key) {
		
	}

	public void keyReleased(int key) {
		
	}
	
	public int getMode() {
		return 0;
	}
	
	/**
	 * Jaki jest score
	 */
	
	public int getScore() {
		return (int)_scoreActualLevel;
	}

	public void loadPopularPositionsOfShips() {
	}
	
	/**
	 * A release goes to whichever container the state shows; on the medal screen it also lifts
	 * touchBlock.
	 */
	public void pointerReleased(int x, int y) {
		
		switch (state) {
			case STATE_WELCOME:
			case STATE_CAPITAN_DIALOG_SUMARY:
			case STATE_CAPITAN_NEW_TITLE:
				_containerDialog.pointerReleased(x, y);
			break;
			
			case STATE_SHOW_MEDAL_FIRST:
			case STATE_SHOW_MEDAL_NEXT:
				_containerMedals.pointerReleased(x, y);
				touchBlock = false;
			break;
			
			case STATE_TUTORIAL_WELCOME:
			case STATE_TUTORIAL_TIMER:
			case STATE_TUTORIAL_SCORE:
			case STATE_TUTORIAL_YOU_COUNTER:
			case STATE_TUTORIAL_ENEMY_COUNTER:
			case STATE_TUTORIAL_SUCCESS:
			case STATE_TUTORIAL_FAILURE:
			case STATE_TUTORIAL_READY_TO_BATLE:
			case STATE_TUTORIAL_END:
			case STATE_SMS_SEND_QUESTION:
			case STATE_SEND_TO_FACEBOOK:
				_containerTutorial.pointerReleased(x, y);
			break;
		}
	}
	
	/***
	 * touch handle
	 */
	
	public void pointerPressed(int x, int y) {
		
		// Touch input by state. Icon taps use exclusive rectangles and call myHandligKeys
		// directly, bypassing the key queue. During placement the rotate icon sends 17, the plate
		// icon 91, and any other tap drags the current ship; in play, a tap on the rotate icon
		// position fires with 91, and other taps move the cursor unless keys are blocked.
		switch(state) {
			case STATE_PLACE_HUMAN_SHIPS:
				if (x > _positionRotateIconX &&
					x < _positionRotateIconX + _spriteTouchScreenIcons.getWidth() &&
					y > _positionRotateIconY &&
					y < _positionRotateIconY + _spriteTouchScreenIcons.getHeight())
					myHandligKeys(17);
				else
				if (x > _positionPlateIconX &&
					x < _positionPlateIconX + _spriteTouchScreenIcons.getWidth() &&
					y > _positionPlateIconY &&
					y < _positionPlateIconY + _spriteTouchScreenIcons.getHeight()) {
					myHandligKeys(91);
				}
				else {
					plaseShipsPointerDragged(x, y);
				}
			break;
			case STATE_PLAYER_PLAY:
				if (x > _positionRotateIconX &&
					x < _positionRotateIconX + _spriteTouchScreenIcons.getWidth() &&
					y > _positionRotateIconY &&
					y < _positionRotateIconY + _spriteTouchScreenIcons.getHeight())
					myHandligKeys(91);
				else {
					if (!_isBlockKeys)
						_computerArea.pointerPlaceCoursorPosition(x, y);
			}
				break;
			case STATE_WELCOME:
			case STATE_CAPITAN_DIALOG_SUMARY:
			case STATE_CAPITAN_NEW_TITLE:
			case STATE_CONGRATULATIONS_CAMPAIGN_END:
				myHandligKeys(89);
			break;
			case STATE_SHOW_UNDESTROY_SHIPS_ON_COMPUTER_AREA:
				myHandligKeys(91);
			break;
			// A tap during the summary countdown skips it and shows the final score at once.
			case STATE_SUMARY_START:
			case STATE_SUMARY_ANIMATE_TIME:
				_scoreActualLevel = calculateEndlessScore(_timeCounter);
				_timeCounterAnimate = 0;
				state = STATE_SUMARY_ANIMATE_TIME_END;
			break;
			case STATE_SUMARY_ANIMATE_TIME_END:
				GameLogic.touchMenuController.summaryMenuManager.pointerPressed(x, y);
			break;
			case STATE_SHOW_MEDAL_FIRST:
			case STATE_SHOW_MEDAL_NEXT:
				myHandligKeys(89);
				// touchBlock stays set until the finger lifts, so the same touch cannot drag the
				// cursor afterwards.
				touchBlock = true;
			break;
			case STATE_TUTORIAL_WELCOME:
			case STATE_TUTORIAL_TIMER:
			case STATE_TUTORIAL_SCORE:
			case STATE_TUTORIAL_YOU_COUNTER:
			case STATE_TUTORIAL_ENEMY_COUNTER:
			case STATE_TUTORIAL_SUCCESS:
			case STATE_TUTORIAL_FAILURE:
			case STATE_TUTORIAL_READY_TO_BATLE:
			case STATE_TUTORIAL_END:
				myHandligKeys(89);
			break;
			case STATE_SMS_SEND_QUESTION:
			case STATE_SEND_TO_FACEBOOK:
				_containerTutorial.pointerPressed(x, y);
			break;
		}
	}
	
	public boolean isGameFinished() {
		return false;
	}
	
	/**
	 * Drags move the ship being placed while any ships remain, and move the firing cursor in play
	 * unless keys are blocked or the touch dismissed a medal.
	 */
	public void pointerDragged(int x, int y)
	{
		switch (state) {
		case STATE_PLACE_HUMAN_SHIPS:
			if (_humanArea.actualShipToPlace < _humanArea.ships.length)
				plaseShipsPointerDragged(x, y);
			break;
		case STATE_PLAYER_PLAY:
			if (!_isBlockKeys && !touchBlock)
				_computerArea.pointerPlaceCoursorPosition(x, y);
			break;
		case STATE_WELCOME:
		case STATE_CAPITAN_DIALOG_SUMARY:
		case STATE_CAPITAN_NEW_TITLE:
			_containerDialog.pointerDragged(x, y);
			break;
			
		case STATE_SHOW_MEDAL_FIRST:
		case STATE_SHOW_MEDAL_NEXT:
			_containerMedals.pointerDragged(x, y);
			break;
		case STATE_TUTORIAL_WELCOME:
		case STATE_TUTORIAL_TIMER:
		case STATE_TUTORIAL_SCORE:
		case STATE_TUTORIAL_YOU_COUNTER:
		case STATE_TUTORIAL_ENEMY_COUNTER:
		case STATE_TUTORIAL_SUCCESS:
		case STATE_TUTORIAL_FAILURE:
		case STATE_TUTORIAL_READY_TO_BATLE:
		case STATE_TUTORIAL_END:
		case STATE_SMS_SEND_QUESTION:
		case STATE_SEND_TO_FACEBOOK:
			_containerTutorial.pointerDragged(x, y);
			break;
		}
	
	}
	
	public void plaseShipsPointerDragged(int x, int y) {
		_humanArea.plaseShipPointerDraged(x, y);
	}
	
	/**
	 * STATE_SMS_SENDING also counts as finished, which hands control back to the caller.
	 */
	public boolean isLevelFinished() {
		return state == STATE_END_LEVEL || state == STATE_SMS_SENDING;
	}

	/**
	 * Adds one to every cell occupied by a player ship part, whether intact, struck or sunk, then
	 * writes the whole map to storage key 7.
	 */
	public void savePopularPlaces() {
		for (int i=0; i<_humanArea.area.length;i++) {
			for (int j=0; j<_humanArea.area[i].length;j++) {
				if (_humanArea.area[i][j] == GameArea.AREA_PART_OF_SHIP ||
					_humanArea.area[i][j] == GameArea.AREA_STRICKEN ||
					_humanArea.area[i][j] == GameArea.AREA_SUNKEN) {
					mostPopularPositionsShips[i][j]++;
				}
			}
		}
		
		String test = "";
		for (int i=0; i<mostPopularPositionsShips.length;i++) {
			for (int j=0; j<mostPopularPositionsShips[i].length;j++) {
				test+=mostPopularPositionsShips[j][i]+" ";
			}
			test += "\n";
		}
		
		save(7, false);
	}

	/**
	 * The quick menu is allowed only in the play, placement and animation states; every dialog,
	 * tutorial, medal and summary state returns false.
	 */
	public boolean canDisplayQuickMenu() {
			switch (state) {
			case STATE_WELCOME:
			case STATE_CAPITAN_DIALOG_SUMARY:
			case STATE_SUMARY_START:
			case STATE_SUMARY_ANIMATE_TIME:
			case STATE_SUMARY_ANIMATE_TIME_END:
			case STATE_SHOW_MEDAL_FIRST:
			case STATE_SHOW_MEDAL_NEXT:
			case STATE_TUTORIAL_WELCOME:
			case STATE_TUTORIAL_TIMER:
			case STATE_TUTORIAL_SCORE:
			case STATE_TUTORIAL_YOU_COUNTER:
			case STATE_TUTORIAL_ENEMY_COUNTER:
			case STATE_TUTORIAL_SUCCESS:
			case STATE_TUTORIAL_FAILURE:
			case STATE_TUTORIAL_READY_TO_BATLE:
			case STATE_TUTORIAL_END:
			case STATE_CAPITAN_NEW_TITLE:
			case STATE_SMS_SEND_QUESTION:
			case STATE_SEND_TO_FACEBOOK:
			case STATE_CONGRATULATIONS_CAMPAIGN_END:
				return false;
			default:
				return true;
		}
	}

	public String[] getHighNames(int mode) {
		if (mode == MODE_CAMPAING) {
			return null;
		}
		else {
			return null;
		}
	}

	public int getActiveLevel(int mode) {
		if (mode == MODE_CAMPAING) {
			return activeLevelCampaign;
		}
		else {
			return 0;
		}
	}
	
	public int getActualLevel() {
		return _level;
	}

	public int[] getHighPoints(int mode) {
		if (mode == MODE_CAMPAING) {
			return null;
		}
		else {
			return null;
		}
	}

	/**
	 * Builds labels 1 to 20 from the level word in GameLogic.strings[141].
	 */
	public String[] getLevels(int mode) {
		String[] levels = new String[20];
		
		for (int i=0; i<levels.length; i++) {
			levels[i] = GameLogic.strings[141]+" "+(i+1);
		}
		
		return levels;
	}

	/**
	 * Pausing or resuming restarts the shade fade and the bar slide and zeroes _prevTime, so the
	 * paused span is not added to the battle clock.
	 */
	public void pauseGame(boolean value) {
		_pause = value;
		
		if (_spriteShade != null)
			_spriteShade.setFrame(0);
		
		actualFrameAnimateHideUpBar = 0;
		_prevTime = 0;
	}

	/**
	 * save settings
	 */
	
	public void save(int key, boolean defaultValue) {
		// Writes a value to numbered storage: 1 campaign level, 2 player name, 3 title, 7 heat
		// map, 10 games started. With defaultValue the value is reset first; any other key stores
		// its own number.
		switch (key) {
			case 1:
				if (defaultValue)
					activeLevelCampaign = 0;
				
				GameLogic.setRmsDataAt(""+activeLevelCampaign, key);
			break;
			
			case 2:
				if (defaultValue)
					higscoreNick = "";

				GameLogic.setRmsDataAt(higscoreNick, key);
			break;
			
			case 3:
				if (defaultValue)
					higscoreActualTitle = 0;

				GameLogic.setRmsDataAt(""+higscoreActualTitle, key);
			break;
			
			case 7:
				String txt = "";
				
				// save empty resault
				if (defaultValue || mostPopularPositionsShips == null) {
					// A reset, or a missing map, writes 100 zero entries; otherwise the cells are
					// written row by row, each followed by ';', as in 3;0;1;...
					for (int i=0; i<100; i++)
						txt += "0;";
				}
				else {
					for (int i=0; i<mostPopularPositionsShips.length; i++) {
						for (int j=0; j<mostPopularPositionsShips[i].length; j++) {
							txt += mostPopularPositionsShips[i][j]+";";
						}
					}
				}
				
				GameLogic.setRmsDataAt(txt, key);
			break;
			
			/**
			 * number of games
			 */
			
			case 10:
				if (defaultValue)
					GameLogic.setRmsDataAt("0", 10);
				else
					GameLogic.setRmsDataAt(""+GameLogic.gamesStarted, 10);
				break;
	
			default:
				GameLogic.setRmsDataAt(""+key, key);
		}
	}
	
	/**
	 * Reads the values written by save; with defaultValue it loads the reset value instead.
	 */
	public void load(int key, boolean defaultValue) {
		switch (key) {
			case 1:
				if (defaultValue)
					activeLevelCampaign = 0;
				else
					activeLevelCampaign = GameLogic.getRmsDataAtAsInt(key);
			break;
			
			case 2:
				if (defaultValue) {
					higscoreNick = "";
				}
				else {
					higscoreNick = GameLogic.getRmsDataAt(key);

					if (higscoreNick == null)
						higscoreNick = "";
				}
			break;
			
			case 3:
				if (defaultValue) {
					higscoreActualTitle = 0;
				}
				else {
					higscoreActualTitle = GameLogic.getRmsDataAtAsInt(key);
				}
			break;
			
			// A fresh 10 by 10 map is built each time, and each number is read between the
			// previous ';' and the next one: for 3;0;... the first cell reads substring(0, 1) = 3
			// and the second substring(2, 3) = 0. A malformed entry throws and is printed, and the
			// remaining cells stay at 0.
			case 7:
				try {
					int[][] best = new int[10][10];
					mostPopularPositionsShips = best;
					
					if (defaultValue) {
						for (int i=0; i<mostPopularPositionsShips.length; i++) {
							for (int j=0; j<mostPopularPositionsShips[i].length; j++) {
								mostPopularPositionsShips[i][j] = 0;
							}
						}
					}
					else {
						String txt = GameLogic.getRmsDataAt(key);
						
						if (txt == null)
							for (int i=0; i<mostPopularPositionsShips.length; i++)
								for (int j=0; j<mostPopularPositionsShips[i].length; j++)
									mostPopularPositionsShips[i][j] = 0;
						else {
							int start = -1;
							for (int i=0; i<mostPopularPositionsShips.length; i++) {
								for (int j=0; j<mostPopularPositionsShips[i].length; j++) {
									int end = txt.indexOf(";", start+1);
									mostPopularPositionsShips[i][j] = Integer.parseInt(txt.substring(start+1, end));

									start = end;
								}
							}
						}
						
						for (int i=0; i<mostPopularPositionsShips.length; i++) {
							for (int j=0; j<mostPopularPositionsShips.length; j++) {}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			
			/**
			 * number of games
			 */
			case 10:
				if (defaultValue)
					GameLogic.gamesStarted = 0;
				else
					try {
						String storedGamesStarted = GameLogic.getRmsDataAt(10);
						// A missing counter is written back as 0; an unparsable one is printed and
						// the counter reset to 0.
						if (storedGamesStarted == null) {
							GameLogic.setRmsDataAt("0", 10);
							GameLogic.gamesStarted = 0;
						}
						else
							GameLogic.gamesStarted = Integer.parseInt(storedGamesStarted);
					} catch (Exception e) {
						e.printStackTrace();
						
						GameLogic.gamesStarted = 0;
					}
			break;
		}
	}

	/**
	 * marks the non-negative graphics ids from the table in _imagesToLoad
	 */
	
	private void preloadGraphics(short[] g) {
		// Walks the table from the end and skips negative ids.
		for (int i=g.length-1; i>=0; i--)
			if (g[i] >= 0)
				GameLogic.addImageByName(_imagesToLoad, g[i]);
	}
	
	/**
	 * Marks the default ids plus the chosen skin's table in a flag array as long as
	 * GameLogic.imgNames, and hands it to GameLogic.preloadImages. The skin has to be 0, 1 or 2
	 * for a table to be chosen.
	 */
	public void preloadLevelGraphics() {
		boolean[] images = new boolean[GameLogic.imgNames.length];

		for (int i=0; i<GRAPHICS_DEFAULT.length; i++) {
			GameLogic.addImageByName(images, GRAPHICS_DEFAULT[i]);
		}
		
		short[] skinGraphics = null;
		switch (skin) {
			case 0: skinGraphics = GRAPHICS_SKIN_1; break;
			case 1: skinGraphics = GRAPHICS_SKIN_2; break;
			case 2: skinGraphics = GRAPHICS_SKIN_3; break;
		}
		
		for (int i=0; i<skinGraphics.length; i++) {
			GameLogic.addImageByName(images, skinGraphics[i]);
		}
		
		GameLogic.preloadImages(7, images);
	}

	/**
	 * Loads and places every sprite of the battle and sets the first state. Order matters: the
	 * window loads before the avatar positions that use its size, the bar before _heightUpBar, and
	 * the avatar before the dialog container that sits under it.
	 */
	private void loadLevelGraphisc()
	{
		_humanArea.setHumanArea(true);
		_computerArea.setHumanArea(false);
		
		GameLogic.water1A = GameLogic.loadSprite(191);
		GameLogic.water1B = GameLogic.loadSprite(179);
		GameLogic.water1C = GameLogic.loadSprite(150);
		GameLogic.water2A = GameLogic.loadSprite(190);
		GameLogic.water2B = GameLogic.loadSprite(178);
		GameLogic.water2C = GameLogic.loadSprite(149);
		eventBackground = GameLogic.loadSprite(116);

		txtWindow2g = GameLogic.loadSprite(121);
		dialogueWindowContinueButton = GameLogic.loadSprite(38);
		summaryWreckImage = GameLogic.loadSprite(11);
		_facebookLogo = GameLogic.loadSprite(76);
		_spriteIlustration = GameLogic.loadSprite(126);

		_spriteMedalEvent = GameLogic.loadSprite(116);
		_spriteUpBar = GameLogic.loadSprite(131);
		_heightUpBar = _spriteUpBar.getHeight();
		_spriteShade = GameLogic.loadSprite(192);
		GameLogic.loadProgress++;
		// imgData[...][1] is the image height, imgData[...][0] its width
		int avatarY = getDialogWindowY() - GameLogic.imgData[127][1] * 4 / 5;
		if(avatarY < 0)
		{
			avatarY = 0;
		}
		// The avatar's right fifth extends past the window's right edge.
		int avatarX = getDialogWindowX() + txtWindow2g.getWidth() -  GameLogic.imgData[127][0] * 4 / 5;
		switch (skin) {
		case 0: {
			_spriteAvatar = GameLogic.loadSprite(127);
			_spriteAvatarTalking = GameLogic.loadSprite(117);
			_spriteAvatarSad = GameLogic.loadSprite(113);
			_spriteAvatarHappy = GameLogic.loadSprite(115);
			_spriteAvatarTalking.setPosition(avatarX, avatarY);
			_spriteAvatarSad.setPosition(avatarX, avatarY);
			_spriteAvatarHappy.setPosition(avatarX, avatarY);
			_spriteAvatar.setPosition(GameLogic.width - GameLogic.width / 10 - _spriteAvatar.getWidth(), GameLogic.height / 15);
			_spriteEnvikAngle = new Sprite[2];
			_spriteEnvikAngle[0] = GameLogic.loadSprite(169);
			_spriteEnvikAngle[1] = GameLogic.loadSprite(170);
			_spriteEnvikHorizontal = new Sprite[2];
			_spriteEnvikHorizontal[0] = GameLogic.loadSprite(167);
			_spriteEnvikHorizontal[1] = GameLogic.loadSprite(168);
			_spriteEnvik = new Sprite[2];
			_spriteEnvik[0] = GameLogic.loadSprite(198);
			_spriteEnvik[1] = GameLogic.loadSprite(197);
			_spriteIsle1 = GameLogic.loadSprite(188);
			_spriteIsle2 = GameLogic.loadSprite(156);
			_spriteGrass2 = GameLogic.loadSprite(196);
			_spriteGrass1 = GameLogic.loadSprite(202);
			GameLogic.loadProgress += 3;
			break;
		}
		case 1: {
			_spriteAvatar = GameLogic.loadSprite(125);
			_spriteAvatarTalking = GameLogic.loadSprite(112);
			_spriteAvatarSad = GameLogic.loadSprite(118);
			_spriteAvatarHappy = GameLogic.loadSprite(114);
			_spriteAvatarTalking.setPosition(avatarX, avatarY);
			_spriteAvatarSad.setPosition(avatarX, avatarY);
			_spriteAvatarHappy.setPosition(avatarX, avatarY);
			_spriteAvatar.setPosition(GameLogic.width - GameLogic.width / 10 - _spriteAvatar.getWidth(), GameLogic.height / 15);
			_spriteEnvik =null;
			_spriteEnvikAngle = new Sprite[4];
			_spriteEnvikAngle[0] = GameLogic.loadSprite(166);
			_spriteEnvikAngle[1] = GameLogic.loadSprite(165);
			_spriteEnvikAngle[2] = GameLogic.loadSprite(166);
			_spriteEnvikAngle[3] = GameLogic.loadSprite(164);
			_spriteEnvikHorizontal = new Sprite[5];
			_spriteEnvikHorizontal[0] = GameLogic.loadSprite(174);
			_spriteEnvikHorizontal[1] = GameLogic.loadSprite(173);
			_spriteEnvikHorizontal[2] = GameLogic.loadSprite(172);
			_spriteEnvikHorizontal[3] = GameLogic.loadSprite(203);
			_spriteEnvikHorizontal[4] = GameLogic.loadSprite(171);
			_spriteGrass1 = GameLogic.loadSprite(201);
			_spriteGrass2 = GameLogic.loadSprite(200);
			_spriteIsle1 = GameLogic.loadSprite(249);
			_spriteIsle2 = GameLogic.loadSprite(139);
			
			GameLogic.loadProgress += 3;
			break;
		}
		case 2: {
			_spriteAvatar = GameLogic.loadSprite(129);
			_spriteAvatarTalking = GameLogic.loadSprite(111);
			_spriteAvatarSad = GameLogic.loadSprite(123);
			_spriteAvatarHappy = GameLogic.loadSprite(122);
			_spriteAvatarTalking.setPosition(avatarX, avatarY);
			_spriteAvatarSad.setPosition(avatarX, avatarY);
			_spriteAvatarHappy.setPosition(avatarX, avatarY);
			_spriteAvatar.setPosition(GameLogic.width - GameLogic.width / 10 - _spriteAvatar.getWidth(), GameLogic.height / 15);
			_spriteEarth = GameLogic.loadSprite(128);
			_spriteMoon = GameLogic.loadSprite(161);
			_spriteSatellite = GameLogic.loadSprite(209);
			_spriteStars = new Sprite[3];
			_spriteStars[0] = GameLogic.loadSprite(262);
			_spriteStars[1] = GameLogic.loadSprite(264);
			_spriteStars[2] = GameLogic.loadSprite(263);
			GameLogic.loadProgress += 2;
			// The earth is pushed 12 pixels past the bottom right corner; the moon is placed near
			// the top left.
			_earthX = GameLogic.width - _spriteEarth.getWidth() + 12;
			_earthY = GameLogic.height - _spriteEarth.getHeight() + 12;
			_moonX = GameLogic.width / 18;
			_moonY = GameLogic.height / 20;
			// pick random star positions on a w x h grid, then scale them to the screen
			int w=30;
			int h=30;
			Vector positions=new Vector();
			for (int i = 0;i<w; i++){
				for (int j = 0;j<h; j++){
					positions.addElement(new int[]{i,j});
				}
			}
			int n1=10;
			int n2=15;
			int n3=20;
			int min1=1;
			int min2=1;
			int min3=1;
			// Three star layers of 10, 15 and 20 positions are drawn from the shared 30 by 30 cell
			// list, then scaled to screen pixels.
			int[][] posStar1=Utils.randomPosition(positions, n1,min1);
			int[][] posStar2=Utils.randomPosition(positions, n2,min2);
			int[][] posStar3=Utils.randomPosition(positions, n3,min3);
			_posStar1=scaleStarPositions( posStar1, w, h);
			_posStar2=scaleStarPositions( posStar2, w, h);
			_posStar3=scaleStarPositions( posStar3, w, h);
			GameLogic.loadProgress++;
			break;
		}
		}
		_humanArea.loadGraphisc();
		GameLogic.loadProgress +=3;
		_computerArea.loadGraphisc();
		GameLogic.loadProgress +=3;
		// flares are laid out per wave tile, three tiles per row
		_spriteWatterFlare = new Sprite[NUMBER_OF_WATER_FLARE];
		for (int i = 0; i < _spriteWatterFlare.length; i++)
		{
			_spriteWatterFlare[i] = GameLogic.loadSprite(160);
			// Roughly half the flares start visible; the rest wait for thinkBackdround to restart
			// them.
			_spriteWatterFlare[i].setVisible(rand.nextInt() % 2 == 0);
			// Flare i sits in tile i / 2, at column tile % 3 and row tile / 3, using offset pair i
			// % 2. Flare 5, for example, is in tile 2, column 2, row 0, at (START_WAWE_X + 352 +
			// 122, START_WAWE_Y + 122).
			_spriteWatterFlare[i].setPosition(START_WAWE_X + i / (POSITIONS_OF_FLARE_WAWE.length / 2) % 3 * 176 + POSITIONS_OF_FLARE_WAWE[i %(POSITIONS_OF_FLARE_WAWE.length / 2) * 2],
					START_WAWE_Y + i / (POSITIONS_OF_FLARE_WAWE.length / 2) / 3 * 160 + POSITIONS_OF_FLARE_WAWE[i % (POSITIONS_OF_FLARE_WAWE.length / 2) * 2 + 1]);
		}
		
		GameLogic.loadProgress++;
		_spriteIconTime = GameLogic.loadSprite(245);
		_spriteIconStar = GameLogic.loadSprite(246);
		_spriteIconAI = GameLogic.loadSprite(233);
		_spriteIconPlayer = GameLogic.loadSprite(232);
		GameLogic.loadProgress++;
		_containerDialog = new Container(GameLogic.width * 4 / 5, GameLogic.height - _spriteAvatar.getY() - _spriteAvatar.getHeight() - _heightUpBar - _heightUpBar / 2 + 4);
		_containerDialog.setPosition(GameLogic.width / 10, _spriteAvatar.getY() + _spriteAvatar.getHeight());
		_containerDialog.setText(GameLogic.strings[_level == 0 ? 100 : 107], null, 1, GameLogic.font, null, 1);

		// Medal container: four fifths of the width and of the height above the bar, with one text
		// row and a header label; its title space leaves room for the medal image plus 10 pixels.
		_containerMedals = new Container(GameLogic.width * 4 / 5, (GameLogic.height - _heightUpBar) * 4 / 5);
		Row[] rows = new Row[1];
		Cell[] cells2 = new Cell[1];
		cells2[0] = new TextLabel("", 1, GameLogic.font, null, 100);
		cells2[0].setAnchor(1);
		rows[0] = new Row(_containerMedals.getMenuWidth(), cells2);
		_containerMedals.setRows(rows, 3);
		Cell[] h = new Cell[1];
		h[0] = new TextLabel("", 1, GameLogic.font, null, 100);
		h[0].setAnchor(1);
		Row header = new Row(_containerMedals.getWidth(), h);
		_containerMedals.setHeader(header);
		_containerMedals.setTitleSpace(_spriteMedalEvent.getHeight() + 10);
		_containerMedals.setPosition((GameLogic.width - _containerMedals.getWidth()) / 2, (GameLogic.height - _containerMedals.getHeight() - _heightUpBar) / 2);
		_containerMedals.setMedalContiner(true);

		_spriteArrowsTutorial = GameLogic.loadSprite(147);

		_containerTutorial = new Container(GameLogic.width * 4 / 5, (GameLogic.height - _heightUpBar) * 3 / 5);
		// Practice mode opens on the tutorial, and every other mode on the welcome dialog.
		if(_mode == MODE_PRACTICE)
		{
			_containerTutorial.setText(GameLogic.strings[102], null, 1, GameLogic.font, null, 1);
			setDialogueWindowText(GameLogic.strings[102]);
			state = STATE_TUTORIAL_WELCOME;
		}
		else
		{
			state = STATE_WELCOME;
		}
		txtWindow2g.setPosition(getDialogWindowX(), getDialogWindowY());
		_spriteCity = GameLogic.loadSprite(195);
		_spriteLightHous = GameLogic.loadSprite(184);
		GameLogic.loadProgress +=2;
		_spriteTouchScreenIcons = GameLogic.loadSprite(134);
	}
	
	public int getState() {
		return state;
	}
	
	/**
	 * Draws the skin 0 upper coast: one horizontal piece just left of the start, then the
	 * horizontal set repeated left to right, then angle pieces stepping right and down by half
	 * their height. Each angle piece gets a column of grass above it, i + j + 2 tiles high, so two
	 * pieces over two passes give columns of 2, 3, 3 and 4 tiles.
	 */
	private void drawEnvicksUpper1(Graphics g, int startEnvickX, int startEnvickY, Sprite[] spritesHorizontal, int horizontalIterations, Sprite[] spriteAngle, int angleIterations, Sprite spriteGrass)
	{	
		int nextHorizontal = startEnvickX;
		int nextVertical;
		int i;
		
		//represents upper left vertical single envick	
		spritesHorizontal[0].setPosition(nextHorizontal - spritesHorizontal[0].getWidth(), startEnvickY);
		spritesHorizontal[0].paint(g);	
		
		//represents upper horizontal envick
		for(i = 0; i < horizontalIterations ; i++)
		{
			for(int j = 0 ; j < spritesHorizontal.length; j++)
			{
				spritesHorizontal[j].setPosition(nextHorizontal,startEnvickY);
				spritesHorizontal[j].paint(g);
				nextHorizontal += spritesHorizontal[j].getWidth();
			}		
		}
		
		//represents angle envick
		nextVertical = startEnvickY + spriteAngle[0].getHeight() / 2;
		for(i = 0; i < angleIterations ; i++)
		{			
			for(int j = 0; j < spriteAngle.length; j++)
			{
				spriteAngle[j].setPosition(nextHorizontal, nextVertical);
				spriteAngle[j].paint(g);
				
				//drawing grass
				for(int k = 1;k<=i+j+2;k++)
				{
					spriteGrass.setPosition(nextHorizontal,nextVertical-spriteGrass.getHeight() * k);
					spriteGrass.paint(g);
				}
					
				nextHorizontal += spriteAngle[j].getWidth();
				nextVertical += spriteAngle[j].getHeight() / 2;
		
			}
		}
	}

	/**
	 * Draws a coast climbing to the right. Each piece is shifted right by the given step and up by
	 * one piece height, with three grass tiles to its right, and the end piece goes one more step
	 * right, on top of the last. Skin 0 uses 10 pieces 40 apart, which puts the end piece 400
	 * pixels right of the start.
	 */
	private void drawEnvicksRight1(Graphics g,int startEnvickX,int startEnvickY,Sprite spriteEvickRight,int rightIterations, Sprite spriteEnvickEnd,Sprite spriteGrass,int shiftBeetwenEnvicksX)
	{
		int shiftX = startEnvickX;
		int nextHeight = startEnvickY;
		
		for(int i = 0; i < rightIterations ; i++)
		{
			spriteEvickRight.setPosition(shiftX, nextHeight);
			spriteEvickRight.paint(g);
			
			//drawing grass
			for(int j=1;j<=3;j++)
			{
				spriteGrass.setPosition(spriteEvickRight.getX() + j*spriteGrass.getWidth(), spriteEvickRight.getY());
				spriteGrass.paint(g);
			
			}
			shiftX += shiftBeetwenEnvicksX;
			nextHeight -= spriteEvickRight.getHeight();
			
		}	
		
		spriteEnvickEnd.setPosition(spriteEvickRight.getX()+shiftBeetwenEnvicksX, spriteEvickRight.getY()-spriteEnvickEnd.getHeight());
		spriteEnvickEnd.paint(g);	
	}

	/**
	 * Fixed five-sprite layout for the skin 1 upper coast. Piece 0 comes first, piece 1 sits half
	 * a height lower, and piece 2 sits beside it lower still. Sprite 3 is painted four times as a
	 * strip above pieces 1 and 2, and piece 4 follows the last strip tile. The array needs at
	 * least five sprites.
	 */
	private void drawEnvicksUpper2(Graphics g, int startEnvickX, int startEnvickY, Sprite[] sprites)
	{
		sprites[0].setPosition(startEnvickX, startEnvickY);
		sprites[0].paint(g);
		
		sprites[1].setPosition(sprites[0].getWidth() +startEnvickX,sprites[1].getHeight()/2+startEnvickY);
		sprites[1].paint(g);
		
		sprites[2].setPosition(sprites[1].getX()+sprites[1].getWidth(),sprites[1].getY() + sprites[2].getHeight()/2);
		sprites[2].paint(g);
		
		sprites[3].setPosition(sprites[1].getX() ,sprites[1].getY()-sprites[3].getHeight());
		sprites[3].paint(g);
		sprites[3].setPosition(sprites[1].getX() + sprites[3].getWidth(),sprites[1].getY()-sprites[3].getHeight());
		sprites[3].paint(g);
		sprites[3].setPosition(sprites[1].getX()+ 2 * sprites[3].getWidth(),sprites[1].getY()-sprites[3].getHeight());
		sprites[3].paint(g);
		
		sprites[3].setPosition(sprites[2].getX(),sprites[2].getY()-sprites[3].getHeight());
		sprites[3].paint(g);
		
		sprites[4].setPosition(sprites[3].getX()+sprites[3].getWidth(),sprites[3].getY());
		sprites[4].paint(g);
	}
	
	/**
	 * Draws a coast descending to the left: each piece moves left by half its width and down by
	 * its height, with one grass1 tile and two grass2 tiles to its left. Skin 1 passes four
	 * sprites and three passes, giving 12 pieces.
	 */
	private void drawEnvicksLeft(Graphics g,int startEnvickX, int startEnvickY, Sprite[] spritesLeft, int numberIterations,Sprite spriteGrass1,Sprite spriteGrass2)
	{
		int nextHorizontal = startEnvickX;
		int nextVertical = startEnvickY;
		
		for(int i = 0; i < numberIterations ; i++)
		{
			for(int j = 0; j < spritesLeft.length; j++)
			{
				spritesLeft[j].setPosition(nextHorizontal,nextVertical);
				spritesLeft[j].paint(g);
				
				//draw first grass
				spriteGrass1.setPosition(spritesLeft[j].getX()-spriteGrass1.getWidth(),spritesLeft[j].getY());
				spriteGrass1.paint(g);
				
				//draw second grass
				for(int k = 1; k < 3; k++){
					spriteGrass2.setPosition(spriteGrass1.getX()-spriteGrass2.getWidth()*k,spriteGrass1.getY());
					spriteGrass2.paint(g);
				}
				
				nextHorizontal -= spritesLeft[j].getWidth()/2;
				nextVertical += spritesLeft[j].getHeight();	
				
			}
			
		}	
	}

    /**
     * Draws the scenery for the current skin, anchored to the grid positions so it scrolls with
     * the camera. Only skin 2's stars stay fixed, and its earth and moon move by a fraction of the
     * human grid offset.
     */
    public void drawEnvicks(Graphics g) {
        switch (skin) {
            case 0:
                int startEnvickX = _computerArea.startPositionAreaX - 37 + 0;
                int startEnvickY = _computerArea.startPositionAreaY - 150 - 15;

                drawEnvicksUpper1(g, startEnvickX, startEnvickY, _spriteEnvikHorizontal, 1,
                        _spriteEnvikAngle, 2, _spriteGrass1);
                _spriteCity.setPosition(_computerArea.startPositionAreaX + 225 + 140,
                        _computerArea.startPositionAreaY - 40 - 50);
                _spriteLightHous.setPosition(_spriteCity.getX() - _spriteLightHous.getWidth() / 2 + 0,
                        _spriteCity.getY() - 10 - 15);

                _spriteCity.paint(g);
                _spriteLightHous.paint(g);

                _spriteIsle1.setPosition(startEnvickX + 75 + 0, startEnvickY + 90 - 15);
                _spriteIsle1.paint(g);
                _spriteIsle2.setPosition(_humanArea.startPositionAreaX + 209, _humanArea.startPositionAreaY - 123);
                _spriteIsle2.paint(g);

                startEnvickX = _humanArea.startPositionAreaX + 310 + 0;
                startEnvickY = _humanArea.startPositionAreaY + 454 + 52;
                drawEnvicksRight1(g, startEnvickX, startEnvickY, _spriteEnvik[0], 10, _spriteEnvik[1],
                        _spriteGrass2, 40);
                break;
            case 1:
                startEnvickX = _computerArea.startPositionAreaX + 157 + 0;
                startEnvickY = _computerArea.startPositionAreaY - 107 - 25 + 15;

                drawEnvicksUpper2(g, startEnvickX, startEnvickY, _spriteEnvikHorizontal);

                startEnvickX = _computerArea.startPositionAreaX + 50 + 10;
                startEnvickY = _computerArea.startPositionAreaY - 107 - 45;

                drawEnvicksLeft(g, startEnvickX, startEnvickY, _spriteEnvikAngle, 3,
                        _spriteGrass1, _spriteGrass2);

                _spriteIsle1.setPosition(_humanArea.startPositionAreaX + 190,
                        _humanArea.startPositionAreaY - 100);
                _spriteIsle1.paint(g);

                _spriteIsle2.setPosition(_humanArea.startPositionAreaX + 230 + 0,
                        _humanArea.startPositionAreaY - 145 + 0);
                _spriteIsle2.paint(g);
                break;
            case 2:
                for (int i = 0; i < _posStar1.length; i++) {
                    _spriteStars[0].setPosition(_posStar1[i][0], _posStar1[i][1]);
                    _spriteStars[0].paint(g);
                }

                for (int i = 0; i < _posStar2.length; i++) {
                    _spriteStars[1].setPosition(_posStar2[i][0], _posStar2[i][1]);
                    _spriteStars[1].paint(g);
                }

                for (int i = 0; i < _posStar3.length; i++) {
                    _spriteStars[2].setPosition(_posStar3[i][0], _posStar3[i][1]);
                    _spriteStars[2].paint(g);
                }
                // Parallax: with the human grid at (-50, -20), the earth moves by (-2, 0) and the
                // moon by (-3, -2).
                int ex = _earthX + _humanArea.startPositionAreaX * 12 / 260;
                int ey = _earthY + _humanArea.startPositionAreaY * 12 / 400;

                int mx = _moonX + _humanArea.startPositionAreaX * 20 / 260;
                int my = _moonY + _humanArea.startPositionAreaY * 40 / 400;

                _spriteEarth.setPosition(ex, ey);
                _spriteEarth.paint(g);

                _spriteMoon.setPosition(mx, my);
                _spriteMoon.paint(g);

                _spriteSatellite.setPosition(_humanArea.startPositionAreaX + 285,
                        _humanArea.startPositionAreaY - 150);
                _spriteSatellite.paint(g);
                break;
            default:
                break;
        }
    }

    public void drawStars(Graphics g) {
        for (int i = 0; i < _posStar1.length; i++) {
            _spriteStars[0].setPosition(_posStar1[i][0], _posStar1[i][1]);
            _spriteStars[0].paint(g);
        }

        for (int i = 0; i < _posStar2.length; i++) {
            _spriteStars[1].setPosition(_posStar2[i][0], _posStar2[i][1]);
            _spriteStars[1].paint(g);
        }

        for (int i = 0; i < _posStar3.length; i++) {
            _spriteStars[2].setPosition(_posStar3[i][0], _posStar3[i][1]);
            _spriteStars[2].paint(g);
        }
    }

    //It is for all skins
    private void drawBackground(Graphics g) {
        // Water colour first, then the animated tiles for skins 0 and 1, then the scenery on top.
        drawWatter(g);
        if (skin == 0 || skin == 1) {
            for (int i = 0; i < 10; i++) {
                controller[i].draw(g);
            }
        }
        drawEnvicks(g);
    }

    /**
     * The fill colours equal the _backgroundColor fields; skin 2 uses a gradient between the two
     * sci-fi colours.
     */
    public void drawWatter(Graphics g) {
        switch (skin) {
            case 0:
                g.setColor(0xff005FA3);
                g.fillRect(0, 0, GameLogic.width, GameLogic.height);
                break;
            case 1:
                g.setColor(0xff009DFF);
                g.fillRect(0, 0, GameLogic.width, GameLogic.height);
                break;
            case 2:
                GameLogic.drawGradient(g, 0, 0,
                        GameLogic.width, GameLogic.height,
                        0xff4B0FB7,
                        0xff18054E, 20, 20, true);
                break;
            default:
                break;
        }
    }

    /**
     * Paints the bar and its four icons, then the values under them at the bottom of the screen:
     * the time, the computer grid's collected score, and the remaining ship parts of the AI and of
     * the player. The values are hidden while paused, and the tutorial can switch each one off to
     * make it blink.
     */
    private void drawUpBar(Graphics g) {
        _spriteUpBar.paint(g);
        _spriteIconTime.paint(g);
        _spriteIconStar.paint(g);
        _spriteIconAI.paint(g);
        _spriteIconPlayer.paint(g);

        // The text row sits 2 pixels above the bottom edge and is one font height tall.
        int posY = GameLogic.height - GameLogic.gFont.getHeight();
        posY -= 2;
        if (!_pause) {
            if (_isDrawActualTimeOnUpBar)
                GameLogic.gFontB.drawString(g, _actualTimeString,
                        _spriteIconTime.getX() + _spriteIconTime.getWidth() / 2,
                        posY, Graphics.HCENTER | Graphics.TOP);

            if (_isDrawScoreOnUpBar)
                GameLogic.gFontB.drawString(g, _computerArea.getNumberCollectScores() + "",
                        _spriteIconStar.getX() + _spriteIconStar.getWidth() / 2,
                        posY, Graphics.HCENTER | Graphics.TOP);

            if (_isDrawActualPlayerIcon)
                GameLogic.gFontB.drawString(g, _humanArea.getNumberPartsShipsToDestroy() + "",
                        _spriteIconPlayer.getX() + _spriteIconPlayer.getWidth() / 2,
                        posY, Graphics.HCENTER | Graphics.TOP);
            if (_isDrawActualAIIcon)
                GameLogic.gFontB.drawString(g, _computerArea.getNumberPartsShipsToDestroy() + "",
                        _spriteIconAI.getX() + _spriteIconAI.getWidth() / 2,
                        posY, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Positions the bar at the bottom and the icons at fixed shares of the width, centred 23
     * pixels below the bar top; on a 480-wide screen a 40-wide time icon sits at 110 - 30 = 80.
     * When not paused it also refreshes the time text and, every third call, animates the icon of
     * the side whose turn it is.
     */
    private void thinkUpBar() {
        if (!_pause) {
            _spriteUpBar.setPosition(0,
                    GameLogic.height - _spriteUpBar.getHeight());
        }

        _spriteIconTime.setPosition(GameLogic.width * 23 / 100 - _spriteIconTime.getWidth() * 3 / 4,
                _spriteUpBar.getY() + 20 + 3 - _spriteIconTime.getHeight() / 2);

        _spriteIconStar.setPosition(GameLogic.width * 40 / 100 - _spriteIconStar.getWidth() * 2 / 4,
                _spriteUpBar.getY() + 20 + 3 - _spriteIconStar.getHeight() / 2);

        _spriteIconAI.setPosition(GameLogic.width * 62 / 100 - _spriteIconAI.getWidth() * 3 / 4,
                _spriteUpBar.getY() + 20 + 3 - _spriteIconAI.getHeight() * 1 / 2);

        _spriteIconPlayer.setPosition(GameLogic.width * 75 / 100 - _spriteIconPlayer.getWidth() * 0 / 2,
                _spriteUpBar.getY() + 20 + 3 - _spriteIconPlayer.getHeight() / 2);

        if (!_pause) {
            _actualTimeString = calculateShowTime(_timeCounter);
            _actualFrameIcons++;

            // Player-side states fall out of the switch to animate the player icon; computer-side
            // states animate the AI icon and return.
            switch (state) {
                case STATE_PLACE_HUMAN_SHIPS:
                case STATE_PLAYER_PLAY:
                case STATE_ANIMATE_SHIFT_TO_PLAYER_AREA:
                case STATE_ANIMATE_PLAYER_MISS:
                case STATE_ANIMATE_PLAYER_HIT_SHIP:
                case STATE_ANIMATE_DESTROY_COMPUTER_SHIP:
                case STATE_ANIMATE_FLAYING_ROCKET_TO_COMPUTER:
                    break;

                case STATE_TUTORIAL_ENEMY_COUNTER:
                    if (_actualFrameIcons % 3 == 0) {
                        _isDrawActualAIIcon = !_isDrawActualAIIcon;
                    }
                    // fall through: the AI icon is animated as well
                case STATE_PLACE_COMPUTER_SHIPS:
                case STATE_COMPUTER_PLAY:
                case STATE_ANIMATE_SHIFT_TO_COMPUTER_AREA:
                case STATE_ANIMATE_COMPUTER_MISS:
                case STATE_ANIMATE_COMPUTER_HIT_SHIP:
                case STATE_ANIMATE_DESTROY_PLAYER_SHIP:
                case STATE_ANIMATE_FLAYING_ROCKET_TO_PLAYER:
                    if (_actualFrameIcons % 3 == 0) {
                        _spriteIconAI.nextFrame();
                        _spriteIconPlayer.setFrame(0);
                    }
                    return;

                // During a shift, the icon of the grid currently shown animates.
                case STATE_ANIMATE_SHIFT_BETWEEN_AREAS:
                    if (_actualFrameIcons % 3 == 0) {
                        if (_isActualShowedPlayerArea) {
                            _spriteIconPlayer.nextFrame();
                            _spriteIconAI.setFrame(0);
                        } else {
                            _spriteIconAI.nextFrame();
                            _spriteIconPlayer.setFrame(0);
                        }
                    }
                    return;

                case STATE_TUTORIAL_YOU_COUNTER:
                    if (_actualFrameIcons % 3 == 0) {
                        _isDrawActualPlayerIcon = !_isDrawActualPlayerIcon;
                    }
                    break;

                // Other states leave both icons as they are.
                default:
                    return;
            }

            // player's turn: animate the player icon
            if (_actualFrameIcons % 3 == 0) {
                _spriteIconPlayer.nextFrame();
                _spriteIconAI.setFrame(0);
            }
        }
    }

    /**
     * Flares rise 1 pixel every third frame and wrap back down once they are fully above the band
     * over the computer grid. A visible flare plays to its last frame, advancing every second
     * frame, and then hides; a hidden one restarts with a 1 in 40 chance per frame.
     */
    private void thinkBackdround() {
        for (int i = 0; i < _spriteWatterFlare.length; i++) {

            if (_iter % 3 == 0)
                _spriteWatterFlare[i].move(0, -1);

            if (_spriteWatterFlare[i].getY() + _spriteWatterFlare[i].getHeight() <
                    _computerArea.startPositionAreaY - 70) {
                _spriteWatterFlare[i].setPosition(_spriteWatterFlare[i].getX(),
                        _computerArea.startPositionAreaY - 70 + 640);
            }
            if (_spriteWatterFlare[i].isVisible()) {
                if (_spriteWatterFlare[i].getFrame() == _spriteWatterFlare[i].getFrameSequenceLength() - 1)
                    _spriteWatterFlare[i].setVisible(false);
                else
                if (_iter % 2 == 0)
                    _spriteWatterFlare[i].nextFrame();
            } else {
                if ((Math.abs(rand.nextInt()) % 40) == 8) {
                    _spriteWatterFlare[i].setVisible(true);
                    _spriteWatterFlare[i].setFrame(0);
                }
            }
        }
    }

    /**
     * Re-frames the camera on the human grid. The grid is reset to its rest position, the area
     * picks a camera offset (in placement mode while a ship is being placed), and the computer
     * grid moves by the same net change. If the human grid goes from (-120, -20) to (-80, -20),
     * the computer grid also moves 40 right.
     */
    private void updatePlayerCameraPosition() {
        int oldPositionHumanAreaX = _humanArea.startPositionAreaX;
        int oldPositionHumanAreaY = _humanArea.startPositionAreaY;

        _humanArea.startPositionAreaX = _startPositionPlayerAreaX;
        _humanArea.startPositionAreaY = _startPositionPlayerAreaY;

        if (state == STATE_PLACE_HUMAN_SHIPS) {
            if (_humanArea.actualShipToPlace < _humanArea.ships.length) {
                _humanArea.upadateCameraPosition(true);
            } else {
                _humanArea.upadateCameraPosition(false);
            }
        } else {
            _humanArea.upadateCameraPosition(false);
        }

        _computerArea.startPositionAreaX += _humanArea.startPositionAreaX - oldPositionHumanAreaX;
        _computerArea.startPositionAreaY += _humanArea.startPositionAreaY - oldPositionHumanAreaY;

        int offX = _humanArea.startPositionAreaX - oldPositionHumanAreaX;
        int offY = _humanArea.startPositionAreaY - oldPositionHumanAreaY;
    }

    public void endSummaryCountdown() {
        _scoreActualLevel = calculateEndlessScore(_timeCounter);
        _timeCounterAnimate = 0;
    }

    /**
     * The same re-framing for the computer grid, which is reset to the human rest position because
     * that is where it sits while shown; the human grid follows by the same change.
     */
    private void updateComputerCameraPosition() {
        int oldPositionHumanAreaX = _computerArea.startPositionAreaX;
        int oldPositionHumanAreaY = _computerArea.startPositionAreaY;

        _computerArea.startPositionAreaX = _startPositionPlayerAreaX;
        _computerArea.startPositionAreaY = _startPositionPlayerAreaY;

        _computerArea.upadateCameraPosition(false);

        _humanArea.startPositionAreaX += _computerArea.startPositionAreaX - oldPositionHumanAreaX;
        _humanArea.startPositionAreaY += _computerArea.startPositionAreaY - oldPositionHumanAreaY;
    }

    /**
     * Routes one key by state. In play, 12 or 91 fire, 9/85 and 15/87 move the cursor up and down,
     * and 13/86 and 11/88 move it right and left. Dialogs advance on 89, 91 or 12, or on 87/15
     * once the last line shows, and otherwise scroll. Placement keys go to the human grid.
     */
    private void myHandligKeys(int key) {
        switch (GameTemplate.state) {
            case STATE_PLACE_HUMAN_SHIPS:
                // Restarts the arrow blink count after every placement key.
                _timeSwitchArrows = 0;
                _humanArea.handleKeyPlaceShips(key);
                // while ships remain to place, put the cursor on the current ship
                if (_humanArea.actualShipToPlace < _humanArea.ships.length) {
                    _humanArea.logicCursorX = _humanArea.ships[_humanArea.actualShipToPlace].getLogicX();
                    _humanArea.logicCursorY = _humanArea.ships[_humanArea.actualShipToPlace].getLogicY();
                }
                updatePlayerCameraPosition();
                break;
            case STATE_PLAYER_PLAY:
                if (!_isNoHandleKeys) {
                    switch (key) {
                        case 12:
                        case 91:

                            // Firing works only on a cell that isPossibleHit allows. The shot is
                            // resolved at once and keys are blocked, and the rocket animation then
                            // shows the result. Medals are worked out now, so the end of the
                            // animation knows whether to show them.
                            if (_computerArea.isPossibleHit(_computerArea.logicCursorX, _computerArea.logicCursorY)) {
                                _isBlockKeys = true;
                                _lastHitResult = _resultHitPlayer;
                                _resultHit = _computerArea.hit(_computerArea.logicCursorX, _computerArea.logicCursorY);
                                _resultHitPlayer = _resultHit;
                                _numbersOfShots++;
                                if (_resultHit == GameArea.AREA_MISS) {
                                    _numberOfBadHitsPlayer++;
                                } else if (_resultHit == GameArea.AREA_STRICKEN || _resultHit == GameArea.AREA_SUNKEN) {
                                    _numberOfGoodHitsPlayer++;
                                }
                                _isEntryToStateShowMedal=false;
                                if(_resultHit==GameArea.AREA_MISS){
                                    _numberOfDestroyShipInOneRound=0;
                                }
                                _vectorMedals=getMedals();
                                if(_vectorMedals.size()>0){
                                    // Only the first medal's text is prepared here; it stays in
                                    // the vector until state 24 takes element 0 and removes it.
                                    _actualMedal=((Integer)_vectorMedals.elementAt(0)).intValue();
                                    updateTextMedalsInContainer();
                                }

                                if (skin!=2)
                                    GameLogic.playFx(GameLogic.soundProjectile);
                                else
                                    GameLogic.playFx(GameLogic.soundProjectileSf);

                                state = STATE_ANIMATE_FLAYING_ROCKET_TO_COMPUTER;
                            }
                            break;
                        case 9:
                        case 85:
                            // Cursor moves stay inside 0..9 on whichever grid is shown.
                            if (_isActualShowedPlayerArea) {
                                if (_humanArea.logicCursorY != 0) {
                                    _humanArea.logicCursorY--;
                                }
                            } else {
                                if (_computerArea.logicCursorY != 0) {
                                    _computerArea.logicCursorY--;
                                }
                            }
                            break;
                        case 15:
                        case 87:
                            if (_isActualShowedPlayerArea) {
                                if (_humanArea.logicCursorY < 10 - 1) {
                                    _humanArea.logicCursorY++;
                                }
                            } else {
                                if (_computerArea.logicCursorY < 10 - 1) {
                                    _computerArea.logicCursorY++;
                                }
                            }
                            break;
                        case 13:
                        case 86:
                            if (_isActualShowedPlayerArea) {
                                if (_humanArea.logicCursorX < 10 - 1) {
                                    _humanArea.logicCursorX++;
                                }
                            } else {
                                if (_computerArea.logicCursorX < 10 - 1) {
                                    _computerArea.logicCursorX++;
                                }
                            }
                            break;
                        case 11:
                        case 88:
                            if (_isActualShowedPlayerArea) {
                                if (_humanArea.logicCursorX != 0) {
                                    _humanArea.logicCursorX--;
                                }
                            } else {
                                if (_computerArea.logicCursorX != 0) {
                                    _computerArea.logicCursorX--;
                                }
                            }
                            break;
                        case 10:
                        // With GameLogic.cheatMode on, key 10 ends the battle as a player win and
                        // key 14 as a computer win.
                        if (GameLogic.cheatMode) {                            
                            GameTemplate.state = STATE_CAPITAN_DIALOG_SUMARY;
                            entryToStateCaptainDialogSumary();
                        }
                            break;

                        case 14:
                        if (GameLogic.cheatMode) {                            
                            isWinComputer = true;
                            GameTemplate.state = STATE_CAPITAN_DIALOG_SUMARY;
                            entryToStateCaptainDialogSumary();
                        }
                            break;

                        default:
                            break;
                    }
                } 
                break;
            case STATE_WELCOME:
                
                // Dismissing the welcome shows the player ships and puts the first ship
                // horizontally at cell (5, 5), with arrows around it.
                if ((_containerDialog.isLastLineReached() && ((key == 87) || (key == 15))) || (key == 89) || (key == 91 || key == 12)) {
                    _humanArea.setVisibleShips(true);
                    _humanArea.actualShipToPlace = 0;

                    // switch to placing ships
                    _humanArea.ships[_humanArea.actualShipToPlace].setHorizontal(true);
                    _humanArea.ships[_humanArea.actualShipToPlace].setVisible(true);
                    _humanArea.ships[_humanArea.actualShipToPlace].setLogicX(5);
                    _humanArea.ships[_humanArea.actualShipToPlace].setLogicY(5);
                    _humanArea.setVisibleArrowsAroundPlaceShip(true);
                    _humanArea.updateDrawSequenceShips();
                    state = STATE_PLACE_HUMAN_SHIPS;
                    // The rotate icon is centred in the left half and the plate icon in the right
                    // half, just above GameLogic.icons: with a halfWidth of 240 and a 64-wide icon
                    // they sit at x 88 and 328.
                    _positionRotateIconX = (GameLogic.halfWidth - _spriteTouchScreenIcons.getWidth()) / 2;
                    _positionRotateIconY = GameLogic.height - GameLogic.icons.getHeight() - _spriteTouchScreenIcons.getHeight();
                    _positionPlateIconX = GameLogic.halfWidth + (GameLogic.halfWidth - _spriteTouchScreenIcons.getWidth()) / 2;
                    _positionPlateIconY = GameLogic.height - GameLogic.icons.getHeight() - _spriteTouchScreenIcons.getHeight();
                } else {
                    _containerDialog.keyPressed(key);
                }
                break;
            case STATE_COMPUTER_PLAY:
                if (_isNoHandleKeys) {

                }
                break;
            case STATE_SHOW_UNDESTROY_SHIPS_ON_COMPUTER_AREA:
                state = STATE_CAPITAN_DIALOG_SUMARY;
                entryToStateCaptainDialogSumary();
                break;
            
            case STATE_CAPITAN_DIALOG_SUMARY:

                // Leaving the captain summary sets the summary header (with the level number on a
                // campaign win); then a new title, the campaign-end congratulations or the summary
                // itself follows.
                if ((_containerDialog.isLastLineReached() && ((key == 87) || (key == 15))) || (key == 89) || (key == 91 || key == 12)) {
                    if (_mode == MODE_CAMPAING) {
                        if (isWinComputer) {
                            _summaryHeaderText = GameLogic.strings[157];
                        } else {
                            _summaryHeaderText = GameLogic.replaceKeyString(GameLogic.strings[93], "[X]", "" + (_level + 1));
                        }
                    } else {
                        _summaryHeaderText = GameLogic.strings[157];
                    }

                    if (isGetNewTitle() && !isWinComputer) {
                        // The title name index falls by one for every two levels: level 1 gives
                        // 152 and level 3 gives 154 - 2 - 1 = 151.
                        String newTitle = GameLogic.replaceKeyString(GameLogic.strings[154], "[ST]", GameLogic.strings[154 - ((_level + 1) / 2) - 1]);
                        _spriteAvatar.setFrame(2);
                        _containerDialog.setText(newTitle, null, 1, GameLogic.font, GameLogic.gFont, 1);
                        state = STATE_CAPITAN_NEW_TITLE;
                    } else if (isCampaignFinished() && _mode == MODE_CAMPAING) {
                        prepareCongratulationsDialog();
                        state = STATE_CONGRATULATIONS_CAMPAIGN_END;
                    } else {
                        state = STATE_SUMARY_START;
                    }

                } else {
                    _containerDialog.keyPressed(key);
                }
               
                break;
            case STATE_SUMARY_START:
                _scoreActualLevel = calculateEndlessScore(_timeCounter);
                _timeCounterAnimate = 0;
                state = STATE_SUMARY_ANIMATE_TIME_END;
                break;

            case STATE_SUMARY_ANIMATE_TIME:
                _scoreActualLevel = calculateEndlessScore(_timeCounter);
                _timeCounterAnimate = 0;
                state = STATE_SUMARY_ANIMATE_TIME_END;
                break;

            case STATE_SHOW_MEDAL_FIRST:
                _isEntryToStateShowMedal=false;
                // Parsed as (not at the last line and not a confirm key) or (scrollbar shown and
                // an up or down key); such keys scroll the medal text instead of closing it.
                if(!_containerMedals.isLastLineReached()&& key!=89 && key!=91 && key!=12 || _containerMedals.isShowScrollbar() && (key==85 || key==87 || key==9 || key==15))
                {
                    _containerMedals.keyPressed(key);
                    break;
                }
                 if (_vectorMedals.size() > 0) {
                     state=STATE_SHOW_MEDAL_NEXT;
                 }
                 else {
                 hideMedalText();
                 // After the last medal, any medal other than the two end-of-battle ones returns
                 // to play; those two lead to the captain summary.
                 if(!(_actualMedal==MEDAL_YOU_CANT_TOUCH_THIS || _actualMedal==MEDAL_PYRRIC_VICTORY)){
                      _spriteTouchScreenIcons.setVisible(true);
                     state=STATE_PLAYER_PLAY;}
                 else{
                     state=STATE_CAPITAN_DIALOG_SUMARY;
                    entryToStateCaptainDialogSumary();
                   
                 }
                 
                 _actualMedal=-1;
                 }
                break;
                 case STATE_SHOW_MEDAL_NEXT:
                     if(!_containerMedals.isLastLineReached()&& key!=89 && key!=91 && key!=12 || _containerMedals.isShowScrollbar() && (key==85 || key==87 || key==9 || key==15))
                {
                    _containerMedals.keyPressed(key);
                    break;
                }
                     // If more medals are queued, the next one is taken and shown in place.
                     if (_vectorMedals.size() > 0) {
                     _actualMedal = ((Integer) _vectorMedals.elementAt(0)).intValue();
                     _vectorMedals.removeElementAt(0);
                     updateTextMedalsInContainer();
                     }
                     else{
                          if(!(_actualMedal==MEDAL_YOU_CANT_TOUCH_THIS || _actualMedal==MEDAL_PYRRIC_VICTORY)){
                      _spriteTouchScreenIcons.setVisible(true);
                         hideMedalText();
                     state=STATE_PLAYER_PLAY;
                 }
                         else{
                             state=STATE_CAPITAN_DIALOG_SUMARY;
                             hideMedalText();
                             entryToStateCaptainDialogSumary();

                         }
                     _actualMedal=-1;
                     }
                     break;
            // -----------------------------------------
            // ---- SEKCJA TUTORIALA -------------------
            // -----------------------------------------

            case STATE_TUTORIAL_WELCOME:
                // Tutorial steps advance through isNextStateInTutorialKey and go back with 93; on
                // the first step, 93 leaves the level instead.
                if (isNextStateInTutorialKey(key)) {
                    _containerTutorial.setText(GameLogic.strings[103], null, 1, GameLogic.font, GameLogic.gFont, 1);
                    setDialogueWindowText(GameLogic.strings[103]);
                    state = STATE_TUTORIAL_TIMER;
                }
                if (key == 93) {
                    state = STATE_END_LEVEL; 
                }
                break;
            case STATE_TUTORIAL_TIMER:
                if (isNextStateInTutorialKey(key)) {
                    _containerTutorial.setText(GameLogic.strings[104], null, 1, GameLogic.font, GameLogic.gFont, 1);
                    setDialogueWindowText(GameLogic.strings[104]);
                    state = STATE_TUTORIAL_SCORE;
                    _isDrawActualTimeOnUpBar = true;
                }
                if (key == 93) {
                    state = getPrevTutorialState();
                    setDialogueWindowText(GameLogic.strings[102]);
                    _isDrawActualTimeOnUpBar = true; 
                }

                break;

            case STATE_TUTORIAL_SCORE:
                if (isNextStateInTutorialKey(key)) {
                    _containerTutorial.setText(GameLogic.strings[105], null, 1, GameLogic.font, GameLogic.gFont, 1);
                    setDialogueWindowText(GameLogic.strings[105]);
                     state = STATE_TUTORIAL_YOU_COUNTER;
                    _isDrawScoreOnUpBar = true;
                }
                if (key == 93) {
                    state = getPrevTutorialState();
                    _isDrawScoreOnUpBar = true;
                    setDialogueWindowText(GameLogic.strings[103]);
                }

                break;

            case STATE_TUTORIAL_YOU_COUNTER:
                if (isNextStateInTutorialKey(key)) {
                    _containerTutorial.setText(GameLogic.strings[106], null, 1, GameLogic.font, GameLogic.gFont, 1);
                    setDialogueWindowText(GameLogic.strings[106]);
                    state = STATE_TUTORIAL_ENEMY_COUNTER;
                    _isDrawActualPlayerIcon = true;
                }
                if (key == 93) {
                    state = getPrevTutorialState();
                    _isDrawActualPlayerIcon = true;
                    setDialogueWindowText(GameLogic.strings[104]);
                }
                break;

            case STATE_TUTORIAL_ENEMY_COUNTER:
                if (isNextStateInTutorialKey(key)) {
                    // The last counter step ends the tutorial level.
                    _containerTutorial.setText(GameLogic.strings[105], null, 1, GameLogic.font, GameLogic.gFont, 1);
                    state = STATE_END_LEVEL;
                    _isDrawActualAIIcon = true;
                }
                if (key == 93) {
                    state = getPrevTutorialState();
                    _isDrawActualAIIcon = true;
                    setDialogueWindowText(GameLogic.strings[105]);
                }
                break;

            case STATE_TUTORIAL_READY_TO_BATLE:
                if (isNextStateInTutorialKey(key)) {
                    // After placement in practice, the computer places its fleet and the battle
                    // proceeds normally.
                    state = STATE_PLACE_COMPUTER_SHIPS;
                }

                break;

            case STATE_TUTORIAL_END:
                if (isNextStateInTutorialKey(key)) {
                    hideDialogueWindow();
                    state = STATE_END_LEVEL;
                    _isDrawActualAIIcon = true;
                }
                break;
            case STATE_CAPITAN_NEW_TITLE:

                if ((_containerDialog.isLastLineReached() && ((key == 87) || (key == 15))) || (key == 89) || (key == 91 || key == 12)) {
                    if (_mode == MODE_CAMPAING) {
                        if (isWinComputer) {
                            _summaryHeaderText = GameLogic.strings[157];
                        } else {
                            _summaryHeaderText = GameLogic.replaceKeyString(GameLogic.strings[93], "[X]", "" + (_level + 1));
                        }
                    } else {
                        _summaryHeaderText = GameLogic.strings[157];
                    }
                    if (isCampaignFinished() && _mode == MODE_CAMPAING) {
                        prepareCongratulationsDialog();
                        state = STATE_CONGRATULATIONS_CAMPAIGN_END;
                    } else {
                        state = STATE_SUMARY_START;
                    }
                } else {
                    _containerDialog.keyPressed(key);
                }
                break;

            case STATE_CONGRATULATIONS_CAMPAIGN_END:
                state = STATE_SUMARY_START;
                break;
            case STATE_SMS_SEND_QUESTION:
                 switch(key){
                    case 89:

                        // Confirm first opens the payment confirmation; confirming again while it
                        // shows moves to sending, which isLevelFinished reports as finished. Key
                        // 90 switches to the score posting question instead.
                        if (!GameLogic.isPaymentConfirmVisible){
                            MainView.gl.showPaymentConfirmQuestion(_smsCost);
                            hideDialogueWindow();
                        }
                        else{
                            state=STATE_SMS_SENDING;
                        }

                        break;
                    case 90:
                        String s=GameLogic.strings[215];
                        setDialogWindow(s, getDialogWindowX()+getDialogWindowPadding(), getDialogWindowY()+getDialogWindowPadding(), txtWindow2g.getWidth()-getDialogWindowPadding(), txtWindow2g.getHeight()-getDialogWindowPadding());
                        Main.showTextComponent();
                        state=STATE_SEND_TO_FACEBOOK;
                        break;
                    case 85:
                    case 87:
                    case 9:
                    case 15:
                        _containerTutorial.keyPressed(key);
                        break;
                }
                break;
            case STATE_SEND_TO_FACEBOOK:
                switch(key){
                    case 89:

                        // Posts the current score, computed now from the battle clock, with the
                        // image address supplied by GameLogic.wc; key 90 closes without posting.
                        Main.publishStream("http://www.facebook.com/apps/application.php?id=YOUR_APP_ID", "New highscore in Warships", "", GameLogic.replaceKeyString(GameLogic.strings[214], "[score]","" + calculateEndlessScore(_timeCounter)), GameLogic.wc.getScorePostImageURL());
                        break;
                    case 90:
                        hideDialogueWindow();                        
                        state=STATE_END_LEVEL;
                        break;
                    case 85:
                    case 87:
                    case 9:
                    case 15:
                        _containerTutorial.keyPressed(key);
                        break;
                 }

                break;
            case STATE_TUTORIAL_PAUSE:
                if (isNextStateInTutorialKey(key)) {
                    hideCapitainDialog();
                    state = STATE_END_LEVEL;                 
                     _isDrawActualAIIcon = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the previous entry of _tutorialStates, or the first entry when the state is first or
     * not in the list: from STATE_TUTORIAL_SCORE at index 2 it returns STATE_TUTORIAL_TIMER.
     */
    private int getPrevTutorialState() {
        for (int i = 0; i < _tutorialStates.length; i++) {
            if(_tutorialStates[i]==state && i>0)
            {
                return _tutorialStates[i-1];
            }
        }
        return _tutorialStates[0];
    }

    /**
     * With a scrollbar, any key except 85 advances once the last line is reached, 89, 91 or 12
     * advance at once, and other keys scroll; without a scrollbar, every key but 93 advances.
     */
    private boolean isNextStateInTutorialKey(int key) {

        if (_containerTutorial.isShowScrollbar()) {
            if (((_containerTutorial.isLastLineReached() && (key != 85)) || (key == 89) || (key == 91) || (key == 12))) {
                return true;
            } else {
                _containerTutorial.keyPressed(key);
            }
        } else if (key != 93) {
            return true;
        }

        return false;
    }   

    /**
     * Formats milliseconds in three ranges: under an hour as mm:ss, under a day as hh.mm,
     * otherwise as dd,hh. 95 000 gives 01:35, 5 400 000 gives 01.30 and 90 000 000 gives 01,01.
     */
    private String calculateShowTime(long timeCounter) {

        long sec = 0;
        long minut = 0;
        long hour = 0;
        long day = 0;
        String returnSting = null;

        if (timeCounter < 3600000) {
            sec = (timeCounter % 60000) / 1000;
            minut = timeCounter / 60000;
            returnSting = String.valueOf(minut < 10 ? "0" + minut : "" + minut);
            returnSting += (":" + (sec < 10 ? "0" + sec : "" + sec));
        } else if (timeCounter < 86400000) {
            minut = (timeCounter % 3600000) / 60000;
            hour = timeCounter / 3600000;
            returnSting = String.valueOf(hour < 10 ? "0" + hour : "" + hour);
            returnSting += ("." + (minut < 10 ? "0" + minut : "" + minut));
        } else {
            hour = (timeCounter % 86400000) / 3600000;
            day = timeCounter / 86400000;
            returnSting = String.valueOf(day < 10 ? "0" + day : "" + day);
            returnSting += ("," + (hour < 10 ? "0" + hour : "" + hour));
        }

        return returnSting;
    }

    /**
     * Centres the event background, shows the medal text component once per medal screen, and
     * draws the header 9/16 of the way down the background.
     */
    private void drawInfoAboutMedal(Graphics g) {
        int txtWindowY = (GameLogic.height - eventBackground.getHeight()) / 2;
        eventBackground.setPosition(GameLogic.width / 2 - eventBackground.width / 2, txtWindowY);
        eventBackground.paint(g);
        if(!medalTextShown){
            showMedalText();
        }
        g.setFont(GameLogic.font, 24);

        // header drawn twice: a black shadow offset by one pixel, then white text
        g.setColor(0, 0, 0, 255);
        g.drawString(medalHeader, GameLogic.width / 2 + 1, (eventBackground.getHeight() * 9) / 16 + txtWindowY, 17);
        g.setColor(255, 255, 255, 255);
        g.drawString(medalHeader,GameLogic.width / 2, (eventBackground.getHeight() * 9) / 16 + txtWindowY, 17);
    }

    /**
     * Text for a medal id: ids 1 to 12 map to strings 117 to 128, the same index
     * updateTextMedalsInContainer uses for the header; -1 and MEDAL_NONE give an empty string, and
     * unknown ids give null.
     */
    private String getMedalTekst(int medal) {
        String medalTekst;
        switch (medal) {
            case -1: // kiedy nie ma jeszcze żadnego medalu
                medalTekst = "";
                break;
            case MEDAL_NONE: // kiedy nie ma jeszcze żadnego medalu
                medalTekst = "";
                break;
            case MEDAL_I_CAN_SEE_YOU:
                medalTekst = GameLogic.strings[117];
                break;
            case MEDAL_CONSECUTIVE_STRICKE:
                medalTekst = GameLogic.strings[118];
                break;
            case MEDAL_GO_DOWN:
                medalTekst = GameLogic.strings[119];
                break;
            case MEDAL_TWO_IN_ROW:
                medalTekst = GameLogic.strings[120];
                break;
            case MEDAL_THREE_MAKES_A_CHARM:
                medalTekst = GameLogic.strings[121];
                break;
            case MEDAL_ITS_IT_EVEN_POSSIBLE:
                medalTekst = GameLogic.strings[122];
                break;
            case MEDAL_YOU_CANT_TOUCH_THIS:
                medalTekst = GameLogic.strings[123];
                break;
            case MEDAL_PYRRIC_VICTORY:
                medalTekst = GameLogic.strings[124];
                break;
            case MEDAL_LETS_BE_FRIENDS:
                medalTekst = GameLogic.strings[125];
                break;
            case MEDAL_RETALLATION:
                medalTekst = GameLogic.strings[126];
                break;
            case MEDAL_HEAD_TO_HEAD:
                medalTekst = GameLogic.strings[127];
                break;
            case MEDAL_DISADVENTAGE:
                medalTekst = GameLogic.strings[128];
                break;
            default:
                medalTekst = null;
                break;
        }
        return medalTekst;
    }

    /**
     * Works out the medals for the shot just resolved, before its animation plays. Each award is
     * counted in _numberOfMedals at once and sets _isEntryToStateShowMedal. The checks are a hit
     * with the first shot, a hit right after a sinking shot, one to ten ships sunk in a row, and
     * sinking a ship while _isDestroyPlayerShipInLastTime is set.
     */
    private Vector getMedals() {
        Vector medals = new Vector();

        // Sprawdzamy czy dostał mendal za pierwszy strzał
        if (_numbersOfShots == 1 && _numberOfGoodHitsPlayer == 1) {
            _numberOfMedals++;
            medals.addElement(new Integer(MEDAL_I_CAN_SEE_YOU));
            _isEntryToStateShowMedal=true;
        }

        // MEDAL_CONSECUTIVE_STRICKE is for a hit right after a shot that sank a ship.
        if (_lastHitResult == GameArea.AREA_SUNKEN && (_resultHit == GameArea.AREA_STRICKEN || _resultHit == GameArea.AREA_SUNKEN)) {
            _numberOfMedals++;
            medals.addElement(new Integer(MEDAL_CONSECUTIVE_STRICKE));
            _isEntryToStateShowMedal=true;
        }

        // zmiennna, którą włączymy, gdy ktoś złaziła zatopić
        boolean isCanBeDestryMedal = false;
        // The run counter grows only on sinking shots; a non-sinking hit leaves it unchanged, and
        // myHandligKeys has already reset it on a miss.
        if (_computerArea.isWillDestroyAfterHit(_computerArea.logicCursorX, _computerArea.logicCursorY)) {
            _numberOfDestroyShipInOneRound++;
            isCanBeDestryMedal = true;
        }

        if (isCanBeDestryMedal) {
            switch (_numberOfDestroyShipInOneRound) {
                case 1:
                    _numberOfMedals++;
                    medals.addElement(new Integer(MEDAL_GO_DOWN));
                    _isEntryToStateShowMedal=true;
                    break;
                case 2:
                    _numberOfMedals++;
                    medals.addElement(new Integer(MEDAL_TWO_IN_ROW));
                    _isEntryToStateShowMedal=true;
                    break;
                case 3:
                    _numberOfMedals++;
                    medals.addElement(new Integer(MEDAL_THREE_MAKES_A_CHARM));
                    _isEntryToStateShowMedal=true;
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    _numberOfMedals++;
                    medals.addElement(new Integer(MEDAL_ITS_IT_EVEN_POSSIBLE));
                    _isEntryToStateShowMedal=true;
                    break;
            }
        }

        // sprawdzamy czy wystąpiła kombinacja zatopień
        if (_isDestroyPlayerShipInLastTime && _computerArea.isWillDestroyAfterHit(_computerArea.logicCursorX, _computerArea.logicCursorY)) {
            _isDestroyPlayerShipInLastTime = false;
            _numberOfMedals++;
            medals.addElement(new Integer(MEDAL_RETALLATION));
            _isEntryToStateShowMedal=true;
        }      
        return medals;
    }

    /**
     * The body text is strings[id + 128] and the header strings[id + 116]; MEDAL_GO_DOWN (3) uses
     * 131 and 119.
     */
    private void updateTextMedalsInContainer() {

        int medal=_actualMedal;
        setMedalText(GameLogic.strings[_actualMedal + 128]);
        this.medalHeader=GameLogic.strings[_actualMedal+116];
    }

    private void resetShadeAnimate() {
        if (_spriteShade != null) {
            _spriteShade.setFrame(0);
        }
    }

	/**
	 * True when activeLevelCampaign equals _level + 1 and the level index is odd and below 19
	 * (levels 1, 3 ... 17). It also stores the title (_level + 1) / 2, which is 2 for level 3.
	 */
	public boolean isGetNewTitle()
	{
		if(activeLevelCampaign == _level+1 && _level%2==1 && _level<19)
		{
			higscoreActualTitle = (_level+1)/2;
			return true;
		}
			return false;
	}

    /**
     * Sets the avatar mood and captain text for the end of the battle: sad after a loss, happy
     * after a win. A campaign game at level 19 gets a special line, and games outside campaign
     * mode use separate lines.
     */
    public void entryToStateCaptainDialogSumary()
    {
    	if(_mode == MODE_CAMPAING){
			if(isWinComputer){
				//prehral
				setAvatarAnimationStatus(2);
				setDialogueWindowText(GameLogic.strings[110]);
    		}else{
    			//vyhral 
    			setAvatarAnimationStatus(3);
    			if(MainView.gl.getGameLevel()== 19){//final
    				setDialogueWindowText(GameLogic.strings[162]);
        		}else{//obycajny duel
    		    	setDialogueWindowText(GameLogic.strings[109]);
        		}
    			
    		}
    	}else{
			if(isWinComputer){
				//pvp prehral
    			setAvatarAnimationStatus(2);
    			setDialogueWindowText(GameLogic.strings[156]);
    			
    		}else{
    			//pvp vyhral 
    			setAvatarAnimationStatus(3);
    	    	setDialogueWindowText(GameLogic.strings[155]);
    		}
    	}
    }

    // moves the tutorial arrow up and down and places it above the icon of the current tutorial step
    private void thinkTutorialArrows()
    {

        _spriteArrowsTutorial.setFrame(3);

        int posX = 0;

        // The arrow moves 2 pixels per frame and reverses once it passes either bound.
        if (_isShiftArrowsTutorialDown)
        {
            _positionArrowsTutorialActual += 2;

            if (_positionArrowsTutorialActual > _positionArrowsTutorialMin) _isShiftArrowsTutorialDown = false;
        }
        else
        {
            _positionArrowsTutorialActual -= 2;

            if (_positionArrowsTutorialActual < _positionArrowsTutorialMax) _isShiftArrowsTutorialDown = true;
        }

        _spriteArrowsTutorial.setVisible(true);

        // Each tutorial step points the arrow at the matching bar icon; other steps hide it.
        if (state == STATE_TUTORIAL_TIMER)
        {
            posX = _spriteIconTime.getX() + _spriteIconTime.getWidth() / 2 - _spriteArrowsTutorial.getWidth() / 2;
        }
        else if (state == STATE_TUTORIAL_SCORE)
        {
            posX = _spriteIconStar.getX() + _spriteIconStar.getWidth() / 2 - _spriteArrowsTutorial.getWidth() / 2;
        }
        else if (state == STATE_TUTORIAL_ENEMY_COUNTER)
        {
            posX = _spriteIconAI.getX() + _spriteIconAI.getWidth() / 2 - _spriteArrowsTutorial.getWidth() / 2;
        }
        else if (state == STATE_TUTORIAL_YOU_COUNTER)
        {
            posX = _spriteIconPlayer.getX() + _spriteIconPlayer.getWidth() / 2 - _spriteArrowsTutorial.getWidth() / 2;
        }
        else
        {
            _spriteArrowsTutorial.setVisible(false);
        }

        _spriteArrowsTutorial.setFrame(3);
        _spriteArrowsTutorial.setPosition(posX, _positionArrowsTutorialActual);

    }

    /**
     * Tutorial screens reuse the captain dialog and add the arrow.
     */
    private void drawTutorialWindow(Graphics g, float dt)
    {
    	drawCapitanDialog(g, dt);
        _spriteArrowsTutorial.paint(g);
    }

    /**
     * Draws the tutorial container centred above the bar on a gradient panel with a border,
     * leaving 20 pixels of header above it and 2 pixels at the sides.
     */
    private void drawTutorialWindow(Graphics g)
    {
        // okno dialogw okna :)
        _containerTutorial.setPosition(GameLogic.halfWidth - _containerTutorial.getWidth() / 2,
                (GameLogic.height - _heightUpBar - _containerTutorial.getHeight()) / 2);
        GameLogic.drawGradient(g, _containerTutorial.getX() - 2, _containerTutorial.getY() - 20,
                _containerTutorial.getWidth() + 4, _containerTutorial.getHeight() + 20 + 2, 0xFFFBE6AA, 0xFFFFCC66, 10,
                10, true);

        g.setColor(0xFFDB8F29);
        g.drawRect(_containerTutorial.getX() - 2, _containerTutorial.getY() - 20, _containerTutorial.getWidth() + 4,
                _containerTutorial.getHeight() + 20 + 2);
        _containerTutorial.draw(g);

        _spriteArrowsTutorial.paint(g);
    }

    /**
     * Summary screen over the menu background: a title, a header box with the outcome, and a box
     * listing time, moves, ships and medals, followed by the score and the summary menu. Each text
     * is drawn in black and again in white, offset by one pixel, as a shadow.
     */
    private void drawSummary(Graphics g, float dt)
    {
        MainView.gl.drawMenuBackground(g, dt);

        // title above the menu
        g.setFont(GameLogic.font, TouchMenuController.getHeadlogoTextFontSize());
        g.setColor(0xFF000000);
        g.drawString(GameLogic.strings[216], TouchMenuController.mainMenuLogoTextX, TouchMenuController.mainMenuLogoTextY,
                3);

        int x = (GameLogic.width / 2 - MainView.gl.txtWindow1m.getWidth() / 2);
        int winSummaryWindowMarigin = 10;
        int txtWindowHeight = MainView.gl.txtWindow2m.getHeight();
        // The header box starts 10 pixels below the menu logo, and the list box starts directly
        // beneath it at y.
        int y = (MainView.gl.mainMenuLogo.getY() + MainView.gl.mainMenuLogo.getHeight() + winSummaryWindowMarigin + MainView.gl.txtWindow1m.getHeight());

        int winSummarDialogLeftX = winSummaryWindowMarigin;
        int winSummarDialogRightX = MainView.gl.txtWindow2m.getWidth() - winSummaryWindowMarigin * 2;
        int winSummarDialogGapY_Up = 20;
        int winSummarDialogGapY = 25;

        String summaryMessage;

        summaryWreckImage.setPosition(GameLogic.width - summaryWreckImage.getWidth(), GameLogic.height
                - summaryWreckImage.getHeight());
        summaryWreckImage.paint(g);

        MainView.gl.txtWindow1m.setPosition(GameLogic.width / 2 - MainView.gl.txtWindow1m.getWidth() / 2, y
                - MainView.gl.txtWindow1m.getHeight());
        MainView.gl.txtWindow1m.paint(g);

        MainView.gl.txtWindow2m.setPosition(x, y);
        MainView.gl.txtWindow2m.paint(g);

        // Instant battles leave the level number out of the victory line.
        if (_mode != MODE_INSTANT)
        {
            if (!isWinComputer)
            {
                summaryMessage = GameLogic.replaceKeyString(GameLogic.strings[93], "[X]", String.valueOf(MainView.gl.getGameLevel() + 1)); // victory
            }
            else
            {
                summaryMessage = GameLogic.strings[157]; // failure
            }
        }
        else
        {
            if (!isWinComputer)
            {
                summaryMessage = GameLogic.replaceKeyString(GameLogic.strings[93], "[X]", ""); // victory
            }
            else
            {
                summaryMessage = GameLogic.strings[157]; // failure
            }
        }

        // messages
        g.setColor(0, 0, 0, 255);
        g.drawString(summaryMessage, GameLogic.width / 2, MainView.gl.txtWindow1m.getY()
                + MainView.gl.txtWindow1m.getHeight() / 2, 3);

        // summary labels
        g.setFont(GameLogic.font, TouchMenuController.getDefaultFontSize());
        // Rows sit 20, 45, 70 and 95 pixels below the box top; the labels use anchor 20 (TOP|LEFT
        // in J2ME anchor values) and the values anchor 24 (TOP|RIGHT).
        g.drawString(GameLogic.strings[90], x + winSummarDialogLeftX, y + winSummarDialogGapY_Up, 20);
        g.drawString(GameLogic.strings[111], x + winSummarDialogLeftX, y + winSummarDialogGapY_Up + winSummarDialogGapY, 20);
        g.drawString(GameLogic.strings[113], x + winSummarDialogLeftX, y + winSummarDialogGapY_Up + 50, 20);
        g.drawString(GameLogic.strings[114], x + winSummarDialogLeftX, y + winSummarDialogGapY_Up + 75, 20);

        // header text
        g.setFont(GameLogic.font, TouchMenuController.getHeadlogoTextFontSize());
        g.setColor(255, 255, 255, 255);
        g.drawString(summaryMessage, GameLogic.width / 2 + 1, MainView.gl.txtWindow1m.getY()
                + MainView.gl.txtWindow1m.getHeight() / 2 + 1, 3);

        // summary labels
        g.setFont(GameLogic.font, TouchMenuController.getDefaultFontSize());
        g.drawString(GameLogic.strings[90], x + winSummarDialogLeftX - 1, y + winSummarDialogGapY_Up, 20);
        g.drawString(GameLogic.strings[111], x + winSummarDialogLeftX - 1, y + winSummarDialogGapY_Up + winSummarDialogGapY, 20);
        g.drawString(GameLogic.strings[113], x + winSummarDialogLeftX - 1, y + winSummarDialogGapY_Up + 50, 20);
        g.drawString(GameLogic.strings[114], x + winSummarDialogLeftX - 1, y + winSummarDialogGapY_Up + 75, 20);

        // The time row reads _timeCounterAnimate, which the summary states load from _timeCounter
        // and then set to zero when counting ends.
        _actualTimeString = calculateShowTime(_timeCounterAnimate);

        /// summary values
        g.setColor(0, 0, 0, 255);
        g.drawString(_actualTimeString, x + winSummarDialogRightX, y + winSummarDialogGapY_Up, 24);
        g.drawString("" + summaryMoves, x + winSummarDialogRightX, y + winSummarDialogGapY_Up + winSummarDialogGapY, 24);
        g.drawString("" + summaryShips, x + winSummarDialogRightX, y + winSummarDialogGapY_Up + 50, 24);
        g.drawString("" + summaryMedals, x + winSummarDialogRightX, y + winSummarDialogGapY_Up + 75, 24);

        /// summary values
        g.setColor(255, 255, 255, 255);
        g.drawString(_actualTimeString, x + winSummarDialogRightX - 1, y + winSummarDialogGapY_Up, 24);
        g.drawString("" + summaryMoves, x + winSummarDialogRightX - 1, y + winSummarDialogGapY_Up + winSummarDialogGapY, 24);
        g.drawString("" + summaryShips, x + winSummarDialogRightX - 1, y + winSummarDialogGapY_Up + 50, 24);
        g.drawString("" + summaryMedals, x + winSummarDialogRightX - 1, y + winSummarDialogGapY_Up + 75, 24);

        // score
        g.setFont(GameLogic.font, 26);
        g.setColor(0, 0, 0, 255);
        // The score label and value sit 20 pixels above the box bottom.
        g.drawString(GameLogic.strings[92], x + winSummarDialogLeftX, y + txtWindowHeight - winSummaryWindowMarigin * 2, 36);
        g.drawString("" + _scoreActualLevel, x + winSummarDialogRightX, y + txtWindowHeight - winSummaryWindowMarigin * 2, 40);

        g.setColor(255, 255, 255, 255);
        g.drawString(GameLogic.strings[92], x + winSummarDialogLeftX - 1, y + txtWindowHeight - winSummaryWindowMarigin * 2, 36);
        g.drawString("" + _scoreActualLevel, x + winSummarDialogRightX - 1, y + txtWindowHeight - winSummaryWindowMarigin * 2, 40);

        GameLogic.touchMenuController.summaryMenuManager.paint(g);
    }

    /**
     * Draws the tutorial container as the same boxed panel drawTutorialWindow uses, with frame 1
     * of GameLogic.icons 6 pixels from the bottom right corner.
     */
    private void drawFacebookQuestion(Graphics g)
    {
        // okno dialogw okna :)
        _containerTutorial.setPosition(GameLogic.halfWidth - _containerTutorial.getWidth() / 2,
                (GameLogic.height - _heightUpBar - _containerTutorial.getHeight()) / 2);
        GameLogic.drawGradient(g, _containerTutorial.getX() - 2, _containerTutorial.getY() - 20,
                _containerTutorial.getWidth() + 4, _containerTutorial.getHeight() + 20 + 2, 0xFFFBE6AA, 0xFFFFCC66, 10,
                10, true);

        g.setColor(0xFFDB8F29);
        g.drawRect(_containerTutorial.getX() - 2, _containerTutorial.getY() - 20, _containerTutorial.getWidth() + 4,
                _containerTutorial.getHeight() + 20 + 2);
        _containerTutorial.draw(g);

        GameLogic.icons.setFrame(1);
        GameLogic.icons.setPosition(GameLogic.width - GameLogic.icons.getWidth() - 6, GameLogic.height
                - GameLogic.icons.getHeight() - 6);
        GameLogic.icons.paint(g);
    }

    /**
     * Draws the same panel and corner icon as the method above, for the SMS question.
     */
    private void drawSmsSendQuestion(Graphics g)
    {
        // okno dialogw okna :)
        _containerTutorial.setPosition(GameLogic.halfWidth - _containerTutorial.getWidth() / 2,
                (GameLogic.height - _heightUpBar - _containerTutorial.getHeight()) / 2);
        GameLogic.drawGradient(g, _containerTutorial.getX() - 2, _containerTutorial.getY() - 20,
                _containerTutorial.getWidth() + 4, _containerTutorial.getHeight() + 20 + 2, 0xFFFBE6AA, 0xFFFFCC66, 10,
                10, true);

        g.setColor(0xFFDB8F29);
        g.drawRect(_containerTutorial.getX() - 2, _containerTutorial.getY() - 20, _containerTutorial.getWidth() + 4,
                _containerTutorial.getHeight() + 20 + 2);
        _containerTutorial.draw(g);

        GameLogic.icons.setFrame(1);
        GameLogic.icons.setPosition(GameLogic.width - GameLogic.icons.getWidth() - 6, GameLogic.height
                - GameLogic.icons.getHeight() - 6);
        GameLogic.icons.paint(g);
    }

}
