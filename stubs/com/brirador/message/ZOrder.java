package com.brirador.message;

/** Stand-in for the host platform: ZOrder. */
public class ZOrder {
}
