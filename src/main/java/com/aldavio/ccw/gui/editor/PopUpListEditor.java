/*
 * Wraps a PopupList over a list model as an Editor. get returns null and set, clear and init do
 * nothing, so values are handled through the model. setEditable only toggles whether the list is
 * enabled, and isEditable always reports false.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.ui.PopupList;
import com.brirador.ui.SimpleComboBoxModel;
import com.aldavio.library.ui.editor.Editor;

import javax.swing.JComponent;
import javax.swing.ListModel;

public class PopUpListEditor implements Editor
{

  protected PopupList popUpList;
  protected ListModel listModel;

  public PopUpListEditor(String popUpListName)
  {
    listModel = new SimpleComboBoxModel();
    popUpList = new PopupList(listModel);
    popUpList.setName(popUpListName);
  }

  public ListModel getModel()
  {
    // Reads through the list, so after setModel this returns the new model while the listModel
    // field keeps the old one.
    return popUpList.getModel();
  }

  public void setModel(ListModel model)
  {
    popUpList.setModel(model);
  }

  @Override
  public Object get()
  {
    return null;
  }

  @Override
  public void set(Object value)
  {

  }

  @Override
  public JComponent getEditorComponent()
  {
    return popUpList;
  }

  public void clear()
  {

  }

  @Override
  public void close()
  {
    // Replaces both the model and the list; the name from the constructor is not applied again, so
    // callers must fetch getEditorComponent again after close.
    listModel = new SimpleComboBoxModel();
    popUpList = new PopupList(listModel);
  }

  public void init(Object value)
  {

  }

  @Override
  public void setEditable(boolean editable)
  {
    popUpList.setEnabled(editable);
  }

  @Override
  public boolean isEditable()
  {
    return false;
  }
}
