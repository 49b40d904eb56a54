/*
 * The side that owns a board space, where NONE marks spaces that are unowned or destroyed.
 */
package com.bravaro.is.awesome.castleduel.core.logic;

public enum Allegiance {
    NONE, LIGHT, DARK
}
