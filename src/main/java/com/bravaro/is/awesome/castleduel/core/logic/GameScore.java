/*
 * A mutable tally of owned spaces for each side, filled by FortressBoard.getScore.
 */
package com.bravaro.is.awesome.castleduel.core.logic;

public class GameScore {
    public int lightScore = 0;
    public int darkScore = 0;
}
