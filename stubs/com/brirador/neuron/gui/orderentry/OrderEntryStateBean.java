package com.brirador.neuron.gui.orderentry;

/** Stand-in for the host platform: OrderEntryStateBean. */
public class OrderEntryStateBean {
}
