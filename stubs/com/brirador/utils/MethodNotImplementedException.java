package com.brirador.utils;

/** Stand-in for the host platform: thrown by a method that an implementation does not provide. */
public class MethodNotImplementedException extends RuntimeException {

    public MethodNotImplementedException(String message) {
        super(message);
    }
}
