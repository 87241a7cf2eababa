/*
 * Works out flags about a selection of basket symbol statuses and their baskets: whether one
 * symbol was picked, whether all baskets share a direction and side, whether the selection is in
 * index mode, and whether buy or sell symbols are uniform. update computes every flag in one pass
 * and must run before the getters mean anything. Until then the defaults shown apply. reset only
 * replaces the stored list.
 */
package com.aldavio.ccw.gui.data;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.utils.Fields;
import com.aldavio.ccw.gui.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CreateWaveSymbolData {
    private boolean isSingleSymbol = false;
    private boolean isSingleSided = true;
    private boolean isBuy = true;
    private boolean isIndexMode = false;
    // 1 = predefined basket, 2 = index basket
    private int basketType = 1;
    private Map<String, Set<String>> basketIdToSymbolMap = Collections.emptyMap();
    private boolean isBuySymbolExists = true;
    private boolean isAllBuySymbolSame = false;
    private boolean isAllSellSymbolSame = false;
    private boolean isAllSidesSame = false;
    private List<BasketSymbolStatus> bssList = new ArrayList<BasketSymbolStatus>();
    private boolean isSameSymbolInAllOrdersSelected = false;

    /**
     * bsses must not be empty, because get(0) would throw; the first entry's basket decides index
     * mode for the whole selection.
     */
    public void update(List<Basket> baskets, List<BasketSymbolStatus> bsses) {
        isSingleSymbol = bsses.size() == 1;
        isIndexMode = bsses.get(0).getBasket().isIndex();
        basketType = isIndexMode ? 2 : 1;

        isSingleSided = Utilities.isDirectionSame(baskets);
        // This can only be true when all directions are the same.
        isAllSidesSame = isSingleSided && Utilities.isAllSidesSame(baskets);
        // Mixed directions fall back to buy; baskets.get(0) is read only when the directions are
        // the same.
        isBuy = isSingleSided ? Fields.isBuySide(Utilities.getSide(baskets.get(0))) : true;

        // The map is wrapped as unmodifiable, but bssList keeps the caller's own list, not a copy.
        basketIdToSymbolMap = Collections.unmodifiableMap(Utilities.generateBasketIdToSymbolMap(bsses));
        bssList = bsses;

        setSymbolParamaters(bsses);

        Set<String> symbols = new HashSet<String>();
        // Duplicate symbols collapse in the set, so the list AAA, AAA gives a size of 1 and the
        // flag is true.
        for (BasketSymbolStatus bss : bssList) {
            symbols.add(bss.getSymbol());
        }

        if (symbols.size() == 1) {
            isSameSymbolInAllOrdersSelected = true;
        } else {
            isSameSymbolInAllOrdersSelected = false;
        }
    }

    public int getBasketType() {
        return basketType;
    }

    public Map<String, Set<String>> getBasketIdToSymbolMap() {
        return basketIdToSymbolMap;
    }

    public boolean isSingleSymbol() {
        return isSingleSymbol;
    }

    public boolean isSingleSided() {
        return isSingleSided;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public boolean isIndexMode() {
        return isIndexMode;
    }

    public boolean isBuySymbolExists() {
        return isBuySymbolExists;
    }

    public boolean isAllBuySymbolSame() {
        return isAllBuySymbolSame;
    }

    public boolean isAllSellSymbolSame() {
        return isAllSellSymbolSame;
    }

    public boolean isAllSidesSame() {
        return isAllSidesSame;
    }

    public boolean isSameSymbolInAllOrdersSelected() {
        return isSameSymbolInAllOrdersSelected;
    }

    private void setSymbolParamaters(List<BasketSymbolStatus> bssList) {

        Set<String> buySymbols = new HashSet<String>();
        Set<String> sellSymbols = new HashSet<String>();

        for (BasketSymbolStatus bss : bssList) {
            // Sides that are neither buy nor sell add to neither set.
            String side = Utilities.getSide(bss.getBasket());
            if (Fields.isBuySide(side)) {
                buySymbols.add(bss.getSymbol());
            } else if (Fields.isSellSide(side)) {
                sellSymbols.add(bss.getSymbol());
            }

            // Once both sets hold two or more symbols, both "same" flags must be false, so
            // scanning more entries cannot change them.
            if (buySymbols.size() > 1 && sellSymbols.size() > 1) {
                break;
            }
        }

        // Buy symbols AAA, AAA, BBB give a set size of 2, so the flag is false; no buy symbols at
        // all leave it true.
        this.isAllBuySymbolSame = buySymbols.size() > 1 ? false : true;
        this.isBuySymbolExists = buySymbols.size() > 0;
        this.isAllSellSymbolSame = sellSymbols.size() > 1 ? false : true;
        // A single entry whose side is neither buy nor sell is treated as uniform, and it counts
        // as having a buy symbol.
        if (bssList.size() == 1 && buySymbols.isEmpty() && sellSymbols.isEmpty()) {
            this.isAllBuySymbolSame = true;
            this.isBuySymbolExists = true;
            this.isAllSellSymbolSame = true;
        }

    }

    public List<BasketSymbolStatus> getBSSList(){
        return bssList;
    }

    public void reset() {
        // The flags and the basket map keep their last computed values.
        bssList = new ArrayList<BasketSymbolStatus>();
    }
}
