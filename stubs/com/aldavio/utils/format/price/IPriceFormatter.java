package com.aldavio.utils.format.price;

/** Replacement for the maker's library: formats and parses prices in a given PriceFormatType. */
public interface IPriceFormatter {

    /**
     * Writes the price, first rounded to the tick size (when positive), as the format type says
     * for the fractional base; roundingDigits (when not negative) limits decimal digits.
     */
    String formatPrice(double price, int base, double tickSize, PriceFormatType type, int roundingDigits);

    /** Reads a price written as formatPrice writes it (a plain decimal is accepted too). */
    Double parsePrice(String text, int base, double tickSize, PriceFormatType type, int roundingDigits)
            throws java.text.ParseException;
}
