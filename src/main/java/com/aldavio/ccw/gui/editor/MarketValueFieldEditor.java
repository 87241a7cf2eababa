/*
 * Read-only editor whose text field is a double NumberField with two decimals; get returns its
 * double value.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.neuron.gui.components.NumberField;

public class MarketValueFieldEditor extends TextFieldEditor
{
    /**
     * Constructor
     */
    public MarketValueFieldEditor()
    {
        super();
        // Replaces the field created by super(), then applies read-only state to it.
        this.textField = NumberField.createDoubleField(Double.MIN_VALUE, Double.MAX_VALUE, 2);
        this.setEditable(false);
    }

    /* (non-Javadoc)
     * @see com.aldavio.ccw.gui.editor.TextFieldEditor#get()
     */
    public Object get()
    {
        // The cast holds because the constructor always installs a NumberField.
        NumberField field = (NumberField)this.textField;
        return Double.valueOf(field.getDoubleValue());
    }

    // Always read-only, whatever is requested.
    public void setEditable(boolean editable)
    {
        this.textField.setEditable(false);
    }
}
