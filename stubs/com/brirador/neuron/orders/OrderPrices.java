package com.brirador.neuron.orders;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.PriceStrategy;

/** Stand-in for the host platform: works out order prices from a symbol's quote and a price setting (base price type plus delta). */
public class OrderPrices {

    /**
     * Base price by type (18 bid, 19 ask, 20 last, 21 mid, 22 prior close, 23 strike, 24 absolute = 0, 26 user
     * price, 32 the strategy's price for the symbol, 0 when it has none), then the delta is added: 36 (or unset)
     * absolute, 37 basis points of the base, 38 ticks of the quote's tick size.
     */
    public static double getPrice(BasketSymbolStatus bss, int deltaType, double delta, int priceType, PriceStrategy strategy) {
        double base = getBasePrice(bss, priceType, strategy);
        return round(base + getDelta(bss, base, delta, deltaType));
    }

    /** The peg offset in price terms: absolute, basis points of the last (prior close when no last), or ticks. */
    public static double getPegDelta(BasketSymbolStatus bss, double delta, int deltaType) {
        Quote q = bss.getQuote();
        double ref = q == null ? 0 : (q.getLast() != 0 ? q.getLast() : q.getPriorClose());
        return round(getDelta(bss, ref, delta, deltaType));
    }

    private static double getBasePrice(BasketSymbolStatus bss, int priceType, PriceStrategy strategy) {
        Quote q = bss.getQuote();
        switch (priceType) {
            case 18:
                return q == null ? 0 : q.getBid();
            case 19:
                return q == null ? 0 : q.getAsk();
            case 20:
                return q == null ? 0 : q.getLast();
            case 21:
                return q == null ? 0 : (q.getBid() + q.getAsk()) / 2;
            case 22:
                return q == null ? 0 : q.getPriorClose();
            case 23:
                return bss.getStrikePrice();
            case 26:
                return bss.getUserPrice();
            case 32:
                return getStrategyPrice(bss, strategy);
            default:
                return 0;
        }
    }

    /** The strategy's price for the symbol; 0 (no price) when there is no strategy or it has no price for the symbol. */
    private static double getStrategyPrice(BasketSymbolStatus bss, PriceStrategy strategy) {
        if (strategy == null) {
            return 0;
        }
        strategy.setBSS(bss);
        try {
            return strategy.getPrice();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double getDelta(BasketSymbolStatus bss, double base, double delta, int deltaType) {
        if (deltaType == 37) {
            return base * delta / 10000.0;
        }
        if (deltaType == 38) {
            Quote q = bss.getQuote();
            double tick = (q == null || q.getTickSize() <= 0) ? 0.01 : q.getTickSize();
            return delta * tick;
        }
        return delta;
    }

    /** Drops floating-point noise (six decimals). */
    private static double round(double price) {
        return Math.round(price * 1000000.0) / 1000000.0;
    }
}
