/*
 * Connects the four input controls of a BasicPricePanelEditor to a PropertyChangeSupport. After
 * install it listens to the delta-type combo, spinner, plus/minus button and quote combo. Any
 * event from them leads to a deferred read of the editor's PricePanelData, which is fired as the
 * named property with the previously fired value. Listeners are attached only between install and
 * uninstall.
 */
package com.aldavio.ccw.gui.editor;

import com.aldavio.ccw.gui.PropertyChangeInstaller;
import com.aldavio.orderentry.data.PricePanelData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.ObjectUtils;

public class PricePanelDataMediator extends FocusAdapter implements PropertyChangeInstaller,
    ItemListener, ActionListener, PropertyChangeListener, ChangeListener
{
  private BasicPricePanelEditor    editor;
  /**
   * The last fired value, used as the old value of the next fire; it starts as null, so the first
   * fire reports a null old value.
   */
  private PricePanelData           current = null;
  private String                   propertyName;
  private PropertyChangeSupport    pcs;
  
  public PricePanelDataMediator(BasicPricePanelEditor editor)
  {
    this.editor = editor;
  }
  
  public void install(String propertyName, PropertyChangeSupport pcs)
  {
    this.pcs = pcs;
    this.propertyName = propertyName;
    addListeners();
  }
  
  public void uninstall()
  {
    removeListeners();
    pcs = null;
    propertyName = null;
  }

  public void itemStateChanged(ItemEvent e)
  {
    fireDataChanged();
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    // Events whose old and new values are equal are dropped, so they trigger no read.
    if (ObjectUtils.equals(evt.getOldValue(), evt.getNewValue()))
    {
      return;
    }
    
    fireDataChanged();
  }

  public void stateChanged(ChangeEvent e)
  {
    fireDataChanged();
  }

  public void actionPerformed(ActionEvent e)
  {
    fireDataChanged();
  }

  private void fireDataChanged()
  {
    // Listeners stay off until the deferred read, so a burst of events from one edit produces a
    // single fire. If uninstall runs first, the deferred task does nothing.
    removeListeners();
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        if (pcs == null)
        {
          return;
        }
        PricePanelData old = current;
        current = editor.getPricePanelData();
        pcs.firePropertyChange(propertyName, old, current);
        // Listeners return only after the fire, so changes that property-change handlers make to
        // these controls do not start another round.
        addListeners();
      }
    });
  }
  
  private void removeListeners()
  {
    // pcs is null before install and after uninstall, so listeners are only added or removed while
    // installed.
    if (pcs != null)
    {
      editor.priceDeltaBox.removeItemListener(this);
      editor.priceSpinner.removeChangeListener(this);
      editor.plusMinusButton.removeActionListener(this);
      editor.quoteFieldsBox.removeItemListener(this);
    }
  }
  
  private void addListeners()
  {
    if (pcs != null)
    {
      editor.priceDeltaBox.addItemListener(this);
      editor.priceSpinner.addChangeListener(this);
      editor.plusMinusButton.addActionListener(this);
      editor.quoteFieldsBox.addItemListener(this);
    }
  }
}
