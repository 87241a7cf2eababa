/*
 * Chooses and prepares the create-wave preferences object for a selection.
 */
package com.aldavio.ccw.gui.data.prefs;

import com.aldavio.ccw.gui.data.CCWSelectionData;

public interface ICreateWavePreferencesProvider {
	
	public ICreateWavePreferences getCreateWavePreferences(CCWSelectionData ccwSelectiondata);
}
