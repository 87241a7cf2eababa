package com.aldavio.mifid.ui.data;

/** Replacement for the maker's library: LAYOUT_TYPE. */
public class LAYOUT_TYPE {
}
