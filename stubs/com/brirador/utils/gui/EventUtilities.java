package com.brirador.utils.gui;

import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JComboBox;

/** Stand-in for the host platform: listener helpers. */
public class EventUtilities {

    private EventUtilities() {
    }

    /** Adds the listener to the combo unless it is already registered there, so it never fires twice. */
    public static void addActionListener(JComboBox combo, ActionListener listener) {
        if (!Arrays.asList(combo.getActionListeners()).contains(listener)) {
            combo.addActionListener(listener);
        }
    }
}
