package com.aldavio.configuration.event;

import com.aldavio.configuration.Config;

import java.util.Set;

/** Replacement for the maker's library: the configs just saved. */
public class SaveConfigEvent {

    private final Set<Config> configs;

    public SaveConfigEvent(Set<Config> configs) {
        this.configs = configs;
    }

    public Set<Config> getConfigs() {
        return configs;
    }
}
