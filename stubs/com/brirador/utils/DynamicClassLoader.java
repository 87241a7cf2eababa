package com.brirador.utils;

/** Stand-in for the host platform: DynamicClassLoader. */
public class DynamicClassLoader {
}
