package com.aldavio.library.brokerrestrictions.generic.mediator;

/** Replacement for the maker's library: DestinationComboRenderer. */
public class DestinationComboRenderer {
}
