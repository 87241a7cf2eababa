package com.brirador.neuron.gui.blotter;

/** Stand-in for the host platform: BasicBlotter. */
public class BasicBlotter {
}
