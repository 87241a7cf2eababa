package com.brirador.base;

/** Stand-in for the host platform: BasketException. */
public class BasketException extends RuntimeException {
}
