package com.lannolor.warships.game;

import java.util.Vector;

/**
 * Game logic of one battle. The per-frame update advances the game state
 * machine, the animations and the summary screen.
 */
public class GameTemplate implements IGame {

	/** define skin 0-classic 1- fast 2- science friction */
	public static int skin;
	public static boolean capitainDialogVisible;
	public static boolean capitainDialogShown;

	/** ships area player */
	private GameArea _humanArea;
	/** ships area computer */
	private GameArea _computerArea;

	/** actual state of game machine */
	public static int state;
	private int _mode;
	private boolean _pause = false;

	private ComputerPlayer _computerPlayer;

	private boolean _isDestroyPlayerShipInLastTime;

	private boolean _isNoHandleKeys;
	private boolean _isBlockKeys;
	private boolean _isShowUndestroyShipsOnComputerArea;
	private boolean _isDrawActualTimeOnUpBar;
	private boolean _isDrawScoreOnUpBar;
	private boolean _isActualShowedPlayerArea;
	private boolean _isAfterAnimateHit;
	private boolean _isAfterAnimateFlayingRocket;
	private boolean _canComputerNextHit;
	private boolean _canPlayerNextHit;
	private short _resultHit;
	private short _resultHitPlayer;
	private short _resultHitComputer;
	private short _lastResultHitComputer;

	private long _timeCounter;
	private long _prevTime;
	
	private boolean summarySoundPlayed;

	private long _timeCounterAnimate;

	private long _scoreActualLevel;

	private int _numbersOfShots;

	private int _startPositionPlayerAreaX;
	private int _startPositionPlayerAreaY;

	private int _startPositionComputerAreaX;
	private int _startPositionComputerAreaY;

	private int _endAnimatePositionX;
	private int _endAnimatePositionY;

	/** area of  touch screen actions */
	private Sprite _spriteTouchScreenIcons;

	private int _positionRotateIconX;
	private int _positionRotateIconY;


	private int _actualFrameIcons;

	private int _actualMedal;
	private int _numberOfMedals=0;

	private int _numberOfGoodHitsPlayer;
	private int _numberOfGoodHitsComputer;
	private Vector _vectorMedals;
	private int _numberOfBadHitsPlayer;
	private int _numberOfBadHitsComputer;

	/**
	 * numbers of animation iteration for shift areas (from one to another
	 * player)
	 */
	private int _actualFrameAnimationShiftAreas;

	/** key pressed from user */
	private int _keyPressed;
	/** event happened boolean */
	private boolean _isPressedEvent;

	private Container _containerTutorial;
	
	private boolean medalTextShown;
	
	private int _timeSwitchArrows;
	
	private boolean _isGiveHeadToHeadMedal;
	private boolean _isGiveDisadventageMedal;
	private boolean _isGiveLetBeFriendsMedal;
	private boolean _isEntryToStateShowMedal;

	/** number of update iterations */
	private int _iter;

	/** summary screen counters */
	float summaryAnimateInterval;
	int summaryMedals;
	int summaryMoves;
	int summaryNumSteps;
	int summaryShips;
	int summaryStep;
	float summaryWaitTimeBeforeCounting;

	public boolean isWinComputer;

	public long _actualTimeDt;
	public long _prevTimeDt;

	AnimatedWaterController[] controller;

	/** implemented from interface */
	public void think() {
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
			// On the first frame _prevTimeDt is still 0, so dt covers the whole epoch time.
			float dt = (float)(_actualTimeDt - _prevTimeDt) / 1000.0f;
			_prevTimeDt = _actualTimeDt;
			
			// Update animated water
			if(skin == 0 || skin == 1) {
				// Exactly ten water controllers are updated, and only for skins 0 and 1, so
				// controller must hold at least ten entries whenever one of those skins is active.
				for(int i=0; i<10; i++) {
					controller[i].update(dt);
				}//for
			}//if

			boolean isContinueStateMachine = true;

			// Each pass runs one state; a case that sets isContinueStateMachine to true runs the
			// new state in the same frame, so chained transitions happen without waiting a frame.
			while (isContinueStateMachine) {
				switch (state) {
				case 0:
				case 10:
					hideCapitainDialog();
					capitainDialogShown = false;
					capitainDialogVisible = false;
					isContinueStateMachine = false;
					break;

				case 1:
					isContinueStateMachine = false;
					break;

				// player places ships
				case 2:
					// Flips the rotate arrow drawing every 10 updates, giving a blink while ships
					// are being placed.
					++_timeSwitchArrows;
					if(_timeSwitchArrows == 10) {
						_timeSwitchArrows = 0;
						_humanArea.isDrawArrowRotate = !_humanArea.isDrawArrowRotate;
					}
					

					// All ships are placed once the placement index reaches the ship count. In
					// mode 2 the game goes to the tutorial text state 33, otherwise to the
					// computer's placement state.
					if (_humanArea.actualShipToPlace == _humanArea.ships.length) {
						if(_mode == 2){
							_containerTutorial.setText(GameLogic.strings[101], null, 1,
									GameLogic.font,	null, 1);
							state = 33;
						} else {
							state = 3;
						}
					}//if

					updatePlayerCameraPosition();
					_humanArea.think();
					_computerArea.think();

					thinkUpBar();

					isContinueStateMachine = false;
					break;

				// computer places ships
				case 3:

					_humanArea.think();
					_computerArea.think();

					_computerPlayer.setMyArea(_computerArea);
					_computerPlayer.setOpponentArea(_humanArea);
					_computerPlayer.placeShipsOnArea();

					_resultHit = -1;
					// The rotate icon sits one third of the way across the free space left of the
					// half-screen width, and one and a half icon heights above the bottom icon
					// bar.
					_positionRotateIconX = ((GameLogic.halfWidth - _spriteTouchScreenIcons.getWidth()) / 3);
					_positionRotateIconY = GameLogic.height - GameLogic.icons.getHeight()
						- (3 * _spriteTouchScreenIcons.getHeight() / 2);
					_spriteTouchScreenIcons.setPosition(_positionRotateIconX, _positionRotateIconY);
					// After the computer places its ships, state 8 starts the camera shift to the
					// computer area, so the player takes the first shot.
					state = 8;
					thinkUpBar();
					isContinueStateMachine = false;
					break;

				// player's turn
				case 4:
					hideMedalText();
					
					_spriteTouchScreenIcons.setPosition(_positionRotateIconX, _positionRotateIconY);
					_spriteTouchScreenIcons.setFrame(2);
					
					_isNoHandleKeys = true;
				
					// Once the game is over and the remaining computer ships are being shown, the
					// player's turn goes straight to state 19 in the same frame.
					if (_isShowUndestroyShipsOnComputerArea) {
						_prevTime = 0;
						_isNoHandleKeys = false;
						state = 19;
						isContinueStateMachine = true;
					} else {
					thinkUpBar();
					
					if (_isAfterAnimateHit) {

						_computerArea.updateAfterHit(_computerArea.logicCursorX,
								_computerArea.logicCursorY);
						_resultHitPlayer = _computerArea.area[_computerArea.logicCursorX][_computerArea.logicCursorY];
						
					}//if

					_isAfterAnimateHit = false;
					// Medals when each side has one ship left
					if (_humanArea.getNumberWholeShipsToDestroy() == _computerArea.getNumberWholeShipsToDestroy()
							&& _humanArea.getNumberWholeShipsToDestroy() == 1) {
						if(!_isGiveHeadToHeadMedal && _humanArea.getMaxSizeShipToHit() == _computerArea.getMaxSizeShipToHit()){
							_isGiveHeadToHeadMedal = true;
							_numberOfMedals++;

							_vectorMedals.addElement(new Integer(11));

							// _actualMedal always shows the head of the queue, not the medal just
							// added. State 24 removes that head from the queue.
							_actualMedal = ((Integer) _vectorMedals
									.elementAt(0)).intValue();
							updateTextMedalsInContainer();
							resetShadeAnimate();
							state = 24;
							_isNoHandleKeys = false;
							// The break leaves isContinueStateMachine unchanged, so while it is
							// still true the loop runs state 24 in this same frame.
							break;
						} else if(!_isGiveDisadventageMedal && _humanArea.getMaxSizeShipToHit() < _computerArea.getMaxSizeShipToHit()){
							_isGiveDisadventageMedal = true;
							_numberOfMedals++;

							_vectorMedals.addElement(new Integer(12));

							_actualMedal = ((Integer) _vectorMedals
									.elementAt(0)).intValue();
							updateTextMedalsInContainer();
							resetShadeAnimate();
							state = 24;
							_isNoHandleKeys = false;
							break;
						}
					}
					
					// Medal 9 goes to ten misses on each side with no hits on either side.
					if (_numberOfBadHitsPlayer == 10 && _numberOfBadHitsComputer == 10
							&& _numberOfGoodHitsPlayer == 0 && _numberOfGoodHitsComputer == 0
							&& !_isGiveLetBeFriendsMedal) {
						_isGiveLetBeFriendsMedal = true;
						_numberOfMedals++;

						_vectorMedals
								.addElement(new Integer(9));

						_actualMedal = ((Integer) _vectorMedals.elementAt(0))
								.intValue();
						updateTextMedalsInContainer();
						resetShadeAnimate();
						state = 24;
						_isNoHandleKeys = false;
						break;
					}

					if (_canPlayerNextHit) {
												
						if (_computerArea.isAllShipsDestroyed()) {

							_isBlockKeys = false;
							_isAfterAnimateHit = false;

							isWinComputer = false;
							_isEntryToStateShowMedal = false;
							
							// Medals for winning with no or one ship part lost
							if (_humanArea.getNumberPartsShipsToDestroy() == 20) {

								_numberOfMedals++;
								_vectorMedals
										.addElement(new Integer(7));
								_actualMedal = ((Integer) _vectorMedals
										.elementAt(0)).intValue();
								updateTextMedalsInContainer();
								resetShadeAnimate();
								isContinueStateMachine = true;
								state = 24;
								_isNoHandleKeys = false;
								break;
							} else if (_humanArea.getNumberPartsShipsToDestroy() == 19) {
								_numberOfMedals++;
								_vectorMedals
										.addElement(new Integer(8));
								_actualMedal = ((Integer) _vectorMedals
										.elementAt(0)).intValue();
								updateTextMedalsInContainer();
								resetShadeAnimate();
								isContinueStateMachine = true;
								state = 24;
								_isNoHandleKeys = false;
								break;
							}
							
							_prevTime = 0;
							state = 20;
							entryToStateCaptainDialogSumary();
						} else {
							// Update Camera
							if(_isActualShowedPlayerArea) {
								updatePlayerCameraPosition();
							} else {
								// Set camera polygon
								int top = 54;
								int margin = 40;
								
								_computerArea.defineNoShiftCameraPolygon(GameLogic.width/8, margin, (GameLogic.width*3)/4, GameLogic.height - top - margin*2);
								
								updateComputerCameraPosition();
							}//if
							
							
							_humanArea.think();
							_computerArea.think();
	
							// Result code 3 is handled as a miss: the turn goes to the computer
							// after the miss animation in state 12. Codes 4 and 5 are handled as
							// hits, and the player keeps the turn after the hit animation in state
							// 14.
							if (_resultHit == 3) {
								if (skin != 2) {
									GameLogic.playFx(GameLogic.soundDrownedBullet);
								} else {
									GameLogic.playFx(GameLogic.soundDrownedSf);
								}
								_computerArea.spriteMissAnimation.setFrame(0);
								_prevTime = 0;
								state = 12;
								_isDestroyPlayerShipInLastTime = false;
								_canComputerNextHit = true;
								_canPlayerNextHit = false;
							} else if (_resultHit == 5
									|| _resultHit == 4) {
								_computerArea.spriteHitShip.setFrame(0);
								GameLogic.playFx(GameLogic.soundExplosion);
								_prevTime = 0;
								state = 14;
								isContinueStateMachine = false;
							} else {
								// No shot result is pending, so only the timer advances and keys
								// are accepted again.
								calculateTime();
								isContinueStateMachine = false;
								_isNoHandleKeys = false;
							}
						}
					} else {

						_computerArea.updateAfterHit(_computerArea.logicCursorX,
								_computerArea.logicCursorY);
						_resultHitPlayer = _computerArea.area[_computerArea.logicCursorX][_computerArea.logicCursorY];
						_humanArea.removeStrickenFire();

						_prevTime = 0;
						_isNoHandleKeys = false;
						state = 9;
						isContinueStateMachine = false;
					}
					}//if
					
					break;

				// computer's turn
				case 5:
					
					_humanArea.think();
					_computerArea.think();

					thinkUpBar();

					// A rocket has just landed on the player area. The result of _humanArea.hit is
					// played out here, and the state machine then leaves the whole update at once
					// through return.
					if (_isAfterAnimateFlayingRocket) {
						
						_isAfterAnimateFlayingRocket = false;

						if (_resultHit == 3) {
							if (skin != 2) {
								GameLogic.playFx(GameLogic.soundDrownedBullet);
							} else {
								GameLogic.playFx(GameLogic.soundDrownedSf);
							}
							
							_humanArea.spriteMissAnimation.setFrame(0);
							state = 11;
							_canComputerNextHit = false;
							_canPlayerNextHit = true;
							// Misses are reported to the computer player so that it does not aim
							// at the same cell again.
							_computerPlayer
									.addBadHit(_humanArea.logicCursorX, _humanArea.logicCursorY);
							
							return;
						} else { // dead or wound
							
							// Play explosion sound
							GameLogic.playFx(GameLogic.soundExplosion);
							
							_humanArea.spriteHitShip.setFrame(0);

							state = 13;
							return;
						}
					}//if

					if (_isAfterAnimateHit) {
						_humanArea.updateAfterHit(_humanArea.logicCursorX,
								_humanArea.logicCursorY);
						
						// If all player ships are destroyed, the computer wins
						if (_humanArea.area[_humanArea.logicCursorX][_humanArea.logicCursorY]==5 && _humanArea
								.isAllShipsDestroyed()) {

							_isAfterAnimateHit = false;
							_isShowUndestroyShipsOnComputerArea = true;
							isWinComputer = true;
							state = 8;
							continue;
						}
						
						// After each hit the computer player chooses its next target at once, so
						// the cursor is ready for the next shot.
						_computerPlayer.addGoodHit(new AreaCell(
								_humanArea.logicCursorX, _humanArea.logicCursorY));

						AreaCell placeToHit = _computerPlayer.hitOpponent();

						_humanArea.logicCursorX = placeToHit.getX();
						_humanArea.logicCursorY = placeToHit.getY();
					}
					_isAfterAnimateHit = false;

					if (_canComputerNextHit) {
						
						
						_humanArea.setVisibleCoursor(false);
						
						// The previous result is kept before _resultHitComputer is overwritten by
						// the new shot.
						_lastResultHitComputer = _resultHitComputer;
						
						// Get the result of the hit, i.e. dead, hit, or miss
						_resultHit = _humanArea.hit(_humanArea.logicCursorX,
								_humanArea.logicCursorY);
						_resultHitComputer = _resultHit;

						if (_resultHit == 3) {
							_numberOfBadHitsComputer++;
							
						} else if (_resultHit == 5
								|| _resultHit == 4) {
							_numberOfGoodHitsComputer++;
							
						}// if

						// if will destroy ship after hit
						if (_humanArea.isWillDestroyAfterHit(
								_humanArea.logicCursorX, _humanArea.logicCursorY)
								|| _isDestroyPlayerShipInLastTime) {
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
						// The shot result is already known here, but it is applied only after the
						// rocket animation in state 17.
						state = 17;
						

					} else {
						_humanArea.updateAfterHit(_humanArea.logicCursorX,
								_humanArea.logicCursorY);
						_resultHit = -1;
						_computerArea.removeStrickenFire();
						state = 8;
					}

					isContinueStateMachine = false;
					break;

				case 6:
					thinkUpBar();
					isContinueStateMachine = false;
					break;

				// camera shift between the areas
				case 7:
				{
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
						// Overshoot test in the direction of the shift to the player's view (x
						// falling, y rising). The leftover distance is then added so that both
						// areas end exactly on the target.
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
							
							
							if(_isEntryToStateShowMedal) {
								resetShadeAnimate();
								state = 24;
								
							} else {
							
								_spriteTouchScreenIcons.setVisible(true);
								state = 4;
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
						// The opposite shift direction (x rising, y falling), with the same snap
						// to the final position.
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

							state = 5;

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
				case 8: {

					GameLogic.playFx(GameLogic.soundSonar);

					// Set camera polygon
					int top = 54;
					int margin = 40;
					
					// The polygon is set as if the computer area were in its final place: twice
					// the area size across and twice the area height up from the usual bounds.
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
					
					state = 7;
					thinkUpBar();
					isContinueStateMachine = true;
					break;
				}
				
				// start camera shift to the player area
				case 9:
				{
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
					state = 7;	

					thinkUpBar();
					_isBlockKeys = false;
					isContinueStateMachine = true;
					break;
				}
				
				// miss animation on the player area
				case 11:

					_humanArea.think();
					_computerArea.think();
					
					// When the last frame of the miss animation is reached, the turn goes back to
					// the computer logic in state 5, which passes the turn over.
					if (_humanArea.spriteMissAnimation.getFrame() == _humanArea.spriteMissAnimation
							.getFrameSequenceLength() - 1) {
						state = 5;
					} else {
						_humanArea.spriteMissAnimation.nextFrame();
					}

					thinkUpBar();

					isContinueStateMachine = false;
					break;

				// miss animation on the computer area
				case 12:

					_humanArea.think();
					_computerArea.think();

					if (_computerArea.spriteMissAnimation.getFrame() == _computerArea.spriteMissAnimation
							.getFrameSequenceLength() - 1) {
						_resultHit = -1;
						
						if(_isEntryToStateShowMedal) {
							state = 24;
							
						} else {
							_spriteTouchScreenIcons.setVisible(false);
							state = 4;
						}//if
					} else {
						_computerArea.spriteMissAnimation.nextFrame();
					}

					thinkUpBar();

					isContinueStateMachine = false;
					break;

				// hit animation on the player area
				case 13:

					_humanArea.think();
					_computerArea.think();

					// The hit animation has ended. A ship that will be destroyed gets fire added
					// and goes to the sinking state; otherwise the hit is applied on the next
					// pass, in this same frame.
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

							state = 15;
						} else {
							_isAfterAnimateHit = true;
							state = 5;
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
				case 14:

					_isBlockKeys = false;
					_humanArea.think();
					_computerArea.think();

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

							state = 16;
							_resultHit = -1;
						} else {
							_isAfterAnimateHit = true;
							_resultHit = -1;
							
							if(_isEntryToStateShowMedal) {
								resetShadeAnimate();
								state = 24;
							} else {
								_spriteTouchScreenIcons.setVisible(true);
								state = 4;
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
				case 15:
					_humanArea.thinkShipDestroy();
					if (_humanArea.isEndAnimateDestroyShip()) {

						_isAfterAnimateHit = true;
						_humanArea.ships[_humanArea.lastWillDestroyShipIndex].setDrawWreck(true);
						// Cell value 4 is written first so that updateAfterHit treats the cell as
						// part of a sunk ship.
						_humanArea.area[_humanArea.logicCursorX][_humanArea.logicCursorY] = 4;
						_humanArea
								.updateAfterHit(_humanArea.logicCursorX, _humanArea.logicCursorY);
						_humanArea.updateDrawSequenceShips();
						
						// draw smoke
						_humanArea.showArea();
						_humanArea.addSunkenFire();

						state = 5;
					}
					thinkUpBar();

					isContinueStateMachine = false;
					break;
					
				// destroy ship animation on the computer area
				case 16:

					_computerArea.thinkShipDestroy();
					if (_computerArea.isEndAnimateDestroyShip()) {

						_isAfterAnimateHit = true;
						_resultHit = -1;
						
						_computerArea.ships[_computerArea.lastWillDestroyShipIndex].setDrawWreck(true);
						_computerArea.area[_computerArea.logicCursorX][_computerArea.logicCursorY] = 4;
						_computerArea
								.updateAfterHit(_computerArea.logicCursorX, _computerArea.logicCursorY);
						_resultHitPlayer = _computerArea.area[_computerArea.logicCursorX][_computerArea.logicCursorY];
						
						_computerArea.updateDrawSequenceShips();
						
						// draw smoke
						_computerArea.showArea();
						_computerArea.addSunkenFire();
						
						if(_isEntryToStateShowMedal) {
							resetShadeAnimate();
							state = 24;
						} else {
							_spriteTouchScreenIcons.setVisible(true);
							state = 4;
						}
					}
					thinkUpBar();

					isContinueStateMachine = false;
					break;

				// rocket flying to the player area
				case 17:

					_humanArea.spriteFire.nextFrame();

					_humanArea.thinkFlayingRocket();
					if (_humanArea.isEndAnimateFlayingRocket()) {
						
						state = 5;
						_isAfterAnimateFlayingRocket = true;
					}
					
					thinkUpBar();

					isContinueStateMachine = false;
					break;

				// rocket flying to the computer area
				case 18:

					_computerArea.spriteCoursor.nextFrame();

					_computerArea.spriteFire.nextFrame();

					_computerArea.thinkFlayingRocket();
					if (_computerArea.isEndAnimateFlayingRocket()) {

						_spriteTouchScreenIcons.setVisible(false);
						state = 4;
					}

					thinkUpBar();

					isContinueStateMachine = false;
					break;

				// show the computer ships that were not destroyed
				case 19:

					_computerArea.setVisibleCoursor(false);
					_computerArea.think();
					_humanArea.think();
					_computerArea.thinkShowUndestroyShips();

					isContinueStateMachine = false;
					break;

				case 20:

					isContinueStateMachine = false;
					break;
					
				// summary screen start
				case 21:
					if(!summarySoundPlayed) {
						if(isWinComputer){
							GameLogic.playFx(GameLogic.soundLostBattle);
						} else {
							GameLogic.playFx(GameLogic.soundWinBattle);
						}
						summarySoundPlayed = true;
					}
					
					_timeCounterAnimate = _timeCounter;
					// One counting step per full second after the first one. For example, 5400 ms
					// gives (5400 - 1000) / 1000 = 4 steps.
					summaryNumSteps = (int)((_timeCounterAnimate - 1000L) / 1000L);
					summaryStep = 0;
					summaryMedals = _numberOfMedals;
					summaryMoves = _numbersOfShots;
					// The player's board starts with 20 ship parts in total, so this gives the
					// parts that survived.
					summaryShips = 20 - _humanArea.getNumberPartsDestroyShips();
					
					summaryWaitTimeBeforeCounting -= dt;

					isContinueStateMachine = false;
					
					if(summaryWaitTimeBeforeCounting <= 0.0f) {
						state = 22;
					}//if
					break;

				// summary screen counting
				case 22:
					
					GameLogic.touchMenuController.summaryMenuManager.update(dt);

					isContinueStateMachine = false;
					
					summaryAnimateInterval += dt;
					// Every 0.05 s each counter drops by 2 and is clamped at 0. Counting ends when
					// all three counters reach 0.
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
					
					if(summaryMoves <= 0 && summaryShips <= 0 && summaryMedals <= 0) {
						// The final score is worked out once, as counting ends, from the full time
						// counter.
						_scoreActualLevel = calculateEndlessScore(_timeCounter);
						_timeCounterAnimate = 0;
						state = 23;
						
						summaryMedals = 0;
						summaryMoves = 0;
						summaryShips = 0;
						
						isContinueStateMachine = false;
					}//if
					break;
				
				// summary screen finished
				case 23:
					isContinueStateMachine = false;
					GameLogic.touchMenuController.summaryMenuManager.update(dt);
					
					summaryMedals = 0;
					summaryMoves = 0;
					summaryShips = 0;
					
					// This is reset so that the win or loss sound plays again in the next battle's
					// summary.
					summarySoundPlayed = false;
					break;

				// show new medal
				case 24:
					_isBlockKeys = false;
					_actualMedal = ((Integer) _vectorMedals
							.elementAt(0)).intValue();

					// The medal queue is handled first in, first out: each visit takes one medal
					// off the front, and state 25 then runs the shade animation for it.
					_vectorMedals.removeElementAt(0);
					
					updateTextMedalsInContainer();

					state = 25;
					isContinueStateMachine = true;

					break;
					
				case 25:
					thinkShade();
					isContinueStateMachine = false;
					break;

				// tutorial steps
				case 26:
					thinkUpBar();
					thinkTutorialArrows();
					isContinueStateMachine = false;
					break;
					
				case 27:
					thinkUpBar();
					thinkTutorialArrows();
					
					// In these tutorial steps the time or the score on the top bar blinks on every
					// third icon frame.
					if (_actualFrameIcons % 3 == 0) {
						_isDrawActualTimeOnUpBar = !_isDrawActualTimeOnUpBar;
					}//if
					
					isContinueStateMachine = false;
					break;

				case 28:
					thinkUpBar();
					thinkTutorialArrows();
					
					if(_actualFrameIcons%3 == 0) {
						_isDrawScoreOnUpBar = !_isDrawScoreOnUpBar;
					}//if

					isContinueStateMachine = false;
					break;
				case 29:
					thinkUpBar();
					thinkTutorialArrows();
					isContinueStateMachine = false;
					break;
					
				case 30:
					thinkUpBar();
					thinkTutorialArrows();
					isContinueStateMachine = false;
					break;

				case 31:
					thinkUpBar();
					thinkTutorialArrows();
					_containerTutorial.setText(GameLogic.strings[109], null, 1,
							GameLogic.font, null, 1);
					isContinueStateMachine = false;
					break;
					
				case 32:
					thinkUpBar();
					thinkTutorialArrows();
					_containerTutorial.setText(GameLogic.strings[110], null, 1,
							GameLogic.font, null, 1);
					isContinueStateMachine = false;
					break;
					
				case 33:
					thinkUpBar();
					thinkTutorialArrows();
					isContinueStateMachine = false;
					break;
					
				case 34:
					thinkUpBar();
					thinkTutorialArrows();
					isContinueStateMachine = false;
					break;
					
				case 35:
					isContinueStateMachine = false;
					break;
					
					
				case 36:
					isContinueStateMachine = false;
					break;

				case 37:
					isContinueStateMachine = false;
					break;
					
				case 38:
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
}
