package com.aldavio.library.brokerrestrictions.generic.beans;

/** Replacement for the maker's library: the kinds of destinations. */
public enum DestinationType {
    // STANDARD is a physical destination, ALDAVIO_ALGO an algorithm of the maker, BROKER_ALGO a
    // broker's algorithm and ATDL_BROKER_ALGO a broker algorithm described by FIXatdl.

    STANDARD,
    ALDAVIO_ALGO,
    BROKER_ALGO,
    ATDL_BROKER_ALGO
}
