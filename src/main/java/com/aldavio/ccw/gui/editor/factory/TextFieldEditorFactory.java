/*
 * Creates a new TextFieldEditor on each call, passing the stored field name and the editable flag.
 */
package com.aldavio.ccw.gui.editor.factory;

import com.aldavio.ccw.gui.editor.TextFieldEditor;
import com.aldavio.library.ui.editor.Editor;

public class TextFieldEditorFactory implements IEditorFactory{
	
	String textFieldName;
	boolean isEditable;
	
	public TextFieldEditorFactory(String textFieldName){
	  // Fields are editable unless the two-argument constructor is given false.
	  this(textFieldName, true);
	}

	public TextFieldEditorFactory(String textFieldName, boolean isEditable){

		this.textFieldName = textFieldName;
		this.isEditable = isEditable;
	}

	public Editor createEditor() throws Exception {
		return new TextFieldEditor(textFieldName, isEditable);
	}

}
