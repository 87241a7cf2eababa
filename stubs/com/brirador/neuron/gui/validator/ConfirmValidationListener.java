package com.brirador.neuron.gui.validator;

/** Stand-in for the host platform: told whether the user confirmed the waves. */
public interface ConfirmValidationListener {

    void confirmationSuccessful();

    void confirmationFailed();
}
