package com.lannolor.warships.game;

/**
 * A human player acts through input, so these callbacks do nothing.
 */
public class HumanPlayer implements AbstracktPlayer {
	public void setMyArea(short[][] myArea) {

	}

	public void setOpponentArea(short[][] opponentArea) {
		
	}

	public void setMyArea(GameArea myArea) {

	}

    public void setOpponentArea(GameArea opponentArea) {

	}

	public void placeShipsOnArea() {
		// nie implementuj kodu
	}

	public AreaCell hitOpponent() {
		// nic nie rob - czekaj na akcje od gracza.
		return new AreaCell();
	}
}
