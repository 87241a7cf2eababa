package com.aldavio.eventmanager.core;

/** Replacement for the maker's library: a named event listener that ignores events until a subclass handles them. */
public class DefaultEventListener implements IEventListener {

    private final String name;

    public DefaultEventListener(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void onEvent(Event event) {
    }

    public String toString() {
        return getClass().getName() + "[" + name + "]";
    }
}
