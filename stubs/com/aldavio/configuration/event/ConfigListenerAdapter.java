package com.aldavio.configuration.event;

import java.io.Serializable;

/** Replacement for the maker's library: a config listener that ignores every change until a subclass handles it. */
public class ConfigListenerAdapter implements ConfigListener, Serializable {

    private static final long serialVersionUID = 1L;

    public void configSaved(SaveConfigEvent saveEvent) {
    }

    public void configDeleted(DeleteConfigEvent deleteEvent) {
    }

    public void configRenamed(RenameConfigEvent renameEvent) {
    }

    public void configAssigned(AssignConfigEvent assignEvent) {
    }

    public void configUnassigned(UnassignConfigEvent unassignEvent) {
    }
}
