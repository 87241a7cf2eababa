package com.aldavio.utils.symbol;

import com.aldavio.utils.filter.ISymbolFilter;
import com.brirador.base.BasketSymbolStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Replacement for the maker's library: the default symbol selector, validator and filter. */
public class DefaultSymbolHandler implements ISymbolSelector, ISymbolValidator, ISymbolFilter {
    // The selector and the filter pass every (non-null) symbol in its order, and the validator
    // accepts any selection; subclasses override validate (or the others) with their own rules.

    /** A copy of the given symbols without null entries. */
    public List<BasketSymbolStatus> select(List<BasketSymbolStatus> bsses) {
        return withoutNulls(bsses);
    }

    /** Accepts every selection; subclasses throw a SymbolValidationException to refuse one. */
    public void validate(Collection<BasketSymbolStatus> bssCollection) throws SymbolValidationException {
    }

    /** A copy of the given symbols without null entries. */
    public List<BasketSymbolStatus> filter(List<BasketSymbolStatus> bsses) {
        return withoutNulls(bsses);
    }

    private static List<BasketSymbolStatus> withoutNulls(List<BasketSymbolStatus> bsses) {
        List<BasketSymbolStatus> result = new ArrayList<BasketSymbolStatus>();
        if (bsses != null) {
            for (BasketSymbolStatus bss : bsses) {
                if (bss != null) {
                    result.add(bss);
                }
            }
        }
        return result;
    }
}
