package com.brirador.neuron.gui.prefs;

/** Stand-in for the host platform: holder of the host's GUI settings. */
public class GuiConfigManager {

    private static final GuiConfigManager INSTANCE = new GuiConfigManager();

    private final GuiConfig config = new GuiConfig();

    public static GuiConfigManager getInstance() {
        return INSTANCE;
    }

    public GuiConfig getConfig() {
        return config;
    }
}
