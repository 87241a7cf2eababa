/*
 * Shows this combo box under the preferred name only when the routing options config displays
 * strategies as a separate drop-down; otherwise process returns null.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.aldavio.ccw.gui.HideShowMediator;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;

public class StrategyComboBoxEditor extends ComboBoxEditor implements HideShowMediator {
    public HideShowResult process(
            CreateWaveSymbolData data, String preferredName) {
        boolean show = RoutingOptionsConfigManager.getInstance().isDisplayStrategiesAsSeparateDropDown();
        return show ? new HideShowResult(true, preferredName) : null;
    }
}
