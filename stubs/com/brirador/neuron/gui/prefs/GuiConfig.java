package com.brirador.neuron.gui.prefs;

/** Stand-in for the host platform: the host's GUI settings. */
public class GuiConfig {

    /** Step of the quantity spinners; the system property "ccw.volumeSpinnerStepSize" sets it (default 100). */
    private final int volumeSpinnerStepSize = Integer.getInteger("ccw.volumeSpinnerStepSize", 100);

    public int getVolumeSpinnerStepSize() {
        return volumeSpinnerStepSize;
    }
}
