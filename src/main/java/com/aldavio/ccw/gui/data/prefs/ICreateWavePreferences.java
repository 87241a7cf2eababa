/*
 * Declares the defaults a create-wave order form is prefilled with: side, routing and
 * time-in-force strings, quantity and its option codes, order type, limit, stop and peg price
 * panels, display and minimum quantity, destination and custom fields. Callers pass an
 * implementation its inputs through setCCWSelectionData and setSymbols, then read the derived
 * values back through the getters.
 */
package com.aldavio.ccw.gui.data.prefs;

import com.brirador.base.BasketSymbolStatus;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.orderentry.data.PricePanelData;

import java.util.List;
import java.util.Map;

public interface ICreateWavePreferences {

    public void setSide(String side);

    public void setRule80A(String rule80A);

    public void setTimeInForce(String timeInForce);

    public void setExInst(String exInst);

    public void setHandlingInst(String handlingInst);

    public void setExDest(String exDest);
    
    public String getSide();

    public String getRule80A();

    public String getTimeInForce();

    public String getExInst();

    public String getHandlingInst();

    public String getExDest();
    
    public void setQuantity(Double quantity);
    
    /**
     * The default implementation pairs 2 with an absolute open quantity, and 0 with percentOf 7
     * and quantity 100 when it means all open shares, so these codes are read together.
     */
    public void setQuantityExecOption(Integer quantityExecOption);
    
    public void setPercentOf(Integer percentOf);
    
    public void setRoundingOption(Integer roundingOption);
    
    /**
     * The default implementation stores FIX OrdType codes here, such as "1" for market and "2" for
     * limit, or the literal "MIXED" when selected orders differ in type and mixing is enabled, or
     * an empty string.
     */
    public void setOrderType(String orderType);
    
    public void setBuyStopPriceData(PricePanelData buyStopPriceData);
    
    public void setSellStopPriceData(PricePanelData sellStopPriceData);
    
    public void setBuyPegData(PricePanelData buyPegData);
    
    public void setSellPegData(PricePanelData sellPegData);
    
    public void setDisplayQuantity(Double displayQuantity);
    
    public void setMinimumQuantity(Double minimumQuantity);
    
    public void setDiscretionDistance(Double discretionDistance);
    
    public void setIndexQuantityOption(Integer indexQuantityOption);
    
    public void setIndexWaveOption(Integer indexWaveOption);
    
    public void setDestinationGroupName(String destinationGroupName);
    
    public void setDestinationName(String destinationName);
    
    public void setCustomFieldsMap(Map<Integer, Object> customFieldsMap);
    
    public void setCustomFieldAsUdf(boolean customFieldAsUdf);
    
    public Double getQuantity();

    public Integer getQuantityExecOption();

    public Integer getPercentOf();
    
    public Integer getRoundingOption();
    
    public String getOrderType();

    public void setBuyPriceData(PricePanelData buyPriceData);
    
    public void setSellPriceData(PricePanelData sellPriceData);
    
    public PricePanelData getBuyPriceData();
    
    public PricePanelData getSellPriceData();
    
    public PricePanelData getBuyStopPriceData() ;
    
    public PricePanelData getSellStopPriceData() ;
    
    public PricePanelData getBuyPegData();
    
    public PricePanelData getSellPegData();
        
    public Double getDisplayQuantity() ;
    
    public Double getMinimumQuantity();
    
    public Double getDiscretionDistance();
    
    public Integer getIndexQuantityOption() ;
    
    public Integer getIndexWaveOption();
    
    public String getDestinationGroupName();
    
    public String getDestinationName(); 
    
    public Map<Integer, Object> getCustomFieldsMap();
    
    public boolean isSetCustomFieldAsUdf();
    
    public void setMessage(String message);
    
    public String getMessage();
    
    /**
     * The provider calls this after setCCWSelectionData. The default implementation recomputes its
     * derived values here from the list and the selection data, so this call can overwrite values
     * set earlier through the other setters.
     */
    public void setSymbols(List<BasketSymbolStatus> bssList);
    
    public void setCCWSelectionData(CCWSelectionData ccwSelectionData);

}
