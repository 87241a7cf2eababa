package com.aldavio.utils.symbol;

/** Replacement for the maker's library: ISymbolSelector. */
public interface ISymbolSelector {
}
