package com.aldavio.eventmanager.core;

/** Replacement for the maker's library: IEventManager. */
public interface IEventManager {
}
