package com.aldavio.library.util;

/** Replacement for the maker's library: general helpers. */
public class Util {

    private Util() {
    }

    /** Null-safe equality: true when both are null or a.equals(b). */
    public static boolean equals(Object a, Object b) {
        return (a == null) ? b == null : a.equals(b);
    }

    /** Describes one entry of a map-backed form: the map key and the class of its value. */
    public static class MapProperty {
        private final String propertyName;
        private final Class<?> propertyClass;

        public MapProperty(String propertyName, Class<?> propertyClass) {
            this.propertyName = propertyName;
            this.propertyClass = propertyClass;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public Class<?> getPropertyClass() {
            return propertyClass;
        }
    }
}
