package com.aldavio.eventmanager.core;

/** Replacement for the maker's library: Event. */
public class Event {
}
