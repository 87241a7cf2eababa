/*
 * Preferences that only pass their constructor inputs to the abstract base and derive nothing.
 * DefaultCreateWavePreferences, by contrast, prefills order type, prices, time in force and
 * quantity from the selection.
 */
package com.aldavio.ccw.gui.data.prefs;

import com.brirador.base.BasketSymbolStatus;
import com.aldavio.ccw.gui.data.CCWSelectionData;

import java.util.List;

public class NoDefaultCreateWavePreferences extends AbstractCreateWavePreferences {

	/**
	 * This is NoDefault implementation of ICreateWavePreferences
	 */
	public NoDefaultCreateWavePreferences() {
		super();
	}
	

	/**
	 * Constructor
	 * @param bssList
	 */
	public NoDefaultCreateWavePreferences(List<BasketSymbolStatus> bssList) {
	    super(bssList);
	}
	
	/**
	 * 
	 * @param selectionData
	 */
	public NoDefaultCreateWavePreferences(CCWSelectionData selectionData) {
		super(selectionData);
	}

}
