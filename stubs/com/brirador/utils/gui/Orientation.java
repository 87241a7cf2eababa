package com.brirador.utils.gui;

/** Stand-in for the host platform: where a label sits relative to its component. */
public enum Orientation {
    NORTH, SOUTH, EAST, WEST;

    public boolean isNorth() {
        return this == NORTH;
    }

    public boolean isSouth() {
        return this == SOUTH;
    }

    public boolean isEast() {
        return this == EAST;
    }

    public boolean isWest() {
        return this == WEST;
    }
}
