package com.brirador.utils;

/** Stand-in for the host platform: an exception that stops an action which the user chose not to go on with. */
public class IgnoreException extends RuntimeException {

    public IgnoreException() {
    }

    public IgnoreException(String message) {
        super(message);
    }
}
