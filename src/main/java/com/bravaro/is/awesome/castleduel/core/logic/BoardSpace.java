/*
 * Holds the state of one cell: a castle level from 0 to 3, the owning side, whether the cell shows
 * only a flag, and its siege status. The board changes it through protected mutators from the same
 * package. Each guarded mutator returns false and leaves the cell unchanged when the level rules
 * the change out, and the copy constructor copies every field so a whole board can be snapshotted.
 */
package com.bravaro.is.awesome.castleduel.core.logic;

public class BoardSpace {
    private final int MAX_UPGRADES = 3;

    //possible values are 0-3
    private int value = 0;
    private Allegiance allegiance = Allegiance.NONE;
    private boolean flag = false;
    private boolean underSiege = false;
    private final int x, y;

    public BoardSpace(int x, int y) {
        super();
        this.x = x;
        this.y = y;
    }

    public BoardSpace(BoardSpace oldSpace) {
        x = oldSpace.x;
        y = oldSpace.y;

        value = oldSpace.value;
        allegiance = oldSpace.allegiance;
        flag = oldSpace.flag;
        underSiege = oldSpace.underSiege;
    }

    /**
     * At level 3 this does nothing, and a successful upgrade lifts any siege.
     */
    protected void upgrade() {
        if (value < MAX_UPGRADES) {
            value++;
            underSiege = false;
        }
    }

    protected void destroy() {
        value = 0;
        flag = false;
        underSiege = false;
        allegiance = Allegiance.NONE;
    }

    public int value() {
        return value;
    }

    public Allegiance allegiance() {
        return allegiance;
    }

    /**
     * Only an empty cell can be taken, and taking it replaces any flag with a level-1 castle.
     */
    protected boolean take(Allegiance side) {
        boolean taken = false;

        if (value == 0) {
            value = 1;
            allegiance = side;
            flag = false;
            taken = true;
        }

        return taken;
    }

    /**
     * Flags go only on empty cells, and an existing flag can switch sides here.
     */
    protected boolean setFlag(Allegiance side) {
        boolean flagSet = true;

        if (value != 0) {
            flagSet = false;
        } else {
            allegiance = side;
            flag = true;
        }

        return flagSet;
    }

    /**
     * Siege applies only to occupied cells, so on an empty cell this returns false and changes
     * nothing.
     */
    protected boolean setUnderSiege(boolean isUnderSeige) {
        boolean siegeSet = true;

        if (value == 0) {
            siegeSet = false;
        } else {
            underSiege = isUnderSeige;
        }

        return siegeSet;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isUnderSiege() {
        return underSiege;
    }

    public boolean isFullyUpgraded() {
        return value == MAX_UPGRADES;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }
}
