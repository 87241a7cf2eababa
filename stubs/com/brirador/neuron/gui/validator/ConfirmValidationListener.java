package com.brirador.neuron.gui.validator;

/** Stand-in for the host platform: ConfirmValidationListener. */
public interface ConfirmValidationListener {
}
