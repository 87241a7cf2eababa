package com.aldavio.configuration;

import com.aldavio.configuration.event.AssignConfigEvent;
import com.aldavio.configuration.event.ConfigListener;
import com.aldavio.configuration.event.DeleteConfigEvent;
import com.aldavio.configuration.event.RenameConfigEvent;
import com.aldavio.configuration.event.SaveConfigEvent;
import com.aldavio.configuration.event.UnassignConfigEvent;
import com.aldavio.library.util.OneToManyMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Replacement for the maker's library: the config manager that ConfigManagerFactory gives. */
final class ConfigManager implements IConfigManager {
    // Configs are kept in memory and, when a folder is set, each in its own XML file there (see ConfigXml), at
    // folder/description path/instance name.xml. Listeners are called on the caller's thread, after the change.

    private static final String GLOBAL_ID = "GLOBAL";

    private final File folder;
    private final Map<ConfigPath, Config> configs = new LinkedHashMap<ConfigPath, Config>();
    private final Map<ConfigPath, Set<String>> users = new HashMap<ConfigPath, Set<String>>();
    private final Map<ConfigPath, File> files = new HashMap<ConfigPath, File>();
    private final Map<String, ConfigDescription> descriptions = new LinkedHashMap<String, ConfigDescription>();
    private final Map<String, List<ConfigListener>> listeners = new HashMap<String, List<ConfigListener>>();

    ConfigManager(File folder) {
        this.folder = folder;
    }

    /** Reads every .xml file under the folder (in name order); a file that cannot be read is reported and skipped. */
    synchronized void loadFiles() {
        if (folder != null && folder.isDirectory()) {
            loadFiles(folder, "");
        }
    }

    private void loadFiles(File dir, String keyFromLocation) {
        File[] entries = dir.listFiles();
        if (entries == null) {
            return;
        }
        Arrays.sort(entries);
        for (File file : entries) {
            if (file.isDirectory()) {
                loadFiles(file, keyFromLocation + "/" + file.getName());
            } else if (file.getName().endsWith(".xml")) {
                try {
                    ConfigXml.Stored stored = ConfigXml.read(file, keyFromLocation);
                    ConfigPath path = pathOf(stored.config);
                    configs.put(path, stored.config);
                    users.put(path, stored.users);
                    files.put(path, file);
                } catch (Exception e) {
                    System.err.println("ConfigManager: skipping unreadable config file " + file + ": " + e);
                }
            }
        }
    }

    public void registerConfigDescriptor(ConfigDescriptor descriptor) {
        List<ConfigDescription> list = descriptor.getConfigDescriptions();
        synchronized (this) {
            for (ConfigDescription description : list) {
                descriptions.put(description.getKey(), description);
            }
        }
        if (descriptor instanceof MigrateableConfigDescriptor) {
            MigrateableConfigDescriptor migrateable = (MigrateableConfigDescriptor) descriptor;
            if (!migrateable.isMigrationDone()) {
                for (Config config : migrateable.getMigratedConfigList(list)) {
                    saveConfig(config);
                }
            }
        }
    }

    public synchronized void addConfigListener(String configDescriptionPath, ConfigListener listener) {
        List<ConfigListener> list = listeners.get(configDescriptionPath);
        if (list == null) {
            list = new CopyOnWriteArrayList<ConfigListener>();
            listeners.put(configDescriptionPath, list);
        }
        list.add(listener);
    }

    public synchronized Config loadConfig(ConfigPath path) {
        Config config = configs.get(path);
        return config == null ? null : withDefaults(config);
    }

    public synchronized Set<Config> loadConfigs(String configDescriptionPath) {
        Set<Config> result = new LinkedHashSet<Config>();
        for (Map.Entry<ConfigPath, Config> entry : configs.entrySet()) {
            if (entry.getKey().getConfigDescriptionPath().equals(configDescriptionPath)) {
                result.add(withDefaults(entry.getValue()));
            }
        }
        return result;
    }

    public synchronized Config loadGlobalConfig(String configDescriptionPath) {
        Config config = configs.get(new ConfigPath(configDescriptionPath, GLOBAL_ID));
        if (config != null) {
            return withDefaults(config);
        }
        ConfigDescription description = descriptions.get(configDescriptionPath);
        if (description == null || !description.isGlobal()) {
            return null;
        }
        config = new Config();
        config.setKey(configDescriptionPath);
        config.setId(GLOBAL_ID);
        config.setGlobal(true);
        return withDefaults(config);
    }

    public synchronized Config loadEffectiveConfig(String user, String configDescriptionPath) {
        Set<ConfigPath> assigned = getAssignedConfigPaths(user, configDescriptionPath);
        return assigned.isEmpty() ? loadGlobalConfig(configDescriptionPath) : loadConfig(assigned.iterator().next());
    }

    public synchronized Set<ConfigPath> getAssignedConfigPaths(String user, String configDescriptionPath) {
        Set<ConfigPath> result = new LinkedHashSet<ConfigPath>();
        for (ConfigPath path : configs.keySet()) {
            if (path.getConfigDescriptionPath().equals(configDescriptionPath) && users.get(path).contains(user)) {
                result.add(path);
            }
        }
        return result;
    }

    public synchronized Set<String> getAllUsers() {
        Set<String> result = new LinkedHashSet<String>();
        for (Set<String> assigned : users.values()) {
            result.addAll(assigned);
        }
        return result;
    }

    public void saveConfig(Config config) {
        Config stored = config.copy();
        ConfigPath path = pathOf(stored);
        if (path.getConfigDescriptionPath() == null || path.getInstanceName() == null) {
            throw new IllegalArgumentException("A config needs its description path as key and its instance name as id: " + path);
        }
        List<ConfigListener> targets;
        synchronized (this) {
            validate(withDefaults(stored));
            configs.put(path, stored);
            if (!users.containsKey(path)) {
                users.put(path, new LinkedHashSet<String>());
            }
            write(path);
            targets = listenersOf(path);
        }
        SaveConfigEvent event = new SaveConfigEvent(Collections.singleton(stored.copy()));
        for (ConfigListener listener : targets) {
            listener.configSaved(event);
        }
    }

    public void deleteConfig(ConfigPath path) {
        List<ConfigListener> targets;
        synchronized (this) {
            if (configs.remove(path) == null) {
                return;
            }
            users.remove(path);
            File file = files.remove(path);
            if (file != null && !file.delete()) {
                System.err.println("ConfigManager: cannot delete " + file);
            }
            targets = listenersOf(path);
        }
        DeleteConfigEvent event = new DeleteConfigEvent(Collections.singleton(path));
        for (ConfigListener listener : targets) {
            listener.configDeleted(event);
        }
    }

    public void renameConfig(ConfigPath path, String newInstanceName) {
        ConfigPath newPath = new ConfigPath(path.getConfigDescriptionPath(), newInstanceName);
        List<ConfigListener> targets;
        synchronized (this) {
            Config config = configs.get(path);
            if (config == null || configs.containsKey(newPath)) {
                throw new IllegalArgumentException("Cannot rename " + path + " to " + newInstanceName);
            }
            config.setId(newInstanceName);
            configs.remove(path);
            configs.put(newPath, config);
            users.put(newPath, users.remove(path));
            File file = files.remove(path);
            if (file != null) {
                file.delete();
            }
            write(newPath);
            targets = listenersOf(path);
        }
        RenameConfigEvent event = new RenameConfigEvent(path, newPath);
        for (ConfigListener listener : targets) {
            listener.configRenamed(event);
        }
    }

    public void assignConfig(String user, ConfigPath path) {
        List<ConfigListener> targets = changeAssignment(user, path, true);
        AssignConfigEvent event = new AssignConfigEvent(userToPath(user, path));
        for (ConfigListener listener : targets) {
            listener.configAssigned(event);
        }
    }

    public void unassignConfig(String user, ConfigPath path) {
        List<ConfigListener> targets = changeAssignment(user, path, false);
        UnassignConfigEvent event = new UnassignConfigEvent(userToPath(user, path));
        for (ConfigListener listener : targets) {
            listener.configUnassigned(event);
        }
    }

    private synchronized List<ConfigListener> changeAssignment(String user, ConfigPath path, boolean assign) {
        Set<String> assigned = users.get(path);
        if (assigned == null) {
            throw new IllegalArgumentException("No config stored at " + path);
        }
        if (assign) {
            assigned.add(user);
        } else {
            assigned.remove(user);
        }
        write(path);
        return listenersOf(path);
    }

    private static OneToManyMap<String, ConfigPath> userToPath(String user, ConfigPath path) {
        OneToManyMap<String, ConfigPath> map = new OneToManyMap<String, ConfigPath>();
        map.put(user, path);
        return map;
    }

    private List<ConfigListener> listenersOf(ConfigPath path) {
        List<ConfigListener> list = listeners.get(path.getConfigDescriptionPath());
        return list == null ? Collections.<ConfigListener>emptyList() : new ArrayList<ConfigListener>(list);
    }

    private static ConfigPath pathOf(Config config) {
        return new ConfigPath(config.getKey(), config.getId());
    }

    /** A copy of the config with, for each described setting it lacks, a setting holding a copy of its default. */
    private Config withDefaults(Config config) {
        Config copy = config.copy();
        ConfigDescription description = descriptions.get(config.getKey());
        if (description != null) {
            for (ConfigDescription child : description.getChildren()) {
                if (child.getDefaultValue() != null && copy.getChild(child.getKey()) == null) {
                    Config setting = new Config();
                    setting.setKey(child.getKey());
                    setting.setValue(Config.copyValue(child.getDefaultValue()));
                    copy.addChild(setting);
                }
            }
        }
        return copy;
    }

    /** Checks required settings and listed possible values, and runs each setting's validator; throws with all the messages. */
    private void validate(Config config) {
        ConfigDescription description = descriptions.get(config.getKey());
        if (description == null) {
            return;
        }
        List<String> errors = new ArrayList<String>();
        for (ConfigDescription child : description.getChildren()) {
            Config setting = config.getChild(child.getKey());
            Object value = setting == null ? null : setting.getValue();
            boolean empty = value == null || String.valueOf(value).trim().isEmpty() || (value instanceof List && ((List<?>) value).isEmpty());
            if (child.isRequired() && empty) {
                errors.add(child.getKey() + " is required");
            } else if (!empty && child.getPossibleValues() != null && !child.isEditableValues()
                    && !Arrays.asList(child.getPossibleValues()).contains(String.valueOf(value))) {
                errors.add(child.getKey() + ": invalid value " + value + " (not one of " + Arrays.toString(child.getPossibleValues()) + ")");
            } else if (setting != null && child.getPropertyValidator() != null) {
                String error;
                try {
                    error = child.getPropertyValidator().validate(setting);
                } catch (RuntimeException e) {
                    error = child.getKey() + ": invalid value " + value + " (" + e + ")";
                }
                if (error != null) {
                    errors.add(error);
                }
            }
        }
        if (!errors.isEmpty()) {
            throw new IllegalArgumentException("Config " + pathOf(config) + " refused: " + errors);
        }
    }

    /** Writes the config's file when a folder is set; a failure is reported, the config stays saved in memory. */
    private void write(ConfigPath path) {
        if (folder == null) {
            return;
        }
        File file = files.get(path);
        if (file == null) {
            file = folder;
            for (String segment : path.getConfigDescriptionPath().split("/")) {
                if (!segment.isEmpty()) {
                    file = new File(file, safe(segment));
                }
            }
            file = new File(file, safe(path.getInstanceName()) + ".xml");
            files.put(path, file);
        }
        try {
            ConfigXml.write(file, configs.get(path), users.get(path));
        } catch (Exception e) {
            System.err.println("ConfigManager: cannot write " + file + ": " + e);
        }
    }

    private static String safe(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
