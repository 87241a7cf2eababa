package com.aldavio.utils.symbol;

/** Replacement for the maker's library: SymbolValidationException. */
public class SymbolValidationException extends RuntimeException {
}
