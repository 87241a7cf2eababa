package com.brirador.neuron.data;

/** Stand-in for the host platform: AccessMethodUtilities. */
public class AccessMethodUtilities {
}
