package com.brirador.utils;

/** Stand-in for the host platform: ErrorListException. */
public class ErrorListException extends RuntimeException {
}
