/*
 * Base for AI players: subclasses implement suggestMove and use findAllValidMoves to gather the
 * playable spaces for their allegiance.
 */
package com.bravaro.is.awesome.castleduel.core.ai;

import com.bravaro.is.awesome.castleduel.core.Player;
import com.bravaro.is.awesome.castleduel.core.logic.Allegiance;
import com.bravaro.is.awesome.castleduel.core.logic.BoardSpace;
import com.bravaro.is.awesome.castleduel.core.logic.FortressBoard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AComputerPlayer extends Player {

	protected List<BoardSpace> validMoves;

	public AComputerPlayer(Allegiance newAllegiance) {
		super(newAllegiance);
	}

	public abstract BoardSpace suggestMove(FortressBoard gameBoard);

	/**
	 * Replaces the shared validMoves field with the playable spaces, scanned row by row. If more
	 * than sizeLimit are found, the list is shuffled and trimmed from the front so that a random
	 * sizeLimit remain. For example, 40 found with a limit of 36 removes 4.
	 */
	protected List<BoardSpace> findAllValidMoves(FortressBoard gameBoard, int sizeLimit) {
		int i, j;
		validMoves = new ArrayList<>();
		int size = gameBoard.getSize();

		for (i = 0; i < size; i++) {
			for (j = 0; j < size; j++) {
				if (canMove(j, i, gameBoard)) {
					validMoves.add(gameBoard.getSpace(j, i));
				}
			}
		}
		final int movesFound = validMoves.size();
		if (movesFound > sizeLimit) {
			Collections.shuffle(validMoves);
			for (i = 0; i < (movesFound - sizeLimit); i++) {
				validMoves.remove(0);
			}
		}
		return validMoves;
	}
}
