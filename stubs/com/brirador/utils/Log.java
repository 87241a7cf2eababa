package com.brirador.utils;

/** Stand-in for the host platform: Log. */
public class Log {
}
