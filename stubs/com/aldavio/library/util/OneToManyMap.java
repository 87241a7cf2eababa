package com.aldavio.library.util;

/** Replacement for the maker's library: OneToManyMap. */
public class OneToManyMap<T, U> {
}
