/*
 * Wraps a 15-column JFormattedTextField as an Editor and, once installed, republishes its value
 * changes through a shared PropertyChangeSupport. install stores the support and the property name
 * and registers for the field's "value" events. propertyChange then forwards the old and new
 * values under that name until uninstall clears both and removes the listener.
 */
package com.aldavio.ccw.gui.editor;

import com.aldavio.ccw.gui.PropertyChangeInstaller;
import com.aldavio.library.ui.editor.Editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JFormattedTextField;

public class TextFieldEditor implements Editor, PropertyChangeInstaller, PropertyChangeListener {
	protected JFormattedTextField textField = new JFormattedTextField("");
	protected PropertyChangeSupport pcs;
	protected String propertyName;

	public TextFieldEditor() {
		textField.setColumns(15);
	}

	public TextFieldEditor(String textFieldName) {
		this();
		this.textField.setName(textFieldName);
	}
	
	public TextFieldEditor(String textFieldName, boolean isEditable){
		this();
		this.textField.setName(textFieldName);
		this.textField.setEditable(isEditable);
	}

	public Object get() {
		return this.textField.getValue();
	}

	public JFormattedTextField getEditorComponent() {
		return this.textField;
	}

	public void set(Object value) {
		// Stores value.toString(), so a null value throws and get returns the string form rather
		// than the object passed in.
		this.textField.setValue(value.toString());
	}

	public void setEditable(boolean editable) {
		this.textField.setEditable(editable);
	}

	public void clear() {

	}

	public void close() {
		// Resetting to the empty string fires a value event, so an installed editor reports the
		// reset to its listeners.
		this.textField.setValue("");
	}

	public void init(Object state){

	}

	public boolean isEditable() {
		return this.textField.isEditable();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		pcs.firePropertyChange(propertyName, evt.getOldValue(), evt.getNewValue());
	}

	public void install(String propertyName, PropertyChangeSupport pcs) {
		// Uninstalling an earlier installation first keeps this listener from being registered
		// twice on the field.
		if(this.pcs != null) uninstall();
		this.pcs = pcs;
		this.propertyName = propertyName;
		textField.addPropertyChangeListener("value", this);
	}

	public void uninstall() {
		this.pcs = null;
		this.propertyName = null;
		textField.removePropertyChangeListener("value", this);
	}
}
