package com.brirador.neuron.gui.preferences;

/** Stand-in for the host platform: PreferencesManager. */
public class PreferencesManager {
}
