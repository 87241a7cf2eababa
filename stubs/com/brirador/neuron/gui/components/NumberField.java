package com.brirador.neuron.gui.components;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

/**
 * Stand-in for the host platform: a text field holding a number through a NumberFormatter. When
 * nulls are allowed, blank text commits as a null value.
 */
public class NumberField extends JFormattedTextField {

    private static final long serialVersionUID = 1L;

    private boolean allowsNull;

    public NumberField(NumberFormatter formatter) {
        super(formatter);
        setFocusLostBehavior(COMMIT_OR_REVERT);
    }

    /** A field for doubles between min and max, with up to the given number of fraction digits. */
    public static NumberField createDoubleField(double min, double max, int fractionDigits) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(fractionDigits);
        NumberFormatter formatter = new NumberFormatter(format);
        formatter.setValueClass(Double.class);
        formatter.setMinimum(min);
        formatter.setMaximum(max);
        return new NumberField(formatter);
    }

    @Override
    public void commitEdit() throws ParseException {
        // JFormattedTextField with a NumberFormatter rejects blank text with ParseException; here
        // blank commits null when allowed.
        if (allowsNull && getText().trim().isEmpty()) {
            setValue(null);
        } else {
            super.commitEdit();
        }
    }

    public boolean isAllowsNull() {
        return allowsNull;
    }

    public void setAllowsNull(boolean allowsNull) {
        this.allowsNull = allowsNull;
    }

    /** The value, or null when the field is empty. */
    public Number getNumberValue() {
        return (Number) getValue();
    }

    /** The value as a double; 0 when the field is empty. */
    public double getDoubleValue() {
        Number n = getNumberValue();
        return n == null ? 0 : n.doubleValue();
    }
}
