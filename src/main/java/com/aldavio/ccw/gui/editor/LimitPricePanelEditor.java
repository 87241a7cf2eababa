/*
 * Price panel editor for the limit price of one side. The constructor picks buy or sell preference
 * keys. update first applies the parent's enable check, then the single-price-panel rule, then the
 * order type to decide editability and fill the price type choices. validate runs the parent's
 * checks only for limit and "PAPER FILL" orders, and process applies the same single-panel rule to
 * visibility.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.ccw.generic.util.Utilities;
import com.brirador.message.ZOrder;
import com.aldavio.ccw.gui.HideShowMediator;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;
import com.aldavio.ccw.gui.util.WaveConstants;

import java.util.Collections;

public class LimitPricePanelEditor extends PricePanelEditor{

    /**
     * @param isBuy
     */
    public LimitPricePanelEditor(boolean isBuy) {
        super("Price", isBuy);
        if (isBuy){
            // Each side reads and writes its own price type, delta and delta type keys.
            priceDestOption = new WaveConstants.PriceDestOption(
                    "PRICE_TYPE_BUY", 
                    "PRICE_DELTA_BUY", 
                    "PRICE_DELTA_TYPE_BUY");
        } else {
            priceDestOption = new WaveConstants.PriceDestOption(
                    "PRICE_TYPE_SELL", 
                    "PRICE_DELTA_SELL", 
                    "PRICE_DELTA_TYPE_SELL");
        }
    }

    /* (non-Javadoc)
     * @see com.aldavio.ccw.gui.editor.PricePanelEditor#update(com.aldavio.ccw.gui.data.CreateWaveSymbolData, java.lang.String, java.lang.String)
     */
    public void update(CreateWaveSymbolData data, String ordType,
            String side) {
        if (!super.shouldEnableEditor(data, side)){
            this.setEditable(false);
            return;
        }
        
        // When multi-sided data uses a single price panel, only the panel whose side matches
        // data.isBuy() stays editable.
        if (!data.isSingleSided() && Utilities.showSinglePricePanel(data)){
            if (isBuy != data.isBuy()) {
                setEditable(false);
                return;
            }
        }
        
        this.setEditable(true);
        if ("2a".equals(ordType)) {
            // Order type "2a" offers ABSOLUTE as the only price choice.
            priceComboBoxModel.replaceAll(Collections.singletonList(ABSOLUTE));
        } else if (ZOrder.isLimit(ordType) || "PAPER FILL".equals(ordType)) {
            // addAbsolute is true when every symbol on this panel's side is the same, and is
            // passed with the basket type to updateComboBoxes.
            boolean addAbsolute = isBuy ? data.isAllBuySymbolSame() : data.isAllSellSymbolSame();
            this.updateComboBoxes(addAbsolute, data.getBasketType());
        } else {
            // Any other order type leaves the panel disabled.
            setEditable(false);
        }
    }
    
    /* (non-Javadoc)
     * @see com.aldavio.ccw.gui.editor.PricePanelEditor#validate(com.aldavio.ccw.gui.data.CreateWaveSymbolData, java.lang.String)
     */
    public String validate(CreateWaveSymbolData data, String orderType)
    {
        if (!ZOrder.isLimit(orderType) && !"PAPER FILL".equals(orderType)){
            // Other order types return null here without the parent's checks.
            return null;
        }
        return super.validate(data, orderType);
    }
    
    public HideShowMediator.HideShowResult process(CreateWaveSymbolData aData, String preferredName)
    {
        if (!aData.isSingleSided() && Utilities.showSinglePricePanel(aData))
        {
            // Visibility follows the same side match as editability in update.
            return new HideShowMediator.HideShowResult(isBuy == aData.isBuy(), this.panelName);
        }
        return super.process(aData, preferredName);
    }
}
