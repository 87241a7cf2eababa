/*
 * Symbol selection data that also holds a map: for each basket, the selected basket symbol
 * statuses grouped by order type. The list of input objects goes to SymbolSelectionData, and the
 * map stays null until it is set.
 */
package com.aldavio.ccw.gui.data;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.aldavio.library.orderrouting.symbol.SymbolSelectionData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CCWSelectionData extends SymbolSelectionData {

    /**
     * The inner LinkedHashMap keeps order types in the order they were inserted.
     */
    private Map<Basket, LinkedHashMap<String, ArrayList<BasketSymbolStatus>>> basketToOrderTypeToBSSListMap;

    public CCWSelectionData(List<?> inputObjects) {
        // Raw cast so that a wildcard list can be passed to the superclass constructor.
        super((List) inputObjects);
    }

    public Map<Basket, LinkedHashMap<String, ArrayList<BasketSymbolStatus>>> getBasketToOrderTypeToBSSListMap() {
        return basketToOrderTypeToBSSListMap;
    }

    public void setBasketToOrderTypeToBSSListMap(Map<Basket, LinkedHashMap<String, ArrayList<BasketSymbolStatus>>> basketToOrderTypeToBSSListMap) {
        this.basketToOrderTypeToBSSListMap = basketToOrderTypeToBSSListMap;
    }
}
