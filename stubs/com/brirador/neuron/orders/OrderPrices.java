package com.brirador.neuron.orders;

/** Stand-in for the host platform: OrderPrices. */
public class OrderPrices {
}
