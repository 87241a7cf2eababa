/*
 * Declares one conversion: from symbol data and a preferences bean to a simpler preferences bean,
 * which may throw ClassCastException.
 */
package com.aldavio.ccw.gui.editor;

import com.aldavio.ccw.gui.data.CreateWaveSymbolData;

public interface ComplexPreferencesBeanHandler {
    public Object getSimplePreferncesBean(CreateWaveSymbolData data, Object preferencesBean)throws ClassCastException;
}
