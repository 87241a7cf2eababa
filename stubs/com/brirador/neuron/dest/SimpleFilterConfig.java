package com.brirador.neuron.dest;

/** Stand-in for the host platform: SimpleFilterConfig. */
public class SimpleFilterConfig {
}
