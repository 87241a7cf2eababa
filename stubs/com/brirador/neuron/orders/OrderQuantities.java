package com.brirador.neuron.orders;

import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.QuoteProvider;

/** Stand-in for the host platform: rounds order quantities to the symbol's round lot. */
public class OrderQuantities {

    /**
     * Rounds to the lot size of the symbol's quote (100 when unknown): 14 nearest (half up), 15 up, 16 down;
     * 17 (odd lots) and any other option leave the quantity as it is.
     */
    public static long getRounded(String symbol, int roundingOption, long quantity) {
        Quote quote = QuoteProvider.getQuote(symbol);
        long lot = (quote == null || quote.getLotSize() <= 0) ? 100 : quote.getLotSize();
        switch (roundingOption) {
            case 14:
                return ((quantity + lot / 2) / lot) * lot;
            case 15:
                return ((quantity + lot - 1) / lot) * lot;
            case 16:
                return (quantity / lot) * lot;
            default:
                return quantity;
        }
    }
}
