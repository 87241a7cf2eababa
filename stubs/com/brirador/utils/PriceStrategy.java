package com.brirador.utils;

import com.brirador.base.BasketSymbolStatus;

/** Stand-in for the host platform: a rule that gives the price of one basket symbol (set with setBSS). */
public abstract class PriceStrategy {

    protected BasketSymbolStatus bss;

    public void setBSS(BasketSymbolStatus bss) {
        this.bss = bss;
    }

    public abstract double getPrice();
}
