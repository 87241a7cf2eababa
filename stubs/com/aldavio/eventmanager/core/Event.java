package com.aldavio.eventmanager.core;

/** Replacement for the maker's library: an event fired through the event manager, with its sender and payload. */
public class Event {

    private final String sender;
    private final Object payLoad;

    public Event(String sender, Object payLoad) {
        this.sender = sender;
        this.payLoad = payLoad;
    }

    public String getSender() {
        return sender;
    }

    public Object getPayLoad() {
        return payLoad;
    }

    public String toString() {
        return getClass().getSimpleName() + "[sender=" + sender + ", payLoad=" + payLoad + "]";
    }
}
