package com.aldavio.library.brokerrestrictions.generic.beans;

/** Replacement for the maker's library: BrokerAvailabilityDetail. */
public class BrokerAvailabilityDetail {
}
