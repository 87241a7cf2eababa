package com.aldavio.library.util;

/** Replacement for the maker's library: PreferencesNotAppliedException. */
public class PreferencesNotAppliedException extends RuntimeException {
}
