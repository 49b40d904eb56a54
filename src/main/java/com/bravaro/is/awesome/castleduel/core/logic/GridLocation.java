/*
 * A mutable pair of integer grid coordinates held in public fields.
 */
package com.bravaro.is.awesome.castleduel.core.logic;

public class GridLocation {
    public int x;
    public int y;
}
