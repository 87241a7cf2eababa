/*
 * Extends JComboBox so that each setPopupVisible(false) call first notifies one optional hide
 * listener. setHidePopupListener replaces any earlier listener, and null turns notification off.
 */
package com.aldavio.ccw.gui.customcombobox;

import javax.swing.JComboBox;

public class CustomComboBox extends JComboBox {
  
  private static final long serialVersionUID = 1L;
  private IComboBoxHidePopupListener listener = null;
  
  public CustomComboBox() {
    super();
  }

  @Override
  public void setPopupVisible(boolean v) {
    // The listener runs before the superclass hides the popup, even when the popup is already
    // hidden.
    if (!v) fireHidePopupEvent();
    super.setPopupVisible(v);
  }
  
  public void fireHidePopupEvent()  {
    if (listener != null) listener.hidePopupPerformed();
  }

  /**
   * @param listener the listener to set
   */
  public void setHidePopupListener(IComboBoxHidePopupListener listener) {
    this.listener = listener;
  }
    
}
