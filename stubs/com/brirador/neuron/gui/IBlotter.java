package com.brirador.neuron.gui;

/** Stand-in for the host platform: IBlotter. */
public interface IBlotter {
}
