package com.brirador.base;

/** Stand-in for the host platform: Wave. */
public class Wave {
}
