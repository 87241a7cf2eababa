/*
 * Creates a new PopUpListEditor from the stored name on each createEditor call.
 */
package com.aldavio.ccw.gui.editor.factory;

import com.aldavio.ccw.gui.editor.PopUpListEditor;
import com.aldavio.library.ui.editor.Editor;

public class PopUpListEditorFactory implements IEditorFactory{

  private String popUpListName;

  public PopUpListEditorFactory(String popUpListName){
    this.popUpListName = popUpListName;
  }

  public Editor createEditor() throws Exception {
    return new PopUpListEditor(popUpListName);
  }
}
