/*
 * Specialises the price panel editor for pegging. Its combo lists a blank entry followed by the
 * peg-type names, and the side picks the buy or sell option keys. Incoming values are converted to
 * PricePanelData before the base class sees them, and the editor is editable only for order type
 * "P".
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.ui.PlusMinusButton;
import com.brirador.utils.Log;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;
import com.aldavio.ccw.gui.data.PriceData;
import com.aldavio.ccw.gui.util.WaveConstants;
import com.aldavio.orderentry.data.PricePanelData;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;

import org.apache.commons.lang.StringUtils;

public class PeggingPanelEditor extends BasicPricePanelEditor
{
  public PeggingPanelEditor(boolean isBuy)
  {
    super("Peg To", isBuy);
    List<String> pegTypes = new ArrayList<String>();
    pegTypes.add("");
    pegTypes.addAll(WaveConstants.PegType.displayNames());
    priceComboBoxModel.replaceAll(pegTypes);

    // The side fixes which peg type, delta and delta-type keys this editor reads and writes.
    if (isBuy)
      priceDestOption = new WaveConstants.PriceDestOption("PEG_TYPE_BUY", "PEG_DELTA_BUY", "PEG_DELTA_TYPE_BUY");
    else
      priceDestOption = new WaveConstants.PriceDestOption("PEG_TYPE_SELL", "PEG_DELTA_SELL", "PEG_DELTA_TYPE_SELL");
  }

  @Override
  public void set(Object value)
  {
    super.set(convert(value));
  }

  /**
   * "" becomes -1 quote type, -1 delta type and 0 delta. A PriceData becomes its peg-type value,
   * the absolute delta type and a signed delta, so minus with "0.05" gives -0.05. A parse failure
   * logs and keeps 0, and any other value passes through unchanged.
   */
  private Object convert(Object value)
  {
    if ("".equals(value))
    {
      return new PricePanelData(Integer.valueOf(-1), Integer.valueOf(-1), Double.valueOf(0d));
    }
    else if (value instanceof PriceData)
    {
      PriceData data = (PriceData) value;
      int quoteType = WaveConstants.PegType.value(data.getQuoteType());
      double delta = 0d;
      String deltaStr = data.getDeltaPrice();
      try
      {
        if (!StringUtils.isBlank(deltaStr))
        {
          delta = (data.isPlus() ? 1d : -1d) * Double.parseDouble(deltaStr);
        }
      }
      catch (Exception e)
      {
        Log.error(CLASS_NAME, "convert", "Failed to parse delta '" + deltaStr + "'. Defaulting to 0.");
      }

      return new PricePanelData(Integer.valueOf(quoteType), Integer.valueOf(WaveConstants.DeltaType.ABS.value()), Double.valueOf(delta));
    }
    else
    {
      return value;
    }
  }

  public JComboBox getPeggingComboBox()
  {
    return quoteFieldsBox;
  }

  public PlusMinusButton getpegPlusMinusButton()
  {
    return plusMinusButton;
  }

  public JFormattedTextField getpegDifferenceField()
  {
    return priceSpinner.getNumberEditor().getTextField();
  }

  public int getPegType()
  {
    return WaveConstants.PegType.value((String) quoteFieldsBox.getSelectedItem());
  }

  public static final PricePanelData getDefault()
  {
    return new PricePanelData(Integer.valueOf(WaveConstants.PegType.ASK.value()), Integer.valueOf(WaveConstants.DeltaType.ABS.value()), Double.valueOf(0d));
  }

  @Override
  public void update(CreateWaveSymbolData data, String fixOrderType, String side)
  {
    // When the base class rules the editor out for this data and side, it stays read-only whatever
    // the order type.
    if (!super.shouldEnableEditor(data, side))
    {
      setEditable(false);
      return;
    }
    setEditable("P".equals(fixOrderType));
  }

  @Override
  public String validate(CreateWaveSymbolData data, String orderType)
  {
    // A missing delta type is only an error when the delta is nonzero, so an unset type with a
    // zero delta passes.
    if ("P".equals(orderType) && isValidationRequired(data))
    {
      if (StringUtils.isBlank(getQuoteFieldString()))
      {
        return "Peg Type is not set.";
      }
      else if (getDeltaType() == -1)
      {
        double delta = getDelta();
        if (delta != 0d)
        {
          return "Peg Delta Type is not set.";
        }
      }
    }
    return null;
  }

  @Override
  public int getQuoteType()
  {
    return getPegType();
  }

  @Override
  public void setQuoteType(int quoteType)
  {
    priceComboBoxModel.setSelectedItem(WaveConstants.PegType.displayName(quoteType));
  }

  @Override
  public void setQuoteType(int quoteType, String quoteTypeName)
  {
  }

  @Override
  public String getQuoteTypeName()
  {
    return "";
  }
}
