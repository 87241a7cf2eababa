package com.brirador.neuron.gui;

/** Stand-in for the host platform: the main window's status area, holding the progress combo. */
public class StatusController {

    private static final StatusController INSTANCE = new StatusController();

    private final ProgressComboBox progressComboBox = new ProgressComboBox();

    public static StatusController getInstance() {
        return INSTANCE;
    }

    public ProgressComboBox getProgressComboBox() {
        return progressComboBox;
    }
}
