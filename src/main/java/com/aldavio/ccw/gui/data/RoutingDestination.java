/*
 * Holds a destination's name and type as a value: equality, hash and text form all use exactly
 * these two fields, so it can serve as a map key or set element.
 */
package com.aldavio.ccw.gui.data;

import com.aldavio.library.brokerrestrictions.generic.beans.DestinationType;
import com.aldavio.library.util.Util;

/**
 * A destination named by a routing options filter: its name and its type; two are equal when
 * both are.
 */
public class RoutingDestination {

    private final String name;
    private final DestinationType destinationType;

    public RoutingDestination(String name, DestinationType destinationType) {
        this.name = name;
        this.destinationType = destinationType;
    }

    public String getName() {
        return name;
    }

    public DestinationType getDestinationType() {
        return destinationType;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RoutingDestination)) {
            return false;
        }
        RoutingDestination other = (RoutingDestination) obj;
        return Util.equals(name, other.name) && Util.equals(destinationType, other.destinationType);
    }

    @Override
    public int hashCode() {
        // Combines the two fields the way equals compares them, with a null field counting as 0,
        // so equal destinations always hash alike.
        return (name == null ? 0 : name.hashCode()) * 31 + (destinationType == null ? 0 : destinationType.hashCode());
    }

    @Override
    public String toString() {
        return name + " (" + destinationType + ")";
    }
}
