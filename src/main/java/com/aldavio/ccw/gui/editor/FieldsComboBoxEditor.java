/*
 * Extends the combo box editor, replacing its combo with a FieldsComboBox built from rows of two
 * strings, with an optional leading empty row. Selection events report the selected logical value
 * from getSelectedValue instead of the selected item.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.utils.gui.FieldsComboBox;
import com.aldavio.ccw.gui.ComponentUtil;

import java.awt.event.ItemEvent;

public class FieldsComboBoxEditor extends ComboBoxEditor{
    private FieldsComboBox fieldsComboBox; 

    public FieldsComboBoxEditor(String name, String[][] items) {
        this(name, items, true);
    }

    public FieldsComboBoxEditor(String name, String[][] items, 
            boolean addEmptyString) {

        super();
        if (addEmptyString){
            // Example: {{"a","b"}} becomes {{"",""},{"a","b"}}; null becomes a single empty row.
            items = FieldsComboBoxEditor.addEmptyStringTo2DArray(items);
        }
        fieldsComboBox = ComponentUtil.createFieldsComboBox(items);
        fieldsComboBox.setName(name);
        // Replacing the inherited field makes inherited get, set, setEditable and install act on
        // this combo; the empty combo made by super() is dropped.
        super.comboBox = fieldsComboBox;
    }

    public void setSelectedValue(String logicalValue){
        fieldsComboBox.setSelectedValue(logicalValue);
    }
    
    public String getSelectedValue(){
        return fieldsComboBox.getSelectedValue();
    }

    /**
     * @param array2D
     * @return an array with all the elements of the array passed in as parameter, with an additional empty string
     * as the first element.
     */
    public static String[][] addEmptyStringTo2DArray(String[][] array2D) {
        if (array2D == null){
            return new String[][]{{"",""}};
        }
        String[] emptyString = new String[] {"",""};
        String[][] modifiedArray = new String[array2D.length + 1][2];
        modifiedArray[0] = emptyString;
        for (int i = 1; i < modifiedArray.length; i++){
            // Rows are shared with the caller's array, not copied.
            modifiedArray[i] = array2D[i-1];
        }
        return modifiedArray;
    }

    /* (non-Javadoc)
     * @see com.aldavio.ccw.gui.editor.ComboBoxEditor#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent e) {
        Object oldValue = this.currentSelection;
        // The logical value, not the row item, is tracked and fired.
        currentSelection = this.getSelectedValue();
        this.pcs.firePropertyChange(propertyName, oldValue, currentSelection);
     }

    /* (non-Javadoc)
     * @see com.aldavio.ccw.gui.editor.ComboBoxEditor#close()
     */
    public void close() {
        // Unlike the inherited close, the item listener stays attached, so an installed editor
        // fires a change when reset to the first entry.
        fieldsComboBox.setSelectedIndex(0);
    }
}
