package com.aldavio.utils.bss;

import com.brirador.base.BSSKey;
import com.brirador.base.BasketSymbolStatus;

/** Replacement for the maker's library: builds the basket-and-symbol key of a basket symbol. */
public class BSSKeyUtils {

    private BSSKeyUtils() {
    }

    /** The key of the symbol's basket id and symbol; null for a null symbol status. */
    public static BSSKey createBSSKey(BasketSymbolStatus bss) {
        return (bss == null) ? null : BSSKey.create(bss.getBasketID(), bss.getSymbol());
    }
}
