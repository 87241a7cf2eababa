/*
 * Stop-price variant of the price editor that picks the buy or sell stop preference keys. It is
 * editable only when the base checks allow it and the order type is a stop type.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.message.ZOrder;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;
import com.aldavio.ccw.gui.util.WaveConstants;

public class StopPricePanelEditor extends PricePanelEditor {
    public StopPricePanelEditor(boolean isBuy) {
        super("Stop Px", isBuy);
        if (isBuy) {
            priceDestOption = new WaveConstants.PriceDestOption(
                    "STOP_PRICE_TYPE_BUY", "STOP_DELTA_BUY",
                    "STOP_DELTA_TYPE_BUY");
        } else {
            priceDestOption = new WaveConstants.PriceDestOption(
                    "STOP_PRICE_TYPE_SELL", "STOP_DELTA_SELL",
                    "STOP_DELTA_TYPE_SELL");
        }
    }

    public void update(CreateWaveSymbolData data, String ordType, String side) {
        if( !super.shouldEnableEditor( data, side ) ) {
            setEditable(false);
            return;
        }

        setEditable(ZOrder.isStop(ordType));
    }

    /**
     * Non-stop order types skip validation and return null.
     */
    public String validate(CreateWaveSymbolData data, String orderType) {
        return (ZOrder.isStop(orderType) ? super.validate(data, orderType) : null);
    }

}
