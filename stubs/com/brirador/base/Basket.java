package com.brirador.base;

/** Stand-in for the host platform: Basket. */
public class Basket {
}
