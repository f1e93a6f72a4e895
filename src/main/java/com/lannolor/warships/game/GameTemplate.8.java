package com.lannolor.warships.game;

import com.lannolor.warships.MainView;
import com.lannolor.warships.j2me.Graphics;
import com.lannolor.warships.mainactivity.Main;
import java.util.Vector;

/**
 * Turn-based game screen driven by the static state number; myHandligKeys routes each key by that
 * state, and the medal, tutorial and summary states all feed back into play state 4 or summary
 * state 20.
 */
public class GameTemplate implements IGame{

    private int _actualMedal;

    String medalHeader="";

    private GameArea _computerArea;
	private boolean _isNoHandleKeys;
	private int _numberOfMedals;
    private Vector _vectorMedals;
	private boolean _isEntryToStateShowMedal;
    /** Information if we draw actual clear score */
    private boolean _isDrawScoreOnUpBar;

    /** Information if we draw actual clear time counter on up bar */
    private boolean _isDrawActualTimeOnUpBar;

    /** Information if we draw actual player icon */
    private boolean _isDrawActualPlayerIcon;

    /** Information if we draw actual AI icon */
    private boolean _isDrawActualAIIcon;

    public static Sprite _spriteShade;
    public static int skin;
    public static int state;
    private Container _containerDialog;
    private Container _containerMedals;
    private Container _containerTutorial;
    private GameArea _humanArea;
    private boolean _isActualShowedPlayerArea;
    private boolean _isBlockKeys;
    private boolean _isDestroyPlayerShipInLastTime;
    private short _lastHitResult;
    private int _level;
    private int _mode;
    private int _numberOfBadHitsPlayer;
    private int _numberOfDestroyShipInOneRound;
    private int _numberOfGoodHitsPlayer;
    private int _numbersOfShots;
    private int _positionPlateIconX;
    private int _positionPlateIconY;
    private int _positionRotateIconX;
    private int _positionRotateIconY;
    private short _resultHit;
    private short _resultHitPlayer;
    private long _scoreActualLevel;
    private String _smsCost;
    private Sprite _spriteAvatar;
    private Sprite _spriteTouchScreenIcons;
    private String _summaryHeaderText;
    private long _timeCounterAnimate;
    Sprite eventBackground;
    public boolean isWinComputer;
    Sprite txtWindow2g;
    private long _timeCounter;
    private boolean medalTextShown;
    private int _timeSwitchArrows;
    private int[] _tutorialStates;


    /**
     * Key codes come in pairs that share a branch (12 and 91 fire, 9 and 85 up, 15 and 87 down, 13
     * and 86 right, 11 and 88 left), so any new binding must be added to both cases.
     */
    private void myHandligKeys(int key) {
        switch (GameTemplate.state) {
            case 2:
                _timeSwitchArrows = 0;
                _humanArea.handleKeyPlaceShips(key);
                // while ships remain to place, put the cursor on the current ship
                if (_humanArea.actualShipToPlace < _humanArea.ships.length) {
                    _humanArea.logicCursorX = _humanArea.ships[_humanArea.actualShipToPlace].getLogicX();
                    _humanArea.logicCursorY = _humanArea.ships[_humanArea.actualShipToPlace].getLogicY();
                }
                updatePlayerCameraPosition();
                break;
            case 4:
                if (!_isNoHandleKeys) {
                    switch (key) {
                        case 12:
                        case 91:

                            // A shot is taken only where isPossibleHit allows it; otherwise the
                            // key does nothing and the state stays 4.
                            if (_computerArea.isPossibleHit(_computerArea.logicCursorX, _computerArea.logicCursorY)) {
                                _isBlockKeys = true;
                                // The previous player result must be saved before the new hit
                                // overwrites it, because getMedals compares _lastHitResult with
                                // _resultHit to award medal 2.
                                _lastHitResult = _resultHitPlayer;
                                _resultHit = _computerArea.hit(_computerArea.logicCursorX, _computerArea.logicCursorY);
                                _resultHitPlayer = _resultHit;
                                _numbersOfShots++;
                                if (_resultHit == 3) {
                                    _numberOfBadHitsPlayer++;
                                } else if (_resultHit == 4 || _resultHit == 5) {
                                    _numberOfGoodHitsPlayer++;
                                }
                                // Cleared before getMedals, which sets it again only when at least
                                // one medal is earned by this shot.
                                _isEntryToStateShowMedal=false;
                                // A result of 3 counts as a bad hit and ends the run of sinkings,
                                // so the per-round destroy counter starts over from zero.
                                if(_resultHit==3){
                                    _numberOfDestroyShipInOneRound=0;
                                }
                                // Medals must be computed after the shot counters are updated,
                                // since the first-shot medal checks _numbersOfShots == 1 and
                                // _numberOfGoodHitsPlayer == 1.
                                _vectorMedals=getMedals();
                                if(_vectorMedals.size()>0){
                                    // Only the first medal is shown here and it stays in the
                                    // vector; state 25 later takes element 0 and removes it, so
                                    // the first medal can be shown twice.
                                    _actualMedal=((Integer)_vectorMedals.elementAt(0)).intValue();
                                    updateTextMedalsInContainer();
                                }

                                if (skin!=2)
                                    GameLogic.playFx(GameLogic.soundProjectile);
                                else
                                    GameLogic.playFx(GameLogic.soundProjectileSf);

                                // Keys are blocked and the shot animation state 18 runs, whatever
                                // the result was.
                                state = 18;
                            }
                            break;
                        case 9:
                        case 85:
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
                                // The cursor is clamped to a 10 by 10 grid, 0 to 9 on each axis,
                                // for whichever area is currently shown.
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
                        // Keys 10 and 14 do something only in cheat mode: 10 goes straight to the
                        // summary, and 14 first marks the computer as the winner.
                        if (GameLogic.cheatMode) {                            
                            GameTemplate.state = 20;
                            entryToStateCaptainDialogSumary();
                        }
                            break;

                        case 14:
                        if (GameLogic.cheatMode) {                            
                            isWinComputer = true;
                            GameTemplate.state = 20;
                            entryToStateCaptainDialogSumary();
                        }
                            break;

                        default:
                            break;
                    }
                } 
                break;
            case 6:
                
                // The dialog moves on when its last line is reached and a down key is pressed, or
                // at once on 89, 91 or 12; any other key scrolls the dialog.
                if ((_containerDialog.isLastLineReached() && ((key == 87) || (key == 15))) || (key == 89) || (key == 91 || key == 12)) {
                    _humanArea.setVisibleShips(true);
                    // Placement always starts with ship 0, horizontal, at cell (5,5) on the 10 by
                    // 10 grid.
                    _humanArea.actualShipToPlace = 0;

                    // switch to placing ships
                    _humanArea.ships[_humanArea.actualShipToPlace].setHorizontal(true);
                    _humanArea.ships[_humanArea.actualShipToPlace].setVisible(true);
                    _humanArea.ships[_humanArea.actualShipToPlace].setLogicX(5);
                    _humanArea.ships[_humanArea.actualShipToPlace].setLogicY(5);
                    _humanArea.setVisibleArrowsAroundPlaceShip(true);
                    _humanArea.updateDrawSequenceShips();
                    state = 2;
                    // The rotate and plate icons are each centred in their own half of the screen,
                    // just above the icons strip; for example, with halfWidth 240 and an icon
                    // width 80, X is 80 and 320.
                    _positionRotateIconX = (GameLogic.halfWidth - _spriteTouchScreenIcons.getWidth()) / 2;
                    _positionRotateIconY = GameLogic.height - GameLogic.icons.getHeight() - _spriteTouchScreenIcons.getHeight();
                    _positionPlateIconX = GameLogic.halfWidth + (GameLogic.halfWidth - _spriteTouchScreenIcons.getWidth()) / 2;
                    _positionPlateIconY = GameLogic.height - GameLogic.icons.getHeight() - _spriteTouchScreenIcons.getHeight();
                } else {
                    _containerDialog.keyPressed(key);
                }
                break;
            case 5:
                // This branch is empty, so state 5 ignores all keys.
                if (_isNoHandleKeys) {

                }
                break;
            case 19:
                state = 20;
                entryToStateCaptainDialogSumary();
                break;
            
            case 20:

                if ((_containerDialog.isLastLineReached() && ((key == 87) || (key == 15))) || (key == 89) || (key == 91 || key == 12)) {
                    if (_mode == 0) {
                        if (isWinComputer) {
                            _summaryHeaderText = GameLogic.strings[157];
                        } else {
                            // Level numbers are zero-based inside the code, so level 0 is shown as
                            // "1" in the [X] placeholder.
                            _summaryHeaderText = GameLogic.replaceKeyString(GameLogic.strings[93], "[X]", "" + (_level + 1));
                        }
                    } else {
                        _summaryHeaderText = GameLogic.strings[157];
                    }

                    // A new title is offered only after a player win; its text is taken from the
                    // strings table at index 154 - ((level+1)/2) - 1, so for level 3 that is 154 -
                    // 2 - 1 = 151.
                    if (isGetNewTitle() && !isWinComputer) {
                        String newTitle = GameLogic.replaceKeyString(GameLogic.strings[154], "[ST]", GameLogic.strings[154 - ((_level + 1) / 2) - 1]);
                        _spriteAvatar.setFrame(2);
                        _containerDialog.setText(newTitle, null, 1, GameLogic.font, GameLogic.gFont, 1);
                        state = 35;
                    } else if (isCampaignFinished() && _mode == 0) {
                        prepareCongratulationsDialog();
                        state = 40;
                    } else {
                        state = 21;
                    }

                } else {
                    _containerDialog.keyPressed(key);
                }
               
                break;
            case 21:
                // States 21 and 22 do the same thing: they freeze the score from the elapsed time
                // and reset the animation counter before showing the score in state 23.
                _scoreActualLevel = calculateEndlessScore(_timeCounter);
                _timeCounterAnimate = 0;
                state = 23;
                break;

            case 22:
                _scoreActualLevel = calculateEndlessScore(_timeCounter);
                _timeCounterAnimate = 0;
                state = 23;
                break;

            case 24:
                _isEntryToStateShowMedal=false;
                // The medal box takes the key as a scroll while it has more lines and the key is
                // not a confirm key, or while a scrollbar is shown and the key is up or down; only
                // other keys close the medal.
                if(!_containerMedals.isLastLineReached()&& key!=89 && key!=91 && key!=12 || _containerMedals.isShowScrollbar() && (key==85 || key==87 || key==9 || key==15))
                {
                    _containerMedals.keyPressed(key);
                    break;
                }
                 if (_vectorMedals.size() > 0) {
                     state=25;
                 }
                 else {
                 hideMedalText();
                 // Medals 7 and 8 lead to the end-of-game summary and not back to play, so
                 // _actualMedal must still hold that value here and is only reset to -1
                 // afterwards.
                 if(!(_actualMedal==7 || _actualMedal==8)){
                      _spriteTouchScreenIcons.setVisible(true);
                     state=4;}
                 else{
                     state=20;
                    entryToStateCaptainDialogSumary();
                   
                 }
                 
                 _actualMedal=-1;
                 }
                break;
                 case 25:
                     if(!_containerMedals.isLastLineReached()&& key!=89 && key!=91 && key!=12 || _containerMedals.isShowScrollbar() && (key==85 || key==87 || key==9 || key==15))
                {
                    _containerMedals.keyPressed(key);
                    break;
                }
                     // Each confirm shows the next queued medal and removes it from the vector;
                     // once the queue is empty, play resumes or the summary opens.
                     if (_vectorMedals.size() > 0) {
                     _actualMedal = ((Integer) _vectorMedals.elementAt(0)).intValue();
                     _vectorMedals.removeElementAt(0);
                     updateTextMedalsInContainer();
                     }
                     else{
                          if(!(_actualMedal==7 || _actualMedal==8)){
                      _spriteTouchScreenIcons.setVisible(true);
                         hideMedalText();
                     state=4;
                 }
                         else{
                             state=20;
                             hideMedalText();
                             entryToStateCaptainDialogSumary();

                         }
                     _actualMedal=-1;
                     }
                     break;
            // -----------------------------------------
            // ---- SEKCJA TUTORIALA -------------------
            // -----------------------------------------

            case 26:
                if (isNextStateInTutorialKey(key)) {
                    _containerTutorial.setText(GameLogic.strings[103], null, 1, GameLogic.font, GameLogic.gFont, 1);
                    setDialogueWindowText(GameLogic.strings[103]);
                    state = 27;
                }
                if (key == 93) {
                    state = 10; 
                }
                break;
            case 27:
                if (isNextStateInTutorialKey(key)) {
                    _containerTutorial.setText(GameLogic.strings[104], null, 1, GameLogic.font, GameLogic.gFont, 1);
                    setDialogueWindowText(GameLogic.strings[104]);
                    state = 28;
                    _isDrawActualTimeOnUpBar = true;
                }
                if (key == 93) {
                    state = getPrevTutorialState();
                    setDialogueWindowText(GameLogic.strings[102]);
                    _isDrawActualTimeOnUpBar = true; 
                }

                break;

            case 28:
                if (isNextStateInTutorialKey(key)) {
                    _containerTutorial.setText(GameLogic.strings[105], null, 1, GameLogic.font, GameLogic.gFont, 1);
                    setDialogueWindowText(GameLogic.strings[105]);
                     state = 29;
                    _isDrawScoreOnUpBar = true;
                }
                if (key == 93) {
                    state = getPrevTutorialState();
                    _isDrawScoreOnUpBar = true;
                    setDialogueWindowText(GameLogic.strings[103]);
                }

                break;

            case 29:
                if (isNextStateInTutorialKey(key)) {
                    _containerTutorial.setText(GameLogic.strings[106], null, 1, GameLogic.font, GameLogic.gFont, 1);
                    setDialogueWindowText(GameLogic.strings[106]);
                    state = 30;
                    _isDrawActualPlayerIcon = true;
                }
                if (key == 93) {
                    state = getPrevTutorialState();
                    _isDrawActualPlayerIcon = true;
                    setDialogueWindowText(GameLogic.strings[104]);
                }
                break;

            case 30:
                if (isNextStateInTutorialKey(key)) {
                    _containerTutorial.setText(GameLogic.strings[105], null, 1, GameLogic.font, GameLogic.gFont, 1);
                    state = 10;
                    _isDrawActualAIIcon = true;
                }
                if (key == 93) {
                    state = getPrevTutorialState();
                    _isDrawActualAIIcon = true;
                    setDialogueWindowText(GameLogic.strings[105]);
                }
                break;

            case 33:
                if (isNextStateInTutorialKey(key)) {
                    state = 3;
                }

                break;

            case 34:
                if (isNextStateInTutorialKey(key)) {
                    hideDialogueWindow();
                    state = 10;
                    _isDrawActualAIIcon = true;
                }
                break;
            case 35:

                if ((_containerDialog.isLastLineReached() && ((key == 87) || (key == 15))) || (key == 89) || (key == 91 || key == 12)) {
                    if (_mode == 0) {
                        if (isWinComputer) {
                            _summaryHeaderText = GameLogic.strings[157];
                        } else {
                            _summaryHeaderText = GameLogic.replaceKeyString(GameLogic.strings[93], "[X]", "" + (_level + 1));
                        }
                    } else {
                        _summaryHeaderText = GameLogic.strings[157];
                    }
                    if (isCampaignFinished() && _mode == 0) {
                        prepareCongratulationsDialog();
                        state = 40;
                    } else {
                        state = 21;
                    }
                } else {
                    _containerDialog.keyPressed(key);
                }

                // This runs after the branch above on every key, so state always ends as 40 or 21
                // and the dialog text scroll in the else branch has no lasting effect.
                if (isCampaignFinished() && _mode == 0) {
                    prepareCongratulationsDialog();
                    state = 40;
                } else {
                    state = 21;
                }
                break;

            case 40:
                state = 21;
                break;
            case 36:
                 switch(key){
                    case 89:

                        // The first 89 opens the payment confirmation; a later 89, while that
                        // confirmation is showing, goes on to state 37.
                        if (!GameLogic.isPaymentConfirmVisible){
                            MainView.gl.showPaymentConfirmQuestion(_smsCost);
                            hideDialogueWindow();
                        }
                        else{
                            state=37;
                        }

                        break;
                    case 90:
                        String s=GameLogic.strings[215];
                        // The text box is inset by the padding on the left and top, and its width
                        // and height are shrunk by the padding only once.
                        setDialogWindow(s, getDialogWindowX()+getDialogWindowPadding(), getDialogWindowY()+getDialogWindowPadding(), txtWindow2g.getWidth()-getDialogWindowPadding(), txtWindow2g.getHeight()-getDialogWindowPadding());
                        Main.showTextComponent();
                        state=38;
                        break;
                    case 85:
                    case 87:
                    case 9:
                    case 15:
                        _containerTutorial.keyPressed(key);
                        break;
                }
                break;
            case 38:
                switch(key){
                    case 89:

                        Main.publishStream("http://www.facebook.com/apps/application.php?id=YOUR_APP_ID", "New highscore in Warships", "", GameLogic.replaceKeyString(GameLogic.strings[214], "[score]","" + calculateEndlessScore(_timeCounter)), GameLogic.wc.getScorePostImageURL());
                        break;
                    case 90:
                        hideDialogueWindow();                        
                        state=10;
                        break;
                    case 85:
                    case 87:
                    case 9:
                    case 15:
                        _containerTutorial.keyPressed(key);
                        break;
                 }

                break;
            case 39:
                if (isNextStateInTutorialKey(key)) {
                    hideCapitainDialog();
                    state = 10;                 
                     _isDrawActualAIIcon = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the tutorial state just before the current one in _tutorialStates; if the current
     * state is the first one or is not in the array, it returns the first entry. Throws if the
     * array is empty.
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
     * With a scrollbar, the tutorial moves on only at the last line (on any key but 85) or on 89,
     * 91 or 12; other keys scroll the text. Without a scrollbar, any key but 93 (back) moves on.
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
     * Formats milliseconds in one of three forms by size: under an hour as "mm:ss", under a day as
     * "hh.mm", and otherwise as "dd,hh". For example, 125000 gives "02:05" and 5400000 gives
     * "01.30".
     */
    private String calculateShowTime(long timeCounter) {

        long sec = 0;
        long minut = 0;
        long hour = 0;
        long day = 0;
        String returnSting = null;

        if (timeCounter < 3600000) {
            // Minutes are not reduced modulo 60 here; this branch only runs below one hour, so
            // they stay between 0 and 59.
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


    private void drawInfoAboutMedal(Graphics g) {
        // The medal panel is centred on the screen; the header sits at 9/16 of the panel height,
        // anchored with flag 17 (horizontal centre, top in J2ME).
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
     * Returns an empty string for -1 and 0, text at strings[116 + medal] for medals 1 to 12, and
     * null for any other value.
     */
    private String getMedalTekst(int medal) {
        String medalTekst;
        switch (medal) {
            case -1: // kiedy nie ma jeszcze żadnego medalu
                medalTekst = "";
                break;
            case 0: // kiedy nie ma jeszcze żadnego medalu
                medalTekst = "";
                break;
            case 1:
                medalTekst = GameLogic.strings[117];
                break;
            case 2:
                medalTekst = GameLogic.strings[118];
                break;
            case 3:
                medalTekst = GameLogic.strings[119];
                break;
            case 4:
                medalTekst = GameLogic.strings[120];
                break;
            case 5:
                medalTekst = GameLogic.strings[121];
                break;
            case 6:
                medalTekst = GameLogic.strings[122];
                break;
            case 7:
                medalTekst = GameLogic.strings[123];
                break;
            case 8:
                medalTekst = GameLogic.strings[124];
                break;
            case 9:
                medalTekst = GameLogic.strings[125];
                break;
            case 10:
                medalTekst = GameLogic.strings[126];
                break;
            case 11:
                medalTekst = GameLogic.strings[127];
                break;
            case 12:
                medalTekst = GameLogic.strings[128];
                break;
            default:
                medalTekst = null;
                break;
        }
        return medalTekst;
    }

    /**
     * Builds the medals earned by the current shot, adding to _numberOfMedals for each one; it
     * must run after _resultHit and _lastHitResult are set and before the hit takes effect, so
     * that isWillDestroyAfterHit sees the ship still afloat.
     */
    private Vector getMedals() {
        Vector medals = new Vector();

        // Sprawdzamy czy dostał mendal za pierwszy strzał
        if (_numbersOfShots == 1 && _numberOfGoodHitsPlayer == 1) {
            _numberOfMedals++;
            medals.addElement(new Integer(1));
            _isEntryToStateShowMedal=true;
        }

        // Medal 2 is for a hit right after a shot whose result was 5.
        if (_lastHitResult == 5 && (_resultHit == 4 || _resultHit == 5)) {
            _numberOfMedals++;
            medals.addElement(new Integer(2));
            _isEntryToStateShowMedal=true;
        }

        // zmiennna, którą włączymy, gdy ktoś złaziła zatopić
        boolean isCanBeDestryMedal = false;
        if (_computerArea.isWillDestroyAfterHit(_computerArea.logicCursorX, _computerArea.logicCursorY)) {
            _numberOfDestroyShipInOneRound++;
            isCanBeDestryMedal = true;
        }

        if (isCanBeDestryMedal) {
            // The first three sinkings in one run give medals 3, 4 and 5; the 4th to 10th give
            // medal 6, and a run longer than that gives nothing.
            switch (_numberOfDestroyShipInOneRound) {
                case 1:
                    _numberOfMedals++;
                    medals.addElement(new Integer(3));
                    _isEntryToStateShowMedal=true;
                    break;
                case 2:
                    _numberOfMedals++;
                    medals.addElement(new Integer(4));
                    _isEntryToStateShowMedal=true;
                    break;
                case 3:
                    _numberOfMedals++;
                    medals.addElement(new Integer(5));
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
                    medals.addElement(new Integer(6));
                    _isEntryToStateShowMedal=true;
                    break;
            }
        }

        // sprawdzamy czy wystąpiła kombinacja zatopień
        if (_isDestroyPlayerShipInLastTime && _computerArea.isWillDestroyAfterHit(_computerArea.logicCursorX, _computerArea.logicCursorY)) {
            _isDestroyPlayerShipInLastTime = false;
            _numberOfMedals++;
            medals.addElement(new Integer(10));
            _isEntryToStateShowMedal=true;
        }      
        return medals;
    }

    private void updateTextMedalsInContainer() {

        int medal=_actualMedal;
        // Assumes _actualMedal is between 1 and 12: the body text is at index medal + 128 and the
        // header at medal + 116, so -1 would read strings 127 and 115.
        setMedalText(GameLogic.strings[_actualMedal + 128]);
        this.medalHeader=GameLogic.strings[_actualMedal+116];
    }

    private void resetShadeAnimate() {
        if (_spriteShade != null) {
            _spriteShade.setFrame(0);
        }
    }
}
