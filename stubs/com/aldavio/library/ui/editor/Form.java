package com.aldavio.library.ui.editor;

import com.aldavio.library.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** Replacement for the maker's library: a panel of property editors editing a name-to-value Map. */
public class Form extends JPanel implements Editor<Map<String, Object>> {
    // set shows the map's entries in the matching editors (values are converted to the property's
    // class where they can be); get collects the editors' values.

    private static final long serialVersionUID = 1L;

    /** One form entry: the property, its editor, its label and whether it may be edited. */
    public static class PropertyEditorInfo {
        private final Util.MapProperty property;
        private final PropertyEditor editor;
        private final String label;
        private final boolean editable;

        public PropertyEditorInfo(Util.MapProperty property, PropertyEditor editor, String label, boolean editable) {
            this.property = property;
            this.editor = editor;
            this.label = label;
            this.editable = editable;
        }

        public Util.MapProperty getProperty() {
            return property;
        }

        public PropertyEditor getEditor() {
            return editor;
        }

        public String getLabel() {
            return label;
        }

        public boolean isEditable() {
            return editable;
        }
    }

    private final List<PropertyEditorInfo> editorInfos;
    private boolean editable = true;

    protected Form(List<PropertyEditorInfo> editorInfos) {
        this.editorInfos = new ArrayList<PropertyEditorInfo>(editorInfos);
        for (PropertyEditorInfo info : this.editorInfos) {
            info.getEditor().setEditable(info.isEditable());
        }
    }

    public List<PropertyEditorInfo> getEditorInfos() {
        return Collections.unmodifiableList(editorInfos);
    }

    /** The value of every property, by property name, in the order of the form. */
    public Map<String, Object> get() throws Exception {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (PropertyEditorInfo info : editorInfos) {
            data.put(info.getProperty().getPropertyName(), info.getEditor().get());
        }
        return data;
    }

    /** Shows each entry of the map whose key names a property; other properties keep their value. */
    @SuppressWarnings("unchecked")
    public void set(Map<String, Object> data) {
        if (data == null) {
            return;
        }
        for (PropertyEditorInfo info : editorInfos) {
            String name = info.getProperty().getPropertyName();
            if (data.containsKey(name)) {
                info.getEditor().set(convert(data.get(name), info.getProperty().getPropertyClass()));
            }
        }
    }

    public JComponent getEditorComponent() {
        return this;
    }

    /** Turns every editor on (as far as its entry allows) or off. */
    public void setEditable(boolean editable) {
        this.editable = editable;
        for (PropertyEditorInfo info : editorInfos) {
            info.getEditor().setEditable(editable && info.isEditable());
        }
    }

    public boolean isEditable() {
        return editable;
    }

    public void close() {
        for (PropertyEditorInfo info : editorInfos) {
            info.getEditor().close();
        }
    }

    /** The value as the given class where a plain conversion exists, else unchanged. */
    static Object convert(Object value, Class<?> type) {
        if (value == null || type == null || type.isInstance(value)) {
            return value;
        }
        String s = value.toString().trim();
        if (type == Double.class) {
            return (value instanceof Number) ? Double.valueOf(((Number) value).doubleValue())
                    : (s.length() == 0 ? null : Double.valueOf(s));
        }
        if (type == Integer.class) {
            return (value instanceof Number) ? Integer.valueOf(((Number) value).intValue())
                    : (s.length() == 0 ? null : Integer.valueOf(s));
        }
        if (type == Boolean.class) {
            return Boolean.valueOf(s);
        }
        if (type == String.class) {
            return value.toString();
        }
        return value;
    }
}
