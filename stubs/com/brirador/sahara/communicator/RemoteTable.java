package com.brirador.sahara.communicator;

import com.brirador.server.Destination;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the host platform: the connection's table of outbound destinations, filled by the host (or the host example). */
public class RemoteTable {

    private final Map<String, Destination> outbound = new LinkedHashMap<String, Destination>();

    public synchronized void addOutboundDestination(Destination destination) {
        outbound.put(destination.getName(), destination);
    }

    /** The destination of that name, or null when the host has none. */
    public synchronized Destination getOutboundDestination(String name) {
        return name == null ? null : outbound.get(name);
    }
}
