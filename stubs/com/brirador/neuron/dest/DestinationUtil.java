package com.brirador.neuron.dest;

/** Stand-in for the host platform: DestinationUtil. */
public class DestinationUtil {
}
