package com.brirador.neuron.data;

/** Stand-in for the host platform: BssMethods. */
public class BssMethods {
}
