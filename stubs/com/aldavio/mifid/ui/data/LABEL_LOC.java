package com.aldavio.mifid.ui.data;

/** Replacement for the maker's library: LABEL_LOC. */
public class LABEL_LOC {
}
