package com.aldavio.configuration;

import com.aldavio.configuration.event.ConfigListener;

import java.util.Set;

/** Replacement for the maker's library: the configuration manager. */
public interface IConfigManager {
    // It holds configs by description path and instance name; each config it gives is a copy that holds, besides
    // its stored settings, the defaults that the registered descriptions declare for the settings it lacks.
    // Changes are told to the listeners of the description path.

    /** Registers the descriptions that the descriptor gives (and runs its migration when it is migrateable). */
    void registerConfigDescriptor(ConfigDescriptor descriptor);

    void addConfigListener(String configDescriptionPath, ConfigListener listener);

    /** The config at the path, or null when none is stored. */
    Config loadConfig(ConfigPath path);

    /** The configs stored under the description path (empty when none). */
    Set<Config> loadConfigs(String configDescriptionPath);

    /** The global config (instance "GLOBAL") of the path; when none is stored, one of defaults if the path's description is global. */
    Config loadGlobalConfig(String configDescriptionPath);

    /** The user's assigned config of the path when there is one, else the global config. */
    Config loadEffectiveConfig(String user, String configDescriptionPath);

    Set<ConfigPath> getAssignedConfigPaths(String user, String configDescriptionPath);

    /** Every user that some config is assigned to. */
    Set<String> getAllUsers();

    /**
     * Stores the config (key = description path, id = instance name) and writes its file; refused with an
     * IllegalArgumentException when a required setting is missing or a validator of the description rejects a value.
     */
    void saveConfig(Config config);

    void deleteConfig(ConfigPath path);

    void renameConfig(ConfigPath path, String newInstanceName);

    void assignConfig(String user, ConfigPath path);

    void unassignConfig(String user, ConfigPath path);
}
