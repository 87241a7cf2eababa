package com.aldavio.configuration;

import java.io.File;

/** Replacement for the maker's library: gives the one config manager. */
public final class ConfigManagerFactory {
    // At first use it reads the config files under the folder that the system property "ccw.config.dir" names (no
    // property: configs are kept in memory only, nothing is read or written), then registers the program's config
    // descriptors by class name; one that cannot be loaded is skipped. Other descriptors can be added with
    // IConfigManager.registerConfigDescriptor.

    public static final String CONFIG_DIR_PROPERTY = "ccw.config.dir";

    private static final String[] PROGRAM_DESCRIPTORS = {
        "configdescriptor.CreateWaveConfigParamsConfigDescriptor",
        "configdescriptor.DestinationGroupConfigDescriptor",
        "configdescriptor.UpdateCustomComponentValueConfigDescriptor"
    };

    private static final ConfigManagerFactory INSTANCE = new ConfigManagerFactory();

    private ConfigManager configManager;

    private ConfigManagerFactory() {
    }

    public static ConfigManagerFactory getInstance() {
        return INSTANCE;
    }

    public synchronized IConfigManager getConfigManager() {
        if (configManager == null) {
            String dir = System.getProperty(CONFIG_DIR_PROPERTY);
            configManager = new ConfigManager(dir == null || dir.trim().isEmpty() ? null : new File(dir.trim()));
            configManager.loadFiles();
            for (String className : PROGRAM_DESCRIPTORS) {
                register(className);
            }
        }
        return configManager;
    }

    private void register(String className) {
        Object descriptor;
        try {
            descriptor = Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return;
        } catch (Exception | LinkageError e) {
            System.err.println("ConfigManagerFactory: cannot create config descriptor " + className + ": " + e);
            return;
        }
        try {
            configManager.registerConfigDescriptor((ConfigDescriptor) descriptor);
        } catch (RuntimeException | LinkageError e) {
            System.err.println("ConfigManagerFactory: cannot register config descriptor " + className + ": " + e);
        }
    }
}
