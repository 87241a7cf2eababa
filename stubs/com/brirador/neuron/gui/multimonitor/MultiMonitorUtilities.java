package com.brirador.neuron.gui.multimonitor;

/** Stand-in for the host platform: MultiMonitorUtilities. */
public class MultiMonitorUtilities {
}
