package com.aldavio.configuration;

import java.io.Serializable;

/** Replacement for the maker's library: where a config lives, as its description path plus its instance name. */
public class ConfigPath implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String configDescriptionPath;
    private final String instanceName;

    public ConfigPath(String configDescriptionPath, String instanceName) {
        this.configDescriptionPath = configDescriptionPath;
        this.instanceName = instanceName;
    }

    public String getConfigDescriptionPath() {
        return configDescriptionPath;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ConfigPath)) {
            return false;
        }
        ConfigPath other = (ConfigPath) o;
        return eq(configDescriptionPath, other.configDescriptionPath) && eq(instanceName, other.instanceName);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public int hashCode() {
        return (configDescriptionPath == null ? 0 : configDescriptionPath.hashCode()) * 31
               + (instanceName == null ? 0 : instanceName.hashCode());
    }

    public String toString() {
        return configDescriptionPath + "/" + instanceName;
    }
}
