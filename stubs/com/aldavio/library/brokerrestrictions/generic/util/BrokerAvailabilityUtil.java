package com.aldavio.library.brokerrestrictions.generic.util;

/** Replacement for the maker's library: BrokerAvailabilityUtil. */
public class BrokerAvailabilityUtil {
}
