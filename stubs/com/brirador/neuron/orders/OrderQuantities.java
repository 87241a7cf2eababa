package com.brirador.neuron.orders;

/** Stand-in for the host platform: OrderQuantities. */
public class OrderQuantities {
}
