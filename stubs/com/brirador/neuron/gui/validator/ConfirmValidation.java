package com.brirador.neuron.gui.validator;

import java.awt.Component;
import java.util.List;

import javax.swing.JOptionPane;

import com.brirador.base.OrderData;
import com.brirador.base.Wave;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;

/**
 * Stand-in for the host platform: the host's confirmation of waves before they are sent. It asks
 * the user (through {@link MultiMonitorOptionPane}) and tells the listener the answer.
 */
public class ConfirmValidation {

    /** Asks the user to confirm sending the waves. */
    public void confirmWave(Component owner, List<Wave> waves, OrderData orderData,
            ConfirmValidationListener listener) {
        ask(owner, "Send " + waves.size() + " wave(s)?", "Confirm Waves", JOptionPane.YES_NO_OPTION, listener);
    }

    /** Shows the waves for review; OK confirms them. */
    public void previewWave(Component owner, List<Wave> waves, OrderData orderData,
            ConfirmValidationListener listener) {
        ask(owner, "Waves to send: " + waves, "Preview Waves", JOptionPane.OK_CANCEL_OPTION, listener);
    }

    private void ask(Component owner, String message, String title, int optionType,
            ConfirmValidationListener listener) {
        int answer = MultiMonitorOptionPane.showConfirmDialog(owner, message, title, optionType);
        if (answer == JOptionPane.YES_OPTION) {
            listener.confirmationSuccessful();
        } else {
            listener.confirmationFailed();
        }
    }
}
