package com.aldavio.themes;

/** Replacement for the maker's library: ThemeFactory. */
public class ThemeFactory {
}
