package com.brirador.neuron.gui.components;

/** Stand-in for the host platform: NumberSpinner. */
public class NumberSpinner {
}
