/*
 * Static holder for the current match: the two players, whose turn it is, and the game state.
 * resetGame builds the players from the saved preferences, and it must run before getCurrentPlayer
 * or getComputerAi, because the players start out null. The turn is kept as a LIGHT or DARK
 * preference value and is mapped to whichever player holds that allegiance.
 */
package com.bravaro.is.awesome.castleduel.core;

import com.bravaro.is.awesome.castleduel.core.Prefs.PrefKeys;
import com.bravaro.is.awesome.castleduel.core.Prefs.PrefValues;
import com.bravaro.is.awesome.castleduel.core.ai.AComputerPlayer;
import com.bravaro.is.awesome.castleduel.core.ai.Joker;
import com.bravaro.is.awesome.castleduel.core.logic.Allegiance;
import com.bravaro.is.awesome.castleduel.core.logic.GameState;

public class GameManager {
	
	private static Player player1;
	private static Player player2;
	private static GameState gameState = GameState.NOT_STARTED;
	private static Prefs.PrefValues currentPlayer = PrefValues.LIGHT;
	
	/**
	 * Only valid in one-player mode, where resetGame made the side opposite the chosen allegiance
	 * a Joker; in two-player mode the cast throws ClassCastException.
	 */
	public static AComputerPlayer getComputerAi() {
		if (Prefs.INSTANCE.getPref(Prefs.PrefKeys.SINGLE_PLAYER_ALLEGIANCE) == PrefValues.LIGHT) {
			return (AComputerPlayer)player2;
		} else {
			return (AComputerPlayer)player1;
		}
	}
	
	public static void resetGame() {
		if (Prefs.INSTANCE.getPref(PrefKeys.PLAYERS) == PrefValues.TWO_PLAYERS) {
			player1 = new Player(Allegiance.LIGHT);
			player2 = new Player(Allegiance.DARK);
		} else {
			if (Prefs.INSTANCE.getPref(PrefKeys.SINGLE_PLAYER_ALLEGIANCE) == PrefValues.LIGHT) {
				player1 = new Player(Allegiance.LIGHT);
				player2 = new Joker(Allegiance.DARK);
			} else {
				player1 = new Joker(Allegiance.LIGHT);
				player2 = new Player(Allegiance.DARK);
			}
		}
		// Light always moves first after a reset.
		currentPlayer = PrefValues.LIGHT;
		gameState = GameState.NOT_STARTED;
	}
	
	public static Player getCurrentPlayer() {
		// Compares the turn colour with player1's allegiance. For example, if the turn is DARK and
		// player1 is LIGHT, player2 is returned.
		if ((currentPlayer == PrefValues.LIGHT && player1.getAllegiance() == Allegiance.LIGHT) || (currentPlayer == PrefValues.DARK && player1.getAllegiance() == Allegiance.DARK)) {
			return player1;
		} else {
			return player2;
		}
	}
	
	public static void nextPlayer() {
		if (currentPlayer == PrefValues.LIGHT) {
			currentPlayer = PrefValues.DARK;
		} else {
			currentPlayer = PrefValues.LIGHT;
		}
	}
	
	public static void setGameState(GameState state) {
		gameState = state;
	}
	
	public static GameState getGameState() {
		return gameState;
	}
}
