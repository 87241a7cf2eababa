/*
 * Output of an IRoutingOptionsFilter: a collection of routing destinations plus a boolean
 * inclusion-list flag, both given to the constructor and changeable through setters. The
 * collection is stored by reference.
 */
package com.aldavio.ccw.gui.data;

import java.util.Collection;

public class RoutingOptionsFilterResult {

    private Collection<RoutingDestination> destinations;
    private boolean isInclusionList;

    public RoutingOptionsFilterResult(Collection<RoutingDestination> destinations, boolean isInclusionList) {
        this.destinations = destinations;
        this.isInclusionList = isInclusionList;
    }

    public Collection<RoutingDestination> getDestinations() {
        return destinations;
    }

    public void setDestinations(Collection<RoutingDestination> destinations) {
        this.destinations = destinations;
    }

    public boolean isInclusionList() {
        return isInclusionList;
    }

    public void setInclusionList(boolean isInclusionList) {
        this.isInclusionList = isInclusionList;
    }



}
