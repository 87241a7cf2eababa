package com.aldavio.exception;

/** Replacement for the maker's library: BasketError. */
public class BasketError extends RuntimeException {
}
