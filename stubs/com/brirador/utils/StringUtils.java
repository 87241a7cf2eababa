package com.brirador.utils;

/** Stand-in for the host platform: the host's string checks. */
public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrWhitespace(String s) {
        return s == null || s.trim().length() == 0;
    }
}
