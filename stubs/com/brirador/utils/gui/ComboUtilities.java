package com.brirador.utils.gui;

import javax.swing.JComboBox;

/** Stand-in for the host platform: combo box helpers. */
public class ComboUtilities {

    private ComboUtilities() {
    }

    public static JComboBox createStandardCombo() {
        JComboBox combo = new JComboBox();
        combo.setEditable(false);
        combo.setMaximumRowCount(15);
        return combo;
    }

    /** Selects the first item whose text equals the value's text exactly; no match leaves the selection. */
    public static void setSelectedString(JComboBox combo, Object value) {
        setSelectedString(combo, value, false);
    }

    /**
     * Selects the first item whose text equals the value's text (ignoring case when asked); a null value
     * or no match leaves the selection unchanged.
     */
    public static void setSelectedString(JComboBox combo, Object value, boolean ignoreCase) {
        if (value == null) {
            return;
        }
        String text = value.toString();
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            String itemText = item == null ? null : item.toString();
            if (itemText != null && (ignoreCase ? itemText.equalsIgnoreCase(text) : itemText.equals(text))) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }
}
