package com.aldavio.configuration;

import java.util.List;

/** Replacement for the maker's library: a descriptor whose stored configs may need migrating. */
public interface MigrateableConfigDescriptor extends ConfigDescriptor {
    // When the config manager registers it and isMigrationDone is false, it saves the configs that
    // getMigratedConfigList returns.

    boolean isMigrationDone();

    List<Config> getMigratedConfigList(List<ConfigDescription> migrateableConfigDescriptions);
}
