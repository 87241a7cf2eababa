package com.brirador.neuron.gui.components;

/** Stand-in for the host platform: NumberSpinnerModel. */
public class NumberSpinnerModel {
}
