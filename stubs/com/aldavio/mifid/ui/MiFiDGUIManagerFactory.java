package com.aldavio.mifid.ui;

/** Replacement for the maker's library: MiFiDGUIManagerFactory. */
public class MiFiDGUIManagerFactory {
}
