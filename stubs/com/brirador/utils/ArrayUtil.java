package com.brirador.utils;

/** Stand-in for the host platform: ArrayUtil. */
public class ArrayUtil {
}
