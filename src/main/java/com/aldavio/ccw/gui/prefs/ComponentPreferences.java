/*
 * Holds a component's display name and default value; instances compare by both fields and can be
 * cloned, so a saved copy can be compared with an edited one.
 */
package com.aldavio.ccw.gui.prefs;

import com.aldavio.library.util.Util;

import java.io.Serializable;

/**
 * The saved preferences of one component of a Create Wave panel: its display name and its
 * default value, as held in {@link CreateWavePreferencesConfig}'s preferences map.
 */
public class ComponentPreferences implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private String displayName;
	private Object defaultValue;

	public ComponentPreferences(String displayName, Object defaultValue) {
		this.displayName = displayName;
		this.defaultValue = defaultValue;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public Object getDefaultValue() {
		return this.defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public ComponentPreferences clone() {
		// The copy shares the same default value object rather than copying it, so changing that
		// object's contents affects both.
		return new ComponentPreferences(this.displayName, this.defaultValue);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ComponentPreferences)) {
			return false;
		}
		ComponentPreferences other = (ComponentPreferences) obj;
		// Two preferences are equal only when both the display name and the default value match
		// under Util.equals.
		return Util.equals(this.displayName, other.displayName) && Util.equals(this.defaultValue, other.defaultValue);
	}

	@Override
	public int hashCode() {
		return (this.displayName == null ? 0 : this.displayName.hashCode()) * 31
				+ (this.defaultValue == null ? 0 : this.defaultValue.hashCode());
	}
}
