package com.aldavio.ccw.gui.prefs;

import com.aldavio.library.ui.config.IConfig;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Base for panels that show general preferences under a titled border; subclasses map their
 * controls to and from an IConfig.
 */
public abstract class AbstractGeneralPreferencesPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final String PANEL_BORDER_TITLE = "General Preferences";
	
	/**
	 * initialize the border
	 */
	public AbstractGeneralPreferencesPanel () {
		this.setBorder(BorderFactory.createTitledBorder(PANEL_BORDER_TITLE));
	}
	
	/**
	 * get the config holding the personal individual create wave dialog settings
	 * @return a config holding the setting of General Preferences panel
	 */
	public abstract IConfig getGeneralPreferencesConfig();
	
	/**
	 * set the displayed preference from the config
	 * @param generalPreferencesConfig a config holding the current setting of General Preferences panel
	 */
	public abstract void setGeneralPreferencesConfig(IConfig generalPreferencesConfig);
}
