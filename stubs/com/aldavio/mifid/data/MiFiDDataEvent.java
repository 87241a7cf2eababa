package com.aldavio.mifid.data;

import com.brirador.base.BasketSymbolStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Replacement for the maker's library: tells the MiFID manager that the selected symbols changed, with any values (by tag) to preset. */
public class MiFiDDataEvent {

    private final Map<Integer, Object> presetValues;

    /** The symbols are those now selected; only the preset values are used here. */
    public MiFiDDataEvent(List<BasketSymbolStatus> bssList, Map<Integer, Object> presetValues) {
        this.presetValues = presetValues == null ? new HashMap<Integer, Object>() : presetValues;
    }

    public Map<Integer, Object> getPresetValues() {
        return presetValues;
    }
}
