package com.aldavio.utils.format.price;

/** Replacement for the maker's library: the ways a price can be written. */
public enum PriceFormatType {
    // DECIMAL_VALUE is a plain decimal ("101.421875"); FRACTIONAL_PRECISION_WITH_FRACTIONS is the
    // whole part and a fraction of the base whose numerator may itself have decimals ("101
    // 13.5/32"); FUTURES_MARKET_DOT_SEPARATOR is the whole part, a dot, the numerator in the base's
    // digits and one digit for its remainder in tenths, with 2 and 7 standing for a quarter and
    // three quarters ("101.135" = 101 + 13.5/32).

    DECIMAL_VALUE,
    FRACTIONAL_PRECISION_WITH_FRACTIONS,
    FUTURES_MARKET_DOT_SEPARATOR
}
