package com.brirador.neuron.orders;

/** Stand-in for the host platform: SideValidator. */
public class SideValidator {
}
