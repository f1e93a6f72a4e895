/*
 * Chooses the computer's shots on a 10x10 opponent grid and places its own ships at random. setIq
 * fills _vectorPossibleHittingPlaces with every cell and its weight, so it has to run before the
 * first hitOpponent. The game then reports each outcome through addGoodHit, which counts only a
 * cell already marked AREA_STRICKEN, and through addBadHit. hitOpponent first drops the previous
 * shot from the candidates. It then either hunts, choosing among fake, probable, checkerboard,
 * far-from-miss and popular picks by iq band, or fires at a free neighbour of the newest unsunk
 * hit along the guessed course. The hit helpers store their pick in lastHittingPlace, which
 * hitOpponent returns.
 */
package com.lannolor.warships.game;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

public class ComputerPlayer implements AbstracktPlayer {

	private short[][] _helperOpponentArea;

	/**
	 * Own grid; placeShipsOnArea randomizes ships on it, so setMyArea has to be called first.
	 */
	private GameArea _myArea;

	/**
	 * Opponent grid: cell states are read as area[x][y] with x as the first index, plus the ship
	 * list and hit checks. hitOpponent, addGoodHit and the pruning step all dereference it.
	 */
	private GameArea _opponentArea;

	/**
	 * Checkerboard subset of the candidates, rebuilt by generatePreferedHitsDiagonaly. It stays
	 * null until that method first runs, and hitPreferedPlace shrinks it as it picks.
	 */
	private Vector _vectorPrefferedHittingPlaces;

	/**
	 * Cell returned by the latest hitOpponent. Coordinates of -1 mean no shot has been chosen yet,
	 * which sends the next call into the hunting branch.
	 */
	private AreaCell lastHittingPlace = null;

	/**
	 * Cell whose neighbours targeting probes. It is set by addGoodHit, replaced by
	 * getLastStricken, and holds -1 coordinates when no unsunk hit is being followed.
	 */
	private AreaCell lastGoodHittingPlace = null;

	private Random rand = new Random();

	/**
	 * Difficulty level. hitOpponent handles the bands 0, 1–8, 9–13 and 14–20, and
	 * getProcentageFakeHits lowers the fake-shot chance by one point per level.
	 */
	private int _iq;

	/**
	 * Used as a stack: getLastStricken pops from the end and discards cells whose ship has since
	 * sunk.
	 */
	private Vector _vectorGodhittingPlaces; // - vector symulacji trafien
	// wewnetrzncyh - kazde dobre
	// trafienie
	// umieszczane jest na tym
	// wektorze

	private Vector _vectorPossibleHittingPlaces; // - wektor ze wspolrzednymi
	// dla ktorych mozemy
	// strzelac

	private Vector _vectorLastBadHittingPlaces; // - wektor z ostatnimi zlymi
	// trafieniami

	private Vector _vectorPopularPlaces; // - wektor z najbardziej popularnymi
	// miejscami do stawiania statkow

	private int _numberOfGoodHit; // - liczba pod rzad dobrych trafien

	/**
	 * Set when a single-hit probe picks a vertical (false) or horizontal (true) neighbour. It is
	 * read only once _numberOfGoodHit reaches 2.
	 */
	private boolean _isLastHitCourseHorizontal; // - czy ostatnie dobre
	// trafienia byly poziome

	public ComputerPlayer() {
		// Sentinel -1 coordinates make the first hitOpponent take the hunting branch.
		lastHittingPlace = new AreaCell(-1, -1, -1);
		lastGoodHittingPlace = new AreaCell(-1, -1, -1);
		// The level starts at 0, but setIq still has to be called because it also fills the
		// candidate cells.
		_iq = 0;
		_vectorGodhittingPlaces = new Vector();
		_vectorPossibleHittingPlaces = new Vector();
		_vectorLastBadHittingPlaces = new Vector();
		_vectorPopularPlaces = new Vector();
		_numberOfGoodHit = 0;
		_isLastHitCourseHorizontal = true;
	}

	public void setMyArea(final GameArea myArea) {
		_myArea = myArea;
	}

	/**
	 * Has to be set before hitOpponent, addGoodHit or updatePssibleHittingPlacesVector read area
	 * or ships.
	 */
	public void setOpponentArea(final GameArea opponentArea) {
		_opponentArea = opponentArea;
	}

	/**
	 * Randomizes the fleet on _myArea and then marks each of its ships invisible.
	 */
	public void placeShipsOnArea() {
		_myArea.randomizeShips();
		for (int i = 0; i < _myArea.ships.length; i++) {
			_myArea.ships[i].setVisible(false);
		}
	}

	public int getIq() {
		return _iq;
	}

	/**
	 * Appends all 100 cells, each weighted by GameTemplate.mostPopularPositionsShips[i][j]. The
	 * vector is not cleared first, so each call adds another 100 entries. Above iq 3 the
	 * weight-sorted popular list is built at once; hunting at iq 14–20 rebuilds it anyway.
	 */
	public void setIq(final int iq) {
		_iq = iq;
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				_vectorPossibleHittingPlaces.addElement(new AreaCell(i, j,
						GameTemplate.mostPopularPositionsShips[i][j]));
			}
		}
		if (_iq > 3) {
			generatePopularPlaces();
		}
	}

	/**
	 * Percent chance of a fake shot, 25 minus iq: iq 0 gives 25, iq 10 gives 15 and iq 20 gives 5.
	 * It is compared with a draw in 0..99.
	 */
	private int getProcentageFakeHits() {
		return MAX_FAKE_HITS - _iq * 1;
	}    
	
	/**
	 * Returns the next cell to shoot. The loop repeats only when both ends of a course are blocked
	 * and an older unsunk hit was popped, so targeting restarts from that hit on the same axis.
	 * When _iq is outside 0..20 no band runs and the previous lastHittingPlace is returned.
	 */
	public AreaCell hitOpponent() {
		boolean isContinueAlgorytm = true;
		while (isContinueAlgorytm) {
			isContinueAlgorytm = false;
			if (_iq == 0) {
				// The previous shot leaves the candidates first. Every neighbour probe below also
				// tests membership in this vector, so it is never picked again.
				removeHitPositionFromVector();

				// Hunt when there is no previous shot, when the previous shot's cell is now
				// AREA_SUNKEN, or when no good hit is being followed.
				if (lastHittingPlace.getX() == -1
						|| lastHittingPlace.getY() == -1
						|| _opponentArea.area[lastHittingPlace.getX()][lastHittingPlace
								.getY()] == GameArea.AREA_SUNKEN
						|| lastGoodHittingPlace.getX() == -1
						|| lastGoodHittingPlace.getY() == -1) {
					// -- trafiony i do tego zatopione
					updatePssibleHittingPlacesVector();
					// Reset because the followed ship is finished or there was none.
					_numberOfGoodHit = 0;
					// Pops an older unsunk hit if one exists; it is followed from the next call,
					// while this call still fires a hunting shot.
					lastGoodHittingPlace = getLastStricken();
					// -- sprawdzanie czy chcemy oddac fejkowy strzal
					if ((Math.abs(rand.nextInt()) % 100) < getProcentageFakeHits()) {
						// At iq 0 a fake shot happens in about 25 of 100 draws. Otherwise the shot
						// aims where the largest remaining ship could still fit.
						hitRandomPlaceNoShip();
					} else {
						hitPropablyPlace();
					}
				}
				else {
					if (lastGoodHittingPlace.getX() != -1) {
						lastGoodHittingPlace.getY();
					}
					// Two or more hits in a row: extend from the newest hit along the guessed
					// axis, lower coordinate first. Example: hits at (4,5) then (5,5). (4,5) was
					// removed from the candidates, so the left test fails and (6,5) is chosen.
					if (_numberOfGoodHit >= 2) {
						// mamy serie dobrych po kolei strzalow
						if (_isLastHitCourseHorizontal) {
							// ostatnie dobre strzaly byly poziome
							if (isPossibbleHitAtLeftFrom(lastGoodHittingPlace
									.getX(), lastGoodHittingPlace.getY())
									&& _vectorPossibleHittingPlaces
											.indexOf(new AreaCell(
													lastGoodHittingPlace.getX() - 1,
													lastGoodHittingPlace.getY())) != -1) {

								// Reached only when the left cell passes isPossibleHit and is
								// still a candidate; Vector.indexOf matches through
								// AreaCell.equals.
								lastHittingPlace = new AreaCell(lastGoodHittingPlace
										.getX() - 1, lastGoodHittingPlace.getY());

							}
							else if (isPossibleHitAtRightFrom(
									lastGoodHittingPlace.getX(),
									lastGoodHittingPlace.getY())
									&& _vectorPossibleHittingPlaces
											.indexOf(new AreaCell(
													lastGoodHittingPlace.getX() + 1,
													lastGoodHittingPlace.getY())) != -1) {

								lastHittingPlace = new AreaCell(lastGoodHittingPlace
										.getX() + 1, lastGoodHittingPlace.getY());

							}
							else {
								// Both ends of the horizontal line are blocked, so pop the next
								// older unsunk hit and rerun the loop from it.
								lastGoodHittingPlace = getLastStricken();

								if (lastGoodHittingPlace.getX() != -1) {
									// movedirection
									isContinueAlgorytm = true;
								}
								else {

									removeHitPositionFromVector(); // --
																	// zabezpieczenie
																	// w razie
																	// niemoznosci
																	// zatopienia
																	// statku
								}
							}

						}
						else {

							// Vertical course: try lower y first, then higher y, from the newest
							// hit.
							if (isPossibleHitUpperFrom(lastGoodHittingPlace
									.getX(), lastGoodHittingPlace.getY())
									&& _vectorPossibleHittingPlaces
											.indexOf(new AreaCell(
													lastGoodHittingPlace.getX(),
													lastGoodHittingPlace.getY() - 1)) != -1) {

								lastHittingPlace = new AreaCell(lastGoodHittingPlace
										.getX(), lastGoodHittingPlace.getY() - 1);
							}
							else if (isPossibleHitDownerFrom(
									lastGoodHittingPlace.getX(),
									lastGoodHittingPlace.getY())
									&& _vectorPossibleHittingPlaces
											.indexOf(new AreaCell(
													lastGoodHittingPlace.getX(),
													lastGoodHittingPlace.getY() + 1)) != -1) {

								lastHittingPlace = new AreaCell(lastGoodHittingPlace
										.getX(), lastGoodHittingPlace.getY() + 1);

							}

							else {
								// The vertical course is exhausted: pop an older hit and retry, or
								// take a hunting shot when the stack is empty.
								lastGoodHittingPlace = getLastStricken();

								if (lastGoodHittingPlace.getX() != -1) {
									// movedirection
									isContinueAlgorytm = true;
								}

								else {
									if ((Math.abs(rand.nextInt()) % 100) < getProcentageFakeHits()) {
										hitRandomPlaceNoShip();
									}

									else {
										hitPropablyPlace();
									}
								}
							}

						}

					}
					else {
						// -- ostatni byl dobry
						if (isPossibleHitUpperFrom(lastGoodHittingPlace
								.getX(), lastGoodHittingPlace.getY())
								&& _vectorPossibleHittingPlaces
										.indexOf(new AreaCell(lastGoodHittingPlace
												.getX(), lastGoodHittingPlace
												.getY() - 1)) != -1) {

							// First of four probes around a single hit, tried up, left, down,
							// right; each must pass the bounds check, isPossibleHit and candidate
							// membership.
							lastHittingPlace = new AreaCell(lastGoodHittingPlace
									.getX(), lastGoodHittingPlace.getY() - 1);

							// A vertical pick sets the course. If this shot also hits,
							// _numberOfGoodHit reaches 2 and the series branch follows this flag.
							_isLastHitCourseHorizontal = false;
						}
						else if (isPossibbleHitAtLeftFrom(lastGoodHittingPlace
								.getX(), lastGoodHittingPlace.getY())
								&& _vectorPossibleHittingPlaces
										.indexOf(new AreaCell(
												lastGoodHittingPlace.getX() - 1,
												lastGoodHittingPlace.getY())) != -1) {

							lastHittingPlace = new AreaCell(lastGoodHittingPlace
									.getX() - 1, lastGoodHittingPlace.getY());

							_isLastHitCourseHorizontal = true;

						}
						else if (isPossibleHitDownerFrom(
								lastGoodHittingPlace.getX(),
								lastGoodHittingPlace.getY())
								&& _vectorPossibleHittingPlaces
										.indexOf(new AreaCell(
												lastGoodHittingPlace.getX(),
												lastGoodHittingPlace.getY() + 1)) != -1) {

							lastHittingPlace = new AreaCell(lastGoodHittingPlace
									.getX(), lastGoodHittingPlace.getY() + 1);

							_isLastHitCourseHorizontal = false;

						}
						else if (isPossibleHitAtRightFrom(lastGoodHittingPlace
								.getX(), lastGoodHittingPlace.getY())
								&& _vectorPossibleHittingPlaces
										.indexOf(new AreaCell(
												lastGoodHittingPlace.getX() + 1,
												lastGoodHittingPlace.getY())) != -1) {

							lastHittingPlace = new AreaCell(lastGoodHittingPlace
									.getX() + 1, lastGoodHittingPlace.getY());

							_isLastHitCourseHorizontal = true;

						}
					}
				}
			}
			else if (_iq < 9) { // 1 - 8 -> mniejszy komputer
				// Targeting matches iq 0; the hunt adds the checkerboard cells and a choice
				// between probable and checkerboard shots.
				removeHitPositionFromVector();

				if (lastHittingPlace.getX() == -1
						|| lastHittingPlace.getY() == -1
						|| _opponentArea.area[lastHittingPlace.getX()][lastHittingPlace
								.getY()] == GameArea.AREA_SUNKEN
						|| lastGoodHittingPlace.getX() == -1
						|| lastGoodHittingPlace.getY() == -1) {
					// -- trafiony i do tego zatopione
					updatePssibleHittingPlacesVector();
					// Rebuilt right after pruning so the checkerboard list reflects the current
					// candidates.
					generatePreferedHitsDiagonaly();
					_numberOfGoodHit = 0;
					lastGoodHittingPlace = getLastStricken();
					// -- sprawdzanie czy chcemy oddac fejkowy strzal
					if ((Math.abs(rand.nextInt()) % 100) < getProcentageFakeHits()) {
						hitRandomPlaceNoShip();
					}
					else {
						// Draw in 0..59 against PROPABLY_IQ_2_9[_iq - 1]. Iq 1 uses 50, so 50 of
						// 60 draws go to hitPropablyPlace; iq 8 uses 10, leaving 50 of 60 to
						// hitPreferedPlace.
						if ((Math.abs(rand.nextInt()) % 60) < PROPABLY_IQ_2_9[_iq - 1]) {
							hitPropablyPlace();
						}
						else { // proba odgadniecia w losowe miejsca konieczne
							hitPreferedPlace();
						}
					}
				}

				else {
					if (lastGoodHittingPlace.getX() != -1) {
						lastGoodHittingPlace.getY();
					}
					if (_numberOfGoodHit >= 2) {
						// mamy serie dobrych po kolei strzalow
						if (_isLastHitCourseHorizontal) {
							// ostatnie dobre strzaly byly poziome
							if (isPossibbleHitAtLeftFrom(lastGoodHittingPlace
									.getX(), lastGoodHittingPlace.getY())
									&& _vectorPossibleHittingPlaces
											.indexOf(new AreaCell(
													lastGoodHittingPlace.getX() - 1,
													lastGoodHittingPlace.getY())) != -1) {

								lastHittingPlace = new AreaCell(lastGoodHittingPlace
										.getX() - 1, lastGoodHittingPlace.getY());

							}
							else if (isPossibleHitAtRightFrom(
									lastGoodHittingPlace.getX(),
									lastGoodHittingPlace.getY())
									&& _vectorPossibleHittingPlaces
											.indexOf(new AreaCell(
													lastGoodHittingPlace.getX() + 1,
													lastGoodHittingPlace.getY())) != -1) {

								lastHittingPlace = new AreaCell(lastGoodHittingPlace
										.getX() + 1, lastGoodHittingPlace.getY());

							}
							else {
								lastGoodHittingPlace = getLastStricken();

								if (lastGoodHittingPlace.getX() != -1) {
									// movedirection
									isContinueAlgorytm = true;
								}
								else {
									removeHitPositionFromVector(); // --
																	// zabesieczenie
																	// w razie
																	// niemoznosci
																	// zatopienia
																	// statku
								}
							}

						}
						else {

							if (isPossibleHitUpperFrom(lastGoodHittingPlace
									.getX(), lastGoodHittingPlace.getY())
									&& _vectorPossibleHittingPlaces
											.indexOf(new AreaCell(
													lastGoodHittingPlace.getX(),
													lastGoodHittingPlace.getY() - 1)) != -1) {

								lastHittingPlace = new AreaCell(lastGoodHittingPlace
										.getX(), lastGoodHittingPlace.getY() - 1);
							}
							else if (isPossibleHitDownerFrom(
									lastGoodHittingPlace.getX(),
									lastGoodHittingPlace.getY())
									&& _vectorPossibleHittingPlaces
											.indexOf(new AreaCell(
													lastGoodHittingPlace.getX(),
													lastGoodHittingPlace.getY() + 1)) != -1) {

								lastHittingPlace = new AreaCell(lastGoodHittingPlace
										.getX(), lastGoodHittingPlace.getY() + 1);

							}

							else {
								lastGoodHittingPlace = getLastStricken();

								if (lastGoodHittingPlace.getX() != -1) {
									// movedirection
									isContinueAlgorytm = true;
								}

								else {
									// Stack empty on the vertical branch: prune the candidates and
									// hunt with the same odds as the main hunt.
									updatePssibleHittingPlacesVector();
									generatePreferedHitsDiagonaly();
									// -- sprawdzanie czy chcemy oddac fejkowy
									// strzal
									if ((Math.abs(rand.nextInt()) % 100) < getProcentageFakeHits()) {
										hitRandomPlaceNoShip();
									}
									else {
										if ((Math.abs(rand.nextInt()) % 60) < PROPABLY_IQ_2_9[_iq - 1]) {
											hitPropablyPlace();
										}
										else { // proba odgadniecia w losowe
											// miejsca konieczne
											hitPreferedPlace();
										}
									}
								}
							}

						}

					}
					else {
						// -- ostatni byl dobry
						if (isPossibleHitUpperFrom(lastGoodHittingPlace
								.getX(), lastGoodHittingPlace.getY())
								&& _vectorPossibleHittingPlaces
										.indexOf(new AreaCell(lastGoodHittingPlace
												.getX(), lastGoodHittingPlace
												.getY() - 1)) != -1) {

							lastHittingPlace = new AreaCell(lastGoodHittingPlace
									.getX(), lastGoodHittingPlace.getY() - 1);

							_isLastHitCourseHorizontal = false;
						}
						else if (isPossibbleHitAtLeftFrom(lastGoodHittingPlace
								.getX(), lastGoodHittingPlace.getY())
								&& _vectorPossibleHittingPlaces
										.indexOf(new AreaCell(
												lastGoodHittingPlace.getX() - 1,
												lastGoodHittingPlace.getY())) != -1) {

							lastHittingPlace = new AreaCell(lastGoodHittingPlace
									.getX() - 1, lastGoodHittingPlace.getY());

							_isLastHitCourseHorizontal = true;

						}
						else if (isPossibleHitDownerFrom(
								lastGoodHittingPlace.getX(),
								lastGoodHittingPlace.getY())
								&& _vectorPossibleHittingPlaces
										.indexOf(new AreaCell(
												lastGoodHittingPlace.getX(),
												lastGoodHittingPlace.getY() + 1)) != -1) {

							lastHittingPlace = new AreaCell(lastGoodHittingPlace
									.getX(), lastGoodHittingPlace.getY() + 1);

							_isLastHitCourseHorizontal = false;

						}
						else if (isPossibleHitAtRightFrom(lastGoodHittingPlace
								.getX(), lastGoodHittingPlace.getY())
								&& _vectorPossibleHittingPlaces
										.indexOf(new AreaCell(
												lastGoodHittingPlace.getX() + 1,
												lastGoodHittingPlace.getY())) != -1) {

							lastHittingPlace = new AreaCell(lastGoodHittingPlace
									.getX() + 1, lastGoodHittingPlace.getY());

							_isLastHitCourseHorizontal = true;

						}
					}
				}
			}
			else if (_iq < 14) { // 9 - 13
				// Rows of PROPABLY_10_14 hold {a, b}: a draw below a picks a checkerboard cell,
				// below b a cell far from recent misses, otherwise a probable cell. Iq 9 uses {36,
				// 48}: 0–35 checkerboard, 36–47 far, 48–59 probable. The draw is taken before the
				// fake-shot check.
				removeHitPositionFromVector();

				if (lastHittingPlace.getX() == -1
						|| lastHittingPlace.getY() == -1
						|| _opponentArea.area[lastHittingPlace.getX()][lastHittingPlace
								.getY()] == GameArea.AREA_SUNKEN
						|| lastGoodHittingPlace.getX() == -1
						|| lastGoodHittingPlace.getY() == -1) {
					// -- trafiony i do tego zatopione
					updatePssibleHittingPlacesVector();
					generatePreferedHitsDiagonaly();
					_numberOfGoodHit = 0;
					lastGoodHittingPlace = getLastStricken();
					//wylosuj liczbe
					int randomNumber = Math.abs(rand.nextInt()) % 60 ;
					// -- sprawdzanie czy chcemy oddac fejkowy strzal
					if ((Math.abs(rand.nextInt()) % 100) < getProcentageFakeHits()) {
						hitRandomPlaceNoShip();
					}
					else if (randomNumber < PROPABLY_10_14[_iq - 9][0]){ // proba odgadniecia w losowe miejsca konieczne
						hitPreferedPlace();
					}
					else if (randomNumber < PROPABLY_10_14[_iq - 9][1]){
						hitFarFromBadHit();
					}
					else {
						hitPropablyPlace();
					}
				
				}

				else {
					if (lastGoodHittingPlace.getX() != -1) {
						lastGoodHittingPlace.getY();
					}
					if (_numberOfGoodHit >= 2) {
						// mamy serie dobrych po kolei strzalow
						if (_isLastHitCourseHorizontal) {
							// ostatnie dobre strzaly byly poziome
							if (isPossibbleHitAtLeftFrom(lastGoodHittingPlace
									.getX(), lastGoodHittingPlace.getY())
									&& _vectorPossibleHittingPlaces
											.indexOf(new AreaCell(
													lastGoodHittingPlace.getX() - 1,
													lastGoodHittingPlace.getY())) != -1) {

								lastHittingPlace = new AreaCell(lastGoodHittingPlace
										.getX() - 1, lastGoodHittingPlace.getY());

							}
							else if (isPossibleHitAtRightFrom(
									lastGoodHittingPlace.getX(),
									lastGoodHittingPlace.getY())
									&& _vectorPossibleHittingPlaces
											.indexOf(new AreaCell(
													lastGoodHittingPlace.getX() + 1,
													lastGoodHittingPlace.getY())) != -1) {

								lastHittingPlace = new AreaCell(lastGoodHittingPlace
										.getX() + 1, lastGoodHittingPlace.getY());

							}
							else {
								lastGoodHittingPlace = getLastStricken();

								if (lastGoodHittingPlace.getX() != -1) {
									// movedirection
									isContinueAlgorytm = true;
								}
								else {
									removeHitPositionFromVector(); // --
																	// zabezpieczenie
																	// w razie
																	// niemoznosci
																	// zatopienia
																	// statku
								}
							}

						}
						else {

							if (isPossibleHitUpperFrom(lastGoodHittingPlace
									.getX(), lastGoodHittingPlace.getY())
									&& _vectorPossibleHittingPlaces
											.indexOf(new AreaCell(
													lastGoodHittingPlace.getX(),
													lastGoodHittingPlace.getY() - 1)) != -1) {

								lastHittingPlace = new AreaCell(lastGoodHittingPlace
										.getX(), lastGoodHittingPlace.getY() - 1);
							}
							else if (isPossibleHitDownerFrom(
									lastGoodHittingPlace.getX(),
									lastGoodHittingPlace.getY())
									&& _vectorPossibleHittingPlaces
											.indexOf(new AreaCell(
													lastGoodHittingPlace.getX(),
													lastGoodHittingPlace.getY() + 1)) != -1) {

								lastHittingPlace = new AreaCell(lastGoodHittingPlace
										.getX(), lastGoodHittingPlace.getY() + 1);

							}

							else {
								lastGoodHittingPlace = getLastStricken();

								if (lastGoodHittingPlace.getX() != -1) {
									// movedirection
									isContinueAlgorytm = true;
								}

								else {
									// Stack empty on the vertical branch: prune the candidates and
									// hunt with the same row of thresholds.
									updatePssibleHittingPlacesVector();
									generatePreferedHitsDiagonaly();
									
									int randomNumber = Math.abs(rand.nextInt()) % 60 ;
									// -- sprawdzanie czy chcemy oddac fejkowy strzal
									if ((Math.abs(rand.nextInt()) % 100) < getProcentageFakeHits()) {
										hitRandomPlaceNoShip();
									}
									
									else if (randomNumber < PROPABLY_10_14[_iq - 9][0]){ // proba odgadniecia w losowe miejsca konieczne
										hitPreferedPlace();
									}
									else if (randomNumber < PROPABLY_10_14[_iq - 9][1]){
										hitFarFromBadHit();
									}
									else {
										hitPropablyPlace();
									}
								}
							}

						}

					}
					else {
						// -- ostatni byl dobry
						if (isPossibleHitUpperFrom(lastGoodHittingPlace
								.getX(), lastGoodHittingPlace.getY())
								&& _vectorPossibleHittingPlaces
										.indexOf(new AreaCell(lastGoodHittingPlace
												.getX(), lastGoodHittingPlace
												.getY() - 1)) != -1) {

							lastHittingPlace = new AreaCell(lastGoodHittingPlace
									.getX(), lastGoodHittingPlace.getY() - 1);

							_isLastHitCourseHorizontal = false;
						}
						else if (isPossibbleHitAtLeftFrom(lastGoodHittingPlace
								.getX(), lastGoodHittingPlace.getY())
								&& _vectorPossibleHittingPlaces
										.indexOf(new AreaCell(
												lastGoodHittingPlace.getX() - 1,
												lastGoodHittingPlace.getY())) != -1) {

							lastHittingPlace = new AreaCell(lastGoodHittingPlace
									.getX() - 1, lastGoodHittingPlace.getY());

							_isLastHitCourseHorizontal = true;

						}
						else if (isPossibleHitDownerFrom(
								lastGoodHittingPlace.getX(),
								lastGoodHittingPlace.getY())
								&& _vectorPossibleHittingPlaces
										.indexOf(new AreaCell(
												lastGoodHittingPlace.getX(),
												lastGoodHittingPlace.getY() + 1)) != -1) {

							lastHittingPlace = new AreaCell(lastGoodHittingPlace
									.getX(), lastGoodHittingPlace.getY() + 1);

							_isLastHitCourseHorizontal = false;

						}
						else if (isPossibleHitAtRightFrom(lastGoodHittingPlace
								.getX(), lastGoodHittingPlace.getY())
								&& _vectorPossibleHittingPlaces
										.indexOf(new AreaCell(
												lastGoodHittingPlace.getX() + 1,
												lastGoodHittingPlace.getY())) != -1) {

							lastHittingPlace = new AreaCell(lastGoodHittingPlace
									.getX() + 1, lastGoodHittingPlace.getY());

							_isLastHitCourseHorizontal = true;

						}
					}
				}
			}
			else if (_iq <= 20) { // 14 - 20
				// Adds hitPopularPlace; row _iq - 14 of PROPABLY_15_20 gives three rising limits
				// over 0..59. For iq 14, {10, 40, 50} means 0–9 checkerboard, 10–39 far from
				// misses, 40–49 popular, 50–59 probable. For iq 18, {0, 15, 60} means 0–14 far and
				// 15–59 popular.
				removeHitPositionFromVector();

				if (lastHittingPlace.getX() == -1
						|| lastHittingPlace.getY() == -1
						|| _opponentArea.area[lastHittingPlace.getX()][lastHittingPlace
								.getY()] == GameArea.AREA_SUNKEN
						|| lastGoodHittingPlace.getX() == -1
						|| lastGoodHittingPlace.getY() == -1) {
					// -- trafiony i do tego zatopione
					updatePssibleHittingPlacesVector();
					generatePreferedHitsDiagonaly();
					// Rebuilt from the pruned candidates and sorted by weight before
					// hitPopularPlace picks from its top five.
					generatePopularPlaces();		
					_numberOfGoodHit = 0;
					lastGoodHittingPlace = getLastStricken();

					//wylosuj liczbe
					int randomNumber = Math.abs(rand.nextInt()) % 60 ;
					// -- sprawdzanie czy chcemy oddac fejkowy strzal					
					if ((Math.abs(rand.nextInt()) % 100) < getProcentageFakeHits()) {
						hitRandomPlaceNoShip();
					}
					else if (randomNumber < PROPABLY_15_20[_iq - 14][0]){ // proba odgadniecia w preferowane miejsca konieczne
						hitPreferedPlace();
					}
					else if (randomNumber < PROPABLY_15_20[_iq - 14][1]){ // proba odgadniecia w opÅ‚ocnione miejsca miejsca konieczne
						hitFarFromBadHit();
					}
					else if (randomNumber < PROPABLY_15_20[_iq - 14][2]){ // proba odgadniecia w popularne miejsca
						hitPopularPlace();
					}
					else {
						hitPropablyPlace();
						
					}
				}
				else {
					if (lastGoodHittingPlace.getX() != -1) {
						lastGoodHittingPlace.getY();
					}
					if (_numberOfGoodHit >= 2) {
						// mamy serie dobrych po kolei strzalow
						if (_isLastHitCourseHorizontal) {
							// ostatnie dobre strzaly byly poziome
							if (isPossibbleHitAtLeftFrom(lastGoodHittingPlace
									.getX(), lastGoodHittingPlace.getY())
									&& _vectorPossibleHittingPlaces
											.indexOf(new AreaCell(
													lastGoodHittingPlace.getX() - 1,
													lastGoodHittingPlace.getY())) != -1) {

								lastHittingPlace = new AreaCell(lastGoodHittingPlace
										.getX() - 1, lastGoodHittingPlace.getY());

							}
							else if (isPossibleHitAtRightFrom(
									lastGoodHittingPlace.getX(),
									lastGoodHittingPlace.getY())
									&& _vectorPossibleHittingPlaces
											.indexOf(new AreaCell(
													lastGoodHittingPlace.getX() + 1,
													lastGoodHittingPlace.getY())) != -1) {

								lastHittingPlace = new AreaCell(lastGoodHittingPlace
										.getX() + 1, lastGoodHittingPlace.getY());

							}
							else {
								lastGoodHittingPlace = getLastStricken();

								if (lastGoodHittingPlace.getX() != -1) {
									// movedirection
									isContinueAlgorytm = true;
								}
								else {
									removeHitPositionFromVector(); // --
																	// zabezpieczenie
																	// w razie
																	// niemoznosci
																	// zatopienia
																	// statku
								}
							}

						}
						else {

							if (isPossibleHitUpperFrom(lastGoodHittingPlace
									.getX(), lastGoodHittingPlace.getY())
									&& _vectorPossibleHittingPlaces
											.indexOf(new AreaCell(
													lastGoodHittingPlace.getX(),
													lastGoodHittingPlace.getY() - 1)) != -1) {

								lastHittingPlace = new AreaCell(lastGoodHittingPlace
										.getX(), lastGoodHittingPlace.getY() - 1);
							}
							else if (isPossibleHitDownerFrom(
									lastGoodHittingPlace.getX(),
									lastGoodHittingPlace.getY())
									&& _vectorPossibleHittingPlaces
											.indexOf(new AreaCell(
													lastGoodHittingPlace.getX(),
													lastGoodHittingPlace.getY() + 1)) != -1) {

								lastHittingPlace = new AreaCell(lastGoodHittingPlace
										.getX(), lastGoodHittingPlace.getY() + 1);

							}

							else {
								lastGoodHittingPlace = getLastStricken();

								if (lastGoodHittingPlace.getX() != -1) {
									// movedirection
									isContinueAlgorytm = true;
								}

								else {
									// Re-derives the checkerboard and popular lists before the
									// same four-way choice.
									generatePreferedHitsDiagonaly();
									generatePopularPlaces();
									
									int randomNumber = Math.abs(rand.nextInt()) % 60 ;
									
									// -- sprawdzanie czy chcemy oddac fejkowy strzal
									if ((Math.abs(rand.nextInt()) % 100) < getProcentageFakeHits()) {
										hitRandomPlaceNoShip();
									}
									
									else if (randomNumber < PROPABLY_15_20[_iq - 14][0]){ // proba odgadniecia w losowe miejsca konieczne
										hitPreferedPlace();
									}
									else if (randomNumber < PROPABLY_15_20[_iq - 14][1]){ // proba odgadniecia w opÅ‚ocnione miejsca miejsca konieczne
										hitFarFromBadHit();
									}
									else if (randomNumber < PROPABLY_15_20[_iq - 14][2]){ // proba odgadniecia w popularne miejsca
										hitPopularPlace();
									}
									else {
										hitPropablyPlace();
									}
								}
							}

						}

					}
					else {
						// -- ostatni byl dobry
						if (isPossibleHitUpperFrom(lastGoodHittingPlace
								.getX(), lastGoodHittingPlace.getY())
								&& _vectorPossibleHittingPlaces
										.indexOf(new AreaCell(lastGoodHittingPlace
												.getX(), lastGoodHittingPlace
												.getY() - 1)) != -1) {

							lastHittingPlace = new AreaCell(lastGoodHittingPlace
									.getX(), lastGoodHittingPlace.getY() - 1);

							_isLastHitCourseHorizontal = false;
						}
						else if (isPossibbleHitAtLeftFrom(lastGoodHittingPlace
								.getX(), lastGoodHittingPlace.getY())
								&& _vectorPossibleHittingPlaces
										.indexOf(new AreaCell(
												lastGoodHittingPlace.getX() - 1,
												lastGoodHittingPlace.getY())) != -1) {

							lastHittingPlace = new AreaCell(lastGoodHittingPlace
									.getX() - 1, lastGoodHittingPlace.getY());

							_isLastHitCourseHorizontal = true;

						}
						else if (isPossibleHitDownerFrom(
								lastGoodHittingPlace.getX(),
								lastGoodHittingPlace.getY())
								&& _vectorPossibleHittingPlaces
										.indexOf(new AreaCell(
												lastGoodHittingPlace.getX(),
												lastGoodHittingPlace.getY() + 1)) != -1) {

							lastHittingPlace = new AreaCell(lastGoodHittingPlace
									.getX(), lastGoodHittingPlace.getY() + 1);

							_isLastHitCourseHorizontal = false;

						}
						else if (isPossibleHitAtRightFrom(lastGoodHittingPlace
								.getX(), lastGoodHittingPlace.getY())
								&& _vectorPossibleHittingPlaces
										.indexOf(new AreaCell(
												lastGoodHittingPlace.getX() + 1,
												lastGoodHittingPlace.getY())) != -1) {

							lastHittingPlace = new AreaCell(lastGoodHittingPlace
									.getX() + 1, lastGoodHittingPlace.getY());

							_isLastHitCourseHorizontal = true;

						}
					}
				}
			}
		}

		// Holds whatever the selected strategy or neighbour probe stored last.
		return lastHittingPlace;
	}

	/**
	 * Keeps candidates with an even x + y, a checkerboard half: (0,0) and (1,1) stay, (0,1) does
	 * not. The entries are the same AreaCell objects held by the candidate vector, and each call
	 * replaces the previous list.
	 */
	public void generatePreferedHitsDiagonaly() {
		_vectorPrefferedHittingPlaces = new Vector();
		Enumeration iter = _vectorPossibleHittingPlaces.elements();
		AreaCell cell;

		while (iter.hasMoreElements()) {
			cell = (AreaCell) iter.nextElement();
			if (((cell.getX() + cell.getY()) % 2) == 0) {
				_vectorPrefferedHittingPlaces.addElement(cell);
			}
		}
	}

	/**
	 * Returns a new vector of candidates outside the box around each remembered miss, as tested by
	 * isNearBadHit. It is empty when every candidate is near a miss.
	 */
	public Vector generateFarForLastBadHitting() {
		Vector vector = new Vector();
		AreaCell tempCell;
		Enumeration iter = _vectorPossibleHittingPlaces.elements();

		while (iter.hasMoreElements()) {
			tempCell = (AreaCell) iter.nextElement();
			if (!isNearBadHit(tempCell.getX(), tempCell.getY())) {
				vector.addElement(tempCell);
			}
		}

		return vector;
	}

	/**
	 * Rebuilds _vectorPopularPlaces as the candidates in descending weight order, inserting each
	 * one through addPopularPlace. That is quadratic in the candidate count, at most 100 per setIq
	 * call.
	 */
	public void generatePopularPlaces() {
		Enumeration iter = _vectorPossibleHittingPlaces.elements();
		_vectorPopularPlaces = new Vector();

		while (iter.hasMoreElements()) {
			addPopularPlace((AreaCell) iter.nextElement());
		}
		AreaCell cell;
		iter = _vectorPopularPlaces.elements();
		while (iter.hasMoreElements()) {
			cell = (AreaCell) iter.nextElement();
			
		}

	}

	/**
	 * Inserts before the first entry of lower weight, so equal weights keep their earlier order.
	 * Weights [9,5,5] plus a 5 give [9,5,5,5] with the new cell last; plus a 7 they give
	 * [9,7,5,5].
	 */
	private void addPopularPlace(final AreaCell areaCell) {
		AreaCell temp;
		Enumeration iter = _vectorPopularPlaces.elements();
		int index = 0;
		while (iter.hasMoreElements()) {
			temp = (AreaCell) iter.nextElement();

			if (temp.getWeight() < areaCell.getWeight()) {
				_vectorPopularPlaces.insertElementAt(areaCell, index);
				break;
			}
			index++;
		}
		// index equals the size only when no lighter entry was found, an empty list included.
		// After an insert the size has grown, so the cell is not appended a second time.
		if (index == _vectorPopularPlaces.size()) {
			_vectorPopularPlaces.addElement(areaCell);
		}

	}

	/**
	 * Strict comparisons make the box cx-3..cx+3 by cy-3..cy+3 for radius 4. A miss at (5,5) marks
	 * x and y in 2..8 as near, while (9,5) is not near.
	 */
	private boolean isNearBadHit(final int x, final int y) {
		boolean result = false;

		int radius = radiusAroudBadHittingPlaces;
		AreaCell cell;
		Enumeration iter = _vectorLastBadHittingPlaces.elements();
		while (iter.hasMoreElements()) {
			cell = (AreaCell) iter.nextElement();
			if (x > (cell.getX() - radius) && x < (cell.getX() + radius)) {
				if (y > (cell.getY() - radius) && y < (cell.getY() + radius)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Counts the cell only if the opponent area already marks it AREA_STRICKEN, so it has to run
	 * after the shot is applied. A cell with any other value, AREA_SUNKEN for example, is ignored.
	 */
	public void addGoodHit(final AreaCell areaCell) {
		if (_opponentArea.area[areaCell.getX()][areaCell.getY()] == GameArea.AREA_STRICKEN) {
			_numberOfGoodHit++;
			_vectorGodhittingPlaces.addElement(areaCell);
			lastGoodHittingPlace = areaCell;
		}
	}

	/**
	 * Keeps at most sizeOfMemoryLastBadHittingPlaces misses, dropping the oldest at index 0. With
	 * the default 3, misses A, B, C, D leave B, C, D.
	 */
	public void addBadHit(final int x, final int y) {
		if (_vectorLastBadHittingPlaces.size() >= sizeOfMemoryLastBadHittingPlaces) {
			_vectorLastBadHittingPlaces.removeElementAt(0);
		}
		_vectorLastBadHittingPlaces.addElement(new AreaCell(x, y));
	}

	/**
	 * Remove position of hitting from possible positions
	 */
	private void removeHitPositionFromVector() {
		// Vector.removeElement drops the first entry equal under AreaCell.equals to a fresh cell
		// built from the last shot's coordinates.
		_vectorPossibleHittingPlaces.removeElement(new AreaCell(
				lastHittingPlace.getX(), lastHittingPlace.getY()));
	}

	/**
	 * Returns from stack of hitting in shot ships last stricken ships
	 * 
	 * @return AreaCell of last stricken Cell
	 */
	private AreaCell getLastStricken() {
		// Pops destructively, discarding cells now AREA_SUNKEN by recursing. The result is the
		// newest unsunk hit or the -1 sentinel. Example: a stack [A, B] with B sunk returns A and
		// leaves the stack empty.
		AreaCell result;
		if (_vectorGodhittingPlaces.size() != 0) {
			result = (AreaCell) _vectorGodhittingPlaces.lastElement();
			_vectorGodhittingPlaces.removeElementAt(_vectorGodhittingPlaces
					.size() - 1);
			if (_opponentArea.area[result.getX()][result.getY()] == GameArea.AREA_SUNKEN) {
				result = getLastStricken();
			}
		}
		else {
			result = new AreaCell(-1, -1, -1); // --wektor jest pusty
		}
		return result;
	}

	private void hitRandomPlace() {

		int i;
		for (i = 0; i < 30; i++) {
			lastGoodHittingPlace = new AreaCell((Math.abs(rand.nextInt()) % 10),
					(Math.abs(rand.nextInt()) % 10));

			if (_opponentArea.isPossibleHit(lastHittingPlace.getX(),
					lastHittingPlace.getY())) {
				break;
			}
		}
		// After 30 draws without a break, the grid is scanned from (0,0) with x as the outer index
		// and the first hittable cell is used; if none exists the method calls itself again.
		if (i == 30) {
			for (int j = 0; j < 10; j++) {
				for (int k = 0; k < 10; k++) {
					if (_opponentArea.isPossibleHit(j, k)) {
						lastHittingPlace = new AreaCell(j, k);
						return;
					}
				}
			}
			hitRandomPlace();
		}
	}

	/**
	 * Uniform pick among the candidates, removed at once so it cannot be drawn again. An empty
	 * candidate vector makes the % throw ArithmeticException.
	 */
	private void hitRandomPlace2() {
		int number;
		number = Math.abs(rand.nextInt()) % _vectorPossibleHittingPlaces.size();

		AreaCell cell = (AreaCell) _vectorPossibleHittingPlaces
				.elementAt(number);
		_vectorPossibleHittingPlaces.removeElementAt(number);
		lastHittingPlace = cell;

		if (_opponentArea.isPossibleHit(lastHittingPlace.getX(),
					lastHittingPlace.getY())) {
		}
	}

	/**
	 * Picks from cells away from recent misses. The chosen cell leaves only this temporary vector;
	 * the candidates lose it on the next hitOpponent through removeHitPositionFromVector.
	 */
	private void hitFarFromBadHit() {
		Vector vector = generateFarForLastBadHitting();
		if (vector == null || vector.size() == 0) { // jesli nie ma miejsca dla liku
			hitRandomPlace2();
		}
		else {
			int number;
			number = Math.abs(rand.nextInt()) % vector.size();
	
			AreaCell cell = (AreaCell) vector.elementAt(number);
			vector.removeElementAt(number);
			lastHittingPlace = cell;
			if (_opponentArea.isPossibleHit(lastHittingPlace.getX(),
						lastHittingPlace.getY())) {
			}
		}
	}

	/**
	 * Draws from the checkerboard list and removes the pick from it, falling back to
	 * hitPropablyPlace when the list is empty. generatePreferedHitsDiagonaly has to have run
	 * first, as it does in every hunt at iq 1 and above.
	 */
	private void hitPreferedPlace() {
		if (_vectorPrefferedHittingPlaces.size() == 0) { // vector
			// empty
			hitPropablyPlace();
		}
		else {
			int number = Math.abs(rand.nextInt())
					% _vectorPrefferedHittingPlaces.size();

			AreaCell cell = (AreaCell) _vectorPrefferedHittingPlaces
					.elementAt(number);
			_vectorPrefferedHittingPlaces.removeElementAt(number);
			lastHittingPlace = cell;
			if (_opponentArea.isPossibleHit(lastHittingPlace.getX(),
						lastHittingPlace.getY())) {
			}
		}
	}

	/**
	 * Random pick among cells where the largest unsunk ship could still lie. When only single-cell
	 * ships remain, generatePropablyPlaces returns null and a uniform random candidate is used.
	 */
	private void hitPropablyPlace() {
		AreaCell[] propablyCells = generatePropablyPlaces();
		if(propablyCells == null || propablyCells.length == 0){
			hitRandomPlace2();
		}
		else {
			int number = Math.abs(rand.nextInt()) % propablyCells.length;
			lastHittingPlace = propablyCells[number];
			if (_opponentArea.isPossibleHit(lastHittingPlace.getX(),
					lastHittingPlace.getY())) {
			}
		}
	}
	
	/**
	 * Chooses among the first five entries of the weight-sorted list, or fewer when it is shorter.
	 * An empty popular list makes the % throw ArithmeticException.
	 */
	private void hitPopularPlace(){
		int index;
		if(_vectorPopularPlaces.size() > 5){
			index = Math.abs(rand.nextInt()) % 5;
		}
		else {
			index = Math.abs(rand.nextInt()) % _vectorPopularPlaces.size();
		}
		AreaCell cell = (AreaCell) _vectorPopularPlaces
		.elementAt(index);
		_vectorPopularPlaces.removeElementAt(index);

		// Removed from the candidates too, so later checkerboard or far-from-miss picks do not
		// offer it again.
		_vectorPossibleHittingPlaces.removeElement(cell);
		
		lastHittingPlace = cell;
		
		if (_opponentArea.isPossibleHit(lastHittingPlace.getX(),
				lastHittingPlace.getY())) {

		}
		
	}

	/**
	 * Filters candidates with isPossibleExistShipHier for the largest ship size still to hit. The
	 * array is sized to all candidates and trimmed to the count found: 40 candidates with 12
	 * passing give 12 cells. Returns null when that size is 1.
	 */
	private AreaCell[] generatePropablyPlaces() {

		int biggestShip = _opponentArea.getMaxSizeShipToHit();
		if (biggestShip == 1) {
			return null;
		}
		AreaCell[] cells = new AreaCell[_vectorPossibleHittingPlaces.size()];
		Enumeration iter = _vectorPossibleHittingPlaces.elements();
		int numberAdd = 0;
		AreaCell tempCell;

		while (iter.hasMoreElements()) {
			tempCell = (AreaCell) iter.nextElement();
			if (_opponentArea.isPossibleExistShipHier(tempCell, biggestShip)) {
				cells[numberAdd] = tempCell;
				numberAdd++;
			}
		}
		// Trimmed because slots past numberAdd stay null while callers index the whole array.
		if (numberAdd != cells.length) {
			AreaCell[] cellsCopy = new AreaCell[numberAdd];
			for (int i = 0; i < cellsCopy.length; i++) {
				cellsCopy[i] = cells[i];
			}
			cells = cellsCopy;
			return cells;
		}
		return cells;

	}

	/**
	 * Draws random cells until one is hittable and not AREA_FIELD_AROUND_SHIP. The scan from (0,0)
	 * and hitRandomPlace run only when that accepted draw came after exactly 30 rejections.
	 */
	private void hitRandomPlaceAwayFromShips() {

		int i = 0;
		while (true) {
			lastHittingPlace = new AreaCell((Math.abs(rand.nextInt()) % 10),
					(Math.abs(rand.nextInt()) % 10));
			if (_opponentArea.isPossibleHit(lastHittingPlace.getX(),
					lastHittingPlace.getY())
					&& _opponentArea.area[lastHittingPlace.getX()][lastHittingPlace
							.getY()] != GameArea.AREA_FIELD_AROUND_SHIP) {
				if (i == 30) {
					for (int j = 0; j < 10; j++) {
						for (int k = 0; k < 10; k++) {
							if (_opponentArea.isPossibleHit(j, k)
									&& _opponentArea.area[j][k] != GameArea.AREA_FIELD_AROUND_SHIP) {
								lastHittingPlace = new AreaCell(j, k);
								return;
							}
						}
					}
					hitRandomPlace();
					return;
				}
				return;
			}
			i++;
		}
	}

	/**
	 * Same loop as hitRandomPlaceAwayFromShips, but it accepts only cells marked
	 * AREA_FIELD_AROUND_SHIP.
	 */
	private void hitRandomPlaceAroundShip() {

		int i = 0;
		while (true) {
			lastHittingPlace = new AreaCell((Math.abs(rand.nextInt()) % 10),
					(Math.abs(rand.nextInt()) % 10));
			if (_opponentArea.isPossibleHit(lastHittingPlace.getX(),
					lastHittingPlace.getY())
					&& _opponentArea.area[lastHittingPlace.getX()][lastHittingPlace
							.getY()] == GameArea.AREA_FIELD_AROUND_SHIP) {
				if (i == 30) {
					for (int j = 0; j < 10; j++) {
						for (int k = 0; k < 10; k++) {
							if (_opponentArea.isPossibleHit(j, k)
									&& _opponentArea.area[j][k] == GameArea.AREA_FIELD_AROUND_SHIP) {
								lastHittingPlace = new AreaCell(j, k);
								return;
							}
						}
					}
					hitRandomPlace();
					return;
				}
				return;
			}
			i++;
		}
	}

	/**
	 * Accepts the candidate at a random index only if its opponent value is AREA_FIELD_AROUND_SHIP
	 * or AREA_NONE. An accepted cell leaves the candidates and becomes the shot once isPossibleHit
	 * agrees. The index is drawn once, so later passes read whichever cell has shifted into that
	 * slot. After 20 passes without a return, hitRandomPlace2 picks uniformly; an empty candidate
	 * vector throws ArithmeticException.
	 */
	private void hitRandomPlaceNoShip() {
		int number;
		number = Math.abs(rand.nextInt()) % _vectorPossibleHittingPlaces.size();

		AreaCell cell;
		for (int i = 0; i < 20; i++) {
			cell = (AreaCell) _vectorPossibleHittingPlaces
					.elementAt(number);
			if (_opponentArea.area[cell.getX()][cell.getY()] == GameArea.AREA_FIELD_AROUND_SHIP
					|| _opponentArea.area[cell.getX()][cell.getY()] == GameArea.AREA_NONE) {
				_vectorPossibleHittingPlaces.removeElement(cell);
				lastHittingPlace = cell;
				if (_opponentArea.isPossibleHit(lastHittingPlace.getX(),
						lastHittingPlace.getY())) {
					return;
				}
			}
		}
		hitRandomPlace2();
	}

	/**
	 * Bounds are checked first, so isPossibleHit is asked only about x - 1 in 0..8. The other
	 * three probes guard their edge the same way, with 9 as the last index.
	 */
	private boolean isPossibbleHitAtLeftFrom(final int x, final int y) {
		boolean result = false;
		if (x > 0) {
			result = _opponentArea.isPossibleHit(x - 1, y);
		}

		return result;
	}

	private boolean isPossibleHitAtRightFrom(final int x, final int y) {
		boolean result = false;
		if (x < 9) {
			result = _opponentArea.isPossibleHit(x + 1, y);
		}
		return result;
	}

	private boolean isPossibleHitUpperFrom(final int x, final int y) {
		boolean result = false;
		if (y > 0) {
			result = _opponentArea.isPossibleHit(x, y - 1);
		}
		return result;
	}

	private boolean isPossibleHitDownerFrom(final int x, final int y) {
		boolean result = false;
		if (y < 9) {
			result = _opponentArea.isPossibleHit(x, y + 1);
		}
		return result;
	}

	/**
	 * Also rejects cells marked AREA_FIELD_AROUND_SHIP. The non-short-circuit & evaluates both
	 * sides, and the x > 0 guard keeps the array index in range.
	 */
	private boolean isPossibbleHitAtLeftFromAndInstAroundShip(final int x,
			final int y) {
		boolean result = false;
		if (x > 0) {
			result = _opponentArea.isPossibleHit(x - 1, y)
					& _opponentArea.area[x - 1][y] != GameArea.AREA_FIELD_AROUND_SHIP;
		}

		return result;
	}

	private boolean isPossibleHitAtRightFromAndInstAroundShip(final int x,
			final int y) {
		boolean result = false;
		if (x < 9) {
			result = _opponentArea.isPossibleHit(x + 1, y)
					& _opponentArea.area[x + 1][y] != GameArea.AREA_FIELD_AROUND_SHIP;
		}
		return result;
	}

	private boolean isPossibleHitUpperFromAndInstAroundShip(final int x,
			final int y) {
		boolean result = false;
		if (y > 0) {
			result = _opponentArea.isPossibleHit(x, y - 1)
					& _opponentArea.area[x][y - 1] != GameArea.AREA_FIELD_AROUND_SHIP;
		}
		return result;
	}

	private boolean isPossibleHitDownerFromAndInstAroundShip(final int x,
			final int y) {
		boolean result = false;
		if (y < 9) {
			result = _opponentArea.isPossibleHit(x, y + 1)
					& _opponentArea.area[x][y + 1] != GameArea.AREA_FIELD_AROUND_SHIP;
		}
		return result;
	}

	/**
	 * For every ship reported destroyed, removes the cells under and around it from the
	 * candidates, one equal entry per cell.
	 */
	private void updatePssibleHittingPlacesVector() {
		AreaCell[] positionToRemove;
		for (int i = 0; i < _opponentArea.ships.length; i++) {
			if (_opponentArea.ships[i].isDestroyShip()) {
				positionToRemove = _opponentArea.ships[i]
						.areaUnderAndAroundShip();
				for (int j = 0; j < positionToRemove.length; j++) {
					_vectorPossibleHittingPlaces
							.removeElement(positionToRemove[j]);
				}
			}
		}
	}
	
	/**
	 * Fake-shot percentage at iq 0; getProcentageFakeHits subtracts iq from it.
	 */
	public final static int MAX_FAKE_HITS = 25;
	public final static int MIN_FAKE_HITS = 5;
	
	/**
	 * Thresholds for iq 1–8, indexed by _iq - 1 and compared with a draw in 0..59. A draw below
	 * the value picks hitPropablyPlace.
	 */
	public final static int[] PROPABLY_IQ_2_9 = new int[] {50, 48, 40, 30, 20, 15, 12, 10};
	/**
	 * Matches the modulus 60 written as a literal in hitOpponent.
	 */
	public final static int PROPABLY_IQ_2_9_DIVIDER = 60;
	/**
	 * Rows are indexed by _iq - 9, each {checkerboard limit, far-from-miss limit}; draws at or
	 * above the second limit use hitPropablyPlace.
	 */
	public final static int[][] PROPABLY_10_14 = new int[][] 
		{{36, 48}, {24, 48}, {20, 40}, {20, 60}, {10, 60}};
	public final static int PROPABLY_IQ_10_14_DIVIDER = 60;
	/**
	 * Rows are indexed by _iq - 14 with {checkerboard, far-from-miss, popular} limits. A first
	 * limit of 0 means checkerboard shots are never chosen, and a last limit of 60 means probable
	 * shots never are.
	 */
	public final static int[][] PROPABLY_15_20 = new int[][] 
        {{10, 40, 50}, {10, 30, 50}, {12, 24, 48}, {15, 30, 60}, {0, 15, 60}, {0, 5, 60}};
	public final static int PROPABLY_IQ_15_20_DIVIDER = 60;

	/**
	 * Miss-memory length used by addBadHit; a change made at run time applies from the next miss.
	 */
	public int sizeOfMemoryLastBadHittingPlaces = 3;

	/**
	 * isNearBadHit uses strict bounds, so radius r covers 2r - 1 cells per axis: 4 gives 7.
	 */
	public int radiusAroudBadHittingPlaces = 4;	
}
