package com.brirador.neuron.data;

import com.brirador.base.BasketSymbolStatus;

/** Stand-in for the host platform: the columns of the basket detail blotter, read from a basket symbol. */
public class BssMethods {

    public static final AbstractAccessMethod[] BASKET_DETAIL_BLOTTER_COLUMNS = {
        new AbstractAccessMethod("Basket ID") {
            public Object getValue(BasketSymbolStatus bss) {
                return bss.getBasketID();
            }
        },
        new AbstractAccessMethod("Symbol") {
            public Object getValue(BasketSymbolStatus bss) {
                return bss.getSymbol();
            }
        },
        new AbstractAccessMethod("Side") {
            public Object getValue(BasketSymbolStatus bss) {
                return bss.getSide();
            }
        },
        new AbstractAccessMethod("Account") {
            public Object getValue(BasketSymbolStatus bss) {
                return bss.getAccount();
            }
        },
        new AbstractAccessMethod("Total Qty") {
            public Object getValue(BasketSymbolStatus bss) {
                return bss.getTotalQuantity();
            }
        },
        new AbstractAccessMethod("Open Qty") {
            public Object getValue(BasketSymbolStatus bss) {
                return bss.getOpenQuantity();
            }
        },
        new AbstractAccessMethod("Leaves Qty") {
            public Object getValue(BasketSymbolStatus bss) {
                return bss.getLeavesShares();
            }
        },
        new AbstractAccessMethod("User Price") {
            public Object getValue(BasketSymbolStatus bss) {
                return bss.getUserPrice();
            }
        },
        new AbstractAccessMethod("User Qty") {
            public Object getValue(BasketSymbolStatus bss) {
                return bss.getUserQty();
            }
        },
        new AbstractAccessMethod("User Dest") {
            public Object getValue(BasketSymbolStatus bss) {
                return bss.getUserDest();
            }
        },
        new AbstractAccessMethod("Weight") {
            public Object getValue(BasketSymbolStatus bss) {
                return bss.getWeight();
            }
        }
    };
}
