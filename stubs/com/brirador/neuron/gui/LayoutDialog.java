package com.brirador.neuron.gui;

/** Stand-in for the host platform: LayoutDialog. */
public class LayoutDialog {
}
