package com.brirador.utils;

import com.brirador.base.BasketSymbolStatus;

/** Stand-in for the host platform: a destination taken from a custom column (the symbol's user-defined field named by the destination group). */
public class DestinationStrategyCC {

    private final String column;

    public DestinationStrategyCC(String column) {
        this.column = column;
    }

    /** The column's value for the symbol, or null when it has none. */
    public String getDestination(BasketSymbolStatus bss) {
        String value = bss == null ? null : bss.getUDF(column);
        return StringUtils.isNullOrWhitespace(value) ? null : value.trim();
    }
}
