/*
 * Holds one form field's description: its map key, label, value class, editor and editable flag.
 */
package com.aldavio.ccw.gui.component.customcomponent;

import com.aldavio.library.ui.editor.PropertyEditor;

public class EditorUtils {

    public static class FormProperty {
        String name;
        String label;
        Class clazz;
        PropertyEditor editor;
        boolean editable;

        /**
         * Package-private, so instances are created in this package; the editable flag is pushed
         * into the editor here, so editor must not be null.
         */
        FormProperty(String name, String label, Class clazz, PropertyEditor editor, boolean editable) {
            this.name = name;
            this.label = label;
            this.clazz = clazz;
            this.editor = editor;
            this.editable = editable;
            this.editor.setEditable(editable);
        }

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

        public Class getClazz() {
            return clazz;
        }

        public PropertyEditor getEditor() {
            return editor;
        }

        public boolean isEditable() {
            return editable;
        }
    }

}
