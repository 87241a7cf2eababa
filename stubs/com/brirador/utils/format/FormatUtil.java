package com.brirador.utils.format;

/** Stand-in for the host platform: lenient number parsing. */
public class FormatUtil {

    /** The number in the text (spaces and grouping commas allowed), or the default when there is none. */
    public static double parseDouble(String text, double defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
