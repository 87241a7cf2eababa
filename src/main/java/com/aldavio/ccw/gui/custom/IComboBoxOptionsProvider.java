/*
 * Supplies combo box options as a string-to-string map, plus the option selected by default.
 */
package com.aldavio.ccw.gui.custom;

import java.util.Map;

public interface IComboBoxOptionsProvider {

	public Map<String,String> getOptions();

    public String getDefaultOption();
	
}
