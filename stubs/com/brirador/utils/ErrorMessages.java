package com.brirador.utils;

/** Stand-in for the host platform: ErrorMessages. */
public class ErrorMessages {
}
