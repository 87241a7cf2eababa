/*
 * Categories of routing that a filter's criteria can name.
 */
package com.aldavio.ccw.gui.data;

public enum RoutingType {
    ALDAVIO_ALGORITHMS,
    BROKER_ALGORITHMS,
    ALL,
    SPECIFIC,
    USER_DEST,
    CUSTOM_GROUP;
}
