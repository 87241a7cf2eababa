package com.aldavio.eventmanager.core;

/** Replacement for the maker's library: DefaultEventHandler. */
public class DefaultEventHandler {
}
