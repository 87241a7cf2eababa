package com.brirador.base;

/** Stand-in for the host platform: InvalidWaveException. */
public class InvalidWaveException extends RuntimeException {
}
