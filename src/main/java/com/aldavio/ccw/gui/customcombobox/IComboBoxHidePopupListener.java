/*
 * A no-op callback base; subclasses override hidePopupPerformed to react when the popup hides.
 */
package com.aldavio.ccw.gui.customcombobox;

public class IComboBoxHidePopupListener {
  
  public void hidePopupPerformed() {}

}
