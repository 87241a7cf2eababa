package com.brirador.utils.gui;

import javax.swing.JComboBox;

/** Stand-in for the host platform: a combo over FIX field rows {value, display} that shows displays and answers values. */
public class FieldsComboBox extends JComboBox {
    // a combo over FIX field rows {value, display}; it shows the display
    // texts and answers the value of the selected row.

    private static final long serialVersionUID = 1L;

    private final String[][] fieldsData;

    public FieldsComboBox(String[][] fieldsData) {
        this.fieldsData = fieldsData == null ? new String[0][] : fieldsData;
        for (String[] row : this.fieldsData) {
            addItem(row[1]);
        }
    }

    /** The value of the selected row, or null when nothing is selected. */
    public String getSelectedValue() {
        int index = getSelectedIndex();
        return index < 0 || index >= fieldsData.length ? null : fieldsData[index][0];
    }

    /** Selects the row holding the value; an unknown value leaves the selection unchanged. */
    public void setSelectedValue(String value) {
        for (int i = 0; i < fieldsData.length; i++) {
            if (fieldsData[i][0] == null ? value == null : fieldsData[i][0].equals(value)) {
                setSelectedIndex(i);
                return;
            }
        }
    }
}
