package com.brirador.neuron.gui.components;

/** Stand-in for the host platform: NumberField. */
public class NumberField<T> {
}
