package com.brirador.neuron.gui;

import java.util.Map;

/** Stand-in for the host platform: a blotter (a table of orders or quotes) with its custom columns. */
public interface IBlotter {

    /** The blotter's custom columns by name. */
    Map<String, Object> getCustomColumnMap();
}
