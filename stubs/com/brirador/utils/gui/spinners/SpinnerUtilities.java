package com.brirador.utils.gui.spinners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

/** Stand-in for the host platform: spinner helpers (they follow the spinner onto a later set editor). */
public class SpinnerUtilities {

    private SpinnerUtilities() {
    }

    /** Selects the whole text of the spinner's field when it gains focus, so typing replaces it. */
    public static void addSelectAllFocusListener(JSpinner spinner) {
        install(spinner, false);
    }

    /** Sets up a quantity spinner: its text is selected on focus and a typed value is committed on focus loss. */
    public static void registerQuantitySpinner(JSpinner spinner) {
        install(spinner, true);
    }

    private static void install(JSpinner spinner, final boolean commitOnFocusLost) {
        final FocusListener selectAll = new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                final JFormattedTextField field = (JFormattedTextField) e.getComponent();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        field.selectAll();
                    }
                });
            }
        };
        apply(spinner.getEditor(), selectAll, commitOnFocusLost);
        spinner.addPropertyChangeListener("editor", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                apply((JComponent) evt.getNewValue(), selectAll, commitOnFocusLost);
            }
        });
    }

    private static void apply(JComponent editor, FocusListener selectAll, boolean commitOnFocusLost) {
        if (editor instanceof JSpinner.DefaultEditor) {
            JFormattedTextField field = ((JSpinner.DefaultEditor) editor).getTextField();
            field.addFocusListener(selectAll);
            if (commitOnFocusLost) {
                field.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
            }
        }
    }
}
