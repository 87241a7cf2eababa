package com.brirador.utils;

/** Stand-in for the host platform: StringUtils. */
public class StringUtils {
}
