package com.brirador.utils;

/** Stand-in for the host platform: QuantityStrategyCC. */
public class QuantityStrategyCC {
}
