package com.aldavio.mifid.ui;

import com.aldavio.mifid.data.MiFiDCompInfo;
import com.aldavio.mifid.data.MiFiDDataBean;
import com.aldavio.mifid.data.MiFiDDataEvent;
import com.aldavio.mifid.data.MiFiDDataProvider;
import com.aldavio.mifid.data.TagData;
import com.aldavio.mifid.ui.data.LABEL_LOC;
import com.aldavio.mifid.ui.data.MiFiDGUIPreferences;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Replacement for the maker's library: keeps the MiFID II field values and shows each field as a drop-down of the provider's choices. */
class MiFiDGUIManager implements IMiFiDGUIManager {

    private final MiFiDDataBean data = new MiFiDDataBean();
    private final List<ValueChangeListener> listeners = new CopyOnWriteArrayList<ValueChangeListener>();
    private final Map<Integer, JComboBox<String>> boxes = new LinkedHashMap<Integer, JComboBox<String>>();
    private boolean syncing;

    public void addValueChangeListener(ValueChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized MiFiDDataBean getData() {
        MiFiDDataBean copy = new MiFiDDataBean();
        for (Map.Entry<Integer, String> e : data.getValues().entrySet()) {
            copy.setValue(e.getKey(), e.getValue());
        }
        return copy;
    }

    public void setData(MiFiDDataBean newData) {
        for (MiFiDCompInfo field : MiFiDDataProvider.getFields()) {
            changeValue(field, newData == null ? null : newData.getValue(field.getTag()));
        }
    }

    public synchronized Map<Integer, Object> getMiFiDData() {
        return new LinkedHashMap<Integer, Object>(data.getValues());
    }

    public synchronized Collection<String> validateMiFidData() {
        List<String> errors = new ArrayList<String>();
        for (MiFiDCompInfo field : MiFiDDataProvider.getFields()) {
            if (field.isRequired() && data.getValue(field.getTag()) == null) {
                errors.add(field.getActualName() + " is required for MiFID II.");
            }
        }
        return errors;
    }

    public JComponent getGUIPanel(MiFiDGUIPreferences preferences) {
        List<MiFiDCompInfo> fields = MiFiDDataProvider.getFields();
        int cols = Math.max(1, Math.min(preferences.getNumberOfCols(), fields.size()));
        JPanel panel = new JPanel(new GridLayout(0, cols, 8, 4));
        if (preferences.isIncludeBorder()) {
            panel.setBorder(BorderFactory.createTitledBorder("MiFID II"));
        }
        boxes.clear();
        for (final MiFiDCompInfo field : fields) {
            final JComboBox<String> box = new JComboBox<String>();
            box.setEditable(true);
            box.addItem("");
            for (String choice : MiFiDDataProvider.getChoices(field)) {
                box.addItem(choice);
            }
            String value = data.getValue(field.getTag());
            box.setSelectedItem(value == null ? "" : value);
            box.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (!syncing) {
                        Object item = box.getSelectedItem();
                        changeValue(field, item == null ? null : item.toString());
                    }
                }
            });
            boxes.put(field.getTag(), box);
            JPanel cell = new JPanel(new BorderLayout(4, 2));
            JLabel label = new JLabel(field.getActualName() + (field.isRequired() ? " *" : ""));
            cell.add(label, preferences.getLabelLoc() == LABEL_LOC.TOP ? BorderLayout.NORTH : BorderLayout.WEST);
            cell.add(box, BorderLayout.CENTER);
            panel.add(cell);
        }
        return panel;
    }

    public void contextChanged(MiFiDDataEvent event) {
        for (Map.Entry<Integer, Object> e : event.getPresetValues().entrySet()) {
            for (MiFiDCompInfo field : MiFiDDataProvider.getFields()) {
                if (e.getKey() != null && field.getTag() == e.getKey().intValue()) {
                    changeValue(field, e.getValue() == null ? null : e.getValue().toString());
                }
            }
        }
    }

    /** Sets the value, shows it in the field's box and, when it changed, tells the listeners. */
    private void changeValue(MiFiDCompInfo field, String value) {
        String oldValue;
        String newValue;
        synchronized (this) {
            oldValue = data.getValue(field.getTag());
            data.setValue(field.getTag(), value);
            newValue = data.getValue(field.getTag());
        }
        if (oldValue == null ? newValue == null : oldValue.equals(newValue)) {
            return;
        }
        JComboBox<String> box = boxes.get(field.getTag());
        if (box != null) {
            syncing = true;
            try {
                box.setSelectedItem(newValue == null ? "" : newValue);
            } finally {
                syncing = false;
            }
        }
        TagData oldData = new TagData(field.getTag(), oldValue);
        TagData newData = new TagData(field.getTag(), newValue);
        for (ValueChangeListener listener : listeners) {
            try {
                listener.onValueChange(field, oldData, newData);
            } catch (RuntimeException e) {
                System.err.println("MiFID: listener " + listener + " failed on " + field + ": " + e);
            }
        }
    }
}
