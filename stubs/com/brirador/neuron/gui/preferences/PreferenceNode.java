package com.brirador.neuron.gui.preferences;

/** Stand-in for the host platform: PreferenceNode. */
public class PreferenceNode {
}
