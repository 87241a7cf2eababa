package com.brirador.base;

/** Stand-in for the host platform: a wave refused before it is built (no wave data, invalid data, basket on hold). */
public class InvalidWaveException extends RuntimeException {

    public InvalidWaveException(String error, Object[] args) {
        super(BasketException.text(error, args));
    }
}
