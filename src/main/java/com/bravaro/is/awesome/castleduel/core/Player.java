/*
 * A side identified only by its allegiance; move legality is left to the board's canPlaySpace, and
 * computer players extend this class.
 */
package com.bravaro.is.awesome.castleduel.core;

import com.bravaro.is.awesome.castleduel.core.logic.Allegiance;
import com.bravaro.is.awesome.castleduel.core.logic.FortressBoard;

public class Player {

	private final Allegiance allegiance;
	
	public Player(Allegiance allegiance) {
		this.allegiance = allegiance;
	}
	
	public Allegiance getAllegiance() {
		return allegiance;
	}
	
	/**
	 * Checks every cell of the square board without stopping early and returns true if any cell is
	 * playable; a zero-size board gives false.
	 */
	public boolean stillHasValidMoves(FortressBoard gameBoard) {
		final int size = gameBoard.getSize();
		boolean retval = false;
		
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				if (canMove(i, j, gameBoard)) {
					retval = true;
				}
			}
		}
		return retval;
	}
	
	public boolean canMove(int x, int y, FortressBoard gameBoard) {
		return gameBoard.canPlaySpace(x, y, getAllegiance());
	}
}
