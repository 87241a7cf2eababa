package com.brirador.base;

/** Stand-in for the host platform: BasketSymbolStatus. */
public class BasketSymbolStatus {
}
