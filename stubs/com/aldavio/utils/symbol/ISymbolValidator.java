package com.aldavio.utils.symbol;

/** Replacement for the maker's library: ISymbolValidator. */
public interface ISymbolValidator {
}
