/*
 * Serializable pair of an order route control item and a route item. Equality, hashing and the
 * printed text depend on these two values only. A broker availability detail can be attached, but
 * it is transient, so serialization drops it and it has no effect on equality. A main method
 * prints three sample pairs.
 */
package com.aldavio.ccw.gui.data;

import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;

import java.io.Serializable;

public class RoutingData implements Serializable {
    private static final long serialVersionUID = 1L;

    private Object ordRouteControlItem;
    private Object ordRouteItem;
    /**
     * Transient: it is null after deserialization and is left out of equals and hashCode.
     */
    private transient BrokerAvailabilityDetail availabilityDetail;

    public RoutingData() {

    }

    public RoutingData(Object ordRouteControlItem, Object ordRouteItem) {
        this.ordRouteControlItem = ordRouteControlItem;
        this.ordRouteItem = ordRouteItem;
    }

    public Object getOrdRouteControlItem() {
        return ordRouteControlItem;
    }

    public void setOrdRouteControlItem(Object ordRouteControlItem) {
        this.ordRouteControlItem = ordRouteControlItem;
    }

    public Object getOrdRouteItem() {
        return ordRouteItem;
    }

    public void setOrdRouteItem(Object ordRouteItem) {
        this.ordRouteItem = ordRouteItem;
    }

    @Override
    public String toString() {
        // Nulls print as empty, so ("DMA", null) gives "DMA " with a trailing space and (null,
        // null) gives a single space.
        String data = (getOrdRouteControlItem() == null ? "" : getOrdRouteControlItem()) + " " + (getOrdRouteItem() == null ? "" : getOrdRouteItem());
        return data;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field adds 0; for (null, null) the result is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + ((ordRouteControlItem == null) ? 0 : ordRouteControlItem.hashCode());
        result = prime * result + ((ordRouteItem == null) ? 0 : ordRouteItem.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass never equals a plain RoutingData.
        if (getClass() != obj.getClass())
            return false;
        RoutingData other = (RoutingData) obj;
        if (ordRouteControlItem == null) {
            if (other.ordRouteControlItem != null)
                return false;
        } else if (!ordRouteControlItem.equals(other.ordRouteControlItem))
            return false;
        if (ordRouteItem == null) {
            if (other.ordRouteItem != null)
                return false;
        } else if (!ordRouteItem.equals(other.ordRouteItem))
            return false;
        return true;
    }

    public static void main(String[] args) {
        // Shows the three toString cases: control item only, both null, and both set.
        System.out.println("Routing Data : " + new RoutingData("DMA", null));
        System.out.println("Routing Data : " + new RoutingData(null, null));
        System.out.println("Routing Data : " + new RoutingData("DMA", "Dest1"));
    }

    public BrokerAvailabilityDetail getBrokerAvailabilityDetail() {
        return availabilityDetail;
    }

    public void setBrokerAvailabilityDetail(BrokerAvailabilityDetail avd) {
        this.availabilityDetail = avd;
    }
}
