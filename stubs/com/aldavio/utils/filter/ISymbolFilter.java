package com.aldavio.utils.filter;

/** Replacement for the maker's library: ISymbolFilter. */
public interface ISymbolFilter {
}
