package com.aldavio.fixatdl.createWaveDialog.data;

/** Replacement for the maker's library: an order type a broker strategy accepts: its display name and FIX OrdType value. */
public class ATDLOrderType {

    private final String displayName;
    private final String fixTag;

    public ATDLOrderType(String displayName, String fixTag) {
        this.displayName = displayName;
        this.fixTag = fixTag;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The FIX OrdType (40) value, e.g. "2" for Limit. */
    public String getFixTag() {
        return fixTag;
    }

    public String toString() {
        return displayName + "=" + fixTag;
    }
}
