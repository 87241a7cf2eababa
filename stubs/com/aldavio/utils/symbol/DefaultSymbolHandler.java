package com.aldavio.utils.symbol;

/** Replacement for the maker's library: DefaultSymbolHandler. */
public class DefaultSymbolHandler {
}
