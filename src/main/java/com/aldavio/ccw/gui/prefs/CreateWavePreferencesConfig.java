package com.aldavio.ccw.gui.prefs;

import com.aldavio.library.ui.config.IConfig;
import com.aldavio.library.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Preferences for a Create Wave panel
 */
public class CreateWavePreferencesConfig implements IConfig {
	private static final long serialVersionUID = 1L;
	// Private fields
	private List<String> showIdList = Collections.emptyList();
	private List<String> hiddenList = Collections.emptyList();
	private int rows;
	private String orientation = "TOP";
	private Map<String, ComponentPreferences> preferencesMap = Collections.emptyMap();
	private IConfig generalPreferencesConfig; 
	/**
	 * Return a list of ids of components that should be shown on the panel.
	 * @return List of id of preference components to show
	 */
	public List<String> getShowIdList() {
		return this.showIdList;
	}
	/**
	 * Set a list of ids of components that should be shown on the panel
	 */
	public void setShowIdList(List<String> showIdList) {
		if (showIdList == null) {
			showIdList = Collections.emptyList();
		}
		this.showIdList = showIdList;
	}
	/**
	 * Return the number of rows to show in the panel
	 * @return int for number of rows
	 */
	public int getRows() {
		return this.rows;
	}
	/**
	 * Set the number of rows to show in the panel
	 * @param rows the number of rows on the panel
	 */
	public void setRows(int rows) {
		this.rows = rows;
	}
	/**
	 * Return a String for the orientation of the panel
	 * @return String for orientation of panel
	 */
	public String getOrientation() {
		return this.orientation;
	}
	/**
	 * Set a String for the orientation of the panel; null resets it to TOP
	 * @param orientation String for orientation of panel
	 */
	public void setOrientation(String orientation) {
		this.orientation = (orientation == null ? "TOP" : orientation);
	}

	@Override
	public IConfig clone() {
		try {
			// The shallow copy shares the id lists with this object; only the preferences map and
			// the general config are copied deeply.
			CreateWavePreferencesConfig config = (CreateWavePreferencesConfig) super.clone();
			// deep copy the component preferences and the general preferences
			if(this.preferencesMap != null) {
			    config.preferencesMap = new HashMap<String, ComponentPreferences>();
			    for (Map.Entry<String, ComponentPreferences> entry : this.preferencesMap.entrySet()) {
			        
			        config.preferencesMap.put(entry.getKey(), entry.getValue().clone());
                }
			}
			if(this.generalPreferencesConfig != null) {
			    IConfig clonedPref = this.generalPreferencesConfig.clone();
			    config.setGeneralPreferencesConfig(clonedPref);
			} 
			
			return config;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException (e);
		}
	}

	/**
	 * This overloads rather than overrides Object.equals, so collections and Util.equals do not
	 * call it.
	 */
	public boolean equals(CreateWavePreferencesConfig config) {
		if (config == null) {
			return false;
		}
		if (!Util.equals(config.getShowIdList(), this.showIdList)
				|| !Util.equals(config.getHiddenList(), this.hiddenList)) {
			return false;
		}
		if (config.rows != this.rows
				|| !Util.equals(config.getOrientation(), this.orientation) || !Util.equals(config.getGeneralPreferencesConfig(), this.generalPreferencesConfig)) {
			return false;
		}
		// Only keys present in the argument are checked; an entry only this object has does not
		// make the two unequal.
		for (String id : config.getPreferencesMap().keySet()) {
			ComponentPreferences prefs = config.getPreferencesMap().get(id);
			if (prefs != null && !prefs.equals(this.preferencesMap.get(id))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Return a map of preferences for components.
	 * @return Map where key is the id of the component and value are the preferences
	 */
	public Map<String, ComponentPreferences> getPreferencesMap() {
		return this.preferencesMap;
	}
	/**
	 * Set a a map of preferences for components.
	 * @param preferencesMap Map where key is the id of the component and value are the preferences
	 */
	public void setPreferencesMap(Map<String, ComponentPreferences> preferencesMap) {
		// Null becomes an empty map that cannot be changed, so getPreferencesMap never returns
		// null.
		if (preferencesMap == null) {
			preferencesMap = Collections.emptyMap();
		}
		this.preferencesMap = preferencesMap;
	}
	/**
	 * Return a list of ids of components that should be hidden on the panel.
	 * @return List of id of preference components to hide
	 */
	public List<String> getHiddenList() {
		return this.hiddenList;
	}
	/**
	 * Set a list of ids of components that should be hidden on the panel
	 */
	public void setHiddenList(List<String> hiddenList) {
		if (hiddenList == null) {
			hiddenList = Collections.emptyList();
		}
		this.hiddenList = hiddenList;
	}
	
	public IConfig getGeneralPreferencesConfig() {	    
		return this.generalPreferencesConfig;
	}
	
	public void setGeneralPreferencesConfig(IConfig generalPreferencesConfig) {
		this.generalPreferencesConfig = generalPreferencesConfig;
	}
	
}
