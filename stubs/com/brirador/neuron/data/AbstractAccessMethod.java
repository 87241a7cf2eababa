package com.brirador.neuron.data;

/** Stand-in for the host platform: AbstractAccessMethod. */
public class AbstractAccessMethod {
}
