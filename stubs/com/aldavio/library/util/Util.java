package com.aldavio.library.util;

/** Replacement for the maker's library: Util. */
public class Util {
}
