package com.brirador.neuron.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the host platform: the status bar's progress combo, listing the progress messages
 * (newest first and selected). Each message is printed and kept in {@link #MESSAGES}.
 */
public class ProgressComboBox extends JComboBox<String> {

    private static final long serialVersionUID = 1L;

    /** Kind of a progress message. */
    public enum MessageType {
        NORMAL, ERROR
    }

    /** The progress messages handed to the host, oldest first. */
    public static final List<String> MESSAGES = Collections.synchronizedList(new ArrayList<String>());

    public void startAnimation() {
        setToolTipText("Working...");
    }

    public void stopAnimation() {
        setToolTipText(null);
    }

    public void addMessage(String message, MessageType type) {
        final String line = (type == MessageType.ERROR ? "ERROR: " : "") + message;
        System.out.println("[progress] " + line);
        MESSAGES.add(line);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                insertItemAt(line, 0);
                setSelectedIndex(0);
            }
        });
    }
}
