package com.brirador.neuron.gui.components;

import javax.swing.SpinnerNumberModel;

/**
 * Stand-in for the host platform: a spinner model of doubles (other numbers set on it are held as
 * doubles) that may also hold no value (null) when that is allowed.
 */
public class NumberSpinnerModel extends SpinnerNumberModel {

    private static final long serialVersionUID = 1L;

    private boolean allowsNull;
    private boolean isNull;

    public NumberSpinnerModel(double value, double min, double max, double step) {
        super(value, min, max, step);
    }

    public boolean isAllowsNull() {
        return allowsNull;
    }

    public void setAllowsNull(boolean allowsNull) {
        this.allowsNull = allowsNull;
    }

    @Override
    public Object getValue() {
        return isNull ? null : super.getValue();
    }

    @Override
    public Number getNumber() {
        return (Number) getValue();
    }

    @Override
    public void setValue(Object value) {
        // SpinnerNumberModel throws IllegalArgumentException on null; here null is held when
        // allowed.
        if (value == null && allowsNull) {
            if (!isNull) {
                isNull = true;
                fireStateChanged();
            }
            return;
        }
        boolean wasNull = isNull;
        isNull = false;
        super.setValue(value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : value);
        if (wasNull) {
            fireStateChanged();
        }
    }
}
