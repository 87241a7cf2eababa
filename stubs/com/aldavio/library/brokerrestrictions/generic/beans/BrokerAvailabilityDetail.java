package com.aldavio.library.brokerrestrictions.generic.beans;

import java.io.Serializable;

/** Replacement for the maker's library: whether one destination may be used, and if not, why. */
public class BrokerAvailabilityDetail implements Serializable {
    // A destination without restriction info is available.

    private static final long serialVersionUID = 1L;

    private final String name;
    private final DestinationType destinationType;
    private final String restrictionInfo;

    public BrokerAvailabilityDetail(String name, DestinationType destinationType, String restrictionInfo) {
        this.name = name;
        this.destinationType = destinationType;
        this.restrictionInfo = restrictionInfo;
    }

    public String getName() {
        return name;
    }

    public DestinationType getDestinationType() {
        return destinationType;
    }

    /** Why the destination may not be used; null when it is available. */
    public String getRestrictionInfo() {
        return restrictionInfo;
    }

    public boolean isAvailable() {
        return restrictionInfo == null || restrictionInfo.length() == 0;
    }

    @Override
    public String toString() {
        return name + " (" + destinationType + (isAvailable() ? ", available)" : ", restricted: " + restrictionInfo + ")");
    }
}
