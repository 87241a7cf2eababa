package com.aldavio.library.ui.editor;

import com.brirador.neuron.gui.components.NumberSpinner;
import com.jidesoft.combobox.ListComboBox;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/** Replacement for the maker's library: ready-made property editors for forms. */
public class FormEditorUtils {

    private FormEditorUtils() {
    }

    /**
     * A number spinner editor of a Double between min and max, stepping by step and showing the
     * given number of decimals; values read are rounded to those decimals and values set are kept
     * within min and max (null sets min).
     */
    public static class NumberSpinnerPropertyEditor implements PropertyEditor<Double> {
        private final NumberSpinner spinner;
        private final double min;
        private final double max;
        private final int decimals;

        public NumberSpinnerPropertyEditor(double min, double max, double step, int decimals) {
            this.min = min;
            this.max = max;
            this.decimals = decimals;
            this.spinner = NumberSpinner.createDoubleSpinner(min, max, step, decimals);
        }

        public Double get() {
            Object v = spinner.getValue();
            if (!(v instanceof Number)) {
                return null;
            }
            double d = ((Number) v).doubleValue();
            if (decimals >= 0) {
                d = new BigDecimal(Double.toString(d)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
            }
            return Double.valueOf(d);
        }

        public void set(Double value) {
            double d = (value == null) ? min : Math.max(min, Math.min(max, value.doubleValue()));
            spinner.setValue(Double.valueOf(d));
        }

        public JComponent getEditorComponent() {
            return spinner;
        }

        public void setEditable(boolean editable) {
            spinner.setEnabled(editable);
        }

        public boolean isEditable() {
            return spinner.isEnabled();
        }

        public void close() {
            set(null);
        }
    }

    /** A list combo box editor of one of the given String choices (the first is selected at start). */
    public static class ComboPropertyEditor implements PropertyEditor<String> {
        private final ListComboBox combo;
        private final List<String> choices;

        public ComboPropertyEditor(List<String> choices) {
            this.choices = (choices == null) ? new ArrayList<String>() : new ArrayList<String>(choices);
            this.combo = new ListComboBox(this.choices.toArray());
        }

        public String get() {
            Object v = combo.getSelectedItem();
            return (v == null) ? null : v.toString();
        }

        /** Selects the value when it is one of the choices; otherwise clears the selection. */
        public void set(String value) {
            combo.setSelectedItem(choices.contains(value) ? value : null);
        }

        public JComponent getEditorComponent() {
            return combo;
        }

        public void setEditable(boolean editable) {
            combo.setEnabled(editable);
        }

        public boolean isEditable() {
            return combo.isEnabled();
        }

        public void close() {
            set(choices.isEmpty() ? null : choices.get(0));
        }
    }
}
