package com.lannolor.warships.game;

import com.lannolor.warships.j2me.Graphics;
import java.util.Random;
import java.util.Vector;

public class GameTemplate implements IGame
{
	public static Sprite _spriteShade;
	public static int skin;
	public static int state;
	public static int START_WAWE_X;
	public static int START_WAWE_Y;
	public static final int[] POSITIONS_OF_FLARE_WAWE;
	public static final int NUMBER_OF_WATER_FLARE;

	private Container _containerDialog;
	private Container _containerMedals;
	private Container _containerTutorial;
	private int _heightUpBar;
	private GameArea _humanArea;
	private GameArea _computerArea;
	private int _mode;
	private int _level;

	private int[][] _posStar1;
	private int[][] _posStar2;
	private int[][] _posStar3;
	private Random rand;
	private int _earthX;
	private int _earthY;
	private int _moonX;
	private int _moonY;
	Sprite _spriteAvatarSad;
	Sprite _spriteAvatarHappy;
	Sprite _spriteAvatarTalking;
	Sprite dialogueWindowContinueButton;
	Sprite txtWindow2g;
	private Sprite _spriteAvatar;
	Sprite summaryWreckImage;
	Sprite eventBackground;
	private Sprite _spriteUpBar;
	private Sprite _spriteIconStar;
	private Sprite _spriteIconTime;
	private Sprite _spriteIlustration;
	private Sprite _spriteMedalEvent;
	private Sprite _spriteIconPlayer;
	private Sprite _spriteIconAI;
	Sprite _facebookLogo;
	private Sprite _spriteArrowsTutorial;
	private Sprite _spriteIsle1;
	private Sprite _spriteIsle2;
	private Sprite _spriteCity;

	private Sprite[] _spriteEnvik;

	private Sprite[] _spriteEnvikHorizontal;

	private Sprite[] _spriteEnvikAngle;
	private Sprite _spriteGrass1;
	private Sprite _spriteGrass2;
	private Sprite _spriteEarth;
	private Sprite _spriteMoon;
	private Sprite _spriteSatellite;
	private Sprite[] _spriteStars;
	private Sprite _spriteLightHous;
	private Sprite[] _spriteWatterFlare;
	private Sprite _spriteTouchScreenIcons;
	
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
		// loadProgress goes up in fixed steps across this method. Each skin branch adds its own
		// amount, 3 or 2 + 1, so keep the totals in line with whatever reads the counter.
		GameLogic.loadProgress++;
		// imgData[...][1] is the image height, imgData[...][0] its width
		int avatarY = getDialogWindowY() - GameLogic.imgData[127][1] * 4 / 5;
		if(avatarY < 0)
		{
			avatarY = 0;
		}
		// The avatar's right edge overhangs the window's right edge by one fifth of the avatar
		// width.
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
			// The idle avatar is inset a tenth of the screen width from the right edge and placed
			// a fifteenth of the height down. The same line is repeated in every skin.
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
			// Skin 1 has no plain envick set; anything that reads _spriteEnvik for this skin gets
			// null.
			_spriteEnvik =null;
			_spriteEnvikAngle = new Sprite[4];
			_spriteEnvikAngle[0] = GameLogic.loadSprite(166);
			_spriteEnvikAngle[1] = GameLogic.loadSprite(165);
			// Index 2 reloads the same image as index 0, so the angle sequence repeats that piece.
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
			// The earth overhangs the bottom-right corner by 12 px on each axis.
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
			// Each flare starts visible or hidden at random. The remainder is 0 for even values of
			// nextInt(), positive or negative, so the odds are about even.
			_spriteWatterFlare[i].setVisible(rand.nextInt() % 2 == 0);
			// Flare i sits in wave tile i / (POSITIONS_OF_FLARE_WAWE.length / 2), because each
			// flare pair in the table is an x,y offset. The tile column is tile % 3, 176 px apart,
			// and the row is tile / 3, 160 px apart. With 4 pairs, flare 13 falls in tile 3
			// (column 0, row 1) and uses pair 1.
			_spriteWatterFlare[i].setPosition(START_WAWE_X + i / (POSITIONS_OF_FLARE_WAWE.length / 2) % 3 * 176 + POSITIONS_OF_FLARE_WAWE[i %(POSITIONS_OF_FLARE_WAWE.length / 2) * 2],
					START_WAWE_Y + i / (POSITIONS_OF_FLARE_WAWE.length / 2) / 3 * 160 + POSITIONS_OF_FLARE_WAWE[i % (POSITIONS_OF_FLARE_WAWE.length / 2) * 2 + 1]);
		}
		
		GameLogic.loadProgress++;
		_spriteIconTime = GameLogic.loadSprite(245);
		_spriteIconStar = GameLogic.loadSprite(246);
		_spriteIconAI = GameLogic.loadSprite(233);
		_spriteIconPlayer = GameLogic.loadSprite(232);
		GameLogic.loadProgress++;
		// The dialog container fills the space below the idle avatar, with room left for one and a
		// half up bars. It must be built after _spriteAvatar is set; for any skin other than 0, 1
		// or 2 that field is never assigned here.
		_containerDialog = new Container(GameLogic.width * 4 / 5, GameLogic.height - _spriteAvatar.getY() - _spriteAvatar.getHeight() - _heightUpBar - _heightUpBar / 2 + 4);
		_containerDialog.setPosition(GameLogic.width / 10, _spriteAvatar.getY() + _spriteAvatar.getHeight());
		// Level 0 gets a different opening text from every other level.
		_containerDialog.setText(GameLogic.strings[_level == 0 ? 100 : 107], null, 1, GameLogic.font, null, 1);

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
		// Mode 2 opens straight into the tutorial text, state 26; every other mode starts in state
		// 6.
		if(_mode == 2)
		{
			_containerTutorial.setText(GameLogic.strings[102], null, 1, GameLogic.font, null, 1);
			setDialogueWindowText(GameLogic.strings[102]);
			state = 26;
		}
		else
		{
			state = 6;
		}
		// The window is placed only now, although getDialogWindowX/Y were already read above for
		// the avatar positions.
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
	 * This draws one leading horizontal piece to the left of startEnvickX. It then draws
	 * horizontalIterations runs of the full horizontal set, then a staircase of angle pieces that
	 * steps down half a piece height each. Each angle piece is topped by a column of grass that
	 * grows by one per step, i + j + 2 tiles high. With angleIterations 1 and two angle pieces,
	 * the columns are 2 and 3 tiles.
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
				// Index 0 is painted a second time here, now at startEnvickX, as part of the run.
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
	 * This draws a climbing diagonal, rising one piece height and shifting shiftBeetwenEnvicksX
	 * per step, with three grass tiles to the right of each piece. The end piece is placed one
	 * more shift to the right, on top of the last piece. With rightIterations 0 it reads the
	 * sprite's previous position.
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
	 * This expects at least five sprites, as with skin 1's horizontal set. Index 3 is stamped four
	 * times, three across above piece 1 and once above piece 2, and piece 4 takes its place from
	 * the last stamp.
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
	 * The column descends one piece height per piece while shifting left half a width. Each piece
	 * gets one grass1 tile on its left and two grass2 tiles beyond that.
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
}
