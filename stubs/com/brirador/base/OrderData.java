package com.brirador.base;

/** Stand-in for the host platform: OrderData. */
public class OrderData {
}
