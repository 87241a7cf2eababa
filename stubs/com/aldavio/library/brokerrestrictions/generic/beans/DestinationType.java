package com.aldavio.library.brokerrestrictions.generic.beans;

/** Replacement for the maker's library: DestinationType. */
public enum DestinationType {
}
