package com.aldavio.ccw.gui.custom;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Represents a wrapper class that can invoke an action based on an ActionListener (JComboBox, JActionButton),
 * ChangeListener (for JSpinners), PropertyChangeListener or a FocusListener (JTextField). It will dictate when a
 * custom tag recalculates based on another custom tags action
 */
public abstract class TriggerListener implements ActionListener, ChangeListener, PropertyChangeListener, FocusListener {

    /**
     * Called with the component whose event fired the trigger
     *
     * @param jc the source component of the event
     */
    public abstract void triggerInvoked(JComponent jc);

    //ActionListener
    public void actionPerformed(ActionEvent event) {
        // The source is cast to JComponent, so listeners must be added only to Swing components or
        // a ClassCastException follows.
        Object obvj = event.getSource();
        triggerInvoked((JComponent) obvj);
    }

    //ChangeListener
    public void stateChanged(ChangeEvent event) {
        Object obvj = event.getSource();
        triggerInvoked((JComponent) obvj);
    }

    public void propertyChange(PropertyChangeEvent event) {
        Object obvj = event.getSource();
        triggerInvoked((JComponent) obvj);
    }

    /**
     * Gaining focus does nothing; only losing focus triggers, matching commit-on-exit for text
     * fields.
     */
    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        Object obvj = e.getSource();
        triggerInvoked((JComponent) obvj);
    }
}
