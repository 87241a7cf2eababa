package com.aldavio.mifid.ui;

/** Replacement for the maker's library: gives the MiFID GUI manager (one for the application, so values are kept). */
public final class MiFiDGUIManagerFactory {

    private static final IMiFiDGUIManager MANAGER = new MiFiDGUIManager();

    private MiFiDGUIManagerFactory() {
    }

    public static IMiFiDGUIManager getMiFiDGUIManager() {
        return MANAGER;
    }
}
