/*
 * Builds a new FieldsComboBoxEditor on each createEditor call from a stored name, a
 * two-dimensional item array and an empty-entry flag.
 */
package com.aldavio.ccw.gui.editor.factory;

import com.aldavio.ccw.gui.editor.FieldsComboBoxEditor;
import com.aldavio.library.ui.editor.Editor;

public class FieldsComboBoxEditorFactory implements IEditorFactory {

	private String[][] items;
	private String comboBoxName;
	private boolean addEmptyString;

	public FieldsComboBoxEditorFactory(String comboBoxName, String[][] items) {
		// The empty-entry flag defaults to true.
		this(comboBoxName, items, true);
	}

	public FieldsComboBoxEditorFactory(String comboBoxName, String[][] items, boolean addEmptyString) {
		this.comboBoxName = comboBoxName;
		this.items = items;
		this.addEmptyString = addEmptyString;
	}

	public Editor createEditor() throws Exception {
		return new FieldsComboBoxEditor(comboBoxName, items, addEmptyString);
	}

}
