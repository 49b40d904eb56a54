/*
 * Exercises FortressBoard's move rules and the Joker AI directly, without any screen. Coordinates
 * run 0–5 on a 6 × 6 board, and loops map an index i to x = i % 6 and y = i / 6. One test compares
 * canPlaySpace with playSpace on a copy made by the copy constructor. It also checks, using the
 * cells fingerprint, that neither call alters the original. The Joker tests check that every
 * suggestion is playable and that no suggestion comes back when Dark has no move.
 */
package com.bravaro.is.awesome.castleduel.core.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravaro.is.awesome.castleduel.core.ai.Joker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The board's rules and the Joker that plays by them, without the screens. */
public class FortressBoardTest {

	@Test
	public void castlesAreTakenAndUpgradedToThreeAndEnemyCastlesRefused() {
		// Worked case: Light takes (2, 2) at value 1. Dark and NONE are refused, and two more
		// Light plays raise it to 3. A fourth play is refused and leaves the value at 3.
		FortressBoard board = new FortressBoard(6);
		assertTrue(board.playSpace(2, 2, Allegiance.LIGHT));
		assertEquals(1, board.getSpace(2, 2).value());
		assertFalse(board.playSpace(2, 2, Allegiance.DARK));
		assertFalse(board.playSpace(3, 3, Allegiance.NONE));
		assertEquals(Allegiance.LIGHT, board.getSpace(2, 2).allegiance());
		assertTrue(board.playSpace(2, 2, Allegiance.LIGHT));
		assertTrue(board.playSpace(2, 2, Allegiance.LIGHT));
		assertEquals(3, board.getSpace(2, 2).value());
		assertFalse(board.playSpace(2, 2, Allegiance.LIGHT));
		assertEquals(3, board.getSpace(2, 2).value());
	}

	@Test
	public void siegesDestroyAndFlagsFollowTheStrongerSide() {
		FortressBoard board = new FortressBoard(6);
		board.playSpace(0, 0, Allegiance.LIGHT);
		// Dark's level-one castle next to Light's level-one castle is the exact tie described
		// below. The empty cell (2, 0) beside Dark's castle becomes a Dark flag.
		board.playSpace(1, 0, Allegiance.DARK);
		// Entering at an exact tie starts under siege, and the tie besieges the neighbour too.
		assertTrue(board.getSpace(1, 0).isUnderSiege());
		assertTrue(board.getSpace(0, 0).isUnderSiege());
		assertTrue(board.getSpace(2, 0).isFlag());
		assertEquals(Allegiance.DARK, board.getSpace(2, 0).allegiance());

		// Raising Light to 2 ends the tie. Light's siege lifts, Dark's castle at (1, 0) drops to
		// value 0, and the cell becomes a Light flag.
		board.playSpace(0, 0, Allegiance.LIGHT);
		assertFalse(board.getSpace(0, 0).isUnderSiege());
		assertEquals(0, board.getSpace(1, 0).value());
		assertTrue(board.getSpace(1, 0).isFlag());
		assertEquals(Allegiance.LIGHT, board.getSpace(1, 0).allegiance());
		// Dark's flag beside the lost castle is cleared at the tie of nothing against nothing.
		assertFalse(board.getSpace(2, 0).isFlag());
		assertEquals(Allegiance.NONE, board.getSpace(2, 0).allegiance());
		GameScore score = board.getScore();
		// With Dark's only castle gone, the score is expected to be 3 for Light and 0 for Dark.
		assertEquals(3, score.lightScore);
		assertEquals(0, score.darkScore);

		// Dark builds at (1, 1) next to the Light flag. At two plays the flag is cleared, and at
		// the third it becomes Dark's.
		board.playSpace(1, 1, Allegiance.DARK);
		board.playSpace(1, 1, Allegiance.DARK);
		assertFalse(board.getSpace(1, 0).isFlag());
		board.playSpace(1, 1, Allegiance.DARK);
		assertTrue(board.getSpace(1, 0).isFlag());
		assertEquals(Allegiance.DARK, board.getSpace(1, 0).allegiance());
	}

	@Test
	public void canPlaySpaceAgreesWithPlaySpaceOnACopyThatLeavesTheBoardAlone() {
		// A fixed seed makes the random move sequence, and so any failure, repeat from run to run.
		Random random = new Random(3);
		FortressBoard board = new FortressBoard(6);
		for (int turn = 0; turn < 70; turn++) {
			Allegiance side = turn % 2 == 0 ? Allegiance.LIGHT : Allegiance.DARK;
			String before = cells(board);
			List<int[]> valid = new ArrayList<>();
			for (int i = 0; i < 36; i++) {
				boolean allowed = board.canPlaySpace(i % 6, i / 6, side);
				// The move is tried on a copy so that checking all 36 cells leaves the real board
				// unchanged. The copy must give the same answer as canPlaySpace.
				assertEquals(allowed, new FortressBoard(board).playSpace(i % 6, i / 6, side));
				if (allowed) {
					valid.add(new int[] { i % 6, i / 6 });
				}
			}
			// The fingerprint must match the one taken before, which shows that neither
			// canPlaySpace nor copying changed the board.
			assertEquals(before, cells(board));
			// The game can run out of moves before 70 turns. At that point the loop stops.
			if (valid.isEmpty()) {
				break;
			}
			int[] move = valid.get(random.nextInt(valid.size()));
			board.playSpace(move[0], move[1], side);
		}
	}

	@Test
	public void jokerSuggestsPlayableMovesAndNoneWhenNothingIs() {
		FortressBoard board = new FortressBoard(6);
		for (int turn = 0; turn < 40; turn++) {
			// A new Joker is made each turn for the side to move. Whatever it suggests must pass
			// canPlaySpace and is then played.
			Joker joker = new Joker(turn % 2 == 0 ? Allegiance.LIGHT : Allegiance.DARK);
			BoardSpace move = joker.suggestMove(board);
			if (move == null) {
				break;
			}
			assertTrue(board.canPlaySpace(move.x(), move.y(), joker.getAllegiance()));
			board.playSpace(move.x(), move.y(), joker.getAllegiance());
		}

		// Two ties far apart: whatever Dark plays, one of its castles stays under siege.
		FortressBoard twoSieges = new FortressBoard(6);
		twoSieges.playSpace(0, 0, Allegiance.LIGHT);
		twoSieges.playSpace(1, 0, Allegiance.DARK);
		twoSieges.playSpace(5, 5, Allegiance.LIGHT);
		twoSieges.playSpace(4, 5, Allegiance.DARK);
		// Both sieges sit in opposite corners, so no single Dark move lifts both. The Joker must
		// still return a legal move.
		BoardSpace forced = new Joker(Allegiance.DARK).suggestMove(twoSieges);
		assertTrue(twoSieges.canPlaySpace(forced.x(), forced.y(), Allegiance.DARK));

		FortressBoard lightEverywhere = new FortressBoard(6);
		// Starting at 1 fills every cell except (0, 0) with a Light castle. (0, 0) touches only
		// Light castles, and Dark may not play on any of them, so Dark has no move.
		for (int i = 1; i < 36; i++) {
			lightEverywhere.playSpace(i % 6, i / 6, Allegiance.LIGHT);
		}
		assertFalse(new Joker(Allegiance.DARK).stillHasValidMoves(lightEverywhere));
		assertNull(new Joker(Allegiance.DARK).suggestMove(lightEverywhere));
	}

	/**
	 * Joins value, allegiance, flag and siege state of all 36 cells into one string. Equal strings
	 * mean no cell changed.
	 */
	private static String cells(FortressBoard board) {
		StringBuilder cells = new StringBuilder();
		for (int i = 0; i < 36; i++) {
			BoardSpace space = board.getSpace(i % 6, i / 6);
			cells.append(space.value()).append(space.allegiance()).append(space.isFlag()).append(space.isUnderSiege());
		}
		return cells.toString();
	}
}
