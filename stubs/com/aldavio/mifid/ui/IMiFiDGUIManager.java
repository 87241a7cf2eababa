package com.aldavio.mifid.ui;

/** Replacement for the maker's library: IMiFiDGUIManager. */
public interface IMiFiDGUIManager {
}
