/*
 * Wraps a JComboBox whose items are the keys of an options map and reports the map value of the
 * selected key as the tag's value. Text that matches no key, as typed into an editable combo, is
 * reported as it is. setValue picks items by key or by mapped value through
 * SimpleExecutorServices.runInEDT, unless getValTobeSet yields a value that takes its place. The
 * Editor methods get, set and close use the raw items with no mapping.
 */
package com.aldavio.ccw.gui.custom;

import com.brirador.utils.Log;
import com.brirador.utils.gui.ComboUtilities;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.SimpleExecutorServices;
import com.aldavio.library.util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Handles the JComboBox custom tag
 */
public class JComboBoxComponent extends CustomTagComponent implements Editor {

    /**
     * Maps each shown item (key) to the value reported for it; the constructor replaces this empty
     * map with the caller's options object, so later changes to that map show up in lookups.
     */
    protected Map<String, String> displayValueMap = new HashMap<String, String>();
    protected JComboBox combo;
    protected String defaultOption;
    private final String className = getClass().getName();

    public JComboBoxComponent(String id, String label, String tag, boolean editable, Map<String, String> options, String defaultOption) {
        super(id, label, tag);
        this.defaultOption = defaultOption;
        // Items are a Vector copy of the keys in the order the options map iterates them, so keys
        // added to the map later never become items.
        this.combo = new JComboBox<String>(new Vector<String>(options.keySet()));

        // With a null default, the combo keeps its usual first-item selection when options is not
        // empty.
        if (defaultOption != null) {
            combo.setSelectedItem(defaultOption);
        }
        this.combo.setEditable(editable);
        this.displayValueMap = options;
        this.combo.setName(label);
    }

    @Override
    public JComponent getComponent() {
        return this.combo;
    }

    @Override
    public String getValue() {
        if (this.combo.isEnabled()) {
            String output = null;
            Object selectedItem = combo.getSelectedItem();
            if (selectedItem == null) {
                return null;
            }
            // Mapped keys give their value, e.g. options {"Daily"→"D"} with "Daily" selected
            // returns "D"; unmapped typed text such as "W" returns "W".
            if (this.displayValueMap.containsKey(selectedItem)) {
                output = this.displayValueMap.get(selectedItem);
                Log.info(className, "getValue", "Value Returned from map: " + output);
            } else {
                output = selectedItem.toString();
                Log.info(className, "getValue", "Value Returned : " + output);
            }
            return output;
        }
        // A disabled combo reports "" rather than null, so callers can tell it apart from an
        // enabled combo with no selection.
        return "";
    }

    @Override
    public void setValue(String value) {
        // A non-empty override replaces the argument; an override of exactly "" clears the
        // selection; a null override uses the argument.
        String valueToSet = getValTobeSet();

        if (StringUtils.isNotEmpty(valueToSet)) {
            value = valueToSet;
        } else if ("".equals(valueToSet)) {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    combo.setSelectedItem(null);
                }
            };

            SimpleExecutorServices.runInEDT(runnable);
            return;
        }
        Iterator keys = this.displayValueMap.keySet().iterator();
        while (keys.hasNext()) {
            Object key = (String) keys.next();
            String displayValue = this.displayValueMap.get(key);
            // A key matches when the argument equals the key or its mapped value, so both "Daily"
            // and "D" select "Daily".
            if (!Util.equals(value, displayValue) && !Util.equals(value, key)) {
                continue;
            }


            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    combo.setSelectedItem(key);
                }
            };

            SimpleExecutorServices.runInEDT(runnable);
        }
    }

    @Override
    public void addListener(TriggerListener listener) {
        this.combo.addActionListener(listener);
    }

    @Override
    public boolean isEditable() {
        return this.combo.isEditable();
    }

    @Override
    public void setEditable(boolean editable) {
        this.combo.setEditable(editable);
    }

    @Override
    public JComponent getComponent(boolean isdefault) {
        // Reapplies the default option only when the caller asks for defaults and a default
        // exists, before the superclass builds its result.
        if (isdefault && !com.brirador.utils.StringUtils.isNullOrEmpty(this.defaultOption)) {
            ComboUtilities.setSelectedString(this.combo, this.defaultOption);

        }

        return super.getComponent(isdefault);
    }

    /**
     * @return the string value of the initial default value
     */
    public String getDefaultValueAsString() {
        if (MapUtils.isEmpty(this.displayValueMap)) {
            return "";
        }

        String defValue = this.displayValueMap.get(this.defaultOption);
        if (defValue == null) {
            // With no mapped default, falls back to the value of the first entry the map's
            // iterator yields.
            return this.displayValueMap.entrySet().iterator().next().getValue();
        }
        return defValue;


    }

    public void clear() {
    }

    public void close() {
        // Index -1 leaves no item selected.
        combo.setSelectedIndex(-1);
    }

    /**
     * Returns the shown key, not the mapped value that getValue gives.
     */
    public Object get() throws Exception {
        return combo.getSelectedItem();
    }

    public JComponent getEditorComponent() {
        return combo;
    }

    public void init(Object state) {
    }

    public void set(Object value) {
        combo.setSelectedItem(value);
    }

    /**
     * @return the displayValueMap
     */
    public Map<String, String> getDisplayValueMap() {
        return displayValueMap;
    }

    /**
     * @return the defaultOption
     */
    public String getDefaultOption() {
        return defaultOption;
    }

    @Override
    public void removeListener(TriggerListener listener) {
        this.combo.removeActionListener(listener);
    }
}
