/*
 * Builds, lays out, draws and answers the game's touch menus. mainMenuManager holds a tree of
 * TouchMenu screens and summaryMenuManager holds the end-of-level summary screen.
 * initTouchMainMenu or initTouchQuickMenu create each menu and its items; an item's action is a
 * TM_ code or -200 for the "Back" items, and its label comes from getMenuName. The reposition
 * methods then place the items from the screen size. The managers and menus call back through
 * three delegate methods: touchMenuItemPressed when an item is pressed, fxDidEnd when its effect
 * animation ends, and menuTransition when the current menu changes, which shows and hides the
 * Android overlay views. Much of the state used here is static data in GameLogic, GameTemplate,
 * Main and MainView.gl.
 */
package com.lannolor.warships.touchmenu;

import android.view.View;

import com.lannolor.warships.MainView;
import com.lannolor.warships.game.Container;
import com.lannolor.warships.game.GameLogic;
import com.lannolor.warships.game.GameTemplate;
import com.lannolor.warships.game.Sprite;
import com.lannolor.warships.j2me.Font;
import com.lannolor.warships.j2me.Graphics;
import com.lannolor.warships.mainactivity.Main;

/**
 * Implements the transition, item and conditional delegate interfaces so that both managers and
 * every menu built here report back to this one object. The constructor creates only the two empty
 * managers and the background. The menus themselves exist only after initTouchMainMenu or
 * initTouchQuickMenu.
 */
public class TouchMenuController implements TouchMenuTransitionDelegate, TouchMenuDelegate, TouchMenuConditionalDelegate {
    /**
     * Holds every menu except the summary. Most draw and update methods read currentMenu.menuID
     * from it, so it must already have a current menu when they run.
     */
    public TouchMenuManager mainMenuManager;
    /**
     * Full-screen backdrop loaded in the constructor. initTouchMainMenu loads it again if it has
     * been set to null, and drawMenuBackground paints it at the origin.
     */
    public Sprite mainMenuBackground;
    /**
     * Vertical layout of the three theme slots on the campaign menu. Slot n starts at 145 + n *
     * (slot height + THEME_SELECT_BGND_STEP_Y), and the skin button in it sits 12 px lower. With a
     * 100 px slot background the slots start at 145, 246 and 347, and the buttons at 157, 258 and
     * 359.
     */
    private static final int THEME_SELECT_BGND_Y = 145;
    private static final int THEME_SELECT_SKIN_OFFSET_Y = 12;
    private static final int THEME_SELECT_BGND_STEP_Y = 1;
    public static Sprite mainMenuBackgroundAnimTop;
    private int mainMenuBackgroundAnimTopDirection = 1;
    public static boolean SHOP_AVAILABLE = false;
    /**
     * Speed passed to setItemFxAnimation for every labelled button, together with sprite 7 as the
     * effect animation.
     */
    static float textboardAnimSpeed = 0.3f;
    static float ballAnimSpeed = 0.2f;
    public static final int smallButtonX = 20;
    /**
     * These static initializers read GameLogic.height once, when the class is first initialised,
     * so GameLogic.height must already be set by then. initTouchMainMenu later overwrites
     * backButtonY from menuStartY.
     */
    public static final int smallButtonY = GameLogic.height - 85;
    public static int backButtonY = GameLogic.height - 85;
    /**
     * Each code is both a menu ID given to TouchMenu.init and the action of the items that lead to
     * that menu. For example, the main menu item with action TM_RANK belongs with the menu
     * initialised as TM_RANK. menuTransition and menuDidAppear compare these codes, some of them
     * as bare numbers such as 26, 27, 96 and 97, so renumbering a constant changes behaviour there
     * too.
     */
    public static final int
    TM_MAIN = 1,
    TM_PLAY = 2,
    TM_RANK = 3,
    TM_OPTIONS = 4,
    TM_ABOUT = 5,
    TM_SOCIAL = 6,
    TM_GAMETYPE = 7,
    TM_LEVELS = 8,
    TM_HIGHSCORE = 9,
    TM_NEWCAREER = 10,
    TM_HELP = 11,
    TM_MOREGAMES = 12,
    TM_AUDIO = 13,
    TM_VIBRA = 14,
    TM_RESET_GAME = 15,
    TM_RESET_YESNO = 16,
    TM_MULTIPLAYER = 17,
    TM_NETLOG = 18,
    TM_CAMPAIGN_MENU = 19,
    TM_CAMPAIGN_SKIN1 = 20,
    TM_CAMPAIGN_SKIN2 = 21,
    TM_CAMPAIGN_SKIN3 = 22,
    TM_INSTANTPLAY = 23,
    TM_TUTORIAL = 24,
    TM_INSTRUCTIONS = 25,
    TM_ABOUTGAME = 26,
    TM_CONTROLS = 27,
    TM_CAMPAIGN_OPTIONS = 28,
    TM_CAMPAIGN_CONTINUE = 29,
    TM_CAMPAIGN_NEW = 30,
    TM_QUICK = 31,
    TM_QUICK_CONTINUE = 32,
    TM_QUICK_RESTART = 33,
    TM_QUICK_OPTIONS = 34,
    TM_QUICK_MAINMENU = 35,
    TM_START_CAMPAIGN_GAME = 36,
    TM_RESET_CAMPAIGN_GAME = 37,
    TM_SUMMARY = 38,
    TM_SUMMARY_RETRY = 39,
    TM_SUMMARY_CONTINUE = 40,
    TM_SURVIVAL_MODE = 41,
    TM_MAIN_MODE = 42,
    TM_PLAY_MAIN_MODE = 43,
    TM_PLAY_SURVIVAL_MODE = 44,
    TM_SWITCH_CONTROLS = 45,
    TM_TIMEATTACK_MODE = 46,
    TM_PLAY_TIMEATTACK_MODE = 47,
    TM_RANK_CAMPAIGN = 48,
    TM_RANK_SURVIVAL = 49,
    TM_RANK_TIMEATTACK = 50,
    TM_MAIN_MODE_OPTIONS = 51,
    TM_MAIN_MODE_RESET = 52,
    TM_MAIN_MODE_RANKING = 53,
    TM_SURVIVAL_MODE_RANKING = 54,
    TM_TIMEATTACK_MODE_RANKING = 55,
    TM_CONTROLLER_TEST = 56,
    TM_PREVIOUS = 57,
    TM_NEXT = 58,
    TM_CHANGE_THEME = 59,
    TM_SHOP = 60,
    TM_BUY_LEVEL_PACK_1 = 61,
    TM_BUY_LEVEL_PACK_2 = 62,
    TM_BUY_LEVEL_PACK_3 = 63,
    TM_SELECT_THEME = 64,
    TM_BUY_THEME = 65,
    TM_BUY_CREDITS = 66,
    TM_RESTORE_TRANSACTIONS = 67,
    TM_SHOP_CREDITS = 68,
    TM_SHOP_LEVELS = 69,
    TM_SHOP_SKINS = 70,
    TM_SHOP_UPGRADES = 71,
    TM_BUY_CREDITS_100 = 72,
    TM_BUY_CREDITS_250 = 73,
    TM_BUY_CREDITS_500 = 74,
    TM_BUY_CREDITS_1000 = 75,
    TM_BUY_POWER = 76,
    TM_BUY_SHIELD = 77,
    TM_BUY_LEVELS_10 = 78,
    TM_BUY_LEVELS_20 = 79,
    TM_BUY_LEVELS_30 = 80,
    TM_SHOP_CREDITS_ADDITIONAL = 81,
    TM_WORKSHOP = 82,
    TM_EXIT_WORKSHOP = 83,
    TM_BUY_ENEGRY_POWERUP = 84,
    TM_BUY_IMMUNITY_POWERUP = 85,
    TM_BUY_HASTE_POWERUP = 86,
    TM_BUY_SLOW_POWERUP = 87,
    TM_BUY_TIME_POWERUP = 88,
    TM_BUY_BACKDOOR_POWERUP = 89,
    TM_WORKSHOP_ADDITIONAL_1 = 90,
    TM_SET = 91,
    TM_HELP_MODES = 92,
    TM_HELP_CONTROLS = 93,
    TM_HELP_CREDITS = 94,
    TM_WORKSHOP_ADDITIONAL_2 = 95,
    TM_INSTRUCTIONS_CAMPAIGN = 96,
    TM_INSTRUCTIONS_INSTANT = 97,
    TM_BATTLE = 98,
    TM_WRAPPER = 99,
    TM_SEND_SCORE_QUESTION = 100,
    TM_LANGUAGE = 101,
    TM_BUY_THEME2 = 102,
    TM_BUY_THEME3 = 103,
    TM_ENTER_NICK = 104,
    TM_CAMPAIGN_OPTIONS_FIRSTRUN = 105,
    TM_ENTER_NICK_FIRSTRUN = 106;

    // menu being animated
    public boolean gateAnimatingMain = false;
    public boolean gateFinishedAnimating = false;
    float gateLowerYMain;
    float gateUpperYMain;

    /**
     * State for the short back-button animation. startBackButtonAnimation sets it, and
     * updateBackButtonAnimation advances it once and then stops it.
     */
    boolean backButtonAnimationStarted;
    int backButtonAnimationFrame;
    float backButtonAnimationTime;
    int backButtonShiftY = 30;

    public boolean animationToMiddleMain = false;

    static int backButtonXVertical = 133;
    static int backButtonYVertical = 420;
    static int backButtonXHorizontal = 213;
    static int backButtonYHorizontal = 264;

    static int backButtonYVerticalNonScalable = 0;

    static int mainButtonXVertical = 57;
    static int mainButtonYVertical1 = 66;
    static int mainButtonYVertical2 = 131;
    static int mainButtonYVertical3 = 196;
    static int mainButtonYVertical4 = 261;
    static int mainButtonYVertical5 = 326;

    static int mainButtonXHorizontal1 = 32;
    static int mainButtonXHorizontal2 = 242;
    static int mainButtonXHorizontal3 = 137;
    static int mainButtonXHorizontal4 = 32;
    static int mainButtonXHorizontal5 = 242;
    static int mainButtonYHorizontal1 = 48;
    static int mainButtonYHorizontal2 = 48;
    static int mainButtonYHorizontal3 = 109;
    static int mainButtonYHorizontal4 = 171;
    static int mainButtonYHorizontal5 = 171;

    /**
     * smallButtonWidth and largeButtonWidth set the button widths used for centring. A large
     * button is placed at width/2 - 122, so on a 480 px wide screen its left edge is at 118.
     */
    static int smallButtonWidth = 131; //!< Width for smaller buttons

    static int largeButtonWidth = 244; //!< Width for larger buttons

    public final static int menuHeaderY  = 50;
    
    /**
     * Top y of the logo. initTouchMainMenu also uses it to derive mainMenuLogoTextY, so the title
     * text is centred on the logo.
     */
    static int mainMenuLogoY = 5;
    public static int mainMenuLogoTextOffsetY = 50;
    /**
     * Top of the first button column. Each later row is menuButtonShiftY lower, so the rows are at
     * 100, 164, 228, 292 and 356. The fifth row is also the value initTouchMainMenu gives
     * backButtonY.
     */
    public static int menuStartY = 100;
    public static int menuButtonShiftY = 64;
    
    /**
     * Starting values only. initTouchMainMenu resets the x to half the screen width and the y to
     * the logo's vertical centre. drawMenuBackground draws with VCENTER|HCENTER at this point.
     */
    public static int mainMenuLogoTextY = 80;
    public static int mainMenuLogoTextX = 10;
    public static final int menuTextHeaderY = 111;
  
    static int shopButtonXVertical = 56;

    static int shopButtonXHorizontal1 = 26;
    static int shopButtonXHorizontal2 = 247;
    static int shopButtonXHorizontal3 = 26;
    static int shopButtonXHorizontal4 = 247;

    static int shopButtonYHorizontal1 = 61;
    static int shopButtonYHorizontal2 = 61;
    static int shopButtonYHorizontal3 = 159;
    static int shopButtonYHorizontal4 = 159;

    // menu button x positions
    static int shopSubmenuButtonXVertical = 186;

    static int shopSubmenuButtonXHorizontal1 = 129;
    static int shopSubmenuButtonXHorizontal2 = 349;
    static int shopSubmenuButtonXHorizontal3 = 129;
    static int shopSubmenuButtonXHorizontal4 = 349;

    static int menuItemPositionInvisible = -9999;
    /**
     * Last levels-view position reported through levelsViewSelected.
     */
    public static int selectedLevelsViewItem = 0;
    public static int survivalModeSkin = 0;
    public static boolean countdownPlaying = false; 
    
    /**
     * Background of one theme slot, loaded by initTouchMainMenu and set to null by
     * deinitTouchMainMenu. repositionTouchMainMenu and drawMenu read its size and position, so
     * neither may run between a deinit and the next init.
     */
    public Sprite levelscreensBg;
    /**
     * Separate manager that holds only TM_SUMMARY. Summary buttons are therefore handled apart
     * from whatever mainMenuManager holds, and deinitTouchMainMenu leaves this manager untouched.
     */
    public TouchMenuManager summaryMenuManager;
    /**
     * Padlock that drawMenu paints over each locked theme slot. It is loaded and released together
     * with levelscreensBg.
     */
    private Sprite _spritePadlock;
    /**
     * Each manager is initialised before this object registers as its transition delegate, so
     * menuTransition fires for changes in either manager.
     */
    public TouchMenuController()
    {
        mainMenuManager = new TouchMenuManager();
        mainMenuManager.init();
        mainMenuManager.addTouchMenuTransitionDelegate(this);
        
        summaryMenuManager = new TouchMenuManager();
        summaryMenuManager.init();
        summaryMenuManager.addTouchMenuTransitionDelegate(this);
        
        mainMenuBackground = GameLogic.loadSprite(4);
    }
    
    /**
     * Returns the standard text size for the current language: 24 unless the language index
     * matches one of the cases. For example, indexes 9, 14, 16 and 17 give 15, and 7 or -1 give
     * 19. drawMenuBackground restores this size after drawing a title.
     */
    public static int getDefaultFontSize()
    {
        int fontSize=24;
        switch (GameLogic.currentLanguage)
        {
            case 7:
            case -1:
            {
                fontSize = 19;
                break;
            }
            case 1:
            {
                fontSize = 18;
                break;
            }
            case 5:
            {
                fontSize = 17;
                break;
            }
            case 8:
            {
                fontSize = 20;
                break;
            }
            case 9:
            {
                fontSize = 15;
                break;
            }
            case 14:
            {
                fontSize = 15;
                break;
            }
            case 15:
            {
                fontSize=20;
                break;
            }
            case 16:
            {
                fontSize=15;
                break;
            }
            case 17:
            {
                fontSize=15;
                break;
            }
        }
        
        return fontSize;
    }
    
    
    /**
     * Title text size for the current language. It is 22 by default, 17 for index 1, 19 for index
     * 17 and 20 for index 15.
     */
    public static int getHeadlogoTextFontSize()
    {
        int fontSize=22;
        switch (GameLogic.currentLanguage)
        {
           
            case 1:
            {
                fontSize = 17;
                break;
            }
            case 17:
            {
                fontSize=19;
                break;
            }
            case 15:
            {
                fontSize=20;
                break;
            }
        
        }
        
        return fontSize;
    }


    /**
     * Paints the backdrop, then the logo centred horizontally at mainMenuLogoY, then the current
     * menu's title over the logo. The title is skipped in the game state and in sub-state 61.
     */
    public void drawMenuBackground(Graphics g, float dt) {

        mainMenuBackground.setPosition(0,0);

        mainMenuBackground.paint(g);
        MainView.gl.mainMenuLogo.setPosition(GameLogic.width/2 - MainView.gl.mainMenuLogo.getWidth()/2, mainMenuLogoY);
        MainView.gl.mainMenuLogo.paint(g);
        if (GameLogic.currSubState != 61 && GameLogic.currGameState != GameLogic.STATE_GAME) {
            // draw menu title
            g.setColor(0xFF000000);
            // Switches to the title size for the title only and then goes back to the default
            // size. Without the reset, every string drawn later in the frame would use the title
            // size.
            g.setFont(GameLogic.font, getHeadlogoTextFontSize());
            
            // The title text is looked up by the current menu ID. Menus that getMenuName cannot
            // map show its fallback text.
            g.drawString(getMenuName(this.mainMenuManager.currentMenu.menuID), mainMenuLogoTextX, mainMenuLogoTextY, Graphics.VCENTER | Graphics.HCENTER);

            g.setFont(GameLogic.font, getDefaultFontSize());
        }
    }

    /**
     * Centres the four quick-menu buttons vertically. The column height is imgData[38][1] plus
     * three row steps, and whatever is left over is split above and below. For example, a value of
     * 60 on an 800 px screen gives 60 + 192 = 252 and a top of 274, so the rows are at 274, 338,
     * 402 and 466.
     */
    public void repositionTouchQuickMenu() {

        int menuHeight = (GameLogic.imgData[38][1]+this.menuButtonShiftY*3);
        int topButtonY = (GameLogic.height - menuHeight) / 2;
        // Both quick menus must already be registered. initTouchQuickMenu calls this method only
        // after adding them.
        TouchMenu quick = this.mainMenuManager.getMenuById(TouchMenuController.TM_QUICK);
        quick.getItemByAction(TouchMenuController.TM_QUICK_CONTINUE).setItemPosition(GameLogic.width/2 - largeButtonWidth/2, topButtonY );
        quick.getItemByAction(TouchMenuController.TM_QUICK_RESTART).setItemPosition(GameLogic.width/2 - largeButtonWidth/2, topButtonY+menuButtonShiftY);
        quick.getItemByAction(TouchMenuController.TM_QUICK_OPTIONS).setItemPosition(GameLogic.width/2 - largeButtonWidth/2, topButtonY+menuButtonShiftY*2);
        quick.getItemByAction(TouchMenuController.TM_QUICK_MAINMENU).setItemPosition(GameLogic.width/2 - largeButtonWidth/2, topButtonY+menuButtonShiftY*3);

        // The quick options menu reuses the same rows. Its return item sits three rows down, so
        // the third row stays empty.
        TouchMenu optionsMenu = this.mainMenuManager.getMenuById(TouchMenuController.TM_QUICK_OPTIONS);        
        optionsMenu.getItemByAction(TouchMenuController.TM_AUDIO).setItemPosition(GameLogic.width/2 - largeButtonWidth/2, topButtonY);
        optionsMenu.getItemByAction(TouchMenuController.TM_LANGUAGE).setItemPosition(GameLogic.width/2 - largeButtonWidth/2, topButtonY+menuButtonShiftY);
        optionsMenu.getItemByAction(TouchMenuController.TM_QUICK).setItemPosition(GameLogic.width/2 - largeButtonWidth/2, topButtonY+ menuButtonShiftY*3 );

    }

    /**
     * Places every item that initTouchMainMenu built. The first items of the main and battle
     * menus, and the three theme slots, are fetched by index and not by action. Their actions
     * change at run time through updateMainMenuActions, updateThemeLockStates and fxDidEnd, so a
     * lookup by action could miss them.
     */
    public void repositionTouchMainMenu() {
                    
        TouchMenu mainMenu= this.mainMenuManager.getMenuById(TouchMenuController.TM_MAIN);
        mainMenu.getItem(0).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY);
        mainMenu.getItemByAction(TouchMenuController.TM_RANK).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY+menuButtonShiftY);
        mainMenu.getItemByAction(TouchMenuController.TM_OPTIONS).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY+menuButtonShiftY*2);
        mainMenu.getItemByAction(TouchMenuController.TM_ABOUT).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY + menuButtonShiftY*3 );
        mainMenu.getItemByAction(TouchMenuController.TM_WRAPPER).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY+menuButtonShiftY*4);

        TouchMenu battleMenu = this.mainMenuManager.getMenuById(TouchMenuController.TM_BATTLE);
        battleMenu.getItem(0).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY);
        battleMenu.getItemByAction(TouchMenuController.TM_INSTANTPLAY).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY+menuButtonShiftY);
        battleMenu.getItemByAction(TouchMenuController.TM_TUTORIAL).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY+menuButtonShiftY*2);
        // The back item goes on the shared backButtonY row, which is the fifth button row once
        // initTouchMainMenu has run.
        battleMenu.getItemByAction(-200).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,backButtonY);


        TouchMenu campaignMenu= this.mainMenuManager.getMenuById(TouchMenuController.TM_CAMPAIGN_MENU);

        // Theme slot 0 is centred by its own sprite width and placed 12 px below the first
        // background slot. Slots 1 and 2 share its x and step down by one background height plus 1
        // px, the same steps drawMenu uses. The back item sits one row below slot 2.
        campaignMenu.getItem(0).setItemPosition( (GameLogic.width - campaignMenu.getItem(0).getSprite().getWidth()) / 2 ,THEME_SELECT_BGND_Y+THEME_SELECT_SKIN_OFFSET_Y);
        campaignMenu.getItem(1).setItemPosition( campaignMenu.getItem(0).getX(),THEME_SELECT_BGND_Y+levelscreensBg.getHeight()+THEME_SELECT_BGND_STEP_Y+THEME_SELECT_SKIN_OFFSET_Y );
        campaignMenu.getItem(2).setItemPosition( campaignMenu.getItem(0).getX(),THEME_SELECT_BGND_Y+levelscreensBg.getHeight()*2+THEME_SELECT_BGND_STEP_Y*2+THEME_SELECT_SKIN_OFFSET_Y );
        campaignMenu.getItemByAction(-200).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,campaignMenu.getItem(2).getY()+menuButtonShiftY);


        TouchMenu campaignCont = this.mainMenuManager.getMenuById(TouchMenuController.TM_CAMPAIGN_CONTINUE);
        // The margin is half the width left over from imgData[22][0], the row with the same index
        // as the loaded slot background. The back button goes at that margin on the left and the
        // start button ends at the same margin on the right. With a width of 480 and a value of
        // 400, back is at x 40 and start at 440 minus imgData[72][0].
        int levelBgndMargin = (GameLogic.width-GameLogic.imgData[22][0])/2;
        campaignCont.getItemByAction(TouchMenuController.TM_START_CAMPAIGN_GAME).setItemPosition(GameLogic.width-levelBgndMargin-GameLogic.imgData[72][0],backButtonY);
        campaignCont.getItemByAction(-200).setItemPosition(levelBgndMargin,backButtonY);

        TouchMenu campaignOpt = this.mainMenuManager.getMenuById(TouchMenuController.TM_CAMPAIGN_OPTIONS);
        campaignOpt.getItemByAction(TouchMenuController.TM_CAMPAIGN_MENU).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY);
        campaignOpt.getItemByAction(TouchMenuController.TM_CAMPAIGN_NEW).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY+menuButtonShiftY );
        campaignOpt.getItemByAction(-200).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,backButtonY);

        TouchMenu campaignOptFirstRun = this.mainMenuManager.getMenuById(TouchMenuController.TM_CAMPAIGN_OPTIONS_FIRSTRUN);
        
        campaignOptFirstRun.getItemByAction(TouchMenuController.TM_ENTER_NICK).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY);
        campaignOptFirstRun.getItemByAction(-200).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,backButtonY);

        TouchMenu campaignNew = this.mainMenuManager.getMenuById(TouchMenuController.TM_CAMPAIGN_NEW);
        int i = (GameLogic.width - smallButtonWidth)/3;

        // Both items here are built from sprite 186, so the nick button's sprite size is used for
        // both. The nick button goes bottom-left and the back button bottom-right, each 6 px in
        // from the edges.
        campaignNew.getItemByAction(TouchMenuController.TM_ENTER_NICK).setItemPosition(6,GameLogic.height-6-campaignNew.getItemByAction(TouchMenuController.TM_ENTER_NICK).getSprite().getHeight());
        campaignNew.getItemByAction(-200).setItemPosition(GameLogic.width-6-campaignNew.getItemByAction(TouchMenuController.TM_ENTER_NICK).getSprite().getWidth(),GameLogic.height-6-campaignNew.getItemByAction(TouchMenuController.TM_ENTER_NICK).getSprite().getHeight());

        TouchMenu rankMenu = this.mainMenuManager.getMenuById(TouchMenuController.TM_RANK);
        rankMenu.getItemByAction(-200).setItemPosition( (GameLogic.width - largeButtonWidth)/2, backButtonY );

        TouchMenu optionsMenu = this.mainMenuManager.getMenuById(TouchMenuController.TM_OPTIONS);
        optionsMenu.getItemByAction(TouchMenuController.TM_AUDIO).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY);
        optionsMenu.getItemByAction(TouchMenuController.TM_LANGUAGE).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY+menuButtonShiftY);
        optionsMenu.getItemByAction(-200).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,backButtonY);

        TouchMenu aboutMenu = this.mainMenuManager.getMenuById(TouchMenuController.TM_ABOUT);
        aboutMenu.getItemByAction(TouchMenuController.TM_INSTRUCTIONS).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY);
        aboutMenu.getItemByAction(TouchMenuController.TM_CONTROLS).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY+menuButtonShiftY);
        aboutMenu.getItemByAction(TouchMenuController.TM_ABOUTGAME).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY+menuButtonShiftY*2);
        aboutMenu.getItemByAction(-200).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,backButtonY);
        
        TouchMenu instructions = this.mainMenuManager.getMenuById(TouchMenuController.TM_INSTRUCTIONS);
        instructions.getItemByAction(TouchMenuController.TM_INSTRUCTIONS_CAMPAIGN).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY);
        instructions.getItemByAction(TouchMenuController.TM_INSTRUCTIONS_INSTANT).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,menuStartY+menuButtonShiftY);
        instructions.getItemByAction(-200).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,backButtonY);

        TouchMenu instructionsCampaign = this.mainMenuManager.getMenuById(TouchMenuController.TM_INSTRUCTIONS_CAMPAIGN);
        instructionsCampaign.getItemByAction(-200).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,backButtonY);

        TouchMenu instructionsInstantplay = this.mainMenuManager.getMenuById(TouchMenuController.TM_INSTRUCTIONS_INSTANT);
        instructionsInstantplay.getItemByAction(-200).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,backButtonY);

        TouchMenu controls = this.mainMenuManager.getMenuById(TouchMenuController.TM_CONTROLS);
        controls.getItemByAction(-200).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,backButtonY);

        TouchMenu aboutGame = this.mainMenuManager.getMenuById(TouchMenuController.TM_ABOUTGAME);
        aboutGame.getItemByAction(-200).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,backButtonY);
        
        // Each nick menu has one item, placed on the back-button row.
        TouchMenu enterNick = this.mainMenuManager.getMenuById(TouchMenuController.TM_ENTER_NICK);
        enterNick.getItemByAction(TouchMenuController.TM_CAMPAIGN_MENU).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,backButtonY);

        TouchMenu enterNickFirstRun = this.mainMenuManager.getMenuById(TouchMenuController.TM_ENTER_NICK_FIRSTRUN);
        enterNickFirstRun.getItemByAction(TouchMenuController.TM_BATTLE).setItemPosition(GameLogic.width/2 - largeButtonWidth/2,backButtonY);
        
        // The summary items live in the other manager. Retry is placed bottom-right using the size
        // of GameLogic.icons, continue bottom-left, and send-score centred, both using imgData[89]
        // and a 6 px margin.
        TouchMenu summary = this.summaryMenuManager.getMenuById(TouchMenuController.TM_SUMMARY);

        summary.getItemByAction(TouchMenuController.TM_SUMMARY_RETRY).setItemPosition(GameLogic.width-GameLogic.icons.getWidth()-6,GameLogic.height-GameLogic.icons.getHeight()-6);
        summary.getItemByAction(TouchMenuController.TM_SUMMARY_CONTINUE).setItemPosition(6,GameLogic.height-6-GameLogic.imgData[89][1]);
        summary.getItemByAction(TouchMenuController.TM_SEND_SCORE_QUESTION).setItemPosition((GameLogic.width-GameLogic.imgData[89][0])/2,GameLogic.height-6-GameLogic.imgData[89][1]);
   }

   /**
    * Frees the item graphics before removing the menus, then drops the slot background and padlock
    * and disposes images 22 and 54, the same indexes they were loaded from. Until
    * initTouchMainMenu runs again, the campaign drawing and repositionTouchMainMenu have no
    * background to measure.
    */
   public void deinitTouchMainMenu() {
       this.mainMenuManager.disposeAllItemGraphics();
       this.mainMenuManager.removeAllTouchMenus();
       this.levelscreensBg = null;
       GameLogic.disposeImage(22);
       this._spritePadlock = null;
       GameLogic.disposeImage(54);
   }

   /**
    * Removes the menus from the manager but does not dispose their item graphics, unlike
    * deinitTouchMainMenu.
    */
   public void deinitTouchQuickMenu()
   {
        this.mainMenuManager.removeAllTouchMenus();
   }
    /**
     * Builds TM_QUICK with continue, restart, options and main-menu items, and TM_QUICK_OPTIONS
     * with audio, language and return items. Every item gets its action, a label from getMenuName,
     * and the shared effect animation. Layout comes last, from repositionTouchQuickMenu, because
     * items are created at 0,0.
     */
    public void initTouchQuickMenu()
    {
        TouchMenu qMenuTouch = new TouchMenu();
        qMenuTouch.init(TM_QUICK);
        //Continue
        TouchMenuItem tmi = new TouchMenuItem(GameLogic.loadSprite(38), 0, 0);
        tmi.setAction(TouchMenuController.TM_QUICK_CONTINUE);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        qMenuTouch.addItem(tmi);
        //Restart
        tmi = new TouchMenuItem(GameLogic.loadSprite(28), 0, 0);
        tmi.setAction(TouchMenuController.TM_QUICK_RESTART);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        qMenuTouch.addItem(tmi);
        //Options
        tmi = new TouchMenuItem(GameLogic.loadSprite(31), 0, 0);
        tmi.setAction(TouchMenuController.TM_QUICK_OPTIONS);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        qMenuTouch.addItem(tmi);
        //MainMenu
        tmi = new TouchMenuItem(GameLogic.loadSprite(33), 0, 0);
        tmi.setAction(TouchMenuController.TM_QUICK_MAINMENU);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        qMenuTouch.addItem(tmi);
        
        qMenuTouch.setUpAnimation(0);
        qMenuTouch.addTouchMenuDelegate(this);
        this.mainMenuManager.addTouchMenu(qMenuTouch);
        
        TouchMenu quickOptionsMenu = new TouchMenu();
        quickOptionsMenu.init(TouchMenuController.TM_QUICK_OPTIONS);

        //Audio
        tmi = new TouchMenuItem(GameLogic.loadSprite(16), 0, 0);
        tmi.setAction(TouchMenuController.TM_AUDIO);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        quickOptionsMenu.addItem(tmi);
        // The audio button shows frame 0 when audio is on and frame 1 when it is off.
        // setAudioButtons keeps the same mapping after a toggle.
        tmi.autoRestart = true;
        tmi.getSprite().setFrame(GameLogic.audio?0:1);

        //Language
        tmi = new TouchMenuItem(GameLogic.loadSprite(34), 0, 0);
        tmi.setAction(TouchMenuController.TM_LANGUAGE);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        tmi.autoRestart = true;
        quickOptionsMenu.addItem(tmi);
        //Back to quick menu
        tmi = new TouchMenuItem(GameLogic.loadSprite(40), 0, 0);
        tmi.setAction(TouchMenuController.TM_QUICK);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        quickOptionsMenu.addItem(tmi);
        
        quickOptionsMenu.addTouchMenuDelegate(this);
        quickOptionsMenu.setUpAnimation(0);
        
        this.mainMenuManager.addTouchMenu(quickOptionsMenu);
        
        repositionTouchQuickMenu();

    }
    /**
     * Builds the whole main-menu tree. It creates every menu, fills and registers each one, and
     * only then runs the steps that look menus up by ID. updateThemeLockStates needs the campaign
     * menu registered. updateMainMenuActions needs the battle and first-run nick menus.
     * repositionTouchMainMenu needs all of them plus levelscreensBg. Moving any of these calls
     * earlier would make its lookups fail.
     */
    public void initTouchMainMenu() {
        
        if (this.mainMenuBackground==null)
        {
            this.mainMenuBackground = GameLogic.loadSprite(4);
        }
        
        // The title anchor and backButtonY are recomputed on every call, because the logo height
        // is known only from the loaded sprite.
        mainMenuLogoTextX = GameLogic.halfWidth;
        mainMenuLogoTextY = mainMenuLogoY+MainView.gl.mainMenuLogo.getHeight()/2;

        backButtonY = menuStartY+this.menuButtonShiftY*4;
        
        TouchMenu mainMenu = new TouchMenu();
        mainMenu.init(TM_MAIN);
        TouchMenu enterNickFirstRun= new TouchMenu();
        enterNickFirstRun.init(TM_ENTER_NICK_FIRSTRUN);
        TouchMenu enterNickMenu= new TouchMenu();
        enterNickMenu.init(TM_ENTER_NICK);
        TouchMenu campaignOptions = new TouchMenu();
        campaignOptions.init(TouchMenuController.TM_CAMPAIGN_OPTIONS);
        TouchMenu campaignOptionsFirstRun = new TouchMenu();
        campaignOptionsFirstRun.init(TouchMenuController.TM_CAMPAIGN_OPTIONS_FIRSTRUN);
        
        TouchMenu battleMenu= new TouchMenu();
        battleMenu.init(TM_BATTLE);
        
        TouchMenu campaignMenu = new TouchMenu();
        campaignMenu.init(TouchMenuController.TM_CAMPAIGN_MENU);
        TouchMenu campaignContinue = new TouchMenu();
        campaignContinue.init(TouchMenuController.TM_CAMPAIGN_CONTINUE);
        TouchMenu campaignNew = new TouchMenu();
        campaignNew.init(TouchMenuController.TM_CAMPAIGN_NEW);

        TouchMenu rankMenu = new TouchMenu();
        rankMenu.init(TouchMenuController.TM_RANK);

        TouchMenu optionsMenu = new TouchMenu();
        optionsMenu.init(TouchMenuController.TM_OPTIONS);

        TouchMenu aboutMenu = new TouchMenu();
        aboutMenu.init(TouchMenuController.TM_ABOUT);

        TouchMenu instructionsMenu = new TouchMenu();
        instructionsMenu.init(TouchMenuController.TM_INSTRUCTIONS);

        TouchMenu instructionsCampaignMenu = new TouchMenu();
        instructionsCampaignMenu.init(TouchMenuController.TM_INSTRUCTIONS_CAMPAIGN);
        TouchMenu instructionsInstantMenu = new TouchMenu();
        instructionsInstantMenu.init(TouchMenuController.TM_INSTRUCTIONS_INSTANT);
        
        TouchMenu controlsMenu = new TouchMenu();
        controlsMenu.init(TouchMenuController.TM_CONTROLS);
        
        TouchMenu aboutGameMenu = new TouchMenu();
        aboutGameMenu.init(TouchMenuController.TM_ABOUTGAME);
        
        //Battle
        TouchMenuItem tmi = new TouchMenuItem(GameLogic.loadSprite(30), 0, 0);
        tmi.setAction(TouchMenuController.TM_BATTLE);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        mainMenu.addItem(tmi);
        //Highscores
        tmi = new TouchMenuItem(GameLogic.loadSprite(29), 0, 0);
        tmi.setAction(TouchMenuController.TM_RANK);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        mainMenu.addItem(tmi);
        //Options
        tmi = new TouchMenuItem(GameLogic.loadSprite(31), 0, 0);
        tmi.setAction(TouchMenuController.TM_OPTIONS);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        mainMenu.addItem(tmi);
        
        //About
        tmi = new TouchMenuItem(GameLogic.loadSprite(41), 0, 0);
        tmi.setAction(TouchMenuController.TM_ABOUT);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        mainMenu.addItem(tmi);
        //More Games
        tmi = new TouchMenuItem(GameLogic.loadSprite(27), 0, 0);
        tmi.setAction(TouchMenuController.TM_WRAPPER);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        mainMenu.addItem(tmi);
        
        mainMenu.setUpAnimation(0);
        mainMenu.addTouchMenuDelegate(this);
        this.mainMenuManager.addTouchMenu(mainMenu);

        //////////////////////////////////////////////////////////
//        BATTLE
        //* Campaign; asks for a nick at first run
        tmi = new TouchMenuItem(GameLogic.loadSprite(39),0,0);
        // A first run means no high-score nick has been stored yet, either null or an empty
        // string. In that case the campaign item leads to the first-run options, which offer only
        // a new career followed by nick entry.
        boolean isFirstRun = ((GameTemplate.higscoreNick==null)||(GameTemplate.higscoreNick.equals("")));
        if (!isFirstRun)
            tmi.setAction(TouchMenuController.TM_CAMPAIGN_OPTIONS);
        else
            tmi.setAction(TouchMenuController.TM_CAMPAIGN_OPTIONS_FIRSTRUN);
         
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        battleMenu.addItem(tmi);
        tmi = new TouchMenuItem(GameLogic.loadSprite(36), 0, 0);
        tmi.setAction(TouchMenuController.TM_INSTANTPLAY);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        battleMenu.addItem(tmi);
        tmi = new TouchMenuItem(GameLogic.loadSprite(26), 0, 0);
        tmi.setAction(TM_TUTORIAL);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        battleMenu.addItem(tmi);
        tmi = new TouchMenuItem(GameLogic.loadSprite(40), 0, 0);
        tmi.setAction(-200);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        battleMenu.addItem(tmi);
        battleMenu.addTouchMenuDelegate(this);
        battleMenu.setUpAnimation(0);
        this.mainMenuManager.addTouchMenu(battleMenu);
        

        ///////////////////////////////////////////////////////
       //CAMPAIGN
        this.levelscreensBg = GameLogic.loadSprite(22);
      
        this._spritePadlock = GameLogic.loadSprite(54);

        // The three theme slots have no label or effect animation. The actions set here for slots
        // 1 and 2 are immediately replaced by updateThemeLockStates according to the unlock state.
        tmi = new TouchMenuItem(GameLogic.loadSprite(51),0,0);
        tmi.setAction(TouchMenuController.TM_CAMPAIGN_CONTINUE);
        campaignMenu.addItem(tmi);
        tmi = new TouchMenuItem(GameLogic.loadSprite(50),0,0);
        tmi.setAction(TouchMenuController.TM_BUY_THEME2);
        campaignMenu.addItem(tmi);
        tmi = new TouchMenuItem(GameLogic.loadSprite(49),0,0);
        tmi.setAction(TouchMenuController.TM_BUY_THEME3);
        campaignMenu.addItem(tmi);

        tmi = new TouchMenuItem(GameLogic.loadSprite(40), 0, 0);
        tmi.setItemFxAnimation(GameLogic.loadSprite(7),textboardAnimSpeed);
        tmi.setAction(-200);
        tmi.setLabel(getMenuName(tmi.getAction()));
        campaignMenu.addItem(tmi);
        campaignMenu.addTouchMenuDelegate(this);
        campaignMenu.setUpAnimation(0);
        this.mainMenuManager.addTouchMenu(campaignMenu);
        
        this.updateThemeLockStates();
        //////////////////////////////////////////////////////////////////////
//        CAMPAIGN OPTIONS
        //* Campaign
        tmi = new TouchMenuItem(GameLogic.loadSprite(38),0,0);
        tmi.setAction(TouchMenuController.TM_CAMPAIGN_MENU);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7),textboardAnimSpeed);
        campaignOptions.addItem(tmi);

        tmi = new TouchMenuItem(GameLogic.loadSprite(32), 0, 0);
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        tmi.setAction(TouchMenuController.TM_CAMPAIGN_NEW);
        tmi.setLabel(getMenuName(tmi.getAction()));
        campaignOptions.addItem(tmi);
        tmi = new TouchMenuItem(GameLogic.loadSprite(40), 0, 0);

        tmi.setItemFxAnimation(GameLogic.loadSprite(7),textboardAnimSpeed);
        tmi.setAction(-200);
        tmi.setLabel(getMenuName(tmi.getAction()));
        
        campaignOptions.addItem(tmi);
        campaignOptions.addTouchMenuDelegate(this);
        campaignOptions.setUpAnimation(0);
        this.mainMenuManager.addTouchMenu(campaignOptions);
        // The parent is set after the menu is registered, and links campaign options back to the
        // battle menu.
        campaignOptions.setParentID(TouchMenuController.TM_BATTLE);
      /////////////////////////////////////////////////////////////////
//        CAMPAIGN OPTIONS FIRST RUN
        //* New career
        tmi = new TouchMenuItem(GameLogic.loadSprite(32), 0, 0);
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        tmi.setAction(TouchMenuController.TM_ENTER_NICK);
        // The item's action opens nick entry, but its label is the new-career text.
        tmi.setLabel(getMenuName(TouchMenuController.TM_CAMPAIGN_NEW));
        campaignOptionsFirstRun.addItem(tmi);
        tmi = new TouchMenuItem(GameLogic.loadSprite(40), 0, 0);

        tmi.setItemFxAnimation(GameLogic.loadSprite(7),textboardAnimSpeed);
        tmi.setAction(-200);
        tmi.setLabel(getMenuName(tmi.getAction()));
        
        campaignOptionsFirstRun.addItem(tmi);
        campaignOptionsFirstRun.addTouchMenuDelegate(this);
        campaignOptionsFirstRun.setUpAnimation(0);
        this.mainMenuManager.addTouchMenu(campaignOptionsFirstRun);

        ////////////////////////////////////////////////////////////////////////
 //        CAMPAIGN CONTINUE
        //* Start
        tmi = new TouchMenuItem(GameLogic.loadSprite(72), 0, 0);
        // Start and back use their own sprites 72 and 74, with no label or effect animation, and
        // restart automatically.
        tmi.setAction(TouchMenuController.TM_START_CAMPAIGN_GAME);
        tmi.autoRestart=true;
        campaignContinue.addItem(tmi);
        tmi = new TouchMenuItem(GameLogic.loadSprite(74), 0, 0);
        tmi.setAction(-200);
        tmi.autoRestart=true;
        campaignContinue.addItem(tmi);

        campaignContinue.addTouchMenuDelegate(this);
        campaignContinue.setUpAnimation(0);
        this.mainMenuManager.addTouchMenu(campaignContinue);
        
         //////////////////////////////////////////////////////////////
 //        CAMPAIGN NEW
        tmi = new TouchMenuItem(GameLogic.loadSprite(186),0,0);
        tmi.setAction(TouchMenuController.TM_ENTER_NICK);
        tmi.autoRestart=true;
        campaignNew.addItem(tmi);
        (tmi = new TouchMenuItem(GameLogic.loadSprite(186),0,0)).getSprite().setFrame(1);
        tmi.setAction(-200);
        tmi.autoRestart=true;
        campaignNew.addItem(tmi);
        
        campaignNew.addTouchMenuDelegate(this);
        campaignNew.setUpAnimation(0);
        this.mainMenuManager.addTouchMenu(campaignNew);
///////////////////////////////////////////////////////////////
//       ENTER NICK
       //* Campaign
       tmi = new TouchMenuItem(GameLogic.loadSprite(38),0,0);
       tmi.setAction(TouchMenuController.TM_CAMPAIGN_MENU);
       // Confirms the nick and continues to the campaign menu with the continue label. fxDidEnd
       // treats this item, and the first-run one that goes to TM_BATTLE, as the moment the nick is
       // committed.
       tmi.setLabel(getMenuName(TouchMenuController.TM_CAMPAIGN_CONTINUE));
       tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
       enterNickMenu.addItem(tmi);
       
       enterNickMenu.addTouchMenuDelegate(this);
       enterNickMenu.setUpAnimation(0);
       this.mainMenuManager.addTouchMenu(enterNickMenu);
       ///////////////////////////////////////////////////////////////
//      ENTER NICK FIRST RUN
      //* Battle
      tmi = new TouchMenuItem(GameLogic.loadSprite(38),0,0);
      tmi.setAction(TouchMenuController.TM_BATTLE);
      tmi.setLabel(getMenuName(TouchMenuController.TM_CAMPAIGN_CONTINUE));
      tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
      enterNickFirstRun.addItem(tmi);
      
      enterNickFirstRun.addTouchMenuDelegate(this);
      enterNickFirstRun.setUpAnimation(0);
      this.mainMenuManager.addTouchMenu(enterNickFirstRun);
      ///////////////////////////////////////////////////////////////
       
        //////////////////////////////////////////////////////////////////////////
//        RANK
        //* Back
        tmi = new TouchMenuItem(GameLogic.loadSprite(40), 0, 0);
        tmi.setAction(-200);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7),textboardAnimSpeed);
        rankMenu.addItem(tmi);
        rankMenu.addTouchMenuDelegate(this);
        rankMenu.setUpAnimation(0);
        this.mainMenuManager.addTouchMenu(rankMenu);

         //////////////////////////////////////////////////////////////
//        OPTIONS
        //* Audio
        tmi = new TouchMenuItem(GameLogic.loadSprite(16), 0, 0);
        tmi.setAction(TouchMenuController.TM_AUDIO);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        optionsMenu.addItem(tmi);
        tmi.autoRestart = true;
        tmi.getSprite().setFrame(GameLogic.audio?0:1);
        //* Language
        tmi = new TouchMenuItem(GameLogic.loadSprite(34), 0, 0);
        tmi.setAction(TouchMenuController.TM_LANGUAGE);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        tmi.autoRestart = true;
        optionsMenu.addItem(tmi);

        //* Back
        tmi = new TouchMenuItem(GameLogic.loadSprite(40), 0, 0);
        tmi.setAction(-200);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7),textboardAnimSpeed);
        optionsMenu.addItem(tmi);
        optionsMenu.addTouchMenuDelegate(this);
        optionsMenu.setUpAnimation(0);
        this.mainMenuManager.addTouchMenu(optionsMenu);
        
        //////////////////////////////////////////////////////////////////////////////////
//        ABOUT
        //* Instructions
        tmi = new TouchMenuItem(GameLogic.loadSprite(35), 0, 0);
        tmi.setAction(TouchMenuController.TM_INSTRUCTIONS);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7), textboardAnimSpeed);
        aboutMenu.addItem(tmi);
        //* Controls
        tmi =  new TouchMenuItem(GameLogic.loadSprite(37), 0, 0);
        tmi.setAction(TouchMenuController.TM_CONTROLS);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7),textboardAnimSpeed);
        aboutMenu.addItem(tmi);
        //* About
        tmi =  new TouchMenuItem(GameLogic.loadSprite(42), 0, 0);
        tmi.setAction(TouchMenuController.TM_ABOUTGAME);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7),textboardAnimSpeed);
        aboutMenu.addItem(tmi);
        //* Back
        tmi = new TouchMenuItem(GameLogic.loadSprite(40), 0, 0);
        tmi.setAction(-200);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7),textboardAnimSpeed);
        aboutMenu.addItem(tmi);
        aboutMenu.addTouchMenuDelegate(this);
        aboutMenu.setUpAnimation(0);
        this.mainMenuManager.addTouchMenu(aboutMenu);
        
        ////////////////////////////////////////////////////////////////////////
//        INSTRUCTIONS
        tmi = new TouchMenuItem(GameLogic.loadSprite(39), 0, 0);
        tmi.setAction(TM_INSTRUCTIONS_CAMPAIGN);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7),textboardAnimSpeed);
        instructionsMenu.addItem(tmi);
        tmi = new TouchMenuItem(GameLogic.loadSprite(36), 0, 0);
        tmi.setAction(TM_INSTRUCTIONS_INSTANT);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7),textboardAnimSpeed);
        instructionsMenu.addItem(tmi);
        tmi = new TouchMenuItem(GameLogic.loadSprite(40), 0, 0);
        tmi.setAction(-200);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7),textboardAnimSpeed);
        instructionsMenu.addItem(tmi);

        tmi = new TouchMenuItem(GameLogic.loadSprite(40), 0, 0);
        tmi.setAction(-200);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7),textboardAnimSpeed);
        controlsMenu.addItem(tmi);
        
        tmi = new TouchMenuItem(GameLogic.loadSprite(40), 0, 0);
        tmi.setAction(-200);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7),textboardAnimSpeed);
        aboutGameMenu.addItem(tmi);
        
        tmi = new TouchMenuItem(GameLogic.loadSprite(40), 0, 0);
        tmi.setAction(-200);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7),textboardAnimSpeed);
        instructionsCampaignMenu.addItem(tmi);
        
        tmi = new TouchMenuItem(GameLogic.loadSprite(40), 0, 0);
        tmi.setAction(-200);
        tmi.setLabel(getMenuName(tmi.getAction()));
        tmi.setItemFxAnimation(GameLogic.loadSprite(7),textboardAnimSpeed);
        instructionsInstantMenu.addItem(tmi);
       
        instructionsMenu.addTouchMenuDelegate(this);
        instructionsMenu.setUpAnimation(0);
        this.mainMenuManager.addTouchMenu(instructionsMenu);

        instructionsCampaignMenu.addTouchMenuDelegate(this);
        instructionsCampaignMenu.setUpAnimation(0);
        this.mainMenuManager.addTouchMenu(instructionsCampaignMenu);

        instructionsInstantMenu.addTouchMenuDelegate(this);
        instructionsInstantMenu.setUpAnimation(0);
        this.mainMenuManager.addTouchMenu(instructionsInstantMenu);

        controlsMenu.addTouchMenuDelegate(this);
        controlsMenu.setUpAnimation(0);
        this.mainMenuManager.addTouchMenu(controlsMenu);

        aboutGameMenu.addTouchMenuDelegate(this);
        aboutGameMenu.setUpAnimation(0);
        this.mainMenuManager.addTouchMenu(aboutGameMenu);
       ///////////////////////////////////////////////////////////////
       //SUMMARY
       TouchMenu summaryMenu = new TouchMenu();
       summaryMenu.init(TouchMenuController.TM_SUMMARY);
       
       tmi = new TouchMenuItem(GameLogic.loadSprite(98), 0, 0);
       tmi.setAction(TouchMenuController.TM_SUMMARY_RETRY);
       tmi.autoRestart=true;
       summaryMenu.addItem(tmi);
       tmi = new TouchMenuItem(GameLogic.loadSprite(186), 0, 0);
       tmi.setAction(TouchMenuController.TM_SUMMARY_CONTINUE);
       tmi.autoRestart=true;
       summaryMenu.addItem(tmi);
       tmi = new TouchMenuItem(GameLogic.loadSprite(89), 0, 0);
       tmi.setAction(TouchMenuController.TM_SEND_SCORE_QUESTION);
       tmi.autoRestart=true;
       summaryMenu.addItem(tmi);

       summaryMenu.setUpAnimation(0);
       summaryMenu.addTouchMenuDelegate(this);
       this.summaryMenuManager.addTouchMenu(summaryMenu);
       /////////////////////////////////////////////////////////////////////////
        // Sets menu actions based on new game or not
        updateMainMenuActions();
         
        repositionTouchMainMenu();
    }

    /**
     * Draws the graphics layer, paints the menu items, then draws the text layers on top. The
     * manager is painted here only when MainView.gl is null; drawMenu paints it in its own pass.
     */
    public void drawTouchMenu(Graphics g) {

        drawTouchMenuGraphics(g);
        drawWorkshopMenuGraphics(g);

        if (MainView.gl == null ) {
            mainMenuManager.paint(g);
        }

        drawMainMenuTextLayer(g);
        drawWorkshopMenuTextLayer(g);
    }

    /**
     * Advances the manager and the back-button animation. While campaign continue is the current
     * menu, the levels view is shown again on any frame where it is not VISIBLE, even if
     * menuTransition already showed it.
     */
    public void updateTouchMenu(float dt) {
        mainMenuManager.update(dt);
        updateTouchMenuGraphics(dt);
        if ((this.mainMenuManager.currentMenu.menuID ==TM_CAMPAIGN_CONTINUE)&&(Main.levelsView.getVisibility()!=View.VISIBLE))
        {
            Main.showLevelsView();
        }
    }

    public void touchMenuPointerPressed(int x, int y) {
        mainMenuManager.pointerPressed(x, y);
    }

    /**
     * Handles the actions that react at press time, before the item's effect plays. The checks are
     * separate ifs rather than else-ifs, so every block whose condition matches runs. fxDidEnd has
     * identical quick-menu and start-campaign branches, so edits to those should be made in both
     * places.
     */
    @Override
    public void touchMenuItemPressed(TouchMenu touchMenu, TouchMenuItem menuItem, int menuid) {
        GameTemplate gt = (GameTemplate) MainView.gl.getGameTemplate();
        if ( menuItem.getAction()==this.TM_SUMMARY_RETRY)
        {
            // Restart from the summary. The summary menu is reset so its buttons are fresh next
            // time, then the game is sent back to its init sub-state.
            MainView.gl.getGameLevel();
            summaryMenuManager.getMenuById(TouchMenuController.TM_SUMMARY).reset();
            boolean isWinComputer = gt.isWinComputer;
            MainView.gl.prepareToChange(GameLogic.STATE_GAME, GameLogic.SUBSTATE_GAME_INIT, 2, false);
        }
        
        // Ends the summary countdown and prepares the score dialog before switching GameTemplate
        // to the send-question state.
        if ( menuItem.getAction()==this.TM_SEND_SCORE_QUESTION)
        {
            summaryMenuManager.getMenuById(TouchMenuController.TM_SUMMARY).reset();
            gt.endSummaryCountdown();
            gt.prepareScoreSendDialog();
            
            GameTemplate.state = GameTemplate.STATE_SMS_SEND_QUESTION;
        }
        if (menuItem.getAction()==this.TM_SUMMARY_CONTINUE)
        {
            summaryMenuManager.getMenuById(TouchMenuController.TM_SUMMARY).reset();
            // When the game mode is 1, the main menus are rebuilt and the battle menu is reset and
            // made current before the level ends. In every mode the state then becomes
            // STATE_END_LEVEL.
            if (MainView.gl.getGameMode() == 1) {
                initTouchMainMenu();
                this.mainMenuManager.getMenuById(TouchMenuController.TM_BATTLE).reset();
                this.mainMenuManager.goToMenu(TouchMenuController.TM_BATTLE);
            }
            GameTemplate.state = GameTemplate.STATE_END_LEVEL;
        }
         // Only unlocked theme slots carry TM_CAMPAIGN_CONTINUE, so locked ones fall through to
         // the buy branches below. The pressed item is matched by identity against slots 0 to 2 to
         // pick skin 0, 1 or 2, and GameTemplate.skin is then read back from gl.
         if (menuid==TouchMenuController.TM_CAMPAIGN_MENU&&menuItem.getAction()==TouchMenuController.TM_CAMPAIGN_CONTINUE)
         {
             if (touchMenu.getItem(0)==menuItem)
             {
                 MainView.gl.setGameSkin(0);
                 GameTemplate.skin = MainView.gl.getGameSkin();
             }
             else if (touchMenu.getItem(1)==menuItem)
             {
                 MainView.gl.setGameSkin(1);
                 GameTemplate.skin = MainView.gl.getGameSkin();
             }
             else if (touchMenu.getItem(2)==menuItem)
             {
                 MainView.gl.setGameSkin(2);
                 GameTemplate.skin = MainView.gl.getGameSkin();
             }
         }

         if (menuid==TouchMenuController.TM_CAMPAIGN_CONTINUE&&menuItem.getAction()==TouchMenuController.TM_START_CAMPAIGN_GAME)
         {
             MainView.gl.startCampaignGame();
         }
         
         // A locked slot opens the unlock prompt, passing the current menu ID and the theme index,
         // 1 or 2, that matches the slot.
         if (menuItem.getAction()==this.TM_BUY_THEME2)
         {
             MainView.gl.showUnlockingThemeQuestion(6, this.mainMenuManager.currentMenu.menuID, 1);
         }
          if (menuItem.getAction()==this.TM_BUY_THEME3)
         {
             MainView.gl.showUnlockingThemeQuestion(6, this.mainMenuManager.currentMenu.menuID, 2);
         }
          if(menuItem.getAction()==TouchMenuController.TM_LANGUAGE)
        {
            Main.showLanguagesDialog(MainView.gl.getLanguageNames());
        }
        if (menuid==TouchMenuController.TM_QUICK)
        {
            if (menuItem.getAction()==this.TM_QUICK_CONTINUE)
            {
                MainView.gl.quickMenu=false;
                MainView.gl.prepareToChange(GameLogic.STATE_GAME, GameLogic.SUBSTATE_GAME_INIT, 1, false);
            }
            if (menuItem.getAction()==this.TM_QUICK_MAINMENU)
            {
                initTouchMainMenu();
                this.mainMenuManager.goToMenu(TouchMenuController.TM_MAIN);
                MainView.gl.prepareToChange(GameLogic.STATE_MENU, GameLogic.SUBSTATE_MENU, 2, true);
            }
            if (menuItem.getAction()==this.TM_QUICK_RESTART)
            {
                MainView.gl.getGameLevel();
                MainView.gl.prepareToChange(GameLogic.STATE_GAME, GameLogic.SUBSTATE_GAME_INIT, 2, false);
            }
        }
        // Toggles the global audio flag and applies it through setAudio. setAudioButtons then
        // updates the sprite frame and label in whichever options menus exist.
        if (menuItem.getAction()==this.TM_AUDIO)
        {
            GameLogic.audio = !GameLogic.audio;
            if (GameLogic.audio) {
                MainView.gl.setAudio(true, 0);
                int menuID=this.mainMenuManager.currentMenu.menuID;
            } else {
                MainView.gl.setAudio(false, 0);
            }
            setAudioButtons(GameLogic.audio);
        }
        if (menuItem.getAction()==this.TM_MOREGAMES)
        {
            GameLogic.view.exit();
        }
    }

    /**
     * Handles the actions that must wait until the pressed item's effect animation has finished,
     * such as starting a game, committing the nick or leaving the menus.
     */
    @Override
    public void fxDidEnd(TouchMenu touchMenu, TouchMenuItem menuItem, int menuid) {
        if (menuid==this.TM_QUICK)
        {
            if (menuItem.getAction()==this.TM_QUICK_CONTINUE)
            {
                MainView.gl.quickMenu=false;
                MainView.gl.prepareToChange(GameLogic.STATE_GAME, GameLogic.SUBSTATE_GAME_INIT, 1, false);
            }
            if (menuItem.getAction()==this.TM_QUICK_MAINMENU)
            {
                initTouchMainMenu();
                this.mainMenuManager.goToMenu(TouchMenuController.TM_MAIN);
                MainView.gl.prepareToChange(GameLogic.STATE_MENU, GameLogic.SUBSTATE_MENU, 2, true);
            }
            if (menuItem.getAction()==this.TM_QUICK_RESTART)
            {
                MainView.gl.getGameLevel();
                MainView.gl.prepareToChange(GameLogic.STATE_GAME, GameLogic.SUBSTATE_GAME_INIT, 2, false);
            }
        }
        
        // Committing the nick. A non-empty nick is stored in wc and higscoreNick and saved with
        // slot 2. An empty one leaves the first-run state in place. In both cases the campaign
        // restarts at level 1 and save 1, load 3 and save 3 follow.
        if (((menuid==TouchMenuController.TM_ENTER_NICK)||(menuid==TouchMenuController.TM_ENTER_NICK_FIRSTRUN))&&(menuItem.getAction()==this.TM_CAMPAIGN_MENU||menuItem.getAction()==this.TM_BATTLE))
        {
            Main.hideEnterNickField();
            String nick ;

            nick = Main.nickField.getText().toString();
            GameTemplate gt = (GameTemplate) MainView.gl.getGameTemplate();
            if ((nick != null) && !nick.equals("")) {
                GameLogic.wc.setNick(nick);
                GameTemplate.higscoreNick = nick;
                gt.save(2, false);
            }

            gt.activeLevelCampaign = 1; //set level to 1 at the beginning
            gt.save(1, false);
            gt.load(3, true);
            gt.save(3, false);

            // Switches the battle menu's campaign item to the normal options menu.
            // updateMainMenuActions then points the main menu's first item at TM_BATTLE, but only
            // if higscoreNick is now non-empty.
            TouchMenuItem tim = this.mainMenuManager.getMenuById(TouchMenuController.TM_BATTLE).getItemByAction(this.TM_CAMPAIGN_OPTIONS_FIRSTRUN);
            if (tim != null) {
                tim.setAction(this.TM_CAMPAIGN_OPTIONS);
            }
            this.updateMainMenuActions();
        }
        // Menu ID 1 is TM_MAIN. Battle may first show the unlock-theme question, and it always
        // counts a play visit. The wrapper item resets the main menu before the state change, so
        // it is fresh on return.
        if (menuid==1)
        {
            if ( menuItem.getAction()==this.TM_BATTLE  )
            {
                if (MainView.gl.checkUnlockThemeQuestion())
                    MainView.gl.showUnlockingThemeQuestion(6, this.TM_BATTLE, -1);
                MainView.gl.incPlayVisits();
            }
            
            if (menuItem.getAction()==this.TM_WRAPPER)
            {
                this.mainMenuManager.getMenuById(TM_MAIN).reset();
                MainView.gl.changeState(GameLogic.STATE_WRAPPER, 0, TM_MAIN, true);
            }
        }
        // Both the instant and tutorial items reset the battle menu before the game starts.
        // Instant play first picks a random theme and sets MODE_INSTANT; the tutorial sets
        // MODE_PRACTICE.
        if (menuid==this.TM_BATTLE)
        {
             if ( menuItem.getAction()==this.TM_INSTANTPLAY  )
            {
                this.mainMenuManager.getMenuById(TM_BATTLE).reset();
                MainView.gl.setGameSkin(MainView.gl.getRandomTheme());
                MainView.gl.setGameMode(GameTemplate.MODE_INSTANT);
                MainView.gl.prepareToChange(GameLogic.STATE_GAME, GameLogic.SUBSTATE_GAME_INIT, 2, true);
            }
             if ( menuItem.getAction()==this.TM_TUTORIAL  )
            {
                this.mainMenuManager.getMenuById(TM_BATTLE).reset();
                MainView.gl.setGameMode(GameTemplate.MODE_PRACTICE);
                MainView.gl.prepareToChange(GameLogic.STATE_GAME, GameLogic.SUBSTATE_GAME_INIT, 1, true);
            }
        }
        if (menuid==TouchMenuController.TM_CAMPAIGN_CONTINUE && (menuItem.getAction()==TouchMenuController.TM_START_CAMPAIGN_GAME))
        {
            MainView.gl.startCampaignGame();
        }
        //* New career confirmed
        GameTemplate gt1 = (GameTemplate) MainView.gl.getGameTemplate();
        
        // New career confirmed, matched by identity against the new-career menu and its nick item.
        // Progress slots 1 and 3 are loaded with the true flag and saved straight back.
        if (touchMenu==this.mainMenuManager.getMenuById(TouchMenuController.TM_CAMPAIGN_NEW)&& menuItem ==this.mainMenuManager.getMenuById(TouchMenuController.TM_CAMPAIGN_NEW).getItemByAction(TouchMenuController.TM_ENTER_NICK))
        {
            gt1.load(1,true);
            gt1.save(1, false);
            gt1.load(3,true);
            gt1.save(3, false);
        }
    }

    /**
     * Called on every menu change to show or hide the Android views that sit over particular
     * menus. Menus are matched by identity against the manager's lookups. The method always
     * returns 0.
     */
    @Override
    public int menuTransition(TouchMenu prevTouchMenu, TouchMenu nextTouchMenu) {
        if (nextTouchMenu != this.mainMenuManager.getMenuById(TouchMenuController.TM_MAIN_MODE))
        {
            this.mainMenuManager.getMenuById(TouchMenuController.TM_CHANGE_THEME);
        }

        if (prevTouchMenu == this.mainMenuManager.getMenuById(TouchMenuController.TM_MAIN_MODE))
        {
            Main.hideLevelsView();
        }
        
        // The ranking view is built fresh with the current high-score title each time TM_RANK
        // opens, and hidden again when TM_RANK is left.
        if (nextTouchMenu == this.mainMenuManager.getMenuById(TouchMenuController.TM_RANK)) {
            Main.createRankingView(GameTemplate.higscoreActualTitle);
            Main.showRankingView();
        }

        // Pre-fills the nick field with the nick stored in wc. If that is null or empty, it falls
        // back to higscoreNick.
        if((nextTouchMenu == this.mainMenuManager.getMenuById(TouchMenuController.TM_ENTER_NICK))
           ||(nextTouchMenu == this.mainMenuManager.getMenuById(TouchMenuController.TM_ENTER_NICK_FIRSTRUN)))
        {
            String nick;
            if ((GameLogic.wc.getNick() != null) && !GameLogic.wc.getNick().equals("")) {
                nick = GameLogic.wc.getNick();
            } else {
                nick = GameTemplate.higscoreNick;
            }

            Main.showEnterNickField(nick);
        }
        
         if (prevTouchMenu == this.mainMenuManager.getMenuById(TouchMenuController.TM_RANK))
        {
            Main.hideRankingView();
        }
         
         // The levels view is created and shown on entering campaign continue and hidden on
         // leaving it. updateTouchMenu also keeps showing it while that menu stays current.
         if (nextTouchMenu==this.mainMenuManager.getMenuById(TouchMenuController.TM_CAMPAIGN_CONTINUE))
         {
             Main.createLevelsView(0);
             Main.showLevelsView();
         }

        if (nextTouchMenu ==this.mainMenuManager.getMenuById(TouchMenuController.TM_MAIN_MODE) ) {
            this.mainMenuManager.getMenuById(TM_MAIN_MODE_RESET);
        }
        if (prevTouchMenu == this.mainMenuManager.getMenuById(TouchMenuController.TM_CAMPAIGN_CONTINUE))
        {
            Main.hideLevelsView();
        }
         
        // IDs 26, 96, 97 and 27 are TM_ABOUTGAME, TM_INSTRUCTIONS_CAMPAIGN,
        // TM_INSTRUCTIONS_INSTANT and TM_CONTROLS. Each fills the shared text component with its
        // own string; the about text first has its "[Ver]" key replaced.
        if (nextTouchMenu == mainMenuManager.getMenuById(26)) {
            Main.setTextComponentPropertiesForAboutMenu();
            Main.updateTextComponent(GameLogic.replaceKeyString(GameLogic.strings[34], "[Ver]", "1.0"));
            Main.showTextComponent();
        }
        
            if (nextTouchMenu == mainMenuManager.getMenuById(96)) {
                Main.setTextComponentPropertiesForAboutMenu();
                Main.updateTextComponent(GameLogic.strings[160]);
                Main.showTextComponent();
            }

            if (nextTouchMenu == mainMenuManager.getMenuById(97)) {
                Main.setTextComponentPropertiesForAboutMenu();
                Main.updateTextComponent(GameLogic.strings[161]);
                Main.showTextComponent();
            }
            if (nextTouchMenu == mainMenuManager.getMenuById(27)) {
                Main.setTextComponentPropertiesForAboutMenu();
                Main.updateTextComponent(GameLogic.strings[159]);
                Main.showTextComponent();
            }
        
        // The hide step runs after the show steps. A direct change between two of these text menus
        // would therefore end with the text component hidden.
        if (prevTouchMenu == mainMenuManager.getMenuById(26) ||
            prevTouchMenu == mainMenuManager.getMenuById(96) ||
            prevTouchMenu == mainMenuManager.getMenuById(97) ||
            prevTouchMenu == mainMenuManager.getMenuById(27))
        {
            Main.hideTextComponent();
        }

        return 0;
    }

    /**
     * Repositions the main menus whenever the TM_WORKSHOP menu appears.
     */
    @Override
    public void menuDidAppear(TouchMenu nextTouchMenu) {
        if (nextTouchMenu.menuID == TM_WORKSHOP) {
            repositionTouchMainMenu();
        }
    }

    /**
     * Reads the target action of the item and changes nothing.
     */
    @Override
    public void changeMenuTarget(TouchMenuItem tmi) {
        if (this.mainMenuManager.currentMenu.menuID == TM_MAIN_MODE_OPTIONS) {
            int action = tmi.getAction();
        }

        int action = tmi.getAction();
    }
 
    public void goToMenu(int menuID) {
        mainMenuManager.goToMenu(menuID);
    }
    /**
     * Records the position picked in the levels view in the static selectedLevelsViewItem.
     */
    public void levelsViewSelected(int itemPos)
    {
        selectedLevelsViewItem = itemPos;
    }
  
    public void drawQuickMenu(Graphics g, float dt) {
    }
    /**
     * Advances only the manager; the back-button animation is not updated here, unlike in
     * updateTouchMenu.
     */
    public void updateQuickMenu(float dt) {
        this.mainMenuManager.update(dt);
    }

    /**
     * Calls drawMenuTitle. While TM_MAIN_MODE_RESET is current it also draws the reset warning in
     * white, centred inside txtWindow2m.
     */
    public void drawTouchMenuGraphics(Graphics g) {
        int menuID = this.mainMenuManager.currentMenu.menuID;

        TouchMenu currentMenu= this.mainMenuManager.currentMenu;
        if (currentMenu.menuID== TouchMenuController.TM_MAIN_MODE)
        {
            String str;
            str="Level "+(Main.levelsView.getSelectedItemPosition()+1);
        }
        
        drawMenuTitle(g);
        menuID = this.mainMenuManager.currentMenu.menuID;
        if (menuID == TM_MAIN_MODE_RESET) {
            g.setColor(255, 255, 255);
            this.drawCenteredStringInRectangle(g, "Current progress will be reset.\nAre you sure?", MainView.gl.txtWindow2m.getX(), MainView.gl.txtWindow2m.getY(), MainView.gl.txtWindow2m.getWidth(), MainView.gl.txtWindow2m.getHeight(), GameLogic.font);
        }
    }
    
    /**
     * Cuts the string at its first newline, so "ab\ncd" gives "ab". A string with no newline is
     * returned unchanged.
     */
    private String removeNewLinesFromEnd(String str)
    {
        if (str.indexOf("\n")!=-1)
        {
            str = str.substring(0,str.indexOf("\n"));
        }
        
        return str;
    }
    
    /**
     * Wraps the text to width w, then centres the block of lines in the rectangle. For h = 200 and
     * three lines of 20 px, the block is 60 px tall and the first line starts at y + 70, with each
     * line centred on x + w/2. Text taller than h starts above y.
     */
    private void drawCenteredStringInRectangle(Graphics g,String str, int x,int y,int w, int h, Font f)
    {
        String str2[];
        str2 = Container.wrapText(str, w,f);
        
        int stringsH = str2.length * f.getHeight();
        int yy = y+(h-stringsH)/2  ;
        int xx = x+w/2;
        
        for (int i = 0; i < str2.length; i++)
        {
            // Newlines that wrapText leaves in a line are cut off before drawing, along with
            // anything after them.
            g.drawString( removeNewLinesFromEnd(str2[i]), xx, yy,Graphics.TOP|Graphics.HCENTER);
            yy+=f.getHeight();
        }
    }
    
    /**
     * Maps a menu or action code to the menu-name ID that MainView.gl.getNameMenu understands, or
     * -1 when there is none. Several codes share one name ID; for example, campaign menu, campaign
     * options, first-run options and campaign instructions all map to 30.
     */
    private int getGameLogicMenuID(int touchMenuId)
    {
        int glMenuId = -1; // is there menu in game logic or not
        switch(touchMenuId)
        {
            case TouchMenuController.TM_RANK:
                glMenuId = 22;
                break;
            case TouchMenuController.TM_OPTIONS:
                glMenuId = 33;
                break;
            case TouchMenuController.TM_AUDIO:
                glMenuId = 37;
                break;
            case TouchMenuController.TM_CAMPAIGN_MENU:
                glMenuId = 30;
                break;
            case TouchMenuController.TM_INSTANTPLAY:
                glMenuId = 31;
                break;
            case TouchMenuController.TM_TUTORIAL:
                glMenuId = 32;
                break;
            case TouchMenuController.TM_INSTRUCTIONS:
                glMenuId = 23;
                break;
            case TouchMenuController.TM_ABOUTGAME:
                glMenuId = 24;
                break;
            case TouchMenuController.TM_CONTROLS:
                glMenuId = 27;
                break;
            case TouchMenuController.TM_CAMPAIGN_OPTIONS:
                glMenuId = 30;
                break;
            case TouchMenuController.TM_CAMPAIGN_CONTINUE:
                glMenuId = 121;
                break;
            case TouchMenuController.TM_CAMPAIGN_NEW:
                glMenuId = 122;
                break;
            case TouchMenuController.TM_QUICK_CONTINUE:
                glMenuId = 91;
                break;
            case TouchMenuController.TM_QUICK_RESTART:
                glMenuId = 92;
                break;
            case TouchMenuController.TM_QUICK_OPTIONS:
                glMenuId = 33;
                break;
            case TouchMenuController.TM_QUICK_MAINMENU:
                glMenuId = 94;
                break;
            case TouchMenuController.TM_START_CAMPAIGN_GAME:
                glMenuId = 21;
                break;
            case TouchMenuController.TM_INSTRUCTIONS_CAMPAIGN:
                glMenuId = 30;
                break;
            case TouchMenuController.TM_INSTRUCTIONS_INSTANT:
                glMenuId = 31;
                break;
            case TouchMenuController.TM_BATTLE:
                glMenuId = 127;
                break;
            case TouchMenuController.TM_LANGUAGE:
                glMenuId = 36;
                break;
            case TouchMenuController.TM_CAMPAIGN_OPTIONS_FIRSTRUN:
                glMenuId = 30;
                break;
            default:
                break;
        }
        return glMenuId;
    }
    /**
     * Mapped codes take their text from MainView.gl. Back items (-200) and TM_QUICK share
     * strings[211]. The main, about, wrapper and both nick codes have their own strings, and
     * anything else shows "NoNameDefined".
     */
    public String getMenuName(int touchMenuId)
    {
        int menuId = getGameLogicMenuID(touchMenuId);
        String nameMenu;
        if (menuId != -1) {
            nameMenu = MainView.gl.getNameMenu(menuId);
        } else {
            switch (touchMenuId) {
                case -200:
                case TouchMenuController.TM_QUICK:
                    nameMenu = GameLogic.strings[211];
                    break;
                case TM_MAIN:
                    nameMenu = GameLogic.strings[221];
                    break;
                case TM_ABOUT:
                    nameMenu = GameLogic.strings[222];
                    break;
                case TM_WRAPPER:
                    nameMenu = GameLogic.strings[196];
                    break;
                case TouchMenuController.TM_ENTER_NICK:
                case TouchMenuController.TM_ENTER_NICK_FIRSTRUN:
                    nameMenu = GameLogic.strings[96];
                    break;
                default:
                    nameMenu = "NoNameDefined";
            }
        }
        return nameMenu;
    }

    /**
     * Draws in layers: background and title, then the per-menu panels, then the manager's items,
     * then the padlocks. The padlocks come after the items so they cover the slot buttons.
     */
    public void drawMenu(Graphics g, float dt) {
        drawMenuBackground(g,dt);

        int menuID = this.mainMenuManager.currentMenu.menuID;

        // The four text-only menus share one panel, centred at menuStartY. menuTransition fills
        // the text inside it.
        if ( menuID == TM_INSTRUCTIONS_CAMPAIGN || menuID == TM_INSTRUCTIONS_INSTANT || menuID == TM_CONTROLS || menuID == TM_ABOUTGAME ) {
            MainView.gl.txtWindow2m.setPosition(GameLogic.width/2 - MainView.gl.txtWindow2m.getWidth()/2, menuStartY);
            MainView.gl.txtWindow2m.paint(g);
        }

        if ( menuID == TM_CAMPAIGN_MENU ) {
            MainView.gl.txtWindow1m.setPosition(GameLogic.width/2 - MainView.gl.txtWindow1m.getWidth()/2, menuStartY);
            MainView.gl.txtWindow1m.paint(g);
            
            // The theme-select heading is drawn twice, black and then white shifted 1 px right and
            // down, which gives a shadow. It is centred horizontally using its string width and
            // vertically on imgData[48][1].
            g.setColor(0, 0, 0, 255);
            int tx,ty;
            tx = (GameLogic.width-GameLogic.font.stringWidth(GameLogic.strings[183]))/2;
            ty=menuStartY+(GameLogic.imgData[48][1]-GameLogic.font.getHeight())/2;
            g.drawString(GameLogic.strings[183],tx,ty+8,6);
            
            g.setColor(255, 255, 255, 255);
            g.drawString(GameLogic.strings[183],tx+1,ty+9,6);
            
            // The three slot backgrounds use the same vertical steps as repositionTouchMainMenu,
            // without the 12 px button offset. Their x comes from the width of txtWindow1m.
            this.levelscreensBg.setPosition(GameLogic.width/2-MainView.gl.txtWindow1m.getWidth()/2, THEME_SELECT_BGND_Y);
            this.levelscreensBg.paint(g);
            this.levelscreensBg.setPosition(GameLogic.width/2-MainView.gl.txtWindow1m.getWidth()/2, THEME_SELECT_BGND_Y+levelscreensBg.getHeight()+THEME_SELECT_BGND_STEP_Y);
            this.levelscreensBg.paint(g);
            this.levelscreensBg.setPosition(GameLogic.width/2-MainView.gl.txtWindow1m.getWidth()/2, THEME_SELECT_BGND_Y+levelscreensBg.getHeight()*2+THEME_SELECT_BGND_STEP_Y*2);
            this.levelscreensBg.paint(g);
        }

        // The new-career text is drawn at size 24 in white, inside txtWindow2m shrunk by 5 px on
        // each side.
        if ( menuID == TM_CAMPAIGN_NEW ) {
            g.setFont( GameLogic.font , 24 );
            g.setColor(0xFFFFFFFF);
            MainView.gl.txtWindow2m.setPosition(GameLogic.width/2 - MainView.gl.txtWindow2m.getWidth()/2, menuStartY);
            MainView.gl.txtWindow2m.paint(g);
            this.drawCenteredStringInRectangle(g, GameLogic.strings[36], MainView.gl.txtWindow2m.getX()+5, MainView.gl.txtWindow2m.getY()+5, MainView.gl.txtWindow2m.getWidth()-10, MainView.gl.txtWindow2m.getHeight()-10, GameLogic.font);
        }

        mainMenuManager.paint(g);

        // padlocks over the locked themes
        if ( this.mainMenuManager.currentMenu.menuID == TM_CAMPAIGN_MENU ) {
            if (!MainView.gl.isThemeUnlocked(1)) {
                this._spritePadlock.setPosition(levelscreensBg.getX()+levelscreensBg.getWidth()-_spritePadlock.getWidth()+5, THEME_SELECT_BGND_Y+levelscreensBg.getHeight()+THEME_SELECT_BGND_STEP_Y-5);
                this._spritePadlock.paint(g);
            }
            if (!MainView.gl.isThemeUnlocked(2)) {
                this._spritePadlock.setPosition(levelscreensBg.getX()+levelscreensBg.getWidth()-_spritePadlock.getWidth()+5, levelscreensBg.getY()-5);
                this._spritePadlock.paint(g);
            }
        }
    }
        public void drawMenuTitle( Graphics g )
    {
    }

     public void drawMainMenuTextLayer(Graphics g)
     {
         int menuID = this.mainMenuManager.currentMenu.menuID;
         if ( menuID == TM_OPTIONS ) {
                boolean audio = GameLogic.audio;
                boolean vibra = GameLogic.vibra;
        }
         if ( menuID == TM_QUICK_OPTIONS ) {
                boolean audio = GameLogic.audio;
                boolean vibra = GameLogic.vibra;
        }
        Main.rankingView.getSelectedItemPosition();
     }

     public void drawQuickMenuTextLayer(Graphics g)
     {
         int menuID = this.mainMenuManager.currentMenu.menuID;
         if (menuID == TM_QUICK_OPTIONS) {
            boolean audio = GameLogic.audio;
            boolean vibra = GameLogic.vibra;
          }
     }

     public void drawWorkshopMenuGraphics(Graphics g) {
    }

    /**
     * Draws the two fixed description lines and three prices only while TM_WORKSHOP_ADDITIONAL_1
     * is current.
     */
    public void drawWorkshopMenuTextLayer(Graphics g) {
        int x1 = 92;
        int y1 = 0;

        int menuID = this.mainMenuManager.currentMenu.menuID;
        if (menuID == TM_WORKSHOP_ADDITIONAL_1) {
            g.drawString("Shortly slows down", x1, y1 + 15, 20);
            g.drawString("Moving obstacles.", x1, y1 + 33, 20);
            drawCenteredPriceForWorkshopItem(g, 0, 1000);
            drawCenteredPriceForWorkshopItem(g, 1, 1000);
            drawCenteredPriceForWorkshopItem(g, 2, 1000);
        }
    }
     public void drawCenteredPrice(Graphics g, int menuItemNumber, int itemPrice) {
    }

    public void drawCenteredPriceForWorkshopItem(Graphics g, int menuItemNumber, int itemPrice) {
    }

    public void drawCurrentCreditAmount(Graphics g) {
    }
     /**
      * Centres the label sprite over the given item of the current menu. For an item at x 100 that
      * is 244 wide, a 100 px sprite goes at 172. The sprite is drawn only while the item's alpha
      * is at least 0.5, and it copies that alpha so it fades with the button.
      */
     public void drawCenteredText(Graphics g, int menuItemNumber, Sprite buttonSprite)
     {
        if (buttonSprite != null) {

            buttonSprite.setPosition(this.mainMenuManager.currentMenu.getItem(menuItemNumber).getX() + this.mainMenuManager.currentMenu.getItem(menuItemNumber).getWidth() / 2 - buttonSprite.getWidth() / 2, this.mainMenuManager.currentMenu.getItem(menuItemNumber).getY() + this.mainMenuManager.currentMenu.getItem(menuItemNumber).getHeight() / 2 - buttonSprite.getHeight() / 2);

            if (this.mainMenuManager.currentMenu.getItem(menuItemNumber).getSprite().getAlpha() >= 0.5f) {
                buttonSprite.setAlpha(this.mainMenuManager.currentMenu.getItem(menuItemNumber).getSprite().getAlpha());
                buttonSprite.paint(g);
            }
        }
    }

    /**
     * Same centring as the three-argument version, shifted by offSetX and offSetY after centring.
     */
    public void drawCenteredText(Graphics g, int menuItemNumber, Sprite buttonSprite,int offSetX,int offSetY)
     {
        if (buttonSprite != null) {

            buttonSprite.setPosition(this.mainMenuManager.currentMenu.getItem(menuItemNumber).getX() + this.mainMenuManager.currentMenu.getItem(menuItemNumber).getWidth() / 2 - buttonSprite.getWidth() / 2+offSetX, this.mainMenuManager.currentMenu.getItem(menuItemNumber).getY() + this.mainMenuManager.currentMenu.getItem(menuItemNumber).getHeight() / 2 - buttonSprite.getHeight() / 2+offSetY);

            if (this.mainMenuManager.currentMenu.getItem(menuItemNumber).getSprite().getAlpha() >= 0.5f) {
                buttonSprite.setAlpha(this.mainMenuManager.currentMenu.getItem(menuItemNumber).getSprite().getAlpha());
                buttonSprite.paint(g);
            }
        }
    }

    public void updateTouchMenuGraphics(float dt) {
        updateBackButtonAnimation( dt );
    }
    /**
     * Either options menu may be missing, for example when only the main menus are built, so each
     * one is checked for null before its audio button is updated.
     */
    public void setAudioButtons(boolean audioOn)
    {
        TouchMenu omenu=this.mainMenuManager.getMenuById(TM_OPTIONS);
        if (omenu!=null)
        {
            omenu.getItemByAction(TM_AUDIO).getSprite().setFrame(audioOn ? 0 : 1);
            omenu.getItemByAction(TM_AUDIO).setLabel(getMenuName(TM_AUDIO));
        }
        omenu=this.mainMenuManager.getMenuById(TM_QUICK_OPTIONS);
        if (omenu!=null)
        {
            omenu.getItemByAction(TM_AUDIO).getSprite().setFrame(audioOn ? 0 : 1);
            omenu.getItemByAction(TM_AUDIO).setLabel(getMenuName(TM_AUDIO));
        }
    }


    /**
     * Points the main menu's first item at nick entry on a first run, or at the battle menu
     * otherwise, and makes the target's parent TM_MAIN. The first-run branch requires
     * TM_ENTER_NICK_FIRSTRUN to be registered. The campaign menu's parent is always set to
     * campaign options here, replacing the first-run parent that updateThemeLockStates may have
     * set.
     */
    public void updateMainMenuActions()
    {
        TouchMenu praccMenu =this.mainMenuManager.getMenuById(TM_MAIN);
        boolean itsFirstRun = ((GameTemplate.higscoreNick==null)||(GameTemplate.higscoreNick.equals("")));
        if (praccMenu != null) {
            
            if (itsFirstRun){
                praccMenu.getItem(0).setAction(TM_ENTER_NICK_FIRSTRUN);
                this.mainMenuManager.getMenuById(TM_ENTER_NICK_FIRSTRUN).setParentID(TM_MAIN);
            }
            else{
                praccMenu.getItem(0).setAction(TM_BATTLE);
                this.mainMenuManager.getMenuById(TM_BATTLE).setParentID(TM_MAIN);
            }

        }
        TouchMenu campMenu =this.mainMenuManager.getMenuById(TM_CAMPAIGN_MENU);
        if (campMenu != null) {
            campMenu.setParentID(TM_CAMPAIGN_OPTIONS);
        }
    }
    /**
     * Gives theme slots 1 and 2 the continue action when their theme is unlocked, and the matching
     * buy action when it is not. The campaign menu must be registered, because the lookup is used
     * without a null check.
     */
    public void updateThemeLockStates(){
         TouchMenu campMenu =this.mainMenuManager.getMenuById(TM_CAMPAIGN_MENU);
        
        boolean isFirstRun = ((GameTemplate.higscoreNick==null)||(GameTemplate.higscoreNick.equals("")));

        if (MainView.gl.isThemeUnlocked(1))
            campMenu.getItem(1).setAction(TM_CAMPAIGN_CONTINUE);
        else
            campMenu.getItem(1).setAction(TM_BUY_THEME2);

        if (MainView.gl.isThemeUnlocked(2))
            campMenu.getItem(2).setAction(TM_CAMPAIGN_CONTINUE);
        else
            campMenu.getItem(2).setAction(TM_BUY_THEME3);
        
        if (isFirstRun)
            campMenu.setParentID(TM_CAMPAIGN_OPTIONS_FIRSTRUN);
        else
            campMenu.setParentID(TM_CAMPAIGN_OPTIONS);
    }
    
    public void startGateAnimation() {
    }

    public void setUpGateAnimation() {
    }
    
    /**
     * Restarts the back-button animation from frame 0 with no elapsed time.
     */
    public void startBackButtonAnimation()
    {
        backButtonAnimationStarted = true;
        backButtonAnimationFrame = 0;
        backButtonAnimationTime = 0;
    }
    
    /**
     * Accumulates frame time while running. Once more than 0.1 s has passed, it advances one frame
     * and stops. At dt = 0.016 this happens on the seventh update, at 0.112 s.
     */
    public void updateBackButtonAnimation( float dt )
    {
        if ( backButtonAnimationStarted )
        {
            backButtonAnimationTime += dt;
            
            if ( backButtonAnimationTime > 0.1f ) {
                backButtonAnimationFrame++;
                backButtonAnimationStarted = false;
            }
        }
    }
    
    public void drawBackButtonAnimation( Graphics g ) {}


}
