package com.bravaro.is.awesome.castleduel.core.ai;

import com.bravaro.is.awesome.castleduel.core.logic.Allegiance;
import com.bravaro.is.awesome.castleduel.core.logic.BoardSpace;
import com.bravaro.is.awesome.castleduel.core.logic.FortressBoard;
import com.bravaro.is.awesome.castleduel.core.logic.GameScore;

import java.util.Collections;

public class Joker extends AComputerPlayer {

	public Joker(Allegiance newAllegiance) {
		super(newAllegiance);
	}

	/**
	 * Returns null when no move is playable.
	 */
	@Override
	public BoardSpace suggestMove(FortressBoard gameBoard) {
		BoardSpace newSpace = null;
		BoardSpace evalSpace;
		int maxValue = Integer.MIN_VALUE;
		int currentValue = 0;
		FortressBoard newBoard;

		if (stillHasValidMoves(gameBoard)) {
			validMoves = findAllValidMoves(gameBoard, 36);
			// Shuffled because the >= test keeps the last best move, so ties are settled at
			// random.
			Collections.shuffle(validMoves);
			// The for-each keeps iterating this list even after findAllValidMoves below reassigns
			// validMoves.
			for (BoardSpace b : validMoves) {
				evalSpace = gameBoard.getSpaceAbove(b);
				if (evalSpace != null) {
					currentValue += evaluateSpace(evalSpace);
				}
				evalSpace = gameBoard.getSpaceBelow(b);
				if (evalSpace != null) {
					currentValue += evaluateSpace(evalSpace);
				}
				evalSpace = gameBoard.getSpaceLeft(b);
				if (evalSpace != null) {
					currentValue += evaluateSpace(evalSpace);
				}
				evalSpace = gameBoard.getSpaceRight(b);
				if (evalSpace != null) {
					currentValue += evaluateSpace(evalSpace);
				}
				// Is this a better move than one of the other evaluated
				// moves
				final GameScore oldScore = gameBoard.getScore();
				final int myOldScore;
				int myNewScore;

				// Build a new board with all the game pieces in place
				newBoard = new FortressBoard(gameBoard);
				// Make this move on this new board
				newBoard.playSpace(b.x(), b.y(), getAllegiance());
				// Get the new score for this new board
				GameScore newScore = newBoard.getScore();
				// My new score compared to my old score

				if (getAllegiance() == Allegiance.DARK) {
					myNewScore = newScore.darkScore;
				} else {
					myNewScore = newScore.lightScore;
				}
				if (getAllegiance() == Allegiance.DARK) {
					myOldScore = oldScore.darkScore;
				} else {
					myOldScore = oldScore.lightScore;
				}
				// Each of our pieces left under siege costs 10000, and each besieged enemy piece
				// adds 100.
				for (BoardSpace bs : findAllValidMoves(newBoard, 36)) {
					if (bs.isUnderSiege() && bs.allegiance() == getAllegiance()) {
						currentValue -= 10000;
					} else if (bs.isUnderSiege() && bs.allegiance() != getAllegiance()) {
						currentValue += 100;
					}
				}
				if (myNewScore > myOldScore) {
					currentValue += 200;
				}

				// A move whose own space ends up under siege is heavily penalized.
				if (newBoard.getSpace(b.x(), b.y()).isUnderSiege()) {
					currentValue -= 6000;
				}

				// maxValue starts below any score, so a valid move is always picked.
				if (currentValue >= maxValue) {
					newSpace = b;
					maxValue = currentValue;
				}
				currentValue = 0;
			}
		}
		return newSpace;
	}

	/**
	 * Returns 100 for an empty, non-flag neighbour, and 500 for a besieged enemy neighbour, which
	 * takes precedence. With four neighbours the most is 2000.
	 */
	private int evaluateSpace(BoardSpace evalSpace) {
		int returnValue = 0;
		if (evalSpace.value() == 0 && !evalSpace.isFlag()) {
			returnValue = 100;
		}
		if (evalSpace.isUnderSiege() && evalSpace.allegiance() != getAllegiance()) {
			returnValue = 500;
		}
		return returnValue;
	}
}
