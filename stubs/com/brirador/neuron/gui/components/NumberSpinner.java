package com.brirador.neuron.gui.components;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

/** Stand-in for the host platform: a spinner over a number model, edited by a NumberSpinnerEditor. */
public class NumberSpinner extends JSpinner {

    private static final long serialVersionUID = 1L;

    public NumberSpinner(SpinnerNumberModel model) {
        super(model);
    }

    /** A spinner for doubles from min to max (starting at min), showing up to the given fraction digits. */
    public static NumberSpinner createDoubleSpinner(double min, double max, double step, int fractionDigits) {
        NumberSpinner spinner = new NumberSpinner(new NumberSpinnerModel(min, min, max, step));
        spinner.getNumberEditor().getFormat().setMaximumFractionDigits(fractionDigits);
        spinner.getNumberEditor().stateChanged(new ChangeEvent(spinner));
        return spinner;
    }

    /** A spinner for prices: 0 and up, by 0.01. */
    public static NumberSpinner createPriceSpinner() {
        return createDoubleSpinner(0.0, Double.MAX_VALUE, 0.01, 8);
    }

    @Override
    protected JComponent createEditor(SpinnerModel model) {
        return model instanceof SpinnerNumberModel ? new NumberSpinnerEditor(this) : super.createEditor(model);
    }

    public NumberSpinnerEditor getNumberEditor() {
        return (NumberSpinnerEditor) getEditor();
    }

    private SpinnerNumberModel numberModel() {
        return (SpinnerNumberModel) getModel();
    }

    public boolean isAllowsNull() {
        return getModel() instanceof NumberSpinnerModel && ((NumberSpinnerModel) getModel()).isAllowsNull();
    }

    /** The value, or null when the spinner holds none. */
    public Number getNumberValue() {
        return (Number) getValue();
    }

    /** The value as a double; 0 when the spinner holds none. */
    public double getDoubleValue() {
        Number n = getNumberValue();
        return n == null ? 0 : n.doubleValue();
    }

    public Comparable<?> getMinimum() {
        return numberModel().getMinimum();
    }

    public void setMinimum(double minimum) {
        numberModel().setMinimum(minimum);
    }

    public void setStep(double step) {
        numberModel().setStepSize(step);
    }
}
