package com.aldavio.utils.format.price;

/** Replacement for the maker's library: PriceFormatType. */
public class PriceFormatType {
}
