package com.brirador.base;

/** Stand-in for the host platform: BSSKey. */
public class BSSKey {
}
