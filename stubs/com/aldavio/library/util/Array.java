package com.aldavio.library.util;

/** Replacement for the maker's library: Array. */
public class Array {
}
