package com.brirador.neuron.gui.prefs;

/** Stand-in for the host platform: GuiConfigManager. */
public class GuiConfigManager {
}
