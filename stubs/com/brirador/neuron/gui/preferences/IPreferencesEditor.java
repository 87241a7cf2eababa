package com.brirador.neuron.gui.preferences;

import java.awt.Component;

/** Stand-in for the host platform: one page of the host's preferences dialog. */
public interface IPreferencesEditor {

    /** The page's component, filled from the current settings. */
    Component getEditorGUI();

    boolean isValidInput();

    void restoreDefaults();

    /** Stores and applies what the page shows. */
    void applyPreferences();

    void cleanUp();
}
