package com.aldavio.mifid.ui.data;

/** Replacement for the maker's library: MiFiDGUIPreferences. */
public class MiFiDGUIPreferences {
}
