package com.brirador.utils;

/** Stand-in for the host platform: MethodNotImplementedException. */
public class MethodNotImplementedException extends RuntimeException {
}
