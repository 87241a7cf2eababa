package com.aldavio.library.util;

/** Replacement for the maker's library: StringUtils. */
public class StringUtils {
}
