package com.aldavio.eventmanager.core;

/** Replacement for the maker's library: IEventHandler. */
public interface IEventHandler {
}
