/*
 * Holds a combo box name, an item array and an empty-entry flag, and builds a new ComboBoxEditor
 * from them on each createEditor call, passing the same array to every editor.
 */
package com.aldavio.ccw.gui.editor.factory;

import com.aldavio.ccw.gui.editor.ComboBoxEditor;
import com.aldavio.library.ui.editor.Editor;

public class ComboBoxEditorFactory implements IEditorFactory {
  private String comboBoxName;
  private String[] items;
  private boolean addEmptyString;

  public ComboBoxEditorFactory(String comboBoxName) {
    // Defaults to no items, with the empty-entry flag on.
    this(comboBoxName, new String[0], true);
  }

  public ComboBoxEditorFactory(String comboBoxName, String[] items) {
    this(comboBoxName, items, true);
  }

  public ComboBoxEditorFactory(String comboBoxName, String[] items, boolean addEmptyString) {
    this.comboBoxName = comboBoxName;
    this.items = items;
    this.addEmptyString = addEmptyString;
  }

  public Editor createEditor() throws Exception{
    return new ComboBoxEditor(comboBoxName, items, addEmptyString);
  }

}
