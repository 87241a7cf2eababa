/*
 * Picks the create-wave preferences implementation named in the routing options configuration and
 * builds it by reflection, falling back to DefaultCreateWavePreferences when no name is configured
 * or the setup throws.
 */
package com.aldavio.ccw.gui.data.prefs;

import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.utils.Log;
import com.aldavio.ccw.gui.data.CCWSelectionData;

import org.apache.commons.lang.StringUtils;

public class DefaultCreateWavePreferencesProvider implements ICreateWavePreferencesProvider {

	private final String CLASS_NAME = DefaultCreateWavePreferencesProvider.class.getName();

	@Override
	public ICreateWavePreferences getCreateWavePreferences(CCWSelectionData selectionData) {
		String ccwPreferencesClassName = RoutingOptionsConfigManager.getInstance().getPreferenceClassName();
		ICreateWavePreferences ccwPreferences = null; 
		if(StringUtils.isNotEmpty(ccwPreferencesClassName)) {
			try {
				// newInstance needs an accessible no-arg constructor. Selection data goes in
				// before symbols because DefaultCreateWavePreferences recomputes its values from
				// ccwSelectionData inside setSymbols.
				ccwPreferences = (ICreateWavePreferences) Class.forName(ccwPreferencesClassName).newInstance();
				ccwPreferences.setCCWSelectionData(selectionData);
				ccwPreferences.setSymbols(selectionData.getListOfBSS());
				Log.notice(CLASS_NAME, "getCreateWavePreferences", "Using class '" + ccwPreferencesClassName + "' as create wave preferences.");
			} 
			catch (Exception exc) {
				// Any failure in these steps, including a class that does not implement
				// ICreateWavePreferences, discards the partly set up object.
				Log.error(CLASS_NAME, "getCreateWavePreferences", "Exception occurred while creating " + ccwPreferencesClassName + ", Defaulting to DefaultCreateWavePreferences", exc);
				ccwPreferences = new DefaultCreateWavePreferences(selectionData);
			}
		}
		else {
			ccwPreferences = new DefaultCreateWavePreferences(selectionData);
			Log.debug(CLASS_NAME, "getCreateWavePreferences", "No create wave preferences provider found. Defaulting to DefaultCreateWavePreferences");
		}
		return ccwPreferences;

	}

}
