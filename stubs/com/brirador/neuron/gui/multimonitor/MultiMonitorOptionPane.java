package com.brirador.neuron.gui.multimonitor;

/** Stand-in for the host platform: MultiMonitorOptionPane. */
public class MultiMonitorOptionPane {
}
