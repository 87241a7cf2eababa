package com.aldavio.configuration.event;

/** Replacement for the maker's library: ConfigListener. */
public interface ConfigListener {
}
