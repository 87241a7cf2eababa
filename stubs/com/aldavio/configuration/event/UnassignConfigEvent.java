package com.aldavio.configuration.event;

/** Replacement for the maker's library: UnassignConfigEvent. */
public class UnassignConfigEvent {
}
