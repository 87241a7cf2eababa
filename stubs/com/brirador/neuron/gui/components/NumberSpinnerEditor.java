package com.brirador.neuron.gui.components;

import javax.swing.JSpinner;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/** Stand-in for the host platform: the number editor of a NumberSpinner, whose formatter can be replaced. */
public class NumberSpinnerEditor extends JSpinner.NumberEditor {

    private static final long serialVersionUID = 1L;

    /** The field is sized for numbers of up to 12 characters, not for the model's maximum (Double.MAX_VALUE is 400 wide). */
    public NumberSpinnerEditor(JSpinner spinner) {
        super(spinner);
        getTextField().setColumns(Math.min(getTextField().getColumns(), 12));
    }

    /** Shows and parses the spinner's value with the formatter. */
    public void setFormatter(NumberFormatter formatter) {
        getTextField().setFormatterFactory(new DefaultFormatterFactory(formatter));
    }
}
