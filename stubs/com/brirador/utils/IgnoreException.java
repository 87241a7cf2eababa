package com.brirador.utils;

/** Stand-in for the host platform: IgnoreException. */
public class IgnoreException extends RuntimeException {
}
