package com.aldavio.eventmanager.core;

/** Replacement for the maker's library: DefaultEventListener. */
public interface DefaultEventListener {
}
