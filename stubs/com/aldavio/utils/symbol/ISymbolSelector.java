package com.aldavio.utils.symbol;

import com.brirador.base.BasketSymbolStatus;

import java.util.List;

/** Replacement for the maker's library: picks the basket symbols a create-wave request works on. */
public interface ISymbolSelector {

    /** Returns the symbols to work on, chosen from the given selection (may narrow or extend it). */
    List<BasketSymbolStatus> select(List<BasketSymbolStatus> bsses);
}
