package com.bravaro.is.awesome.castleduel.core.logic;

import com.bravaro.is.awesome.castleduel.core.GameManager;
import com.bravaro.is.awesome.castleduel.core.Player;
import com.bravaro.is.awesome.castleduel.core.ai.AComputerPlayer;

public final class MoveManager {

    /**
     * If currentPlayer has no valid move the game ends and false is returned. The turn passes only
     * when the move was played, so an illegal move leaves the same player to try again.
     */
    public static boolean makeMove(Player currentPlayer, int x, int y, FortressBoard gameBoard) {
        boolean moveSuccessful = false;

        // if there are no more valid moves, the game is over
        if (currentPlayer.stillHasValidMoves(gameBoard) == false)
            GameManager.setGameState(GameState.GAME_OVER);
        else //there are still valid  moves , lets play a valid move
        {
            if (validMoveIsPlayed(x,y, gameBoard))
            {
                GameManager.nextPlayer();
                moveSuccessful = true;
            }

        }

        return moveSuccessful;
    }

    /**
     * The side comes from GameManager's current player, not from a caller's argument.
     */
    private static boolean validMoveIsPlayed(int xCoordinate, int yCoordinate, FortressBoard gameBoard) {
        return gameBoard.playSpace(xCoordinate, yCoordinate, GameManager.getCurrentPlayer().getAllegiance());
    }

    /**
     * Returns the suggested cell, or null when the game was ended instead.
     */
    public static BoardSpace makeComputerMove(FortressBoard gameBoard)
    {
        AComputerPlayer computerAi = GameManager.getComputerAi();
        BoardSpace move = null;

        // if there are no more valid moves, the game is over
        if (computerAi.stillHasValidMoves(gameBoard) == false) {
            GameManager.setGameState(GameState.GAME_OVER);
        } //there are still computerAi moves, let's see what space the computerAi wants to play
        else
        {
            move = computerAi.suggestMove(gameBoard);

            //the computer's suggested move is actually a valid move, so play it
            if (move != null) {
                validMoveIsPlayed(move.x(), move.y(), gameBoard);
                GameManager.nextPlayer();
            }
            else
            {
                // A null suggestion also ends the game, even when stillHasValidMoves returned
                // true.
                GameManager.setGameState(GameState.GAME_OVER);
            }
        }

        return move;
    }
}
