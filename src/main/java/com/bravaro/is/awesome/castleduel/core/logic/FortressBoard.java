/*
 * Holds a square grid of BoardSpace cells and applies the game's placement and capture rules. A
 * move either upgrades the mover's own castle or takes an empty cell whose neighbouring castle
 * strength allows it. After the move, the board re-checks the four neighbours and then sweeps the
 * whole grid until a sweep changes nothing. Each cell's fate depends only on the summed castle
 * levels of its orthogonal neighbours for each side, so a capture can cascade across the board.
 * canPlaySpace answers the same legality question as playSpace without changing anything.
 */
package com.bravaro.is.awesome.castleduel.core.logic;

public class FortressBoard {
    private final int boardSize;
    /**
     * The array is indexed [y][x], row first, while getSpace(x, y) and the neighbour lookups take
     * column then row.
     */
    private BoardSpace[][] mBoard;

    public int getSize() {
        return boardSize;
    }

    public FortressBoard(int size) {
        boardSize = size;

        mBoard = new BoardSpace[boardSize][boardSize];

        initializeBoard(size);
    }

    /**
     * Makes a deep copy through BoardSpace's copy constructor, so moves played on the copy leave
     * this board untouched; getSpace(j, i) reads oldBoard's mBoard[i][j], which keeps the same
     * orientation.
     */
    public FortressBoard(FortressBoard oldBoard) {
        boardSize = oldBoard.boardSize;
        mBoard = new BoardSpace[boardSize][boardSize];
        for (int i = 0; i < boardSize; i++) {
            for (int j = 0; j < boardSize; j++)
                mBoard[i][j] = new BoardSpace(oldBoard.getSpace(j, i));
        }
    }

    /**
     * Counts every owned cell once regardless of its level, flags included, because a flag keeps
     * its side's allegiance at level 0; a level-3 castle therefore scores the same as a flag.
     */
    public GameScore getScore() {
        GameScore score = new GameScore();

        for (int i = 0; i < boardSize; i++)
            for (int j = 0; j < boardSize; j++) {
                BoardSpace space = getSpace(j, i);
                if (Allegiance.DARK.equals(space.allegiance()))
                    score.darkScore++;
                else if (Allegiance.LIGHT.equals(space.allegiance()))
                    score.lightScore++;
            }

        return score;
    }

    private void initializeBoard(int size) {
        for (int i = 0; i < size; i++)
            for (int j = 0; j < size; j++)
                mBoard[i][j] = new BoardSpace(j, i);
    }

    /**
     * Re-evaluates one cell against its neighbours and returns true only if the cell changed. An
     * occupied cell adds its own level to its side's sum: a larger opposing sum destroys it, a tie
     * besieges it, and a smaller opposing sum lifts any siege. Example: a dark level-1 castle next
     * to light castles of levels 1 and 2 has dark 1 against light 3, so it is destroyed.
     */
    private boolean updateIndividualSpace(BoardSpace space) {
        boolean retVal = false;

        LightDarkSums sums = getSurroundingLightDarkSums(space);

        if (space.value() > 0) {
            //Attack
            if (space.allegiance() == Allegiance.DARK) {
                sums.dark += space.value();

                if (sums.light > sums.dark) {
                    space.destroy();
                    retVal = true;
                } else if (sums.light == sums.dark) {
                    if (!space.isUnderSiege()) {
                        space.setUnderSiege(true);
                        retVal = true;
                    }
                } else if (sums.light < sums.dark) {
                    if (space.isUnderSiege()) {
                        space.setUnderSiege(false);
                        retVal = true;
                    }
                }
            } else {
                sums.light += space.value();

                if (sums.dark > sums.light) {
                    space.destroy();
                    retVal = true;
                } else if (sums.dark == sums.light) {
                    if (!space.isUnderSiege()) {
                        space.setUnderSiege(true);
                        retVal = true;
                    }
                } else if (sums.light > sums.dark) { //don't need the conditional here, but kept in to match dark's code
                    if (space.isUnderSiege()) {
                        space.setUnderSiege(false);
                        retVal = true;
                    }
                }
            }
        }

        // This also runs for a cell destroyed just above, with its old level still counted in its
        // side's sum; the opposing sum was larger, so in the same call that cell becomes the
        // opponent's flag. Otherwise, an empty cell flies the flag of the stronger side, and a tie
        // removes any existing flag.
        if (space.value() == 0) {
            if (sums.dark > sums.light) {
                if (!space.isFlag() || space.allegiance() != Allegiance.DARK) {
                    space.setFlag(Allegiance.DARK);
                    retVal = true;
                }
            } else if (sums.dark < sums.light) {
                if (!space.isFlag() || space.allegiance() != Allegiance.LIGHT) {
                    space.setFlag(Allegiance.LIGHT);
                    retVal = true;
                }
            } else if (space.isFlag()) {
                space.destroy();
                retVal = true;
            }
        }

        return retVal;
    }

    /**
     * Only an owner can play an owned cell, and only while it is below level 3. An empty cell,
     * including a flagged one, can be played only when the side's neighbour sum plus one reaches
     * the opponent's. Example: with light 3 and dark 2 around the cell, dark may play because 2 +
     * 1 >= 3.
     */
    public boolean canPlaySpace(int x, int y, Allegiance side) {
        BoardSpace space = mBoard[y][x];

        boolean retVal;

        if (space.value() != 0) {
            if (space.allegiance() != side)
                retVal = false;
            else {
                if (space.isFullyUpgraded())
                    retVal = false;
                else
                    retVal = true;
            }
        } else {
            LightDarkSums sums = getSurroundingLightDarkSums(space);

            if (side == Allegiance.DARK) {
                if (sums.dark + 1 >= sums.light)
                    retVal = true;
                else
                    retVal = false;
            } else if (side == Allegiance.LIGHT) {
                if (sums.light + 1 >= sums.dark)
                    retVal = true;
                else
                    retVal = false;
            } else
                retVal = false;
        }

        return retVal;
    }

    /**
     * Applies the same checks as canPlaySpace and returns false with the board unchanged when they
     * fail or when side is NONE.
     */
    public boolean playSpace(int x, int y, Allegiance side) {
        boolean played = false;

        BoardSpace space = mBoard[y][x];

        if (side == Allegiance.NONE)
            ;
        else {
            if (space.value() != 0) {
                if (space.allegiance() != side || space.isFullyUpgraded())
                    return played;

                space.upgrade();
            } else {
                LightDarkSums sums = getSurroundingLightDarkSums(space);

                if (side == Allegiance.DARK && sums.dark + 1 >= sums.light) {
                    space.take(side);
                    // A new level-1 castle that exactly ties the opposing sum starts under siege;
                    // in the canPlaySpace example, dark would start besieged.
                    space.setUnderSiege(sums.dark + 1 == sums.light);
                } else if (side == Allegiance.LIGHT && sums.light + 1 >= sums.dark) {
                    space.take(side);
                    space.setUnderSiege(sums.light + 1 == sums.dark);
                } else
                    return played;
            }

            if (getSpaceAbove(space) != null)
                updateIndividualSpace(getSpaceAbove(space));
            if (getSpaceRight(space) != null)
                updateIndividualSpace(getSpaceRight(space));
            if (getSpaceBelow(space) != null)
                updateIndividualSpace(getSpaceBelow(space));
            if (getSpaceLeft(space) != null)
                updateIndividualSpace(getSpaceLeft(space));

            boolean changesMade = true;

            // repeat passes over the board until a pass makes no change
            while (changesMade) {
                changesMade = false;

                for (int i = 0; i < boardSize; i++)
                    for (int j = 0; j < boardSize; j++) {
                        // Once a sweep records a change, the rest of that sweep only keeps the
                        // flag set and skips updating, so each sweep updates cells up to the first
                        // one that changes and then restarts from mBoard[0][0].
                        if (!changesMade)
                            if (!updateIndividualSpace(mBoard[i][j]))
                                changesMade = false;
                            else
                                changesMade = true;
                        else
                            changesMade = true;
                    }
            }

            played = true;
        }

        return played;
    }

    /**
     * Sums neighbour castle levels per side over up to four orthogonal cells. Edge cells have
     * fewer neighbours, flags add nothing because their level is 0, and any owned cell that is not
     * DARK counts toward light.
     */
    private LightDarkSums getSurroundingLightDarkSums(BoardSpace space) {
        LightDarkSums retVal = new LightDarkSums();

        BoardSpace tempSpace = getSpaceAbove(space);
        if (tempSpace != null)
            if (tempSpace.value() > 0)
                if (tempSpace.allegiance() == Allegiance.DARK)
                    retVal.dark += tempSpace.value();
                else
                    retVal.light += tempSpace.value();

        tempSpace = getSpaceRight(space);
        if (tempSpace != null)
            if (tempSpace.value() > 0)
                if (tempSpace.allegiance() == Allegiance.DARK)
                    retVal.dark += tempSpace.value();
                else
                    retVal.light += tempSpace.value();

        tempSpace = getSpaceBelow(space);
        if (tempSpace != null)
            if (tempSpace.value() > 0)
                if (tempSpace.allegiance() == Allegiance.DARK)
                    retVal.dark += tempSpace.value();
                else
                    retVal.light += tempSpace.value();

        tempSpace = getSpaceLeft(space);
        if (tempSpace != null)
            if (tempSpace.value() > 0)
                if (tempSpace.allegiance() == Allegiance.DARK)
                    retVal.dark += tempSpace.value();
                else
                    retVal.light += tempSpace.value();

        return retVal;
    }

    /**
     * There is no bounds check, so coordinates outside 0 to size - 1 throw
     * ArrayIndexOutOfBoundsException.
     */
    public BoardSpace getSpace(int x, int y) {
        return mBoard[y][x];
    }

    /**
     * Each neighbour lookup returns null at the board edge; above means y - 1 and below means y +
     * 1.
     */
    public BoardSpace getSpaceLeft(BoardSpace space) {
        BoardSpace retVal = null;

        if (space.x() > 0)
            retVal = mBoard[space.y()][space.x() - 1];

        return retVal;
    }

    public BoardSpace getSpaceRight(BoardSpace space) {
        BoardSpace retVal = null;

        if (space.x() < boardSize - 1)
            retVal = mBoard[space.y()][space.x() + 1];

        return retVal;
    }

    public BoardSpace getSpaceAbove(BoardSpace space) {
        BoardSpace retVal = null;

        if (space.y() > 0)
            retVal = mBoard[space.y() - 1][space.x()];

        return retVal;
    }

    public BoardSpace getSpaceBelow(BoardSpace space) {
        BoardSpace retVal = null;

        if (space.y() < boardSize - 1)
            retVal = mBoard[space.y() + 1][space.x()];

        return retVal;
    }

    /**
     * A mutable accumulator that callers adjust in place, as updateIndividualSpace does when it
     * adds the cell's own level.
     */
    private class LightDarkSums {
        public int light = 0;
        public int dark = 0;
    }
}
