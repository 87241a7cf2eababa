package com.aldavio.ccw.gui.editor;

import com.aldavio.ccw.gui.PropertyChangeInstaller;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.PreferencesNotAppliedException;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComboBox;

/**
 * An <code>Editor</code> implementation that edits the selection of a <code>JcomboBox<code>.  This editor will generate 
 * <code>PropertyChangeEvent</code> when the selection of the underlying <code>comboBox</code> is changed by the user.  The
 * underlying <code>comboBox</code> is disabled when the editor is not editable.
 * <p>
 * The underlying <code>comboBox</code> is initially populated the <code>items</code> passed in the constructor.  An optional
 * empty entry is inserted as the first entry of the <code>comboBox</code>.
 * <p>
 * This editor supports installation - see <code>install</code> for details.
 */
public class ComboBoxEditor implements Editor, PropertyChangeInstaller, ItemListener {
	protected JComboBox comboBox;
	protected Object currentSelection = null;
    protected String propertyName;
    protected PropertyChangeSupport pcs;
    
    /**
     * Constructs an instance of <code>ComboxBoxEditor</code>.  The user can later populate the <code>comboBox</code> 
     * through the <code>comboBox</code> field.
     */
    public ComboBoxEditor(){
        comboBox = new JComboBox();
    }

    /**
     * @param comboBoxName the name of the combox
     * @param items the combox will be populated with items passed as parameter.  An extra, empty entry is placed in the
     * first position of the combox.
     */
    public ComboBoxEditor(String comboBoxName, Object[] items){
        this(comboBoxName, items, true);
    }
    
    /**
     * @param comboBoxName the name of the combox
     * @param items the combox will be populated with items passed as parameter.
     * @param addEmptyString if <code>true</code>, an extra empty string will be placed in the first entry of the combobox;
     * if <code>false</code>, the combobox will be initialized only with the items passed as parameter.
     */
    public ComboBoxEditor(String comboBoxName, Object[] items, boolean addEmptyString){
        if (addEmptyString){
            items = ComboBoxEditor.addEmptyStringToArray(items);
        }
        comboBox = new JComboBox(items);
        comboBox.setName(comboBoxName);
    }

    /* 
     * @see com.aldavio.library.ui.editor.Editor#get()
     */
    public Object get() {
        return comboBox.getSelectedItem();
    }

    /* 
     * @see com.aldavio.library.ui.editor.Editor#getEditorComponent()
     */
    public JComboBox getEditorComponent() {
        return comboBox;
    }

    /* 
     * @see com.aldavio.library.ui.editor.Editor#set(java.lang.Object)
     */
    public void set(Object value) {
        boolean isAvailable = false;
        int count = comboBox.getItemCount();
        Object item = null;
        for (int c = 0; c < count; c++){
            item = comboBox.getItemAt(c);
            if (item.equals(value)){
                isAvailable = true;
                // Uses the item's equals, so a value that is equal but not identical still counts
                // as present; a null item in the list would throw here.
                break;
            }
        }
        if (isAvailable){
            comboBox.setSelectedItem(value);
        } else {
            // An unknown value leaves the current selection untouched and is reported to the
            // caller instead of being added.
            throw new PreferencesNotAppliedException("Unavailable Value:"+value);
        }
    }

    /* 
     * @see com.aldavio.library.ui.editor.Editor#setEditable(boolean)
     */
    public void setEditable(boolean editable){
        comboBox.setEnabled(editable);
    }

    /* 
     * @see com.aldavio.library.ui.editor.Editor#isEditable()
     */
    public boolean isEditable() {
        return comboBox.isEnabled();
    }

    public void clear() {}

    /* 
     * @see com.aldavio.library.ui.editor.Editor#close()
     */
    public void close() {
    	try {
    		// Resetting the selection would otherwise fire a property change through
    		// itemStateChanged; the listener is detached for the reset and re-added afterwards.
    		comboBox.removeItemListener(this);
	        if ((comboBox.getModel() != null) && (comboBox.getModel().getSize() > 0)){
	            // Index 0 is the empty entry when the list was built with addEmptyString.
	            comboBox.setSelectedIndex(0);
	        }
    	} finally {
    		// Re-adds the listener only if the editor is installed, so close leaves an uninstalled
    		// editor without the listener.
    		if (this.pcs != null){
    			comboBox.addItemListener(this);
    		}
    	}
    }

    public void init(Object state) {}
    
    public void setSelectedIndex(int anIndex){
        comboBox.setSelectedIndex(anIndex);
    }

    public int getSelectedIndex(){
        return comboBox.getSelectedIndex();
    }
    
    /**
     * Adds an empty string as the first entry of the passed in array.  If the array is null, the returned array contain
     * only the first entry.
     * 
     * @param items the array to which an extra empty string will be inserted as the first entry  
     * @return returns an array with all the elements of the array passed in as parameter, with an additional empty string
     * as the first element.
     */
    public static Object[] addEmptyStringToArray(Object[] items){
        if (items == null){
            return new String[] {""};
        }
        
        // String items keep a String array, which callers cast to, and items of any other type get
        // an Object array. For example, three items give a length-4 array with "" at index 0.
        Object[] modifiedItems = (items instanceof String[]) ? new String[items.length + 1] : new Object[items.length + 1];
        modifiedItems[0] = "";
        for (int i = 1; i < modifiedItems.length; i++){
            modifiedItems[i] = items[i-1];
        }
        return modifiedItems;
    }

    /* (non-Javadoc)
     * @see com.aldavio.ccw.gui.PropertyChangeInstaller#install(java.lang.String, java.beans.PropertyChangeSupport)
     */
    public void install(String propertyName, PropertyChangeSupport pcs) {
        // Installing twice first drops the old support, so events never go to both the old and new
        // targets.
        if (this.pcs != null){
            this.uninstall();
        }
        this.propertyName = propertyName;
        this.pcs = pcs;
        comboBox.addItemListener(this);
    }
    
    /* (non-Javadoc)
     * @see com.aldavio.ccw.gui.PropertyChangeInstaller#uninstall()
     */
    public void uninstall() {
        comboBox.removeItemListener(this);
        this.propertyName = null;
        this.pcs = null;
    }

    /**
     * Swing fires both a DESELECTED and a SELECTED event per change; the first yields old == new,
     * which PropertyChangeSupport does not forward, so one event reaches listeners.
     */
    public void itemStateChanged(ItemEvent e) {
        Object oldValue = this.currentSelection;
        this.currentSelection = comboBox.getSelectedItem();
        // Fails if an item event arrives while no support is installed.
        this.pcs.firePropertyChange(propertyName, oldValue, currentSelection);
    }
}
