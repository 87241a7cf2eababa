package com.aldavio.library.util;

/** Replacement for the maker's library: SimpleExecutorServices. */
public class SimpleExecutorServices {
}
