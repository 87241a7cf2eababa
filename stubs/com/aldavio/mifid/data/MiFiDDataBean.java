package com.aldavio.mifid.data;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** Replacement for the maker's library: the values chosen in the MiFID II fields, by tag. */
public class MiFiDDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<Integer, String> values = new LinkedHashMap<Integer, String>();

    /** The value of the field's tag, or null when none is set. */
    public String getValue(int tag) {
        return values.get(tag);
    }

    /** A blank value clears the field. */
    public void setValue(int tag, String value) {
        if (value == null || value.trim().length() == 0) {
            values.remove(tag);
        } else {
            values.put(tag, value.trim());
        }
    }

    /** A copy of the set values by tag. */
    public Map<Integer, String> getValues() {
        return new LinkedHashMap<Integer, String>(values);
    }

    public String toString() {
        return "MiFiDDataBean" + values;
    }
}
