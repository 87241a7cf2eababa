package com.brirador.utils;

import java.nio.charset.StandardCharsets;

/** Stand-in for the host platform: Base64 decoding of stored values (done with the JDK's decoder). */
public class Base64 {

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    /** Decodes the text and reads the bytes as UTF-8. */
    public static String decodeString(String text) {
        return new String(decode(text), StandardCharsets.UTF_8);
    }
}
