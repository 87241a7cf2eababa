package com.aldavio.ccw.gui;

import com.brirador.ui.PlusMinusButton;
import com.brirador.ui.SimpleComboBoxModel;
import com.brirador.utils.WaveDataStrategyMediator;
import com.brirador.utils.gui.ComboUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Builds the panel holding the quote field, plus/minus, price and
 * price delta components.
 */
public class PricePanel implements ActionListener
{
    
    private static final String PX_BID = "Bid";
    private static final String PX_ASK = "Ask";
    private static final String PX_LAST = "Last";
    private static final String PX_MID = "Mid Market";
    private static final String PX_PRIOR = "Prior Close";
    private static final String PX_STRIKE = "Strike";
    private static final String PX_USER = "User Price";
    private static final String PX_ABSOLUTE = "Absolute";
    private static final String DELTA_ABS = "ABS"; //Absolute
    private static final String DELTA_BPS = "BPS"; //Basis Points
    
    private static final String[] PRICE_ITEMS=
    {
        PX_BID, PX_ASK, PX_LAST, PX_MID, PX_PRIOR, PX_STRIKE, PX_USER
    };
    
    private static final String[] PRICE_DELTA_ITEMS=
    {
        DELTA_ABS, DELTA_BPS
    };
    
    public static final String PRICE_LABEL = "Price";
    public static final String BUY_PRICE_LABEL = "Price for Buys";
    public static final String SELL_PRICE_LABEL = "Price for Sells";

    /**
     * Raw maps keyed by display string; values are int codes read back with Integer casts in
     * getPriceDeltaType and getBasePriceType.
     */
    private static final Map DELTA_OPT_MAP = new HashMap();
    private static final Map PRICE_OPT_MAP = new HashMap();
    
    int basketType;
    
    private JPanel panel;
    private JLabel label;
    private SimpleComboBoxModel priceComboBoxModel;
    private SimpleComboBoxModel priceDeltaComboBoxModel;
    
    //Public Accessors
    public JComboBox quoteFieldsBox;
    public JComboBox priceDeltaBox;
    public PlusMinusButton plusMinusButton;
    public JTextField priceTextField;

    /**
     * Absolute maps to a code even though it is not in PRICE_ITEMS, since it is added to the box
     * separately. User Price maps to 26, not 24.
     */
    static
    {
        PRICE_OPT_MAP.put(PX_BID, 18);
        PRICE_OPT_MAP.put(PX_ASK, 19);
        PRICE_OPT_MAP.put(PX_LAST, 20);
        PRICE_OPT_MAP.put(PX_MID, 21);
        PRICE_OPT_MAP.put(PX_PRIOR, 22);
        PRICE_OPT_MAP.put(PX_STRIKE, 23);
        PRICE_OPT_MAP.put(PX_USER, 26);
        PRICE_OPT_MAP.put(PX_ABSOLUTE, 24);

        DELTA_OPT_MAP.put(DELTA_ABS, 36);
        DELTA_OPT_MAP.put(DELTA_BPS, 37);
    }
    
    
    
    /**
     * A sell panel gets a "sell" prefix on every component name so buy and sell panels can be told
     * apart by name; a buy panel uses no prefix.
     */
    public PricePanel(boolean isSingleBasket, boolean isBuy, int basketType)
    {
        String namePrefix = isBuy ? "" : "sell";
        this.basketType = basketType;
        this.priceComboBoxModel = new SimpleComboBoxModel();
        this.priceDeltaComboBoxModel = new SimpleComboBoxModel();
        
        //setup the combo boxes
        this.quoteFieldsBox = new JComboBox(priceComboBoxModel);
        this.quoteFieldsBox.addActionListener(this);
        this.quoteFieldsBox.setName(namePrefix + "Quote Fields");
        
        this.priceTextField = new JTextField(5);
        this.priceTextField.setName(namePrefix + "Price");
        this.priceTextField.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                priceTextField.selectAll();
            }
        });
        
        this.plusMinusButton = new PlusMinusButton();
        this.plusMinusButton.setName(namePrefix + "Plus Minus");
        this.label = new JLabel(isBuy ? BUY_PRICE_LABEL : SELL_PRICE_LABEL);
        this.priceDeltaBox = new JComboBox(priceDeltaComboBoxModel);
        this.priceDeltaBox.setName(namePrefix + "PriceDelta");
        
        // The panel is built before the combo boxes are filled, so the components are laid out
        // while their models are still empty.
        buildPanel();
        
        // populate the price and price delta boxes
        initPriceComboBox(isSingleBasket);
        initPriceDeltaComboBox();
    }
    
    /**
     * Fills the quote fields box with the standard price types, Absolute if
     * requested, and the price columns of the basket type.
     */
    private void initPriceComboBox(boolean absolute_ord_type)
    {
        // Price columns of the basket type always follow the standard items and the optional
        // Absolute entry.
        String[] priceComboItems = PRICE_ITEMS;
        this.priceComboBoxModel.replaceAll(Arrays.asList(priceComboItems));
        if(absolute_ord_type)
        {
            this.priceComboBoxModel.addElement(PX_ABSOLUTE);
        }
        this.priceComboBoxModel.addAll(WaveDataStrategyMediator.getPriceColumns(this.basketType));
    }
    
    public void setPriceTypeList(boolean absolute_ord_type, boolean strong)
    {
        // The selection is captured first because rebuilding the model can drop it.
        Object selected_item = this.quoteFieldsBox.getSelectedItem();
        if(!strong)
        {
            initPriceComboBox(absolute_ord_type);
        }
        else //For strong must remove the names in PRICE_ITEMS so assume is only absolute in this comboBox
        {
            // In strong mode the standard items and Absolute are removed, then Absolute is
            // re-added last, so it appears once at the end after any basket price columns.
            String[] priceComboItems = PRICE_ITEMS;
            this.priceComboBoxModel.removeAll(Arrays.asList(priceComboItems));
            this.priceComboBoxModel.removeElement(PX_ABSOLUTE);
            this.priceComboBoxModel.addElement(PX_ABSOLUTE);
        }
        
        // If the old choice is gone, index 0 is selected, which throws if the model ended up
        // empty.
        if(this.priceComboBoxModel.containsElement(selected_item))
        {
            this.quoteFieldsBox.setSelectedItem(selected_item);
        }
        else
        {
            this.quoteFieldsBox.setSelectedIndex(0);
        }
    }
    
    
    private void initPriceDeltaComboBox()
    {
        this.priceDeltaComboBoxModel.replaceAll(Arrays.asList(PRICE_DELTA_ITEMS));
    }
    
    private void buildPanel()
    {
        this.panel = ComponentUtil.buildPlusMinusPanel(this.quoteFieldsBox, plusMinusButton, priceTextField, this.priceDeltaBox);
    }
    
    /**
     * Enables or disables all of the panel's components
     *
     * If Absolute is selected, the price delta box stays disabled, the
     * plus/minus button is set to plus and disabled, and the delta is set to ABS.
     *
     * @param value the boolean to set on the components
     */
    public void setEnabled(boolean value)
    {
        // The delta box is enabled only when the selection is not Absolute; an Absolute selection
        // forces a plus sign and the ABS delta.
        this.setEnabled(value, value, value,
            (PX_ABSOLUTE.equalsIgnoreCase((String) quoteFieldsBox.getSelectedItem())) ? false:value);
        
        if ( PX_ABSOLUTE.equalsIgnoreCase( (String) quoteFieldsBox.getSelectedItem() ) )
        {
            plusMinusButton.setPlus( true );
            plusMinusButton.setEnabled( false );
            priceDeltaBox.setSelectedItem( DELTA_ABS );
            priceDeltaBox.setEnabled( false );
        }
    }
    
    /**
     * Each flag enables one component: quote fields, plus/minus, price text, delta.
     */
    public void setEnabled(boolean qf, boolean pm, boolean pt, boolean pd)
    {
        // True only when qf differs from the current state; enabling from disabled resets the
        // selection to Absolute.
        if(!quoteFieldsBox.isEnabled() == qf) //Set to default value
        {
            if(qf == true) //Select absolute
            {
                ComboUtilities.setSelectedString(this.quoteFieldsBox, PX_ABSOLUTE);
            }
        }
        this.quoteFieldsBox.setEnabled(qf);
        this.plusMinusButton.setEnabled(pm);
        // Enabling or disabling the text field from its other state clears its text.
        if(!priceTextField.isEnabled() == pt) //Set to default value (empty)
        {
            this.priceTextField.setText("");
        }
        this.priceTextField.setEnabled(pt);
        this.priceDeltaBox.setEnabled(pd);
    }
    
    /**
     * Returns the panel that holds all of the components
     *
     * @return JPanel
     */
    public JPanel getPanel()
    {
        return this.panel;
    }
    
    /**
     * Returns the panel label (Price for Buys or Price for Sells)
     *
     * @return the JLabel
     */
    public JLabel getLabel()
    {
        return this.label;
    }
    
    /**
     * Returns the price text field's text
     *
     * @return the price
     */
    public String getPriceText()
    {
        return priceTextField.getText().trim();
    }
    
    /**
     * Returns whether the panel is a plus or minus panel;
     *
     * @return true if minus, false if plus
     */
    public boolean isMinus()
    {
        return (plusMinusButton.isMinus());
    }
    
    /**
     * Returns the code for the selected price delta type
     *
     * @return the price delta type
     */
    public int getPriceDeltaType()
    {
        // Throws NullPointerException if nothing or an unmapped string is selected.
        String priceDeltaString = (String) priceDeltaBox.getSelectedItem();
        Integer priceDeltaType = (Integer)DELTA_OPT_MAP.get( priceDeltaString );
        return priceDeltaType.intValue();
    }
    
    /**
     * Returns the selected quote fields box value
     *
     * @return the selected QuoteFields string
     */
    public String getQuoteFieldString()
    {
        return ( (String) quoteFieldsBox.getSelectedItem() );
    }
    
    public void setQuoteFieldString( Object value )
    {
        ComboUtilities.setSelectedString( quoteFieldsBox, value );
    }
    
    /**
     * Any quote field outside PRICE_OPT_MAP, such as a basket price column, reports code 32.
     */
    public int getBasePriceType()
    {
        String priceName = getQuoteFieldString();
        Integer priceType = (Integer) PRICE_OPT_MAP.get(priceName);
        if ( priceType == null )
        {
            // not a standard price type
            priceType = 32;
        }
        return priceType.intValue();
    }
    
    /**
     * Rebuilds the quote fields, with or without Absolute, keeping the current selection
     */
    public void updateComboBoxes( boolean absolute )
    {
        Object selectedItem = quoteFieldsBox.getSelectedItem();
        initPriceComboBox( absolute );
        // If the old item is no longer in the model, the combo keeps whatever the rebuild left
        // selected.
        quoteFieldsBox.setSelectedItem( selectedItem );
    }
    
    /**
     * Reapplies setEnabled with the box's current state so the Absolute rules follow each new
     * selection.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if(quoteFieldsBox == ae.getSource())
        {
            // The current enabled state is passed in, so enabled state is unchanged; only the
            // Absolute-dependent components are updated.
            boolean oldEnable = quoteFieldsBox.isEnabled();
            this.setEnabled(oldEnable);
        }
    }
}
