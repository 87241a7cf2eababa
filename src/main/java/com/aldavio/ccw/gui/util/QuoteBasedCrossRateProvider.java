/*
 * Gives a cross rate for a basket symbol as its quote's exchange rate times its multiplier,
 * ignoring side, or zero for a null status.
 */
package com.aldavio.ccw.gui.util;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.sahara.quotefeed.Quote;

public class QuoteBasedCrossRateProvider implements ICrossRateProvider {
    @Override
    public double getCrossRate(String side, BasketSymbolStatus bss) throws Exception {
        if (bss == null)
            return 0;

        Quote quote = bss.getQuote();
        return quote.getExchangeRate() * quote.getMultiplier();
    }
}
