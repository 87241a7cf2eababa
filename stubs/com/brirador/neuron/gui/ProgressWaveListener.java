package com.brirador.neuron.gui;

/** Stand-in for the host platform: the listener the host reports wave-sending progress to. */
public class ProgressWaveListener {

    private static final ProgressWaveListener INSTANCE = new ProgressWaveListener();

    protected ProgressWaveListener() {
    }

    public static ProgressWaveListener getInstance() {
        return INSTANCE;
    }
}
