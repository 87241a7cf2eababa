package com.aldavio.eventmanager.core;

/** Replacement for the maker's library: a listener that receives the events fired on the topics it is registered for. */
public interface IEventListener {

    void onEvent(Event event);
}
