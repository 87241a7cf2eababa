package com.aldavio.configuration.event;

import com.aldavio.configuration.ConfigPath;

import java.util.Set;

/** Replacement for the maker's library: the paths of the configs just deleted. */
public class DeleteConfigEvent {

    private final Set<ConfigPath> configPaths;

    public DeleteConfigEvent(Set<ConfigPath> configPaths) {
        this.configPaths = configPaths;
    }

    public Set<ConfigPath> getConfigPaths() {
        return configPaths;
    }
}
