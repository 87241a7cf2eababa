package com.aldavio.library.util;

import java.util.Collection;

/** Replacement for the maker's library: small string helpers. */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean nullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean notNullOrEmpty(String s) {
        return !nullOrEmpty(s);
    }

    /** The values in iteration order joined by the separator ("" for null or empty). */
    public static String concat(Collection<String> values, String separator) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            boolean first = true;
            for (String value : values) {
                if (!first && separator != null) {
                    sb.append(separator);
                }
                sb.append(value);
                first = false;
            }
        }
        return sb.toString();
    }
}
