/*
 * Adapts the inherited price panel to a quote-type combo box listing a blank entry, the known
 * price-type display names and, after updateComboBoxes, a basket type's price columns. Incoming
 * values pass through convert, so a blank string or an AdvancedPriceData becomes a PricePanelData
 * before the base class stores it. Selecting the absolute entry, or making the panel editable
 * while it is selected, sets plus, selects the ABS delta and enables only the quote box and price
 * spinner. While that runs, handlingAbsolute is true, and it is cleared on a later event-dispatch
 * turn. validate and getSimplePreferncesBean read CreateWaveSymbolData to decide what is required
 * and which entries to offer.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.utils.Log;
import com.brirador.utils.WaveDataStrategyMediator;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.ccw.gui.data.AdvancedPriceData;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;
import com.aldavio.ccw.gui.util.WaveConstants;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.PreferencesNotAppliedException;
import com.aldavio.orderentry.data.PricePanelData;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

public class PricePanelEditor
    extends BasicPricePanelEditor
    implements Editor, ComplexPreferencesBeanHandler
{
    /**
     * Display name of the absolute price type, compared against the quote box selection to switch
     * the panel into its absolute layout.
     */
    protected static final String ABSOLUTE = WaveConstants.PriceType.ABSOLUTE.displayName();
    /**
     * Set to true before an absolute or editability change is applied and set back to false
     * through invokeLater afterwards; exposed through isHandlingAbsolute.
     */
    private boolean handlingAbsolute = false;

    /**
     *
     * @param panelName String
     * @param isBuy boolean
     */
    public PricePanelEditor(final String panelName, final boolean isBuy)
    {
        super(panelName, isBuy);
    }

    /**
     * Converts the value to a PricePanelData where needed before setting it.
     *
     * @param value Object
     */
    public void set(Object value)
    {
        super.set(convert(value));
    }

    /**
     * @param priceData PricePanelData
     */
    public void setPricePanelData(final PricePanelData priceData)
    {
        // Data whose quote type maps to the absolute name is dropped unchanged when
        // updateComboBoxes(false, ...) has removed that entry from the box, so no missing item
        // gets selected.
        final String disp = WaveConstants.PriceType.displayName(priceData.getQuoteType());

        // XXX Ignore prices we don't support
        if(ABSOLUTE.equals(disp) && ! priceComboBoxModel.containsElement(disp))
        {
            return;
        }

        super.setPricePanelData(priceData);
    }

    /**
     * A blank string becomes a PricePanelData with quote and delta types of -1 and delta 0. An
     * AdvancedPriceData has its type names mapped to ints and its delta signed by the plus flag,
     * e.g. '0.25' with plus false gives -0.25. Any other value, including null or an existing
     * PricePanelData, is returned unchanged.
     */
    private Object convert(final Object value)
    {
        if("".equals(value))
        {
            return new PricePanelData(Integer.valueOf(-1), Integer.valueOf(-1), Double.valueOf(0));
        }
        if(value instanceof AdvancedPriceData)
        {
            final AdvancedPriceData data = (AdvancedPriceData)value;

            final int quoteType = WaveConstants.PriceType.value(data.getQuoteType());
            final int deltaType = WaveConstants.DeltaType.value((String)data.getDeltaType());
            double delta = 0d;
            final String deltaStr = data.getDeltaPrice();
            try
            {
                // Only mess with delta if string has a value.
                // But if delta is not blank, then it better be a double.
                if( !StringUtils.isBlank(deltaStr))
                {
                    delta = ( (data.isPlus()) ? 1 : -1) * Double.parseDouble(deltaStr);
                }
            }
            catch (final Exception e)
            {
                // A delta that fails to parse is logged and left at 0, so the conversion still
                // returns data instead of throwing.
                Log.error(CLASS_NAME, "convert",
                          "Failed to parse delta '" + deltaStr + "'. Defaulting to 0.");
            }
            return new PricePanelData(Integer.valueOf(quoteType), Integer.valueOf(deltaType),
                                      Double.valueOf(delta));
        }
        return value;

    }

    /**
     * Starts the quote box with a blank entry followed by every price-type name, absolute
     * included; updateComboBoxes later narrows or extends this list.
     */
    @Override
    protected void initComponents()
    {
        super.initComponents();

        final List<String> priceTypes = new ArrayList<String>();
        priceTypes.add("");
        priceTypes.addAll(WaveConstants.PriceType.displayNames());
        priceComboBoxModel.replaceAll(priceTypes);
    }

    protected void addListeners()
    {
        super.addListeners();
        // Only selection events on an editable panel react: absolute applies the absolute layout,
        // and any other choice re-runs this class's setEditable, which hands non-absolute
        // selections to the base class.
        this.quoteFieldsBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(final ItemEvent e)
            {

                if(e.getStateChange() != ItemEvent.SELECTED)
                {
                    return;
                }
                final boolean editable = isEditable();
                if( !editable)
                {
                    // Ignore selection changes while not editable.
                    return;
                }
                final String quote = getQuoteFieldString();
                try
                {
                    setHandlingAbsolute(true);
                    if(ABSOLUTE.equals(quote))
                        absoluteSelected();
                    else
                        setEditable(editable);
                }
                finally
                {
                    // Clearing is deferred to a later event-dispatch turn, so the flag stays true
                    // until events queued during this change have been dispatched.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            setHandlingAbsolute(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Enabling while absolute is selected goes through absoluteSelected instead of the base class,
     * keeping the plus/minus button and delta box disabled; disabling always uses the base
     * behaviour.
     */
    @Override
    public void setEditable(final boolean editable)
    {
        try
        {
            setHandlingAbsolute(true);
            if(editable && ABSOLUTE.equals(getQuoteFieldString()))
            {
                absoluteSelected();
            }
            else
            {
                super.setEditable(editable);
            }
        }
        finally
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    setHandlingAbsolute(false);
                }
            });
        }
    }

    /**
     * Enables each of the four controls independently, e.g. absoluteSelected passes true, false,
     * true, false.
     */
    public void setEnabled(final boolean quoteValue,
                           final boolean plusMinusValue,
                           final boolean priceValue,
                           final boolean priceDeltaValue)
    {
        this.quoteFieldsBox.setEnabled(quoteValue);

        this.plusMinusButton.setEnabled(plusMinusValue);

        this.priceSpinner.setEnabled(priceValue);
        this.priceDeltaBox.setEnabled(priceDeltaValue);
    }

    /**
     * A non-blank name for which the price-type lookup yields -1 is reported as 32, the type that
     * setQuoteType(int, String) uses to select such entries by name.
     */
    public int getBasePriceType()
    {
        final String quoteFieldSelectedValue = getQuoteFieldString();
        final int priceType = WaveConstants.PriceType.value(quoteFieldSelectedValue);

        // A non-blank selection that is not a known price type is a symbol column
        if(priceType == -1 && StringUtils.isNotBlank(quoteFieldSelectedValue))
        {
            return 32;
        }
        return priceType;
    }

    /**
     * Load up correct prices based on the user's symbol and basket column
     * selections.
     */
    public void updateComboBoxes(final boolean absolute, final int basketType)
    {

        // The list is rebuilt from scratch on every call, so basket columns from an earlier call
        // never accumulate; e.g. absolute false gives a blank, the other price names, then the
        // basket type's price columns.
        final List<String> priceTypes = new LinkedList<String>();
        priceTypes.add("");
        priceTypes.addAll(WaveConstants.PriceType.displayNames());

        // DO NOT show the Absolute price unless requested
        if( !absolute)
        {
            priceTypes.remove(ABSOLUTE);
        }

        // append the price columns of the basket type
        priceTypes.addAll(WaveDataStrategyMediator.getPriceColumns(basketType));

        priceComboBoxModel.replaceAll(priceTypes);
    }

    /**
     * Picks one of two stored beans: index 0 when every symbol on this side is the same, index 1
     * otherwise; lists of any other size and non-list beans are returned as is. The combo box is
     * refreshed first, offering absolute only in the single-symbol case.
     */
    public Object getSimplePreferncesBean(final CreateWaveSymbolData data, final Object complexBean)
        throws ClassCastException
    {
        // Get corresponding bean
        final boolean isSingleSymbol = isBuy ? data.isAllBuySymbolSame() : data.isAllSellSymbolSame();

        updateComboBoxes(isSingleSymbol, data.getBasketType());

        if(complexBean instanceof List)
        {
            final List<?> values = (List<?>)complexBean;

            return (values.size() == 2) ? values.get(isSingleSymbol ? 0 : 1) : complexBean;
        }

        return complexBean;
    }

    public JComboBox getQuoteFieldsBox()
    {
        return quoteFieldsBox;
    }

    public JTextField getPriceTextField()
    {
        // The price text field is the spinner editor's formatted field, not a separate component.
        return priceSpinner.getNumberEditor().getTextField();
    }

    public JToggleButton getPlusMinusButton()
    {
        return plusMinusButton;
    }

    public JComboBox getPriceDeltaBox()
    {
        return priceDeltaBox;
    }

    public boolean isHandlingAbsolute()
    {
        return handlingAbsolute;
    }

    public void setHandlingAbsolute(final boolean handlingAbsolute)
    {
        this.handlingAbsolute = handlingAbsolute;
    }

    /**
     * Forces plus, selects the ABS delta type and leaves only the quote box and price spinner
     * enabled, so no delta direction or delta type can be chosen.
     */
    private void absoluteSelected()
    {
        plusMinusButton.setPlus(true);
        priceDeltaBox.setSelectedItem(WaveConstants.DeltaType.ABS.displayName());
        setEnabled(true, false, true, false);
    }

    /**
     * Returns null when valid or when validation is not required, otherwise the first failing
     * message: a blank price type, a nonzero delta without a delta type, or a zero delta when the
     * base type is 24 unless the property file allows zero or negative prices.
     */
    public String validate(final CreateWaveSymbolData data, final String orderType)
    {
        // skip the check if the value is not required.
        if( !isValidationRequired(data))
        {
            return null;
        }

        // Check if PriceType is selected.
        if(StringUtils.isBlank(getQuoteFieldString()))
        {
            return "Price Type is not set.";
        }
        // Check if Delta Type is selected ONLY IF there is a valid delta price selected
        if(getDeltaType() == -1)
        {
            final double delta = getDelta();
            if(delta != 0)
            {
                return "Price Delta Type is not set.";
            }
        }
        // Check if Price is selected ONLY IF PriceType is Absolute
        if(getBasePriceType() == 24 && getDelta() == 0 &&
           !PropertyFile.getInstance().allowZeroNegativePrice())
        {
            return "Price is not set for Absolute.";
        }
        return null;
    }

    public void update(CreateWaveSymbolData data, String fixOrderType, String side)
    {
    }

    /**
     * Same value as getBasePriceType, so a selection unknown to the price-type lookup reports 32.
     */
    public int getQuoteType()
    {
        return getBasePriceType();
    }

    /**
     * A display name missing from the current list, e.g. absolute after updateComboBoxes(false,
     * ...), raises PreferencesNotAppliedException and leaves the selection as it was.
     */
    public void setQuoteType(int quoteType)
    {
        final String quoteDisplay = WaveConstants.PriceType.displayName(quoteType);
        if(priceComboBoxModel.containsElement(quoteDisplay))
        {
            priceComboBoxModel.setSelectedItem(WaveConstants.PriceType.displayName(quoteType));
        }
        else
        {
            throw new PreferencesNotAppliedException("Unavailable Value:" + quoteDisplay);
        }
    }

    /**
     * Only quote type 32 is handled, selecting the entry by its name; other types are ignored, and
     * a name missing from the list raises PreferencesNotAppliedException.
     */
    public void setQuoteType(int quoteType, String quoteTypeName)
    {
        if(quoteType == 32)
        {
            if(priceComboBoxModel.containsElement(quoteTypeName))
            {
                priceComboBoxModel.setSelectedItem(quoteTypeName);
            }
            else
            {
                throw new PreferencesNotAppliedException("Unavailable Value:" + quoteTypeName);
            }
        }
    }

    /**
     * Throws NullPointerException when the model has no selected item.
     */
    public String getQuoteTypeName()
    {
        return priceComboBoxModel.getSelectedItem().toString();
    }
}
