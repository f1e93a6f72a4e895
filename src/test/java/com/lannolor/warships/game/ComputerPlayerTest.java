/*
 * Checks that at each tested level band the computer, after its first hit, fires next to that hit
 * and then along the ship until the ship sinks. A three-cell horizontal ship sits on row 5 of an
 * otherwise empty board. The loop plays one shot at a time, as a battle would: the board records
 * the shot, and the computer is told whether it hit.
 */
package com.lannolor.warships.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannolor.warships.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the computer aims once it has hit a ship, at each band of levels. */
@RunWith(RobolectricTestRunner.class)
public class ComputerPlayerTest {

	@Test
	public void afterAHitItFiresNextToItAndThenAlongTheShipUntilItSinks() {
		MainView.context = RuntimeEnvironment.getApplication();
		MainView.resources = MainView.context.getResources();
		for (int level : new int[] {0, 5, 11, 19}) {
			// Each level gets a fresh table in this shared static, so nothing written while
			// testing one level carries over to the next.
			GameTemplate.mostPopularPositionsShips = new int[10][10];
			GameArea board = new GameArea();
			Ship ship = new Ship(0, 3);
			ship.setHorizontal(true);
			ship.setLogicX(4);
			ship.setLogicY(5);
			board.ships = new Ship[] {ship};
			board.placeActualShip();
			ComputerPlayer computer = new ComputerPlayer();
			computer.setOpponentArea(board);
			computer.setIq(level);

			// Fires as the battle does: the board takes the shot, and a hit is told to the computer.
			AreaCell firstHit = null;
			int hits = 0, shotsAfterFirstHit = 0;
			while (!ship.isDestroyShip()) {
				AreaCell shot = computer.hitOpponent();
				// The cell is read before updateAfterHit runs, so each shot is judged against the
				// board as it stood when it was fired.
				boolean hit = board.area[shot.getX()][shot.getY()] == GameArea.AREA_PART_OF_SHIP;
				// With exactly one hit so far, the next shot must be one cell away from it. For
				// example, after a hit at (5,5) the shot must land on (4,5), (6,5), (5,4) or
				// (5,6).
				if (hits == 1) {
					assertEquals("level " + level + ": next to the hit", 1,
							Math.abs(shot.getX() - firstHit.getX()) + Math.abs(shot.getY() - firstHit.getY()));
				} else if (hits > 1) {
					assertEquals("level " + level + ": along the ship", 5, shot.getY());
				}
				if (hits > 0) {
					shotsAfterFirstHit++;
				}
				board.updateAfterHit(shot.getX(), shot.getY());
				if (hit) {
					// The post-increment compares the old count, so firstHit is set only on the
					// first hit and is kept after that.
					firstHit = hits++ == 0 ? shot : firstHit;
					computer.addGoodHit(shot);
				} else {
					computer.addBadHit(shot.getX(), shot.getY());
				}
			}
			assertEquals(3, hits);
			// The ship has two cells left after the first hit, so this allows at most three misses
			// before it sinks.
			assertTrue("level " + level + ": sunk in " + shotsAfterFirstHit, shotsAfterFirstHit <= 5);
		}
	}
}
