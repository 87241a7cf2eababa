package com.aldavio.mifid.ui.data;

/** Replacement for the maker's library: where a MiFID field's label goes, left of the field or above it. */
public enum LABEL_LOC {
    LEFT, TOP
}
