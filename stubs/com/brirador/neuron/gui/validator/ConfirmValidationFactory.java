package com.brirador.neuron.gui.validator;

/** Stand-in for the host platform: ConfirmValidationFactory. */
public class ConfirmValidationFactory {
}
