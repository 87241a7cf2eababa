package com.aldavio.mifid.ui.data;

/** Replacement for the maker's library: how the MiFID panel lays out its fields (a grid of columns). */
public enum LAYOUT_TYPE {
    GRID
}
