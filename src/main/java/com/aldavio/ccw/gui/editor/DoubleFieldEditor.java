package com.aldavio.ccw.gui.editor;

import com.brirador.neuron.gui.components.NumberField;
import com.brirador.utils.Log;
import com.brirador.utils.format.LabelledNumberFormatter;
import com.aldavio.ccw.gui.PropertyChangeInstaller;
import com.aldavio.ccw.gui.util.Utilities;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.PreferencesNotAppliedException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.NumberFormat;

import javax.swing.text.NumberFormatter;

import org.apache.commons.lang.StringUtils;

/**
 * An <code>Editor</code> implementation that edits a double value.  This editor is implemented through a <code>NumberField</code>; 
 * it uses a <code>LabelledNumberFormatter</code> as its formatter.
 */
public class DoubleFieldEditor implements Editor, PropertyChangeInstaller, PropertyChangeListener {
	private NumberField numberField;
    private PropertyChangeSupport pcs;
    private String propertyName;
    
    /**
     * Creates a instance of <code>DoubleFieldEditor</code> with value range from <code>0.0</code> and <code>Double.MAX_VALUE</code>.
     * The number of fraction digits is <code>8</code>.  Null values are allowed.
     * 
     * @param name the name of the underlying <code>NumberField</code>
     */
    public DoubleFieldEditor(String name){
        // Defaults to non-negative values with up to 8 fraction digits, and null allowed.
        this(name, 0D, Double.MAX_VALUE, 8, true);
    }
    
    /**
     * Creates a instance of <code>DoubleFieldEditor</code> with value range from <code>min</code> and <code>max</code>, parameters
     * passed to this method.
     * 
     * @param name the name of the underlying <code>NumberField</code>
     * @param min the minimum value of this editor
     * @param max the maximum value of this editor 
     * @param numDecimalDigits maximum number of fraction digits that can be entered in this editor  
     * @param allowNull if null values in this editor are allowed
     */
    public DoubleFieldEditor(String name, double min, double max, int numDecimalDigits, boolean allowNull) {
        NumberFormat format = NumberFormat.getNumberInstance();
        // With the default locale, 1234.5 shows as "1,234.5"; fraction digits beyond the maximum
        // are rounded off by the format.
        format.setGroupingUsed(true);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(numDecimalDigits);
        NumberFormatter formatter = new LabelledNumberFormatter(format);
        // Parsed text becomes a Double and is checked against min and max.
        formatter.setValueClass(Double.class);
        formatter.setMinimum(new Double(min));
        formatter.setMaximum(new Double(max));
        numberField = new NumberField(formatter);
        numberField.setAllowsNull(allowNull);
        numberField.setName(name);
        Utilities.installSelectAllFocusListener(numberField);
    }
    
    /* (non-Javadoc)
     * @see com.aldavio.library.ui.editor.Editor#set(java.lang.Object)
     */
    public void set(Object value) {
        // Null or blank text clears the field only when nulls are allowed; otherwise null goes on
        // to the class check and blank text to parsing.
        if (((value == null) || ((value instanceof String) && StringUtils.isBlank((String)value))) && numberField.isAllowsNull()){
            numberField.setValue(null);
            return;
        }
        if (value instanceof Number){
            numberField.setValue(value);
        } else if (value instanceof String){
            try {
                // Text goes through the same formatter as typing, so grouping separators and range
                // limits apply.
                numberField.setValue(numberField.getFormatter().stringToValue((String)value));
            } catch (Exception e) {
                // Unparsable or out-of-range text is logged and the field keeps its old value.
                Log.error(this.getClass().getName(), "set", "Invalid Value : '"+value+"'.");
            }
        } else {
            // A null value reaches here when nulls are not allowed, and is reported as incompatible.
            throw new PreferencesNotAppliedException("Incompatible Class: "+((value == null) ? "null" : value.getClass().getName()));
        }
    }
    
    public Number get() {
        return numberField.getNumberValue();
    }

    /* (non-Javadoc)
     * @see com.aldavio.library.ui.editor.Editor#getEditorComponent()
     */
    public NumberField getEditorComponent() {
        return numberField;
    }
    
    /* (non-Javadoc)
     * @see com.aldavio.library.ui.editor.Editor#setEditable(boolean)
     */
    public void setEditable(boolean editable){
        numberField.setEnabled(editable);
    }

    public void init(Object state) {}

    public void clear() {
    }
    
    /* (non-Javadoc)
     * @see com.aldavio.library.ui.editor.Editor#isEditable()
     */
    public boolean isEditable() {
        return getEditorComponent().isEnabled();
    }

    /* (non-Javadoc)
     * @see com.aldavio.library.ui.editor.Editor#close()
     */
    public void close() {
    	try {
    		// Clearing without the listener keeps close from firing a change; the listener is
    		// re-added only if it is installed.
    		numberField.removePropertyChangeListener("value", this);
    		numberField.setValue(null);
    	} finally {
    		if (this.pcs != null) {
    			numberField.addPropertyChangeListener("value", this);
    		}
    	}
    }

    public void setDoubleValue(double aDouble){
        this.set(new Double(aDouble));
    }
    
    public double getDoubleValue(){
        Number d = this.get();
        // An empty field reads as 0, which cannot be told apart from a real zero.
        return (d == null)?0:d.doubleValue();
    }

    public long getLongValue(){
        Number d = this.get();
        return (d == null)?0:d.longValue();
    }

    /* (non-Javadoc)
     * @see com.aldavio.ccw.gui.PropertyChangeInstaller#install(java.lang.String, java.beans.PropertyChangeSupport)
     */
    public void install(String propertyName, PropertyChangeSupport pcs) {
        if (this.pcs != null){
            this.uninstall();
        }
        this.pcs = pcs;
        this.propertyName = propertyName;
        numberField.addPropertyChangeListener("value", this);
    }

    /* (non-Javadoc)
     * @see com.aldavio.ccw.gui.PropertyChangeInstaller#uninstall()
     */
    public void uninstall() {
        numberField.removePropertyChangeListener("value", this);
        this.pcs = null;
        this.propertyName = null;
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // A null-to-null change carries nothing, so it is dropped.
        if ((evt.getOldValue() == null) && (evt.getNewValue() == null)){
            return;
        }
        this.pcs.firePropertyChange(this.propertyName, evt.getOldValue(), evt.getNewValue());
    }
}
