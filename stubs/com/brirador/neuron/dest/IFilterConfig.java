package com.brirador.neuron.dest;

/** Stand-in for the host platform: IFilterConfig. */
public interface IFilterConfig {
}
