package com.brirador.utils;

import com.brirador.utils.format.FormatUtil;

/** Stand-in for the host platform: a price taken from a custom column (the symbol's user-defined field of that name). */
public class PriceStrategyCC extends PriceStrategy {

    private final String column;

    public PriceStrategyCC(String column) {
        this.column = column;
    }

    /** The column's value for the symbol; throws IllegalStateException when it is missing or not a number. */
    public double getPrice() {
        String text = bss == null ? null : bss.getUDF(column);
        double value = FormatUtil.parseDouble(text, Double.NaN);
        if (Double.isNaN(value)) {
            throw new IllegalStateException("Column " + column + " has no number" + (bss == null ? "" : " for " + bss.getSymbol()) + ": " + text);
        }
        return value;
    }
}
