package com.brirador.utils.format;

/** Stand-in for the host platform: FormatUtil. */
public class FormatUtil {
}
