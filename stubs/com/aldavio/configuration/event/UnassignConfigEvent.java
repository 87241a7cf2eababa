package com.aldavio.configuration.event;

import com.aldavio.configuration.ConfigPath;
import com.aldavio.library.util.OneToManyMap;

/** Replacement for the maker's library: the configs just unassigned, as each user with the paths of their configs. */
public class UnassignConfigEvent {

    private final OneToManyMap<String, ConfigPath> userToConfigPathMap;

    public UnassignConfigEvent(OneToManyMap<String, ConfigPath> userToConfigPathMap) {
        this.userToConfigPathMap = userToConfigPathMap;
    }

    public OneToManyMap<String, ConfigPath> getUserToConfigPathMap() {
        return userToConfigPathMap;
    }
}
