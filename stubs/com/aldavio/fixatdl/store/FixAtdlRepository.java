package com.aldavio.fixatdl.store;

/** Replacement for the maker's library: FixAtdlRepository. */
public class FixAtdlRepository {
}
