package com.brirador.message;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the host platform: an order's user-defined fields, values keyed by int tag (e.g. -398, -424, -425). */
public class UserDefinedFields {

    private final Map<Integer, String> fields = new LinkedHashMap<Integer, String>();

    /** Sets a tag; a null value removes it. */
    public void setField(int tag, String value) {
        if (value == null) {
            fields.remove(tag);
        } else {
            fields.put(tag, value);
        }
    }

    /** The value of a tag, or null when it is not set. */
    public String getField(int tag) {
        return fields.get(tag);
    }

    /** Sets every entry whose key is a tag (a number or numeric text); values are stored as text, null removes. */
    public void setFromMap(Map<?, ?> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<?, ?> e : map.entrySet()) {
            Object k = e.getKey();
            String value = e.getValue() == null ? null : String.valueOf(e.getValue());
            if (k instanceof Number) {
                setField(((Number) k).intValue(), value);
            } else if (k != null && String.valueOf(k).trim().matches("-?\\d+")) {
                setField(Integer.parseInt(String.valueOf(k).trim()), value);
            }
        }
    }

    /** A copy of the fields, tag to value. */
    public Map<Integer, String> toMap() {
        return new LinkedHashMap<Integer, String>(fields);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
