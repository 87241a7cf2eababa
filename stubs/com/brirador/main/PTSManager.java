package com.brirador.main;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;

/** Stand-in for the host platform: the host application's manager; gives the main window that dialogs open over. */
public class PTSManager {

    private static JFrame mainFrame;

    /** The host's main window (a plain, hidden frame here), or null when there is no display. */
    public static synchronized JFrame getMainFrame() {
        if (mainFrame == null && !GraphicsEnvironment.isHeadless()) {
            mainFrame = new JFrame("Trading Platform");
        }
        return mainFrame;
    }
}
