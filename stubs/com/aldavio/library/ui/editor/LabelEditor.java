package com.aldavio.library.ui.editor;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** Replacement for the maker's library: a read-only editor showing its value as a label's text. */
public class LabelEditor implements Editor<Object> {
    // null shows as an empty text.
    // It is not editable unless setEditable(true) is called.

    protected final JLabel label = new JLabel(" ");
    private Object value;
    private boolean editable;

    public Object get() {
        return value;
    }

    public void set(Object value) {
        this.value = value;
        label.setText(value == null ? " " : value.toString());
    }

    public JComponent getEditorComponent() {
        return label;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    public void close() {
        set(null);
        label.setToolTipText(null);
    }
}
