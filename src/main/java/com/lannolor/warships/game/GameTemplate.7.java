package com.lannolor.warships.game;
import com.lannolor.warships.j2me.Graphics;
import java.util.Random;

public class GameTemplate implements IGame {

    AnimatedWaterController controller[];
    private Sprite _spriteUpBar;

    private Sprite[] _spriteWatterFlare;

    private Sprite[] _spriteEnvik;
    private Sprite[] _spriteEnvikAngle;

    private Sprite _spriteCity;
    private Sprite _spriteLightHous;
    private Sprite _spriteIsle1;
    private Sprite _spriteIsle2;

    private Sprite _spriteEarth;
    private Sprite _spriteMoon;
    private Sprite _spriteSatellite;

    private Sprite[] _spriteStars;
    private Sprite _spriteIconTime;
    private Sprite _spriteIconStar;
    private Sprite _spriteIconPlayer;
    private Sprite _spriteIconAI;

    private Sprite[] _spriteEnvikHorizontal;

    private Sprite _spriteGrass1;
    private Sprite _spriteGrass2;

    private boolean _pause = false;

    private int _actualFrameIcons;

    private long _timeCounter;
    private String _actualTimeString;

    private boolean _isDrawActualPlayerIcon, _isDrawActualAIIcon;
    private boolean _isDrawActualTimeOnUpBar, _isDrawScoreOnUpBar;

    private Random rand;

    private int _moonX, _moonY;
    private int _earthX, _earthY;

    private int _startPositionPlayerAreaX;
    private int _startPositionPlayerAreaY;

    private int[][] _posStar1;
    private int[][] _posStar2;
    private int[][] _posStar3;

    private boolean _isActualShowedPlayerArea;

    private long _scoreActualLevel;
    private long _timeCounterAnimate;

    private GameArea _humanArea;
    private GameArea _computerArea;

    private int _iter;

    public static int skin;

    public static int state;


    public void drawEnvicks(Graphics g) {
        switch (skin) {
            case 0:
                // All shore pieces are placed relative to an area's start position, so they scroll
                // together with the camera.
                int startEnvickX = _computerArea.startPositionAreaX - 37 + 0;
                int startEnvickY = _computerArea.startPositionAreaY - 150 - 15;

                drawEnvicksUpper1(g, startEnvickX, startEnvickY, _spriteEnvikHorizontal, 1,
                        _spriteEnvikAngle, 2, _spriteGrass1);
                _spriteCity.setPosition(_computerArea.startPositionAreaX + 225 + 140,
                        _computerArea.startPositionAreaY - 40 - 50);
                // The lighthouse is centred horizontally on the city's left edge and raised 25 px
                // above it. It must be positioned after the city.
                _spriteLightHous.setPosition(_spriteCity.getX() - _spriteLightHous.getWidth() / 2 + 0,
                        _spriteCity.getY() - 10 - 15);

                _spriteCity.paint(g);
                _spriteLightHous.paint(g);

                _spriteIsle1.setPosition(startEnvickX + 75 + 0, startEnvickY + 90 - 15);
                _spriteIsle1.paint(g);
                _spriteIsle2.setPosition(_humanArea.startPositionAreaX + 209, _humanArea.startPositionAreaY - 123);
                _spriteIsle2.paint(g);

                // The right-hand shore follows the human area. The upper pieces follow the
                // computer area.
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
                // The earth and moon shift by a fraction of the camera offset, which gives a
                // parallax effect. With startPositionAreaX = 260 the earth moves 12 px and the
                // moon 20 px, so the moon appears nearer.
                int ex = _earthX + _humanArea.startPositionAreaX * 12 / 260;
                int ey = _earthY + _humanArea.startPositionAreaY * 12 / 400;

                // The moon uses larger factors than the earth (20/260 and 40/400 against 12/260
                // and 12/400), so it drifts further for the same camera move.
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

    /**
     * This paints the same three star layers as skin 2 in drawEnvicks, each layer with its own
     * sprite and position table.
     */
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
        drawWatter(g);
        // Only the sea skins use the water controllers. Skin 2 skips them, and the loop needs at
        // least ten entries in controller.
        if (skin == 0 || skin == 1) {
            for (int i = 0; i < 10; i++) {
                controller[i].draw(g);
            }
        }
        drawEnvicks(g);
    }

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

    private void drawUpBar(Graphics g) {
        _spriteUpBar.paint(g);
        _spriteIconTime.paint(g);
        _spriteIconStar.paint(g);
        _spriteIconAI.paint(g);
        _spriteIconPlayer.paint(g);

        // The text sits 2 px above the bottom edge at font height, in the bar that thinkUpBar
        // anchors to the screen bottom.
        int posY = GameLogic.height - GameLogic.gFont.getHeight();
        posY -= 2;
        // While paused, only the bar and icons are drawn and all numbers are hidden.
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
     * While paused, the bar keeps its position but the icons are still placed relative to its
     * current Y.
     */
    private void thinkUpBar() {
        if (!_pause) {
            _spriteUpBar.setPosition(0,
                    GameLogic.height - _spriteUpBar.getHeight());
        }

        // Icons are placed at fixed percentages of the screen width. With width 240, 23% gives 55,
        // minus three quarters of the icon width.
        _spriteIconTime.setPosition(GameLogic.width * 23 / 100 - _spriteIconTime.getWidth() * 3 / 4,
                _spriteUpBar.getY() + 20 + 3 - _spriteIconTime.getHeight() / 2);

        _spriteIconStar.setPosition(GameLogic.width * 40 / 100 - _spriteIconStar.getWidth() * 2 / 4,
                _spriteUpBar.getY() + 20 + 3 - _spriteIconStar.getHeight() / 2);

        _spriteIconAI.setPosition(GameLogic.width * 62 / 100 - _spriteIconAI.getWidth() * 3 / 4,
                _spriteUpBar.getY() + 20 + 3 - _spriteIconAI.getHeight() * 1 / 2);

        _spriteIconPlayer.setPosition(GameLogic.width * 75 / 100 - _spriteIconPlayer.getWidth() * 0 / 2,
                _spriteUpBar.getY() + 20 + 3 - _spriteIconPlayer.getHeight() / 2);

        if (!_pause) {
            // The time text and the icon frame counter only advance while not paused, so blinking
            // and animation freeze on pause.
            _actualTimeString = calculateShowTime(_timeCounter);
            _actualFrameIcons++;

            // The states listed before case 30 break out of the switch and animate the player icon
            // below. States that return skip that step. Unknown states animate nothing.
            switch (state) {
                case 2:
                case 4:
                case 9:
                case 12:
                case 14:
                case 16:
                case 18:
                    break;

                // In state 30 the AI icon also blinks every third frame. Execution then continues
                // into the AI animation.
                case 30:
                    if (_actualFrameIcons % 3 == 0) {
                        _isDrawActualAIIcon = !_isDrawActualAIIcon;
                    }
                    // fall through: the AI icon is animated as well
                case 3:
                case 5:
                case 8:
                case 11:
                case 13:
                case 15:
                case 17:
                    if (_actualFrameIcons % 3 == 0) {
                        _spriteIconAI.nextFrame();
                        _spriteIconPlayer.setFrame(0);
                    }
                    return;

                // In state 7 the animated icon follows whichever area is currently shown.
                case 7:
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

                // In state 29 the player icon blinks every third frame, then the player animation
                // below runs.
                case 29:
                    if (_actualFrameIcons % 3 == 0) {
                        _isDrawActualPlayerIcon = !_isDrawActualPlayerIcon;
                    }
                    break;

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
     * Each flare drifts up 1 px every third iteration. It plays its frames every second iteration
     * and hides on its last frame.
     */
    private void thinkBackdround() {
        for (int i = 0; i < _spriteWatterFlare.length; i++) {

            if (_iter % 3 == 0)
                _spriteWatterFlare[i].move(0, -1);

            // A flare that has risen fully above the line 70 px over the computer area wraps to
            // 640 px below that line, so it cycles through the sea.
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
                // A hidden flare restarts with roughly a 1 in 40 chance per iteration, which
                // staggers the flares.
                if ((Math.abs(rand.nextInt()) % 40) == 8) {
                    _spriteWatterFlare[i].setVisible(true);
                    _spriteWatterFlare[i].setFrame(0);
                }
            }
        }
    }

    /**
     * The human area is reset to the base start position before the camera update, so the update
     * always works from the same origin.
     */
    private void updatePlayerCameraPosition() {
        int oldPositionHumanAreaX = _humanArea.startPositionAreaX;
        int oldPositionHumanAreaY = _humanArea.startPositionAreaY;

        _humanArea.startPositionAreaX = _startPositionPlayerAreaX;
        _humanArea.startPositionAreaY = _startPositionPlayerAreaY;

        // The true flag is passed only while placing ships in state 2 and ships remain to be
        // placed.
        if (state == 2) {
            if (_humanArea.actualShipToPlace < _humanArea.ships.length) {
                _humanArea.upadateCameraPosition(true);
            } else {
                _humanArea.upadateCameraPosition(false);
            }
        } else {
            _humanArea.upadateCameraPosition(false);
        }

        // The computer area is shifted by the same delta as the human area, so the two keep their
        // relative offset.
        _computerArea.startPositionAreaX += _humanArea.startPositionAreaX - oldPositionHumanAreaX;
        _computerArea.startPositionAreaY += _humanArea.startPositionAreaY - oldPositionHumanAreaY;

        int offX = _humanArea.startPositionAreaX - oldPositionHumanAreaX;
        int offY = _humanArea.startPositionAreaY - oldPositionHumanAreaY;
    }

    public void endSummaryCountdown() {
        // The level score is taken from the elapsed time, and the summary animation counter
        // restarts from 0.
        _scoreActualLevel = calculateEndlessScore(_timeCounter);
        _timeCounterAnimate = 0;
    }

    /**
     * This mirrors updatePlayerCameraPosition with the roles swapped: the computer area is centred
     * and the human area follows by the same delta.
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

}
