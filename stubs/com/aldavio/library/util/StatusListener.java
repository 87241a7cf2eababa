package com.aldavio.library.util;

/** Replacement for the maker's library: told how a background task ended. */
public interface StatusListener {

    void succeeded(String message);

    void failed(String message, Exception cause);
}
