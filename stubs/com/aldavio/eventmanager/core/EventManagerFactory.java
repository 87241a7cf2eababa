package com.aldavio.eventmanager.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Replacement for the maker's library: gives one event manager per name. */
public class EventManagerFactory {

    private static final EventManagerFactory INSTANCE = new EventManagerFactory();

    private final Map<String, IEventManager> managers = new HashMap<String, IEventManager>();

    public static EventManagerFactory getInstance() {
        return INSTANCE;
    }

    public synchronized IEventManager getEventManager(String name) {
        IEventManager manager = managers.get(name);
        if (manager == null) {
            manager = new EventManager(name);
            managers.put(name, manager);
        }
        return manager;
    }

    /** Listeners by topic; a failing listener is reported and the next one still gets the event. */
    private static class EventManager implements IEventManager {

        private final String name;
        private final Map<String, List<IEventListener>> listenersByTopic = new LinkedHashMap<String, List<IEventListener>>();

        EventManager(String name) {
            this.name = name;
        }

        public synchronized void registerListener(String topic, IEventListener listener) {
            List<IEventListener> listeners = listenersByTopic.get(topic);
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList<IEventListener>();
                listenersByTopic.put(topic, listeners);
            }
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public synchronized void unregisterListener(String topic, IEventListener listener) {
            List<IEventListener> listeners = listenersByTopic.get(topic);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }

        public void notifyEvent(String topic, Event event) {
            List<IEventListener> listeners;
            synchronized (this) {
                listeners = listenersByTopic.get(topic);
            }
            if (listeners == null) {
                return;
            }
            for (IEventListener listener : listeners) {
                try {
                    listener.onEvent(event);
                } catch (RuntimeException e) {
                    System.err.println("EventManager " + name + ": listener " + listener + " failed on " + event + " (topic " + topic + "): " + e);
                }
            }
        }
    }
}
