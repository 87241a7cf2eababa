/*
 * Creates the general-preferences panel and its config for a panel name by instantiating the class
 * registered for that name. Only "Create Wave Dialog" is registered, so every other name yields
 * null from both methods. Each call builds a new instance through the class's no-argument
 * constructor, and a failure there is logged and also yields null.
 */
package com.aldavio.ccw.gui.prefs;

import com.brirador.utils.Log;
import com.aldavio.library.ui.config.IConfig;

import java.util.HashMap;
import java.util.Map;

public class GeneralPreferencesFactory {
	public static final String CLASSNAME = GeneralPreferencesFactory.class.getSimpleName();

	private static final Map<String, Class<? extends AbstractGeneralPreferencesPanel>> panelToGeneralPrefsPanelMap;
	private static final Map<String, Class<? extends IConfig>> panelToGeneralPrefsConfigMap;

	private static GeneralPreferencesFactory singleton;

	static {
		panelToGeneralPrefsPanelMap = new HashMap<String, Class<? extends AbstractGeneralPreferencesPanel>>();
		panelToGeneralPrefsPanelMap.put("Create Wave Dialog", CreateWaveDialogGeneralPreferencesPanel.class);

		panelToGeneralPrefsConfigMap = new HashMap<String, Class<? extends IConfig>>();
		panelToGeneralPrefsConfigMap.put("Create Wave Dialog", CreateWaveDialogGeneralPreferenceConfig.class);
	}

	public static synchronized GeneralPreferencesFactory getInstance() {
		if (singleton == null) {
			singleton = new GeneralPreferencesFactory();
		}

		return singleton;
	}

	public AbstractGeneralPreferencesPanel getGeneralPreferencesPanel(String panelName) {
		Class<? extends AbstractGeneralPreferencesPanel> panelClass = (Class<? extends AbstractGeneralPreferencesPanel>) panelToGeneralPrefsPanelMap
		        .get(panelName);
		AbstractGeneralPreferencesPanel panel = null;

		if (panelClass != null) {
			try {
				// newInstance needs an accessible no-argument constructor; any exception here, a
				// failed cast included, is logged and null is returned.
				panel = (AbstractGeneralPreferencesPanel) panelClass.newInstance();
			} catch (Exception e) {
				Log.error(CLASSNAME, "getGlobalPreferencesPanel", e);
			}
		}

		return panel;
	}

	public IConfig getGeneralPreferencesConfig(String panelName) {
		Class<? extends IConfig> configClass = (Class<? extends IConfig>) panelToGeneralPrefsConfigMap.get(panelName);
		IConfig generalPrefsConfig = null;

		if (configClass != null) {
			try {
				generalPrefsConfig = configClass.newInstance();
			} catch (Exception e) {
				Log.error(CLASSNAME, "getGeneralPreferencesConfig", e);
			}
		}

		return generalPrefsConfig;

	}
}
