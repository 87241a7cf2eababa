package com.brirador.neuron.gui.preferences;

/** Stand-in for the host platform: IPreferencesEditor. */
public interface IPreferencesEditor {
}
