package com.brirador.neuron.gui.components;

/** Stand-in for the host platform: NumberSpinnerEditor. */
public class NumberSpinnerEditor {
}
