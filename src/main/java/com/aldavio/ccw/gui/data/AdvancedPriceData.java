/*
 * Deprecated extension of PriceData that adds a delta type. Integer quote and delta codes are
 * turned into display names through WaveConstants lookups before they are stored. The String
 * constructor stores its values as they are. toString appends the delta type to the base price
 * text.
 */
package com.aldavio.ccw.gui.data;

import com.aldavio.ccw.gui.util.WaveConstants;

import java.io.Serializable;

@Deprecated
public class AdvancedPriceData extends PriceData implements Serializable {
    private static final long serialVersionUID = 1L;

    private Object deltaType;

    public AdvancedPriceData() {
        // All four arguments are String or boolean literals, so this resolves to the (String,
        // boolean, String, Object) constructor, and every field ends up empty except isPlus, which
        // is true.
        this("", true, "", "");
    }

    public AdvancedPriceData(Integer quoteType, boolean isPlus,  
            String deltaPrice, Integer deltaType) {
        this.isPlus = isPlus;
        this.deltaPrice = deltaPrice;
        // Both setters turn the Integer codes into display names before storing them.
        setQuoteType(quoteType);
        setDeltaType(deltaType);
    }

    public AdvancedPriceData(String quoteType, boolean isPlus,  
            String deltaPrice, Object deltaType) {
        this.quoteType = quoteType;
        this.isPlus = isPlus;
        this.deltaPrice = deltaPrice;
        this.deltaType = deltaType;
    }

    public Object getDeltaType() {
        return deltaType;
    }

    public void setDeltaType(Integer deltaType) {
        setDeltaType(WaveConstants.DeltaType.displayName(deltaType));
    }
    public void setDeltaType(Object deltaType) {
        this.deltaType = deltaType;
    }

    public void setQuoteType(Integer quoteType) {
        setQuoteType(WaveConstants.PriceType.displayName(quoteType));
    }
    
    @Override
    public String toString() {
        // For quote type "A", isPlus false, delta price "2" and delta type "B", the result is "A -
        // 2 B".
        String data = getQuoteType() + " " +
             (isPlus() ? "+" : "-") + " " +
             getDeltaPrice() + " " +
             getDeltaType();
        return data;
    }

}
