package com.brirador.utils;

/** Stand-in for the host platform: Base64. */
public class Base64 {
}
