package com.brirador.utils;

/** Stand-in for the host platform: PriceStrategyCC. */
public class PriceStrategyCC {
}
