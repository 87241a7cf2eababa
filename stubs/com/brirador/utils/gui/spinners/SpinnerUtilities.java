package com.brirador.utils.gui.spinners;

/** Stand-in for the host platform: SpinnerUtilities. */
public class SpinnerUtilities {
}
