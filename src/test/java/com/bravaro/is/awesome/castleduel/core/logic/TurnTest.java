/*
 * Tests GameManager's choice of players and MoveManager's turn handling against boards built in
 * the test, without any screen. Each test first sets PLAYERS (and the human's side) in Prefs and
 * calls resetGame, so the players follow those preferences. MoveManager.makeMove plays on the
 * board it is given while reading and advancing the turn kept in GameManager.
 */
package com.bravaro.is.awesome.castleduel.core.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bravaro.is.awesome.castleduel.AndroidLauncher;
import com.bravaro.is.awesome.castleduel.core.GameManager;
import com.bravaro.is.awesome.castleduel.core.Player;
import com.bravaro.is.awesome.castleduel.core.Prefs;
import com.bravaro.is.awesome.castleduel.core.Prefs.PrefKeys;
import com.bravaro.is.awesome.castleduel.core.Prefs.PrefValues;
import com.bravaro.is.awesome.castleduel.core.ai.AComputerPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** GameManager's players and MoveManager's turns, without the screens. */
@RunWith(RobolectricTestRunner.class)
public class TurnTest {

	/**
	 * Creating the launcher activity sets up Prefs, which GameManager reads in resetGame.
	 */
	@Before
	public void startTheAppForItsPrefs() {
		Robolectric.buildActivity(AndroidLauncher.class).create();
	}

	@Test
	public void lightMovesFirstAndTheComputerTakesTheSideNotChosen() {
		Prefs.INSTANCE.setPref(PrefKeys.PLAYERS, PrefValues.ONE_PLAYER);
		// For each human side, Light always moves first. The computer moves first only when the
		// human chose Dark.
		for (PrefValues human : new PrefValues[] { PrefValues.LIGHT, PrefValues.DARK }) {
			Prefs.INSTANCE.setPref(PrefKeys.SINGLE_PLAYER_ALLEGIANCE, human);
			GameManager.resetGame();
			assertEquals(Allegiance.LIGHT, GameManager.getCurrentPlayer().getAllegiance());
			assertEquals(human == PrefValues.DARK, GameManager.getCurrentPlayer() instanceof AComputerPlayer);
			assertEquals(human == PrefValues.LIGHT ? Allegiance.DARK : Allegiance.LIGHT, GameManager.getComputerAi().getAllegiance());
			GameManager.nextPlayer();
			assertEquals(Allegiance.DARK, GameManager.getCurrentPlayer().getAllegiance());
		}
		// With two players neither player is a computer, on either turn.
		Prefs.INSTANCE.setPref(PrefKeys.PLAYERS, PrefValues.TWO_PLAYERS);
		GameManager.resetGame();
		assertFalse(GameManager.getCurrentPlayer() instanceof AComputerPlayer);
		GameManager.nextPlayer();
		assertFalse(GameManager.getCurrentPlayer() instanceof AComputerPlayer);
	}

	@Test
	public void aRefusedMoveKeepsTheTurnAndNoValidMoveEndsTheGame() {
		Prefs.INSTANCE.setPref(PrefKeys.PLAYERS, PrefValues.TWO_PLAYERS);
		GameManager.resetGame();
		FortressBoard board = new FortressBoard(6);
		// Light's first move on an empty board succeeds and hands the turn to Dark.
		assertTrue(MoveManager.makeMove(GameManager.getCurrentPlayer(), 0, 0, board));
		Player dark = GameManager.getCurrentPlayer();
		assertEquals(Allegiance.DARK, dark.getAllegiance());
		// Dark may not play on Light's castle. The refusal returns false, keeps Dark as current
		// player and does not end the game.
		assertFalse(MoveManager.makeMove(dark, 0, 0, board));
		assertEquals(dark, GameManager.getCurrentPlayer());
		assertNotEquals(GameState.GAME_OVER, GameManager.getGameState());

		FortressBoard lightEverywhere = new FortressBoard(6);
		// Every cell except (0, 0) becomes Light's, which leaves Dark no legal move. A refused
		// move in that position ends the game instead of keeping the turn.
		for (int i = 1; i < 36; i++) {
			lightEverywhere.playSpace(i % 6, i / 6, Allegiance.LIGHT);
		}
		assertFalse(MoveManager.makeMove(dark, 0, 0, lightEverywhere));
		assertEquals(GameState.GAME_OVER, GameManager.getGameState());
	}
}
