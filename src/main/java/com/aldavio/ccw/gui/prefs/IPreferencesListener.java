/*
 * Callback for panels registered with CreateWavePreferencesManager, which passes applyPreferences
 * the just-saved config.
 */
package com.aldavio.ccw.gui.prefs;

import com.aldavio.ccw.gui.data.prefs.ICreateWavePreferences;

public interface IPreferencesListener {
	public void applyPreferences(CreateWavePreferencesConfig config);
	public void applyCustomPreferences(ICreateWavePreferences iCreateWavePreferences);
}
