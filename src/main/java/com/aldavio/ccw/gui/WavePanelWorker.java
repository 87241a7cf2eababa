package com.aldavio.ccw.gui;

import com.brirador.base.BSSKey;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.utils.Fields;
import com.aldavio.ccw.gui.util.Utilities;
import com.aldavio.ccw.util.CrossRateUtils;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.orderentry.data.OrderDataUpdate;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the wave panel totals up to date as the order data changes
 *
 */
public class WavePanelWorker
{
    private Map<BSSKey, Double> bssToQtySideMap = new HashMap<BSSKey, Double>();
    
    public String side = "";
    
    /**
     *  Takes the side and quantities from the update and refreshes the totals
     */
    void reset( OrderDataUpdate update )
    {
        this.side = sideOf( update );

        quantityParamsChanged( update.getSymbolSpecificDataBSSKeyToTagValueMap() );
    }
    
    void quantityParamsChanged( Map<BSSKey, Map<Integer, Object>> bssDataMap )
    {
        // The map is rebuilt from scratch, so symbols absent from the update drop out of the
        // totals.
        this.bssToQtySideMap.clear();

        for( Map.Entry<BSSKey, Map<Integer, Object>> bssData : bssDataMap.entrySet() )
        {
            BSSKey key = bssData.getKey();
            Double qty = (Double) bssData.getValue().get( OrderDataTag.ORDER_QTY );

            this.bssToQtySideMap.put( key, qty );
        }
        updateWavePanelData();
            
    }
    
    void sideChanged( OrderDataUpdate update )
    {
        this.side = sideOf( update );
        updateWavePanelData();
    }

    /**
     *  The update's side: a missing side becomes "" so updateWavePanelData clears the totals, and
     *  a comma list of sides (multi-side) becomes "*".
     */
    private static String sideOf( OrderDataUpdate update )
    {
        Object val = update.getCommonDataTagValueMap().get( OrderDataTag.SIDE );
        String side = (val == null) ? "" : (String) val;
        return side.contains( "," ) ? "*" : side;
    }
            

    /**
     *  Totals buy and sell quantity and market value and shows them on the wave panel.
     */
    private void updateWavePanelData()
    {
        // No side: clear the totals
        if (this.side.equals(""))
        {
            CreateWaveDialogManager.getInstance().getCreateWaveDialog()
                    .getWavePanel().setWavePanelData( 0.0, 0.0, 0.0, 0.0);
            return;
        }


        boolean useBasketSide = "*".equals( this.side );
        double buyQty = 0.0;
        double sellQty = 0.0;
        double buyMV = 0.0;
        double sellMV = 0.0;
        for ( Map.Entry<BSSKey, Double> bssData : bssToQtySideMap.entrySet() )
        {
            if ( bssData.getValue() == null )
            {
                // null quantities are skipped
                continue;
            }

            BasketSymbolStatus bss = Utilities.getSymbol(bssData.getKey());
            String orderSide = useBasketSide ? Utilities.getSide( bss ) : this.side;
            double qty = (bssData.getValue()).doubleValue();
            // Anything that is not a buy side, including unknown sides, is counted as a sell.
            if ( Fields.isBuySide( orderSide ) )
            {
                buyQty += qty;
                // Market value is quantity times the per-symbol value for that side, for example
                // 100 × 25.5 gives 2550.
                buyMV += (qty * CrossRateUtils.getMarketValue(bss, orderSide));
            }
            else
            {
                sellQty += qty;
                sellMV += (qty * CrossRateUtils.getMarketValue(bss, orderSide));
            }
        }

        CreateWaveDialogManager.getInstance().getCreateWaveDialog().getWavePanel()
            .setWavePanelData( buyQty, sellQty, buyMV, sellMV );

    }
}
