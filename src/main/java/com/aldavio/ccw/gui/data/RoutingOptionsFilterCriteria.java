/*
 * Mutable bundle of inputs for an IRoutingOptionsFilter: the routing type and its display name,
 * the destinations to filter, the order panel data, and a map of extra values. It has only the
 * default constructor, so every field is null until its setter is called, and a filter reading it
 * must handle any field that was not set.
 */
package com.aldavio.ccw.gui.data;

import com.aldavio.orderentry.data.OrderDataUpdate;

import java.util.Collection;
import java.util.Map;

public class RoutingOptionsFilterCriteria {

    private RoutingType routingType;
    private String routingTypeDisplayName;
    /**
     * Stored by reference; a filter reading this sees changes the caller makes to the collection.
     */
    private Collection<String> availableDestinations;
    private OrderDataUpdate panelData;
    /**
     * Open-ended extra values keyed by name, with no fixed keys defined here.
     */
    private Map<String, Object> optionalInfo;


    public RoutingType getRoutingType() {
        return routingType;
    }

    public void setRoutingType(RoutingType routingType) {
        this.routingType = routingType;
    }

    public String getRoutingTypeDisplayName() {
        return routingTypeDisplayName;
    }

    public void setRoutingTypeDisplayName(String routingTypeDisplayName) {
        this.routingTypeDisplayName = routingTypeDisplayName;
    }

    public Collection<String> getAvailableDestinations() {
        return availableDestinations;
    }

    public void setAvailableDestinations(Collection<String> availableDestinations) {
        this.availableDestinations = availableDestinations;
    }

    public OrderDataUpdate getPanelData() {
        return panelData;
    }

    public void setPanelData(OrderDataUpdate panelData) {
        this.panelData = panelData;
    }

    public Map<String, Object> getOptionalInfo() {
        return optionalInfo;
    }

    public void setOptionalInfo(Map<String, Object> optionalInfo) {
        this.optionalInfo = optionalInfo;
    }


}
