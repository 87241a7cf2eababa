package com.brirador.base;

/** Stand-in for the host platform: Quant. */
public class Quant {
}
