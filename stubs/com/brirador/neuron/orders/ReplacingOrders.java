package com.brirador.neuron.orders;

/** Stand-in for the host platform: ReplacingOrders. */
public class ReplacingOrders {
}
