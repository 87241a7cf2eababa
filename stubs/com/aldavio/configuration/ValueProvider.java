package com.aldavio.configuration;

/** Replacement for the maker's library: ValueProvider. */
public class ValueProvider {
}
