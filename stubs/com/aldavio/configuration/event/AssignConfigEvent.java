package com.aldavio.configuration.event;

/** Replacement for the maker's library: AssignConfigEvent. */
public class AssignConfigEvent {
}
