package com.aldavio.mifid.ui;

/** Replacement for the maker's library: ValueChangeListener. */
public interface ValueChangeListener {
}
