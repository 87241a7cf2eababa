/*
 * Keeps one shared, per-user store of saved dialog configurations. It holds three in-memory
 * caches: configs keyed by "type:name", the set of saved names for each state type, and the
 * default state name for each type. Cache misses are loaded lazily through configUtil, keyed by
 * the current user's id. Saves update the caches at once, write to the database on a background
 * thread, and then refresh the registered DialogStatePanels on the Swing event thread. Deletes
 * update the caches and the database on the calling thread and refresh the panels directly.
 */
package com.aldavio.ccw.gui.custom.profile;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.gui.dialog.DefaultStatesConfig;
import com.brirador.utils.gui.dialog.DialogConfig;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

public class DialogConfigManager {
    /**
     * Created eagerly; the private constructor means getInstance is the only way to reach it.
     */
    private static DialogConfigManager singleton = new DialogConfigManager();
    /**
     * Every load, save, delete and name query goes through this, passing the current user's id
     * plus a type and a name.
     */
    static IConfigUtil configUtil = ConfigUtilFactory.getInstance();

    /**
     * Fully loaded in-memory caches of all the configs we know
     */
    private Map configCache = new HashMap();
    /**
     * Maps a state type to a case-insensitively sorted Set of saved names. It is filled by
     * loadAvailableConfigsFromDatabase and then kept in step by addConfigToCache and
     * removeConfigsFromCache.
     */
    private Map availableConfigCache = new HashMap();
    /**
     * Panels are held through WeakReferences, so registration alone does not keep a panel alive;
     * entries whose panel has been collected are skipped when refreshing.
     */
    private List dialogStatePanels = Collections.synchronizedList(new ArrayList());
    /**
     * Null until the first getDefaultStates call; after that it is never reset to null.
     */
    private DefaultStatesConfig defaultConfigs;

    private DialogConfigManager() {
    }

    public static DialogConfigManager getInstance() {
        return singleton;
    }

    /**
     * Synchronized because the save thread also calls it. A null load result or any Throwable
     * falls back to an empty DefaultStatesConfig, so callers never receive null.
     */
    private synchronized DefaultStatesConfig getDefaultStates() {
        if (defaultConfigs == null) {
            try {
                defaultConfigs = (DefaultStatesConfig) configUtil.loadObject(ZConnection.getInstance().getUserProfile().getUserId(), "gui.preferences", "dialogstate");
                if (defaultConfigs == null) {
                    defaultConfigs = new DefaultStatesConfig();
                }
            } catch (Throwable t) {
                defaultConfigs = new DefaultStatesConfig();
            }
        }
        return defaultConfigs;
    }

    public String getDefaultStateName(String stateType) {
        return getDefaultStates().getStateName(stateType);
    }

    /**
     * Changes only the in-memory defaults; they reach the database the next time a save or delete
     * writes "gui.preferences"/"dialogstate".
     */
    void setDefaultStateName(String stateType, String stateName) {
        getDefaultStates().setStateName(stateType, stateName);
    }

    /**
     * *******************************************************************************
     * DB access routines
     *
     */
    private DialogConfig loadFromDatabase(String stateType, String stateName) {
        // Only non-null results are cached, so a missing config is looked up in the database again
        // on every getConfig; failures are logged and return null.
        try {
            DialogConfig config = (DialogConfig) configUtil.loadObject(ZConnection.getInstance().getUserProfile().getUserId(), stateType, stateName);
            if (config != null) {
                configCache.put(getHashKey(stateType, stateName), config);
            }
            return config;
        } catch (Throwable t) {
            Log.error(getClass().getName(), "loadFromDatabase", "Exception occurred while loading config." + t.getMessage());
            return null;
        }
    }

    boolean deleteFromDatabase(String stateType, String[] stateNames) {
        // A null or empty name array succeeds without touching the caches, the database or the
        // panels.
        if (stateNames == null || stateNames.length == 0) {
            return true;
        }
        try {
            // The caches are cleared first, which also resets the default if it is among the
            // deleted names. The defaults are saved after the deletions so that reset is
            // persisted. The first failure returns false and skips the remaining steps.
            removeConfigsFromCache(stateType, stateNames);
            int stateNameCount = stateNames.length;
            for (int i = 0; i < stateNameCount; i++) {
                configUtil.deleteObject(ZConnection.getInstance().getUserProfile().getUserId(), stateType, stateNames[i]);
            }
            configUtil.saveObject(ZConnection.getInstance().getUserProfile().getUserId(), "gui.preferences", "dialogstate", getDefaultStates());
            //Notifies the registered DialogStatePanels to update the combobox with available states
            updateConfigComboBoxes(stateType);
            return true;
        } catch (Throwable t) {
            Log.error(getClass().getName(), "deleteFromDatabase", "Exception occurred while deleting config." + t.getMessage());
            return false;
        }
    }

    /**
     * Returns a string set of all available states by state type and updates the availableConfigCache<code>Map</code>
     */
    public Set loadAvailableConfigsFromDatabase(String stateType) {
        try {
            List configs = configUtil.getNamesByType(ZConnection.getInstance().getUserProfile().getUserId(), stateType);
            // Case-insensitive ordering treats "Main" and "main" as a single entry, so the set can
            // hold fewer names than the list returned.
            Set availableConfigs = new TreeSet(String.CASE_INSENSITIVE_ORDER);
            availableConfigs.addAll(configs);
            availableConfigCache.put(stateType, availableConfigs);
            return availableConfigs;
        } catch (Throwable t) {
            Log.error(getClass().getName(), "loadAvailableConfigsFromDatabase", "Exception occurred while loading available cofing from DB." + t.getMessage());
            // The failure result is not cached, so the next getAvailableConfigs call queries the
            // database again.
            return new TreeSet();
        }
    }

    void saveToDatabase(final DialogConfig config, final String stateType, String stateName) {
        // Names longer than 50 characters keep only their first 50, and that same shortened name
        // is used for the cache and the database. For example, a 60-character name is stored under
        // its first 50 characters.
        final String stateNameFitted = stateName.length() > 50 ? stateName.substring(0, 50) : stateName;
        // The caches are updated before the thread starts, so a getConfig straight after saving
        // returns this config even while the database write is still running.
        addConfigToCache(stateType, stateNameFitted, config);

        // The database writes run off the caller's thread; any failure is only logged and the
        // caller is never told.
        Thread t = new Thread() {
            public void run() {
                try {
                    String userID = ZConnection.getInstance().getUserProfile().getUserId();
                    configUtil.saveObject(userID, stateType, stateNameFitted, config);
                    // The defaults are written after every config save, which persists any default
                    // name set just before saving.
                    configUtil.saveObject(userID, "gui.preferences", "dialogstate", getDefaultStates());
                    //Notifies the registered DialogStatePanels, on the UI thread that owns the caches and combo boxes
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            updateConfigComboBoxes(stateType);
                        }
                    });
                } catch (Throwable t) {
                    Log.error(getClass().getName(), "saveToDatabase", "Failed to save config to DB." + t.getMessage());
                }
            }
        };
        t.start();
    }

    /**
     * *******************************************************************************
     * Public interface
     *
     */
    public DialogConfig getConfig(String stateType, String stateName) {
        // Checks the cache first and falls back to the database only on a miss.
        DialogConfig config = (DialogConfig) configCache.get(getHashKey(stateType, stateName));
        if (config != null) {
            return config;
        } else {
            return loadFromDatabase(stateType, stateName);
        }
    }

    /**
     * **************************************************************************************
     * In memory maintenance of all the available States and configs
     *
     */
    private Set getAvailableConfigs(String stateType) {
        // The first request for a type loads its names from the database and caches them; later
        // requests reuse the cached Set.
        Set availableConfigs = (Set) availableConfigCache.get(stateType);
        if (availableConfigs != null) {
            return availableConfigs;
        } else {
            return loadAvailableConfigsFromDatabase(stateType);
        }
    }

    private void addConfigToCache(String stateType, String stateName, DialogConfig config) {
        Set availableConfigs = (Set) availableConfigCache.get(stateType);
        // If this type's names have not been loaded yet, nothing is added here; the name will come
        // from the database when the set is first loaded.
        if (availableConfigs != null) {
            availableConfigs.add(stateName);
        }
        configCache.put(getHashKey(stateType, stateName), config);
    }

    private void removeConfigsFromCache(String stateType, String[] stateNames) {
        String currentDefault = getDefaultStates().getStateName(stateType);
        int stateNameCount = stateNames.length;
        for (int i = 0; i < stateNameCount; i++) {
            // Deleting the current default clears the default for the type.
            if (stateNames[i].equals(currentDefault)) {
                setDefaultStateName(stateType, null);
            }
            Set availableConfigs = (Set) availableConfigCache.get(stateType);
            if (availableConfigs != null) {
                // The Set compares names case-insensitively, so this also removes a name stored
                // with different casing.
                availableConfigs.remove(stateNames[i]);
            }
            configCache.remove(getHashKey(stateType, stateNames[i]));
        }
    }

    void register(DialogStatePanel panel) {
        // The panel is filled straight away with the current default and names, which may load
        // both from the database.
        dialogStatePanels.add(new WeakReference(panel));
        panel.populateComboBox(getDefaultStateName(panel.STATE_TYPE), getAvailableConfigs(panel.STATE_TYPE));
    }

    private void updateConfigComboBoxes(String stateType) {
        // The default and the name Set are fetched once and the same Set instance is handed to
        // every matching panel.
        String defaultState = getDefaultStateName(stateType);
        Set availableConfigs = getAvailableConfigs(stateType);
        // Iterating a synchronized list needs the list lock held.
        synchronized (dialogStatePanels) {
            Iterator panelRefIter = dialogStatePanels.iterator();
            while (panelRefIter.hasNext()) {
                WeakReference ref = (WeakReference) panelRefIter.next();
                DialogStatePanel panel = (DialogStatePanel) ref.get();
                if (panel != null && panel.STATE_TYPE.equals(stateType)) {
                    panel.populateComboBox(defaultState, availableConfigs);
                }
            }
        }
    }

    private static Object getHashKey(String stateType, String stateName) {
        // For example, type "orders" and name "Main" give the key "orders:Main".
        return stateType + ":" + stateName;
    }
}
