package com.aldavio.library.util;

/** Replacement for the maker's library: StatusListener. */
public interface StatusListener {
}
