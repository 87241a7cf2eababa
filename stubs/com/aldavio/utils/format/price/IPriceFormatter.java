package com.aldavio.utils.format.price;

/** Replacement for the maker's library: IPriceFormatter. */
public interface IPriceFormatter {
}
