package com.brirador.neuron.gui.validator;

/** Stand-in for the host platform: ConfirmValidation. */
public class ConfirmValidation {
}
