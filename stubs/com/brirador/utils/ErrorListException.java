package com.brirador.utils;

import java.util.ArrayList;

/** Stand-in for the host platform: an exception that carries a list of error texts. */
public class ErrorListException extends RuntimeException {

    private final ArrayList<String> errors = new ArrayList<String>();

    public ErrorListException() {
    }

    public ErrorListException(String message) {
        super(message);
    }

    public ArrayList<String> getErrors() {
        return errors;
    }
}
