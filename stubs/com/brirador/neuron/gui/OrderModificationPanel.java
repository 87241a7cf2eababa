package com.brirador.neuron.gui;

/** Stand-in for the host platform: OrderModificationPanel. */
public class OrderModificationPanel {
}
