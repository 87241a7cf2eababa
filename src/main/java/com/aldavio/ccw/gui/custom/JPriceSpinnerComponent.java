/*
 * Wraps a NumberSpinner for a price limited to [min, max], with a fixed number of decimal digits.
 * A single NumberFormat is shared by the editor's formatter, getValue, setValue and
 * getDefaultValueAsString. getValue turns grouping off only while it formats, so the text it
 * returns has no separators. setValue parses text with the same format and then refreshes the
 * editor by hand.
 */
package com.aldavio.ccw.gui.custom;

import com.brirador.neuron.gui.components.NumberSpinner;
import com.brirador.neuron.gui.components.NumberSpinnerEditor;
import com.brirador.neuron.gui.components.NumberSpinnerModel;
import com.brirador.utils.Log;
import com.brirador.utils.format.LabelledNumberFormatter;
import com.brirador.utils.format.NumberFormatFactory;

import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.text.NumberFormatter;

import org.apache.commons.lang.StringUtils;

public class JPriceSpinnerComponent extends CustomTagComponent {

    protected NumberSpinner priceSpinner;
    protected NumberFormat format;
    private double min;
    private double max;
    private double defaultValue;

    public JPriceSpinnerComponent(String id, String label, String tag, double min, double max, double defaultValue, double step, int numOfDecimalDigits, boolean supportKnM) {
        super(id, label, tag);
        this.min = min;
        this.max = max;
        // The default is raised to min when it falls below it, e.g. default 0 with min 5 gives 5;
        // it is not lowered to max.
        this.defaultValue = Math.max(defaultValue, min);
        NumberSpinnerModel model = new NumberSpinnerModel(this.defaultValue, min, max, step);
        // Lets the model hold null, which setValue uses for an empty string.
        model.setAllowsNull(true);
        // Chooses between the quantity format from NumberFormatFactory and the locale's default
        // number format.
        format = supportKnM ? NumberFormatFactory.createQuantityFormat(true) : NumberFormat.getInstance();
        format.setGroupingUsed(true);
        format.setMinimumFractionDigits(numOfDecimalDigits);
        format.setMaximumFractionDigits(numOfDecimalDigits);
        NumberFormatter formatter = new LabelledNumberFormatter(format);
        formatter.setValueClass(Double.class);
        // The formatter accepts only Double values within the same bounds as the model.
        formatter.setMinimum(min);
        formatter.setMaximum(max);
        priceSpinner = new NumberSpinner(model);
        NumberSpinnerEditor editor = priceSpinner.getNumberEditor();
        editor.setFormatter(formatter);
    }

    @Override
    public String getValue() {
        if (priceSpinner.isEnabled()) {
            // Grouping is switched off only for this call and restored in finally, because the
            // editor shares this format. In an English locale, 1234.5 with two decimals returns
            // "1234.50" while the spinner shows "1,234.50".
            boolean old = format.isGroupingUsed();
            try {
                format.setGroupingUsed(false);
                return format.format(priceSpinner.getDoubleValue());
            } finally {
                format.setGroupingUsed(old);
            }
        }
        return "";
    }

    public String getDisplayValue() {
        // A null model value gives "" here instead of being formatted.
        return (priceSpinner.getValue() != null) ? getValue() : "";
    }

    @Override
    public void addListener(TriggerListener listener) {
        this.priceSpinner.addChangeListener(listener);
    }

    @Override
    public JComponent getComponent() {
        return this.priceSpinner;
    }

    @Override
    public boolean isEditable() {
        // Always reports not editable, and setEditable below ignores its argument.
        return false;
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public void setValue(String value) {
        String valueToSet = getValTobeSet();

        if (StringUtils.isNotEmpty(valueToSet)) {
            value = valueToSet;
        } else if ("".equals(valueToSet)) {
            // An override of exactly "" sets the spinner to zero instead of null.
            priceSpinner.setValue(0.00d);
            return;
        }

        try {
            if (StringUtils.isEmpty(value)) {
                this.priceSpinner.getModel().setValue(null);
            } else {
                // The format is parsed with grouping on, so text such as "1,234.50" is accepted.
                this.priceSpinner.setValue(this.format.parse(value));
            }

            // Fires stateChanged on the editor so it redraws from the new model value.
            priceSpinner.getNumberEditor().stateChanged(new ChangeEvent(priceSpinner));
        } catch (Exception e) {
            // Parse failures are logged, and the spinner keeps its previous value.
            Log.error(getClass().getName(), "setValue", "Failed to set value : " + value, new Object[]{e.getMessage()});
        }
    }

    /**
     * @return the string value of the initial default value
     */
    public String getDefaultValueAsString() {
        // Formats with grouping still on, unlike getValue.
        return this.format.format(this.defaultValue);
    }

    /**
     * Called whenever another tag changes; refreshes the spinner's editor
     */
    public void customTriggeredAction(CustomTagComponent comp) {
        priceSpinner.getNumberEditor().stateChanged(new ChangeEvent(priceSpinner));
    }

    /**
     * @return the min
     */
    public double getMin() {
        return min;
    }

    /**
     * @return the max
     */
    public double getMax() {
        return max;
    }

    /**
     * @return the defaultValue
     */
    public double getDefaultValue() {
        return defaultValue;
    }

    @Override
    public void removeListener(TriggerListener listener) {
        this.priceSpinner.removeChangeListener(listener);
    }

    public void close() {
        this.priceSpinner.setValue(0.00d);
    }
}
