package com.lannolor.warships.game;

import com.lannolor.warships.MainView;
import com.lannolor.warships.j2me.Graphics;
import com.lannolor.warships.touchmenu.TouchMenuController;

public class GameTemplate implements IGame
{
    private long                   _scoreActualLevel;
	public static int higscoreActualTitle;
	public boolean isGetNewTitle()
	{
		// True only right after the campaign has unlocked the level following the current one, on
		// an odd level below 19. As a side effect it stores the new title index, e.g. level 5
		// gives title (5+1)/2 = 3.
		if(activeLevelCampaign == _level+1 && _level%2==1 && _level<19)
		{
			higscoreActualTitle = (_level+1)/2;
			return true;
		}
			return false;
	}

    public  int                             activeLevelCampaign;


    /**
     * Mode 0 and other modes use separate texts. Avatar status 2 goes with a loss and 3 with a
     * win.
     */
    public void entryToStateCaptainDialogSumary()
    {
    	if(_mode == 0){
			if(isWinComputer){
				//prehral
				setAvatarAnimationStatus(2);
				setDialogueWindowText(GameLogic.strings[110]);
    		}else{
    			//vyhral 
    			setAvatarAnimationStatus(3);
    			// Level 19 ends the campaign, so a win there gets its own text instead of the
    			// normal duel text.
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

    
    
    
    private long               _timeCounterAnimate;
    
   

    public static  int             state;

 
    private Sprite                  _spriteArrowsTutorial;

    private int                  _positionArrowsTutorialActual;
    private int                  _positionArrowsTutorialMax;
    private int                  _positionArrowsTutorialMin;
    private boolean                 _isShiftArrowsTutorialDown;

    private Sprite                  _spriteIconTime;
    private Sprite                  _spriteIconPlayer;
    private Sprite                  _spriteIconAI;
    private Sprite                  _spriteIconStar;

    private Container               _containerTutorial;

    
    private int                 _heightUpBar;

    private int                  _level;
    public boolean  isWinComputer;
    private int                  _mode;

    private String _actualTimeString;
    
    Sprite summaryWreckImage;
    
    int summaryMoves;
    int summaryShips;
    int summaryMedals;

    // moves the tutorial arrow up and down and places it above the icon of the current tutorial step
    private void thinkTutorialArrows()
    {

        _spriteArrowsTutorial.setFrame(3);

        int posX = 0;

        // The arrow bobs 2 px per call between the two bounds. It can overshoot a bound by up to 2
        // px before turning.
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

        // Tutorial states 27 to 30 each point at one icon. Any other state hides the arrow and
        // leaves posX at 0.
        if (state == 27)
        {
            // Centres the arrow over the icon, e.g. icon x 100, width 40 and arrow width 20 give
            // 100 + 20 - 10 = 110.
            posX = _spriteIconTime.getX() + _spriteIconTime.getWidth() / 2 - _spriteArrowsTutorial.getWidth() / 2;
        }
        else if (state == 28)
        {
            posX = _spriteIconStar.getX() + _spriteIconStar.getWidth() / 2 - _spriteArrowsTutorial.getWidth() / 2;
        }
        else if (state == 30)
        {
            posX = _spriteIconAI.getX() + _spriteIconAI.getWidth() / 2 - _spriteArrowsTutorial.getWidth() / 2;
        }
        else if (state == 29)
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

    private void drawTutorialWindow(Graphics g, float dt)
    {
    	drawCapitanDialog(g, dt);
        _spriteArrowsTutorial.paint(g);
    }

    private void drawTutorialWindow(Graphics g)
    {
        // okno dialogw okna :)
        _containerTutorial.setPosition(GameLogic.halfWidth - _containerTutorial.getWidth() / 2,
                (GameLogic.height - _heightUpBar - _containerTutorial.getHeight()) / 2);
        // The frame reaches 20 px above the container for a title band and 2 px beyond it
        // elsewhere. Gradient, border and contents are drawn in that order so each covers the
        // previous.
        GameLogic.drawGradient(g, _containerTutorial.getX() - 2, _containerTutorial.getY() - 20,
                _containerTutorial.getWidth() + 4, _containerTutorial.getHeight() + 20 + 2, 0xFFFBE6AA, 0xFFFFCC66, 10,
                10, true);

        g.setColor(0xFFDB8F29);
        g.drawRect(_containerTutorial.getX() - 2, _containerTutorial.getY() - 20, _containerTutorial.getWidth() + 4,
                _containerTutorial.getHeight() + 20 + 2);
        _containerTutorial.draw(g);

        _spriteArrowsTutorial.paint(g);
    }

    private void drawSummary(Graphics g, float dt)
    {
        MainView.gl.drawMenuBackground(g, dt);

        // title above the menu
        g.setFont(GameLogic.font, TouchMenuController.getHeadlogoTextFontSize());
        g.setColor(0xFF000000);
        g.drawString(GameLogic.strings[216], TouchMenuController.mainMenuLogoTextX, TouchMenuController.mainMenuLogoTextY,
                3);


        // txtWindow1m sits directly on top of txtWindow2m. y is the top of the lower window, one
        // margin plus the upper window's height below the logo.
        int x = (GameLogic.width / 2 - MainView.gl.txtWindow1m.getWidth() / 2);
        int winSummaryWindowMarigin = 10;
        int txtWindowHeight = MainView.gl.txtWindow2m.getHeight();
        int y = (MainView.gl.mainMenuLogo.getY() + MainView.gl.mainMenuLogo.getHeight() + winSummaryWindowMarigin + MainView.gl.txtWindow1m.getHeight());

        int winSummarDialogLeftX = x + winSummaryWindowMarigin;
        // This is an offset added to x, not an absolute coordinate. With the 24 and 40 anchors it
        // marks where right-aligned values end.
        int winSummarDialogRightX = MainView.gl.txtWindow2m.getWidth() - winSummaryWindowMarigin * 2;
        int winSummarDialogGapY_Up = 20;
        int winSummarDialogGapY = 25;

        String summaryMessage;

        // The wreck is pinned to the bottom-right corner and painted first, so the windows overlap
        // it.
        summaryWreckImage.setPosition(GameLogic.width - summaryWreckImage.getWidth(), GameLogic.height
                - summaryWreckImage.getHeight());
        summaryWreckImage.paint(g);

        MainView.gl.txtWindow1m.setPosition(GameLogic.width / 2 - MainView.gl.txtWindow1m.getWidth() / 2, y
                - MainView.gl.txtWindow1m.getHeight());
        MainView.gl.txtWindow1m.paint(g);

        MainView.gl.txtWindow2m.setPosition(x, y);
        MainView.gl.txtWindow2m.paint(g);

        if (_mode != 1)
        {
            if (!isWinComputer)
            {
                // The level is shown one higher than getGameLevel returns. Mode 1 has no level, so
                // the placeholder is replaced with nothing.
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
        // This black pass still uses the headline font set above the menu title.
        g.drawString(summaryMessage, GameLogic.width / 2, MainView.gl.txtWindow1m.getY()
                + MainView.gl.txtWindow1m.getHeight() / 2, 3);

        // summary labels
        g.setFont(GameLogic.font, TouchMenuController.getDefaultFontSize());
        // Rows start 20 px into the window and are 25 px apart, at offsets 20, 45, 70 and 95. The
        // last two rows hard-code the 25 px step.
        g.drawString(GameLogic.strings[90], x + winSummarDialogLeftX, y + winSummarDialogGapY_Up, 20);
        g.drawString(GameLogic.strings[111], x + winSummarDialogLeftX, y + winSummarDialogGapY_Up + winSummarDialogGapY, 20);
        g.drawString(GameLogic.strings[113], x + winSummarDialogLeftX, y + winSummarDialogGapY_Up + 50, 20);
        g.drawString(GameLogic.strings[114], x + winSummarDialogLeftX, y + winSummarDialogGapY_Up + 75, 20);

        // header text
        g.setFont(GameLogic.font, TouchMenuController.getHeadlogoTextFontSize());
        // The font is set again because the label pass switched to the default size.
        g.setColor(255, 255, 255, 255);
        g.drawString(summaryMessage, GameLogic.width / 2 + 1, MainView.gl.txtWindow1m.getY()
                + MainView.gl.txtWindow1m.getHeight() / 2 + 1, 3);

        // summary labels
        g.setFont(GameLogic.font, TouchMenuController.getDefaultFontSize());
        g.drawString(GameLogic.strings[90], x + winSummarDialogLeftX - 1, y + winSummarDialogGapY_Up, 20);
        g.drawString(GameLogic.strings[111], x + winSummarDialogLeftX - 1, y + winSummarDialogGapY_Up + winSummarDialogGapY, 20);
        g.drawString(GameLogic.strings[113], x + winSummarDialogLeftX - 1, y + winSummarDialogGapY_Up + 50, 20);
        g.drawString(GameLogic.strings[114], x + winSummarDialogLeftX - 1, y + winSummarDialogGapY_Up + 75, 20);

        // Recomputed every frame from the animated counter, so the shown time can change while the
        // summary is open.
        _actualTimeString = calculateShowTime(_timeCounterAnimate);

        /// summary values
        g.setColor(0, 0, 0, 255);
        // With anchor 24 (TOP|RIGHT in J2ME terms) the values are right-aligned to the same edge
        // as the labels' row.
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
        // The score line is anchored at its bottom, two margins above the lower window's bottom
        // edge. Anchor 36 aligns it left and 40 aligns it right.
        g.drawString(GameLogic.strings[92], x + winSummarDialogLeftX, y + txtWindowHeight - winSummaryWindowMarigin * 2, 36);
        g.drawString("" + _scoreActualLevel, x + winSummarDialogRightX, y + txtWindowHeight - winSummaryWindowMarigin * 2, 40);

        g.setColor(255, 255, 255, 255);
        g.drawString(GameLogic.strings[92], x + winSummarDialogLeftX - 1, y + txtWindowHeight - winSummaryWindowMarigin * 2, 36);
        g.drawString("" + _scoreActualLevel, x + winSummarDialogRightX - 1, y + txtWindowHeight - winSummaryWindowMarigin * 2, 40);

        // The menu is painted last so its buttons stay on top of the summary.
        GameLogic.touchMenuController.summaryMenuManager.paint(g);
    }

    /**
     * This uses the same frame and placement as the tutorial window, followed by icon frame 1
     * inset 6 px from the bottom-right corner.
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
     * Drawn the same way as the Facebook question. Only the container contents tell the two apart.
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
} // class
