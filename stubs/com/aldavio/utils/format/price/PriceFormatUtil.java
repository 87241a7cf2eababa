package com.aldavio.utils.format.price;

/** Replacement for the maker's library: PriceFormatUtil. */
public class PriceFormatUtil {
}
