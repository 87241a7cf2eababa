package com.brirador.ui;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.SwingUtilities;

/** Stand-in for the host platform: small Swing helpers. */
public class SwingUtil {

    /** The component itself if it is a frame, else the frame it lies in, or null. */
    public static Frame getAncestorFrame(Component c) {
        if (c == null || c instanceof Frame) {
            return (Frame) c;
        }
        return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, c);
    }
}
