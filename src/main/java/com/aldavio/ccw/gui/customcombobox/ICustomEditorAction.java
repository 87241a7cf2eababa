package com.aldavio.ccw.gui.customcombobox;

/**
 * This is an interface for a customized combo box editor
 */
public interface ICustomEditorAction {

  public String getEditorText();

  public void setEditorText(String text);
  
  /**
   * True shows the warning state, false restores the normal state.
   */
  public void displayWarningBox(boolean onOrOff);
  
  public void requestFocus();
  
} // ICustomEditorAction
