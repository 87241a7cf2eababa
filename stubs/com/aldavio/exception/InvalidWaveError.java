package com.aldavio.exception;

/** Replacement for the maker's library: InvalidWaveError. */
public class InvalidWaveError extends RuntimeException {
}
