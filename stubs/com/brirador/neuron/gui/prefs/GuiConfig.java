package com.brirador.neuron.gui.prefs;

/** Stand-in for the host platform: GuiConfig. */
public class GuiConfig {
}
