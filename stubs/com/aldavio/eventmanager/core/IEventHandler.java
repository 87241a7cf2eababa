package com.aldavio.eventmanager.core;

/** Replacement for the maker's library: a handler that registers (and unregisters) its listeners with an event manager. */
public interface IEventHandler {

    void registerListeners();

    void unregisterListeners();
}
