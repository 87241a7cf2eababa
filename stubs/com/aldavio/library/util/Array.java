package com.aldavio.library.util;

import java.util.Arrays;

/** Replacement for the maker's library: a fixed tuple of values read by index. */
public class Array {

    private final Object[] values;

    public Array(Object[] values) {
        this.values = (values == null) ? new Object[0] : values.clone();
    }

    /** The value at the index; throws ArrayIndexOutOfBoundsException outside the tuple. */
    public Object get(int index) {
        return values[index];
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }
}
