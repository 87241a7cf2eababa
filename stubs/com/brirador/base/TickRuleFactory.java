package com.brirador.base;

import java.math.BigDecimal;

/** Stand-in for the host platform: gives the tick rule in use (decimals counted from the tick size). */
public class TickRuleFactory {
    private static final ITickRule RULE = new ITickRule() {
        public int getNumOfDecimals(double tickSize) {
            double tick = tickSize > 0 ? tickSize : DEFAULT_TICKSIZE;
            return Math.max(0, BigDecimal.valueOf(tick).stripTrailingZeros().scale());
        }
    };

    public static ITickRule getTickRule() {
        return RULE;
    }
}
