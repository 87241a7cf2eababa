/*
 * Wraps a double-valued number spinner as a quantity Editor and relays changes of its text field's
 * value property to a PropertyChangeSupport under a chosen property name. install registers this
 * object on the field and uninstall removes it; propertyChange forwards every event it receives,
 * so it relies on install having set pcs. When focus leaves the field, the typed text is committed
 * or replaced by the last valid value, and close resets the quantity to 0 without forwarding that
 * reset.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.neuron.gui.components.NumberSpinner;
import com.brirador.neuron.gui.components.NumberSpinnerEditor;
import com.brirador.neuron.gui.prefs.GuiConfig;
import com.brirador.neuron.gui.prefs.GuiConfigManager;
import com.brirador.utils.format.NumberFormatFactory;
import com.brirador.utils.gui.spinners.SpinnerUtilities;
import com.aldavio.ccw.gui.ComponentUtil;
import com.aldavio.ccw.gui.PropertyChangeInstaller;
import com.aldavio.library.ui.editor.Editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.NumberFormat;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

public class QuantityEditor
    implements Editor,
               PropertyChangeListener,
               PropertyChangeInstaller
{
    private NumberSpinnerEditor editor;
    private NumberSpinner spinner;

    /**
     * Maximum fraction digits for both the spinner and its display format, both built in the
     * constructor.
     */
    private int fractionalDigits = 17;
    /**
     * Non-null only between install and uninstall; close checks it to decide whether to re-add the
     * listener.
     */
    private PropertyChangeSupport pcs;
    private String propertyName;

    public QuantityEditor()
    {
        this.spinner = createQuantitySpinner();
        final NumberFormatter formatter = getQuantityFormatter();
        this.editor = new NumberSpinnerEditor(spinner);
        final JFormattedTextField ftf = editor.getTextField();

        // Select the whole text on focus
        ComponentUtil.installSelectAllFocusListener(ftf);

        // Commit the edit, or revert to the last valid value
        ftf.setInputVerifier(new InputVerifier()
        {
            public boolean verify(final JComponent input)
            {
                try
                {
                    ftf.commitEdit();
                }
                catch (final Exception e)
                {
                    // An unparsable edit is discarded by setting the current value again, which
                    // redisplays it; verify still returns true, so focus can always leave the
                    // field.
                    ftf.setValue(ftf.getValue());
                }
                return true;
            }
        });

        spinner.setEditor(editor);
        editor.setFormatter(formatter);
    }

    private NumberFormatter getQuantityFormatter()
    {
        // Allows 0 up to fractionalDigits fraction digits, so whole quantities show without
        // decimals, and parsed values come back as Double.
        final NumberFormat format = NumberFormatFactory.createQuantityFormat();
        format.setParseIntegerOnly(false);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(fractionalDigits);
        final NumberFormatter formatter = new NumberFormatter(format);
        formatter.setValueClass(Double.class);
        return formatter;
    }

    private NumberSpinner createQuantitySpinner()
    {
        final GuiConfig guiConfig = GuiConfigManager.getInstance().getConfig();
        final int step = guiConfig.getVolumeSpinnerStepSize();

        // Range is 0 to Double.MAX_VALUE, with the configured volume step size as the increment.
        final NumberSpinner spinner =
            NumberSpinner.createDoubleSpinner(0.0, Double.MAX_VALUE, step, fractionalDigits);
        spinner.setName("Qty");
        SpinnerUtilities.registerQuantitySpinner(spinner);
        return spinner;
    }

    public void clear()
    {
    }

    public void close()
    {
        try
        {
            // The listener is removed while resetting to 0, so the reset fires no property change.
            // The finally block re-adds it only while a property is installed, since
            // propertyChange needs pcs to be non-null.
            this.getTextField().removePropertyChangeListener("value", this);
            set(new Long(0));
        }
        finally
        {
            if(this.pcs != null)
            {
                this.getTextField().addPropertyChangeListener("value", this);
            }
        }
    }

    public void init(final Object value)
    {
    }

    public Number get()
    {
        return spinner.getNumberValue();
    }

    public double getDoubleValue()
    {
        return spinner.getDoubleValue();
    }

    public JComponent getEditorComponent()
    {
        return spinner;
    }

    public void set(final Object value)
    {
        // A null value is ignored unless the spinner allows null, so the previous quantity stays.
        if(value == null && !spinner.isAllowsNull())
        {
            return;
        }
        spinner.setValue(value);
    }

    public void setEditable(final boolean editable)
    {
        spinner.setEnabled(editable);
    }

    public boolean isEditable()
    {
        return spinner.isEnabled();
    }

    public int getFractionalDigits()
    {
        return fractionalDigits;
    }

    /**
     * Installing again first uninstalls, so the field never holds this listener twice and events
     * reach only the newest pcs.
     */
    public void install(final String propertyName, final PropertyChangeSupport pcs)
    {
        if(this.pcs != null)
        {
            uninstall();
        }
        this.pcs = pcs;
        this.propertyName = propertyName;
        this.getTextField().addPropertyChangeListener("value", this);
    }

    public void uninstall()
    {
        this.getTextField().removePropertyChangeListener("value", this);
        this.propertyName = null;
        this.pcs = null;
    }

    private JFormattedTextField getTextField()
    {
        // The editor is read from the spinner on each call, so this follows whichever editor is
        // currently set.
        return ((NumberSpinnerEditor)spinner.getEditor()).getTextField();
    }

    public void propertyChange(final PropertyChangeEvent evt)
    {
        // Check for redundant event
        if(evt.getOldValue() == null && evt.getNewValue() == null)
        {
            return;
        }
        // PropertyChangeSupport itself drops events whose old and new values are equal and
        // non-null, so only real changes reach its listeners.
        pcs.firePropertyChange(propertyName, evt.getOldValue(), evt.getNewValue());
    }
}
