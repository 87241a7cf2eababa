package com.aldavio.library.ui.editor;

import javax.swing.JComponent;

/** Replacement for the maker's library: binds one Swing component to a value of type T. */
public interface Editor<T> {
    // get reads the value from the component, set shows a value in it, and close resets the editor
    // for reuse. Editors that report changes do so through their component's own events and property
    // changes.

    /** The value the component currently holds. */
    T get() throws Exception;

    /** Shows the value in the component. */
    void set(T value);

    /** The component that shows and edits the value. */
    JComponent getEditorComponent();

    void setEditable(boolean editable);

    boolean isEditable();

    /** Resets the editor so that it holds no value of an earlier use. */
    void close();
}
