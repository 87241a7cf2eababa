package com.aldavio.ccw.gui.customcombobox;

/**
 * This is an interface for a customized combo box editor
 */
public interface IDataCombo {

  /**
   * The editor reads the model and selection from this box, so it must be set before any text is
   * edited.
   */
  public void setDataComboBox(CustomComboBox aBox);

} // IDataCombo
