/*
 * Holds two flags saying whether the dialog's location and size are kept, with a field-by-field
 * clone and value equality, so a configuration can be copied and checked for changes.
 */
package com.aldavio.ccw.gui.prefs;

import com.aldavio.library.ui.config.IConfig;

/**
 * The general preferences of the Create Wave dialog: whether its location and its size are kept
 * between opens.
 */
public class CreateWaveDialogGeneralPreferenceConfig implements IConfig {
	private static final long serialVersionUID = 1L;

	private boolean saveDialogLocation;
	private boolean saveDialogSize;

	public boolean isSaveDialogLocation() {
		return this.saveDialogLocation;
	}

	public void setSaveDialogLocation(boolean saveDialogLocation) {
		this.saveDialogLocation = saveDialogLocation;
	}

	public boolean isSaveDialogSize() {
		return this.saveDialogSize;
	}

	public void setSaveDialogSize(boolean saveDialogSize) {
		this.saveDialogSize = saveDialogSize;
	}

	@Override
	public IConfig clone() {
		try {
			// Object.clone copies both boolean fields, which is a full copy here since the class
			// has no other state.
			return (IConfig) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CreateWaveDialogGeneralPreferenceConfig)) {
			return false;
		}
		CreateWaveDialogGeneralPreferenceConfig other = (CreateWaveDialogGeneralPreferenceConfig) obj;
		return this.saveDialogLocation == other.saveDialogLocation && this.saveDialogSize == other.saveDialogSize;
	}

	@Override
	public int hashCode() {
		// Gives each of the four flag combinations its own hash; location on and size off gives 2,
		// both on give 3.
		return (this.saveDialogLocation ? 2 : 0) + (this.saveDialogSize ? 1 : 0);
	}
}
