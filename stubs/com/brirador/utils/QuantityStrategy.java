package com.brirador.utils;

/** Stand-in for the host platform: QuantityStrategy. */
public class QuantityStrategy {
}
