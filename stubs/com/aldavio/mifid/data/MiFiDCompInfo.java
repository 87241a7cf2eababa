package com.aldavio.mifid.data;

/** Replacement for the maker's library: one MiFID II field that the MiFID panel shows: its name, tag and whether it is required. */
public class MiFiDCompInfo {

    private final String actualName;
    private final int tag;
    private final boolean required;

    public MiFiDCompInfo(String actualName, int tag, boolean required) {
        this.actualName = actualName;
        this.tag = tag;
        this.required = required;
    }

    public String getActualName() {
        return actualName;
    }

    public int getTag() {
        return tag;
    }

    public boolean isRequired() {
        return required;
    }

    public String toString() {
        return actualName + "(" + tag + (required ? ", required" : "") + ")";
    }
}
