package com.brirador.utils;

/** Stand-in for the host platform: BasketUtility. */
public class BasketUtility {
}
