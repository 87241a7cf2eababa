/*
 * Deprecated serializable price made of a quote type, a plus or minus sign and a delta price. Its
 * fields are protected, so subclasses such as AdvancedPriceData set them directly. toString joins
 * the three parts with spaces.
 */
package com.aldavio.ccw.gui.data;

import java.io.Serializable;

@Deprecated
public class PriceData implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String quoteType;
    protected boolean isPlus;
    protected String deltaPrice;
    
    public PriceData() {
        
    }
    

    public PriceData(String quoteType, boolean isPlus, 
            String deltaPrice) {
        this.quoteType = quoteType;
        this.isPlus = isPlus;
        this.deltaPrice = deltaPrice;
    }

    public String getQuoteType() {
        return quoteType;
    }

    public void setQuoteType(String quoteType) {
        this.quoteType = quoteType;
    }

    public boolean isPlus() {
        return isPlus;
    }

    public void setPlus(boolean isPlus) {
        this.isPlus = isPlus;
    }

    public String getDeltaPrice() {
        return deltaPrice;
    }

    public void setDeltaPrice(String deltaPrice) {
        this.deltaPrice = deltaPrice;
    }
    
    @Override
    public String toString() {
        // ("Bid", true, "0.5") gives "Bid + 0.5"; null fields print as "null".
        String data = getQuoteType() + " " +
            (isPlus() ? "+" : "-") + " " +
            getDeltaPrice();
        return data;
    }
}
