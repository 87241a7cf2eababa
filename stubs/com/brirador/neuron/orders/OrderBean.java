package com.brirador.neuron.orders;

/** Stand-in for the host platform: OrderBean. */
public class OrderBean {
}
