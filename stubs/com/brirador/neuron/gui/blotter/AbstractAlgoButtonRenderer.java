package com.brirador.neuron.gui.blotter;

/** Stand-in for the host platform: AbstractAlgoButtonRenderer. */
public class AbstractAlgoButtonRenderer<T> {
}
