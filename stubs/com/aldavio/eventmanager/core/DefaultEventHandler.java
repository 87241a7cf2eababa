package com.aldavio.eventmanager.core;

/** Replacement for the maker's library: a named event handler bound to an event manager; subclasses register their listeners. */
public abstract class DefaultEventHandler implements IEventHandler {

    private final String name;
    private final IEventManager eventManager;

    public DefaultEventHandler(String name, IEventManager eventManager) {
        this.name = name;
        this.eventManager = eventManager;
    }

    public String getName() {
        return name;
    }

    public IEventManager getEventManager() {
        return eventManager;
    }

    /** Fires the event on the topic through this handler's event manager. */
    public void notifyEvent(String topic, Event event) {
        eventManager.notifyEvent(topic, event);
    }
}
