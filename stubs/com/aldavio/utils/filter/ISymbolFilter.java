package com.aldavio.utils.filter;

import com.brirador.base.BasketSymbolStatus;

import java.util.List;

/** Replacement for the maker's library: keeps only the basket symbols that pass a filter. */
public interface ISymbolFilter {

    /** Returns the symbols of the given list that pass; the list itself is not changed. */
    List<BasketSymbolStatus> filter(List<BasketSymbolStatus> bsses);
}
