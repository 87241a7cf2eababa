package com.aldavio.library.ui.editor;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/** Replacement for the maker's library: a check box editor of a Boolean (null shows unchecked). */
public class BooleanEditor implements PropertyEditor<Boolean> {

    private final JCheckBox checkBox = new JCheckBox();

    public Boolean get() {
        return Boolean.valueOf(checkBox.isSelected());
    }

    public void set(Boolean value) {
        checkBox.setSelected(value != null && value.booleanValue());
    }

    public JComponent getEditorComponent() {
        return checkBox;
    }

    public void setEditable(boolean editable) {
        checkBox.setEnabled(editable);
    }

    public boolean isEditable() {
        return checkBox.isEnabled();
    }

    public void close() {
        checkBox.setSelected(false);
    }
}
