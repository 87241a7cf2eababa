package com.brirador.server;

/** Stand-in for the host platform: an outbound (physical) destination: its name, the FIX comp id it routes to and whether its session is up. */
public class Destination {

    private final String name;
    private final String compId;
    private boolean connected = true;

    public Destination(String name, String compId) {
        this.name = name;
        this.compId = compId;
    }

    public String getName() {
        return name;
    }

    public String getCompId() {
        return compId;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The host (or the host example) marks the session up or down. */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
