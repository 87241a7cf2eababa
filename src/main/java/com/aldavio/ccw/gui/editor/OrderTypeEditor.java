/*
 * Keeps a combo box of order types shown by display name, with two maps that translate between
 * display text and order-type codes. The constructor fills the maps from the default order-type
 * map, and configuration decides whether the mixed and paper-fill entries are allowed.
 * updateOrderTypes later refills them from a caller's map, using the symbol data to decide whether
 * to offer the absolute and mixed entries, and then pushes the new names into the same combo
 * model. Selections are read and written through the maps, and a selection change is fired as a
 * property change that carries the code, not the display text.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.ui.SimpleComboBoxModel;
import com.brirador.utils.gui.ComboUtilities;
import com.aldavio.ccw.generic.config.CustomOrderTypeConfiguration;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;
import com.aldavio.ccw.gui.util.WaveConstants;
import com.aldavio.ccw.util.InboundOrdersTagState;
import com.aldavio.ccw.util.MiscUtils;

import configdescriptor.CreateWaveConfigParamsConfigDescriptor;

import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class OrderTypeEditor extends ComboBoxEditor
{
    public  static final String                       CLASS_NAME = OrderTypeEditor.class.getSimpleName();
    /**
     * Display name of the absolute price type: populateOrderTypes adds it as an entry with code
     * "2a", and it is also looked for as a key in incoming maps when order types are counted.
     */
    private static final String                       ABSOLUTE = WaveConstants.PriceType.ABSOLUTE.displayName();

    private static final RoutingOptionsConfigManager  ROCF = RoutingOptionsConfigManager.getInstance();
    /**
     * When true, a blank entry mapping "" to "" is put first, so the combo can show no choice and
     * getSelectedValue returns "" for it.
     */
    private                     boolean                                                 addEmpty = true;
    private                     SimpleComboBoxModel                                     cbModel;
    /**
     * Insertion-ordered, so the combo lists entries in the order put added them; the reverse map
     * needs no order.
     */
    private                     Map<String,String>                                      disp2ValMap = new LinkedHashMap<String,String>();
    private                     Map<String,String>                                      val2DispMap = new HashMap<String,String>();

    public OrderTypeEditor()
    {
        this( true );
    }

    public OrderTypeEditor(boolean addEmpty)
    {

        this.addEmpty = addEmpty;

        CustomOrderTypeConfiguration paperFillConf = ROCF.getCustomOrderTypeConfiguration(CreateWaveConfigParamsConfigDescriptor.CustomOrderType.PAPERFILL.getorderTypeName());
        // The initial list never includes the absolute entry; mixed is only requested when
        // configuration enables it, and paper fill only when its configuration exists and is
        // enabled.
        populateOrderTypes( WaveConstants.DEFAULT_ORDER_TYPES_MAP, false, ROCF.isMixedOrderTypeEnabled(), paperFillConf != null ? paperFillConf.isOrderTypeEnabled() : false );
        cbModel = new SimpleComboBoxModel( disp2ValMap.keySet() );
        comboBox = new JComboBox( cbModel );
    }

    /**
     * Rebuilds both maps in this order: blank, incoming entries, absolute, mixed, paper fill; the
     * addMixed flag is only a request, and the checks below still decide whether mixed is added.
     */
    private void populateOrderTypes( Map<String, String> orderTypeMap, boolean addAbsolute, boolean addMixed, boolean addPaperFill )
    {
        disp2ValMap.clear();
        val2DispMap.clear();

        if( addEmpty )
            put( "", "" );

        boolean limitPresent = false;
        boolean marketPresent = false;
        for ( Map.Entry<String,String> e : orderTypeMap.entrySet() ) {
            put( e.getKey(), e.getValue() );
            // Only the codes "2" and "1" are tracked here; they gate the absolute entry and, in
            // the non-inbound case, the mixed entry.
            if ( "2".equals(e.getValue()) )
                limitPresent = true;
            else if ( "1".equals(e.getValue()) )
                marketPresent = true;
        }

        // The absolute entry needs both the caller's request and a "2" code in the incoming map.
        if ( addAbsolute && limitPresent )
            put( ABSOLUTE, "2a" );

        if( addMixed )
        {
            if( RoutingOptionsConfigManager.getInstance().isDefaultOrderTypeBasedOnInboundTicket() )
            {
                // An incoming ABSOLUTE key is not counted, so {A:"1", B:"2", ABSOLUTE:"2a"} gives
                // 3 - 1 = 2 types, which is more than 1, so mixed is added.
                int noOfOrderTypesExcludingAbsolute = orderTypeMap.size() - ( orderTypeMap.containsKey( ABSOLUTE )? 1 : 0 );
                if( noOfOrderTypesExcludingAbsolute > 1  )
                    put( ROCF.getMixedOrderTypeDisplayName(), "MIXED" );
            }
            else
            {
                // Without inbound-ticket defaulting, mixed needs both a "1" and a "2" code in the
                // incoming map.
                if ( marketPresent && limitPresent )
                    put( ROCF.getMixedOrderTypeDisplayName(), "MIXED" );
            }
        }

        if( addPaperFill )
        {
            CustomOrderTypeConfiguration   paperFillConf = ROCF.getCustomOrderTypeConfiguration(CreateWaveConfigParamsConfigDescriptor.CustomOrderType.PAPERFILL.getorderTypeName());
            String paperFillDisplayName =  paperFillConf != null ? paperFillConf.getOrderTypeDisplayName() : null;

            // A blank or missing display name leaves paper fill out even when it is enabled.
            if( StringUtils.isNotBlank( paperFillDisplayName )  )
                put( ROCF.getCustomOrderTypeConfiguration(CreateWaveConfigParamsConfigDescriptor.CustomOrderType.PAPERFILL.getorderTypeName()).getOrderTypeDisplayName(), "PAPER FILL" );
        }
    }

    /**
     * Keeps both maps in step; if two display names share a code, the reverse map keeps the later
     * one, so setSelectedValue selects that name.
     */
    private void put( String disp, String val )
    {
        disp2ValMap.put( disp, val );
        val2DispMap.put( val, disp );
    }

    public String getSelectedValue()
    {
        // Returns null when nothing is selected or the selected text is not a known display name.
        return disp2ValMap.get( comboBox.getSelectedItem() );
    }

    public String getDisplayValue()
    {
        if( comboBox.getSelectedItem()!= null )
        {
            return comboBox.getSelectedItem().toString();
        }
        else
        {
            return null;
        }
    }

    public void setSelectedValue(String value)
    {
        // Translates a code back to its display name; an unknown code yields null.
        String displayValue = val2DispMap.get( value );
        ComboUtilities.setSelectedString( comboBox, displayValue, false );
    }

    // True when no symbol or every symbol has a user price; also true when a basket cannot be found
    private boolean isUserPricePresentInAllOrNone( Map<String,Set<String>> basketIdToSymbolsMap )
    {
        // Counts symbols across all listed baskets; for example, 1 priced symbol out of 3 is
        // neither 0 nor 3, so the result is false.
        int noOfBSSHavingUserPrice = 0;
        int noOfBSS = 0;

        for( Map.Entry<String,Set<String>> idToSym : basketIdToSymbolsMap.entrySet() )
        {
            Basket b = AbstractConnection.getBasketStore().get( idToSym.getKey() );
            if( b==null )
            {
                return true;
            }
            for( String symbol : idToSym.getValue() )
            {
                BasketSymbolStatus bss = b.getSymbol( symbol );
                noOfBSS++;
                // Any price other than exactly 0.0 counts as present, because Double.compare also
                // treats -0.0 and NaN as different from 0.0.
                if( Double.compare( bss.getUserPrice(), 0d ) != 0 )
                {
                    noOfBSSHavingUserPrice++;
                }
            }
        }

        return ( noOfBSSHavingUserPrice == 0 || noOfBSSHavingUserPrice == noOfBSS );
    }


    /**
     * True only when the list is non-empty, the first symbol's ORDER_TYPE UDF passes the MiscUtils
     * check, and the symbols resolve to more than one distinct order type; only the first symbol's
     * UDF is checked.
     */
    public boolean isValidMixedOrderType( CreateWaveSymbolData data )
    {
        List<BasketSymbolStatus> bssList = data.getBSSList();
        HashSet<String> orderTypes = new HashSet<String>();

        if( bssList.size() == 0 )
            return false;

        if( !MiscUtils.isValidOrderTypeUDF( bssList.get(0).getUDF( "ORDER_TYPE") ) ) 
            return false;

        for( BasketSymbolStatus bss : bssList )
        {
            orderTypes.add( MiscUtils.getOrderType( bss ) );
        }
        
        if( orderTypes.size() > 1 )
            return true;
        
        return false;
    }

    public String getDisplayValue(String fixOrderTypeValue)
    {
        return (String)val2DispMap.get( fixOrderTypeValue );
    }

    public void updateOrderTypes( CreateWaveSymbolData data, Map<String,String> orderTypeMap )
    {
        boolean addAbs;
        boolean addMix = false;

        //presence of dbl sided or single sided sec(s) will affect how checks for Absolute is made.        
        if( data.isSingleSided() ){
            // A single-sided selection only needs the symbols on its own side to be the same; a
            // two-sided selection needs both sides to agree.
            addAbs = data.isBuy()? data.isAllBuySymbolSame() : data.isAllSellSymbolSame();
        }
        else{
            addAbs = data.isAllBuySymbolSame() && data.isAllSellSymbolSame();
        }
        
        if( ROCF.isMixedOrderTypeEnabled() )
        {
            // Differing order types across symbols qualify for mixed before any inbound-ticket or
            // user-price check.
            if( isValidMixedOrderType( data ) == true ) //symbols have different order types
            {
                addMix = true;
            }
            else if( ROCF.isDefaultOrderTypeBasedOnInboundTicket() )
            {
                InboundOrdersTagState ordTypeState = MiscUtils.evaluateInboundOrdersTagState( data.getBSSList(), 40 );
                switch( ordTypeState )
                {
                   // When all inbound tickets agree, mixed is added only if the first symbol has
                   // no inbound ticket and user prices are set on some, but not all, symbols.
                   case ALL_BSS_IB_TICKETS_HAVE_SAME_VALUE:
                   {
                       List<BasketSymbolStatus> bssList = data.getBSSList();
                       if( CollectionUtils.isNotEmpty( bssList ) )
                       {
                           BasketSymbolStatus bss = bssList.get( 0 );
                           Ticket ticket = MiscUtils.getFirstInboundTicket( bss );
                           if( ticket == null && !isUserPricePresentInAllOrNone( data.getBasketIdToSymbolMap() ) )
                           {
                               addMix = true;
                           }
                       }
                       break;
                   }
                   case EACH_BSS_TICKETS_HAVE_SAME_VALUE:
                   {
                       addMix = true;
                       break;
                   }
                   default:
                   {
                       break;
                   }
                }
            }
            else if( !isUserPricePresentInAllOrNone( data.getBasketIdToSymbolMap() ) )
            {
                addMix = true;
            }
        }

        CustomOrderTypeConfiguration paperFillConf = ROCF.getCustomOrderTypeConfiguration(CreateWaveConfigParamsConfigDescriptor.CustomOrderType.PAPERFILL.getorderTypeName());

        populateOrderTypes( orderTypeMap, addAbs, addMix, paperFillConf != null ? paperFillConf.isOrderTypeEnabled() : false );
        // Replaces the contents of the existing model, so the combo keeps the same model instance.
        cbModel.replaceAll( disp2ValMap.keySet() );
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // currentSelection holds the code, not the display text, so listeners receive the old and
        // new codes.
        Object oldValue = currentSelection;
        currentSelection = getSelectedValue();

        pcs.firePropertyChange( propertyName, oldValue, currentSelection );
    }


    @Override
    public void close()
    {
        // Index 0 is the blank entry when addEmpty is true; otherwise it is the first order type.
        comboBox.setSelectedIndex(0);
    }
}
