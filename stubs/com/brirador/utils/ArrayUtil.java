package com.brirador.utils;

/** Stand-in for the host platform: the host's array helpers. */
public class ArrayUtil {

    /** True when the array holds this very object (compared by identity, not equals). */
    public static boolean containsIdentity(Object[] array, Object item) {
        if (array != null) {
            for (Object o : array) {
                if (o == item) {
                    return true;
                }
            }
        }
        return false;
    }
}
