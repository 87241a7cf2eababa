package com.aldavio.library.io;

/** Replacement for the maker's library: IOUtil. */
public interface IOUtil {
}
