/*
 * The phases of a match, including whose turn it is and when the computer is thinking.
 */
package com.bravaro.is.awesome.castleduel.core.logic;

public enum GameState {
    NOT_STARTED, LOADING, GAME_OVER, LIGHT_TURN, DARK_TURN, COMPUTER_THINKING
}
