package com.aldavio.utils.symbol;

/** Replacement for the maker's library: SymbolUtil. */
public class SymbolUtil {
}
