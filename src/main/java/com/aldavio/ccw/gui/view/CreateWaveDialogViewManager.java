/*
 * Keeps one per-user copy of the Create Wave dialog's position and size, loading it when the
 * lazily created singleton is built and persisting changes through the shared config store.
 * Construction first gets the store, then tries the stored object, then the width and height in
 * the saved properties file, and finally an empty config, so viewConfig is set once construction
 * finishes. Saves and deletes run on one background thread, so they reach the store in the order
 * they were requested, and callers return at once.
 */
package com.aldavio.ccw.gui.view;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;
import com.aldavio.ccw.gui.util.SavedConfiguration;

import java.awt.Dimension;
import java.awt.Point;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CreateWaveDialogViewManager {
    private static final String CLASS_NAME = CreateWaveDialogViewManager.class.getSimpleName();
    private static final String CONFIG_OBJECT_TYPE = "CreateWaveDialogViewConfig";
    private static final String CONFIG_OBJECT_NAME = "LastWaveDialogView";
    private static CreateWaveDialogViewManager singleton;

    /**
     * With a single worker, store writes and deletes run in submission order; tasks submitted
     * while one is running are queued, not dropped.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    private IConfigUtil configUtil = null;
    private CreateWaveDialogViewConfig viewConfig = null;

    private CreateWaveDialogViewManager() {
        initConfigUtil();
        loadCreateWaveDialogViewConfig();
    }

    /**
     * Synchronized on the class so that only one instance is built; the first caller also waits
     * for the store and file loading done by the constructor.
     */
    public synchronized static CreateWaveDialogViewManager getInstance() {
        if (singleton == null) {
            singleton = new CreateWaveDialogViewManager();
        }
        return singleton;
    }

    /**
     * Returns a deep copy so that callers can change it freely; it returns null only if viewConfig
     * is null or cloning fails.
     */
    public CreateWaveDialogViewConfig getViewConfig() {
        CreateWaveDialogViewConfig clonedViewConfig = null;
        try {
            if (viewConfig != null) {
                clonedViewConfig = (CreateWaveDialogViewConfig) viewConfig.clone();
            }
        } catch (Exception e) {
            Log.info(CLASS_NAME, "getCreateWaveDialogViewConfig", "Failed to clone ViewConfig" + e.getMessage());
        }

        return clonedViewConfig;
    }

    public void saveViewConfig(final CreateWaveDialogViewConfig config) {
        if (config == null) {
            Log.notice(CLASS_NAME, "saveViewConfig", "Won't save NULL view configuration.");
        } else {
            // The object is kept by reference and updated before the background save, so
            // getViewConfig reflects it at once; changes the caller makes to the object later also
            // show up here and may reach the store if the save has not yet run.
            viewConfig = config;
            if (configUtil == null) {
                Log.notice(CLASS_NAME, "saveViewConfig",
                                                     "ConfigUtil not initialized, view configuration will not be saved in database.");
            } else {
                executorService.execute(new Runnable() {
                            public void run() {
                                try {
                                    // The user id is read when the task runs, not when it was
                                    // queued.
                                    configUtil.saveObject(ZConnection.getInstance().getUserProfile().getUserId(),
                                                          CONFIG_OBJECT_TYPE, CONFIG_OBJECT_NAME, config);
                                } catch (Exception e) {
                                    Log.error(CLASS_NAME, "saveViewConfig", e);
                                }
                            }
                        });
            }
        }
    }

    public void deleteViewConfig() {
        if (configUtil == null) {
            Log.notice(CLASS_NAME, "deleteViewConfig",
                                                      "ConfigUtil not initialized, view configuration will not be deleted.");
        } else {
            // Only the stored object is removed; the in-memory viewConfig is left as it is, so
            // getViewConfig keeps returning it.
            executorService.execute(new Runnable() {
                        public void run() {
                            try {
                                configUtil.deleteObject(ZConnection.getInstance().getUserProfile().getUserId(),
                                                        CONFIG_OBJECT_TYPE, CONFIG_OBJECT_NAME);
                            } catch (Exception e) {
                                Log.error(CLASS_NAME, "deleteViewConfig", e);
                            }
                        }
                    });
        }
    }

    private void initConfigUtil() {
        try {
            configUtil = ConfigUtilFactory.getDefaultInstance();
        } catch (Exception e) {
            Log.error(CLASS_NAME, "initConfigUtil", "ERROR in initializing the ConfigUtil Connection.", e);
        }
    }

    private void loadCreateWaveDialogViewConfig() {
        try {
            if (configUtil != null) {
                // If the store returns an object of another type, the cast throws, the error is
                // logged and viewConfig stays null, so the fallbacks below run.
                viewConfig = (CreateWaveDialogViewConfig) configUtil.loadObject(ZConnection.getInstance().getUserProfile().getUserId(),
                                                                                CONFIG_OBJECT_TYPE, CONFIG_OBJECT_NAME);
            }
        } catch (Exception e) {
            Log.error(CLASS_NAME, "loadCreateWaveDialogViewConfig", e);
        }
        if (viewConfig == null) {
            loadViewConfigFromFile();
        }
        if (viewConfig == null) {
            viewConfig = createDefaultViewConfig();
            Log.notice(CLASS_NAME, "loadCreateWaveDialogViewConfig", "Loaded the default empty view configuration.");
        }
    }

    /**
     * Both location and size are null in the result.
     */
    public CreateWaveDialogViewConfig createDefaultViewConfig() {
        CreateWaveDialogViewConfig config = new CreateWaveDialogViewConfig();
        // No default config at the moment.
        return config;
    }

    private void loadViewConfigFromFile() {
        try {
            Log.info(CLASS_NAME, "loadViewConfigFromFile",
                                                          "Loading Create Wave Dialog view information from properties file.");

            SavedConfiguration savedConfiguration = SavedConfiguration.getSavedConfiguration();
            String lastWidth = savedConfiguration.getParameter("LAST_DIALOG_WIDTH_SIZE");
            String lastHeight = savedConfiguration.getParameter("LAST_DIALOG_HEIGHT_SIZE");

            java.awt.Point point = null;
            java.awt.Dimension dimension = null;
            int width = 0;
            int height = 0;

            // If either value is missing or is not a whole number, parseInt throws, the error is
            // logged and viewConfig stays null.
            width = Integer.parseInt(lastWidth);
            height = Integer.parseInt(lastHeight);
            dimension = new java.awt.Dimension(width, height);
            // Only the size is restored from the file: for width "800" and height "600" this gives
            // an 800 by 600 Dimension with a null location.
            viewConfig = new CreateWaveDialogViewConfig(point, dimension);
        } catch (Exception e) {
            Log.error(CLASS_NAME, "loadViewConfigFromFile", e.getMessage());
        }
    }
}
