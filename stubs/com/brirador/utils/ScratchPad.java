package com.brirador.utils;

import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the host platform: the host's scratch pad, a process-wide map where parts of the program leave values for each other. */
public class ScratchPad {

    private static final ConcurrentHashMap<String, Object> VALUES = new ConcurrentHashMap<String, Object>();

    /** Stores the value under the key; a null value removes the key. */
    public static void put(String key, Object value) {
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    public static Object get(String key) {
        return VALUES.get(key);
    }

    public static Object remove(String key) {
        return VALUES.remove(key);
    }
}
