/*
 * Filters routing destinations by the given criteria and releases its resources.
 */
package com.aldavio.ccw.gui.data;

public interface IRoutingOptionsFilter {

    public RoutingOptionsFilterResult getFilteredDestinations(RoutingOptionsFilterCriteria criteria);

    public void close();

}
