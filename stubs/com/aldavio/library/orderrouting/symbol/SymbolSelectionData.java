package com.aldavio.library.orderrouting.symbol;

/** Replacement for the maker's library: SymbolSelectionData. */
public class SymbolSelectionData {
}
