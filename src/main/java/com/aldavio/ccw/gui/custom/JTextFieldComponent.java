/*
 * Wraps a JTextField whose text is the tag's value. A disabled field reports "". A non-empty value
 * from getValTobeSet takes the place of the value passed to setValue. Triggers attach as focus
 * listeners, so with TriggerListener they fire when the field loses focus.
 */
package com.aldavio.ccw.gui.custom;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

/**
 * Represents the JTextField custom tag
 */
public class JTextFieldComponent extends CustomTagComponent {

    protected JTextField textField;
    /**
     * Stays "" when the constructor gets null, so getDefaultValueAsString never returns null.
     */
    private String defaultValue = "";

    public JTextFieldComponent(String id, String label, String tag, boolean editable, String defaultValue) {
        super(id, label, tag);
        if (defaultValue != null) {
            this.defaultValue = defaultValue;
        }

        // Uses the constructor argument, not the field, so a null default starts the text from
        // null.
        this.textField = new JTextField(defaultValue);
        this.textField.setEditable(editable);
        this.textField.setName(label);
    }

    @Override
    public JComponent getComponent() {
        return this.textField;
    }

    @Override
    public String getValue() {
        if (this.textField.isEnabled()) {
            return this.textField.getText();
        }
        return "";
    }

    @Override
    public void setValue(String value) {
        String valueToSet = getValTobeSet();

        // A non-empty override is written instead of the argument, and an override of exactly ""
        // clears the text.
        if (StringUtils.isNotEmpty(valueToSet)) {
            textField.setText(valueToSet);
            return;
        } else if ("".equals(valueToSet)) {
            textField.setText(null);
            return;
        }
        this.textField.setText(value);
    }

    @Override
    public void addListener(TriggerListener listener) {
        this.textField.addFocusListener(listener);
    }

    @Override
    public boolean isEditable() {
        return this.textField.isEditable();
    }

    @Override
    public void setEditable(boolean editable) {
        this.textField.setEditable(editable);
    }

    /**
     * @return the string value of the initial default value
     */
    public String getDefaultValueAsString() {
        return this.defaultValue;
    }

    @Override
    public void removeListener(TriggerListener listener) {
        this.textField.removeFocusListener(listener);
    }

    public void close() {
        // Goes through setValue, so a non-empty override is written here instead of clearing the
        // field.
        this.setValue("");
    }
}
