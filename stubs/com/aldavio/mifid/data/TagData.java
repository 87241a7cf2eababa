package com.aldavio.mifid.data;

/** Replacement for the maker's library: a MiFID field's tag with its value, as a MiFID field change carries it. */
public class TagData {

    private final int tag;
    private final String value;

    public TagData(int tag, String value) {
        this.tag = tag;
        this.value = value;
    }

    public boolean equals(Object o) {
        if (!(o instanceof TagData)) {
            return false;
        }
        TagData other = (TagData) o;
        return tag == other.tag && (value == null ? other.value == null : value.equals(other.value));
    }

    public int hashCode() {
        return 31 * tag + (value == null ? 0 : value.hashCode());
    }

    public String toString() {
        return tag + "=" + value;
    }
}
