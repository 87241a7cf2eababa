package com.aldavio.configuration.event;

/** Replacement for the maker's library: told by the config manager of changes to the configs it is registered for. */
public interface ConfigListener {

    void configSaved(SaveConfigEvent saveEvent);

    void configDeleted(DeleteConfigEvent deleteEvent);

    void configRenamed(RenameConfigEvent renameEvent);

    void configAssigned(AssignConfigEvent assignEvent);

    void configUnassigned(UnassignConfigEvent unassignEvent);
}
