package com.aldavio.configuration.event;

import com.aldavio.configuration.ConfigPath;

/** Replacement for the maker's library: a config's path before and after it was renamed. */
public class RenameConfigEvent {

    private final ConfigPath oldPath;
    private final ConfigPath newPath;

    public RenameConfigEvent(ConfigPath oldPath, ConfigPath newPath) {
        this.oldPath = oldPath;
        this.newPath = newPath;
    }

    public ConfigPath getOldPath() {
        return oldPath;
    }

    public ConfigPath getNewPath() {
        return newPath;
    }
}
