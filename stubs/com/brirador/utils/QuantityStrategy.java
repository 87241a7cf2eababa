package com.brirador.utils;

import com.brirador.base.BasketSymbolStatus;

/** Stand-in for the host platform: a rule that gives the order quantity of one basket symbol (set with setBSS). */
public abstract class QuantityStrategy {

    protected BasketSymbolStatus bss;

    public void setBSS(BasketSymbolStatus bss) {
        this.bss = bss;
    }

    public abstract long getQuantity();
}
