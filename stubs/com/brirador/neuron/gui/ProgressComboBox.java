package com.brirador.neuron.gui;

/** Stand-in for the host platform: ProgressComboBox. */
public class ProgressComboBox {
}
