package com.brirador.base;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host platform: a security of the security master (symbol, type, tick size, column values). */
public class Security {

    /** Security type codes. */
    public static final class TYPE {
        public static final int EQUITY = 1;
        public static final int OPTION = 2;
        public static final int FUTURE = 3;
        public static final int FX = 4;
        public static final int FIXED_INCOME = 5;
    }

    private final String symbol;
    private final int securityType;
    private final Map<String, String> values = new HashMap<String, String>();

    public Security(String symbol, int securityType) {
        this.symbol = symbol;
        this.securityType = securityType;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getSecurityType() {
        return securityType;
    }

    public String getValue(String column) {
        return values.get(column);
    }

    public void setValue(String column, String value) {
        values.put(column, value);
    }

    /** Sub-dollar prices tick in 0.0001, others (and a price of -1, "any price") in the default 0.01. */
    public double getTickSize(double price) {
        return price >= 0 && price < 1 ? 0.0001 : ITickRule.DEFAULT_TICKSIZE;
    }
}
