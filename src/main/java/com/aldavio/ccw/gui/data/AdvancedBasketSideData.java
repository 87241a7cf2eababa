/*
 * Serializable holder for the side of an index basket and a map of tradeable basket sides, with
 * getters and setters and a readable toString. The one-argument constructor defaults the index
 * side to "Buy", and the no-argument constructor leaves both fields null. A main method builds a
 * one-entry sample and passes it to IOUtil.writeObjectToXmlFile.
 */
package com.aldavio.ccw.gui.data;

import com.aldavio.library.io.IOUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AdvancedBasketSideData implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private String indexBasketSide;
    private Map<String, String> tradeableBasketSidesMap;

    public AdvancedBasketSideData() {
        
    }
    
    public AdvancedBasketSideData(Map<String, String> tradeableSidesMap) {
        // Delegates to the two-argument constructor with "Buy" as the default index side.
        this(tradeableSidesMap, "Buy");
    }
    
    public AdvancedBasketSideData(Map<String, String> tradeableSidesMap, String indexBasketSide) {
        // Stores the caller's map reference, so later changes the caller makes to that map show
        // through this object.
        this.tradeableBasketSidesMap = tradeableSidesMap;
        this.indexBasketSide = indexBasketSide;
    }

    public String getIndexBasketSide() {
        return indexBasketSide;
    }

    public void setIndexBasketSide(String indexBasketSide) {
        this.indexBasketSide = indexBasketSide;
    }

    public Map<String, String> getTradeableBasketSidesMap() {
        return tradeableBasketSidesMap;
    }

    public void setTradeableBasketSidesMap(Map<String, String> tradeableSidesMap) {
        this.tradeableBasketSidesMap = tradeableSidesMap;
    }
    
    @Override
    public String toString() {
        StringBuffer retValue = new StringBuffer();
        // Null fields print as "null", for example "AdvancedBasketSideData [ indexBasketSide =
        // null | tradeableSidesMap = null ]" for the no-argument constructor.
        retValue.append("AdvancedBasketSideData [ ")
            .append("indexBasketSide = ").append(indexBasketSide)
            .append(" | ")
            .append("tradeableSidesMap = ").append(tradeableBasketSidesMap)
            .append(" ]");
        return retValue.toString();
    }
    
    /**
     * Builds a sample with one "buy" entry and the default "Buy" index side, then passes it to
     * IOUtil.writeObjectToXmlFile with a fixed path; IOException from that call propagates.
     */
    public static void main(String[] args) throws IOException {
        Map<String, String> sidesMap = new HashMap<String, String>();
        sidesMap.put("buy", "buy");
        IOUtil.writeObjectToXmlFile("C:/temp.txt", new AdvancedBasketSideData(sidesMap));
    }

}
