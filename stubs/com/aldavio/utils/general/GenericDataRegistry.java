package com.aldavio.utils.general;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Replacement for the maker's library: a plain in-memory key/value registry, grouped by category (e.g. */
public class GenericDataRegistry {
    // "CCW"), with request ids of the form "CATEGORY-n" counted up per run.

    private static final Map<String, Map<String, Object>> DATA = new HashMap<String, Map<String, Object>>();
    private static final AtomicLong COUNTER = new AtomicLong();

    private GenericDataRegistry() {
    }

    /** A new request id for the category, unique within this run. */
    public static String getRequestID(String category) {
        return category + "-" + COUNTER.incrementAndGet();
    }

    /** Stores the value under the category and key, replacing an earlier one. */
    public static synchronized void put(String category, String key, Object value) {
        Map<String, Object> map = DATA.get(category);
        if (map == null) {
            map = new HashMap<String, Object>();
            DATA.put(category, map);
        }
        map.put(key, value);
    }

    /** The value stored under the category and key, or null. */
    public static synchronized Object get(String category, String key) {
        Map<String, Object> map = DATA.get(category);
        return (map == null) ? null : map.get(key);
    }
}
