package com.aldavio.eventmanager.core;

/** Replacement for the maker's library: EventManagerFactory. */
public class EventManagerFactory {
}
