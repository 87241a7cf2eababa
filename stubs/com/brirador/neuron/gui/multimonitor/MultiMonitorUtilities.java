package com.brirador.neuron.gui.multimonitor;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;

/** Stand-in for the host platform: multi-monitor helpers. */
public class MultiMonitorUtilities {

    /** The configuration of the screen that holds the point, or null (none, or headless). */
    public static GraphicsConfiguration getDisplay(Point point) {
        if (point == null || GraphicsEnvironment.isHeadless()) {
            return null;
        }
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            GraphicsConfiguration gc = device.getDefaultConfiguration();
            if (gc.getBounds().contains(point)) {
                return gc;
            }
        }
        return null;
    }
}
