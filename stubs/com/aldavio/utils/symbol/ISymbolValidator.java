package com.aldavio.utils.symbol;

import com.brirador.base.BasketSymbolStatus;

import java.util.Collection;

/** Replacement for the maker's library: checks a selection of basket symbols before a dialog opens. */
public interface ISymbolValidator {

    /** Refuses the whole selection with a SymbolValidationException whose message says why. */
    void validate(Collection<BasketSymbolStatus> bssCollection) throws SymbolValidationException;
}
