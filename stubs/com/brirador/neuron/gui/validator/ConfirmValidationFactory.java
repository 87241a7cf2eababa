package com.brirador.neuron.gui.validator;

/** Stand-in for the host platform: gives the host's wave confirmation step. */
public class ConfirmValidationFactory {

    private static final ConfirmValidation INSTANCE = new ConfirmValidation();

    public static ConfirmValidation getConfirmValidation() {
        return INSTANCE;
    }
}
