package com.brirador.utils.format;

/** Stand-in for the host platform: NumberFormatFactory. */
public class NumberFormatFactory {
}
