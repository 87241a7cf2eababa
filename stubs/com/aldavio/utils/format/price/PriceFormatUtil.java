package com.aldavio.utils.format.price;

/** Replacement for the maker's library: price format settings. */
public class PriceFormatUtil {
    // The default format type for fractional-priced securities is read from the system property
    // "aldavio.price.formatType" (a PriceFormatType name); it is FRACTIONAL_PRECISION_WITH_FRACTIONS
    // when unset or unknown.

    public static final String FORMAT_TYPE_PROPERTY = "aldavio.price.formatType";

    private PriceFormatUtil() {
    }

    public static PriceFormatType getDefaultPriceFormatType() {
        String name = System.getProperty(FORMAT_TYPE_PROPERTY);
        if (name != null) {
            try {
                return PriceFormatType.valueOf(name.trim());
            } catch (IllegalArgumentException e) {
                // unknown names fall back to the default
            }
        }
        return PriceFormatType.FRACTIONAL_PRECISION_WITH_FRACTIONS;
    }
}
