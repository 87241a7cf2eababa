package com.aldavio.utils.symbol;

/** Replacement for the maker's library: a selection of basket symbols was refused; the message says why. */
public class SymbolValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    public SymbolValidationException(String message) {
        super(message);
    }
}
