package com.brirador.utils;

/** Stand-in for the host platform: PriceStrategy. */
public class PriceStrategy {
}
