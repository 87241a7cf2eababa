package com.aldavio.eventmanager.core;

/** Replacement for the maker's library: the event manager, holding listeners by topic and delivering fired events. */
public interface IEventManager {

    /** Adds the listener to the topic; a listener already registered there is not added twice. */
    void registerListener(String topic, IEventListener listener);

    void unregisterListener(String topic, IEventListener listener);

    /** Delivers the event to the topic's listeners, on the calling thread, in registration order. */
    void notifyEvent(String topic, Event event);
}
