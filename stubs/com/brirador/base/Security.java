package com.brirador.base;

/** Stand-in for the host platform: Security. */
public class Security {
}
