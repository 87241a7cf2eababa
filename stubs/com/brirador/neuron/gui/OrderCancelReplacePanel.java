package com.brirador.neuron.gui;

/** Stand-in for the host platform: OrderCancelReplacePanel. */
public class OrderCancelReplacePanel {
}
