/*
 * Contract for a player that receives both boards, places its ships and picks a cell to shoot.
 */
package com.lannolor.warships.game;

public interface AbstracktPlayer {
	public abstract void setMyArea(GameArea MyArea);

	public abstract void setOpponentArea(GameArea theirArea);

	public abstract void placeShipsOnArea();

	public abstract AreaCell hitOpponent();


}
