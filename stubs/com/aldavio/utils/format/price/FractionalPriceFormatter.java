package com.aldavio.utils.format.price;

/** Replacement for the maker's library: FractionalPriceFormatter. */
public class FractionalPriceFormatter {
}
