package com.brirador.neuron.gui;

/** Stand-in for the host platform: ProgressWaveListener. */
public interface ProgressWaveListener {
}
