package com.aldavio.orderentry.data;

import com.brirador.base.BSSKey;

import java.util.HashMap;
import java.util.Map;

/** Replacement for the maker's library: a snapshot of order data: common tag values and per-symbol tag values. */
public class OrderDataInfo {

    private final Map<BSSKey, Map<Integer, Object>> symbolSpecificDataBSSKeyToTagValueMap;
    private final Map<Integer, Object> commonDataTagValueMap;

    /** Null maps are taken as empty ones; the maps are kept as given, so changes to them show here. */
    public OrderDataInfo(Map<BSSKey, Map<Integer, Object>> symbolSpecificDataBSSKeyToTagValueMap,
            Map<Integer, Object> commonDataTagValueMap) {
        this.symbolSpecificDataBSSKeyToTagValueMap = symbolSpecificDataBSSKeyToTagValueMap != null
                ? symbolSpecificDataBSSKeyToTagValueMap : new HashMap<BSSKey, Map<Integer, Object>>();
        this.commonDataTagValueMap = commonDataTagValueMap != null ? commonDataTagValueMap : new HashMap<Integer, Object>();
    }

    public Map<BSSKey, Map<Integer, Object>> getSymbolSpecificDataBSSKeyToTagValueMap() {
        return symbolSpecificDataBSSKeyToTagValueMap;
    }

    public Map<Integer, Object> getCommonDataTagValueMap() {
        return commonDataTagValueMap;
    }

    public String toString() {
        return "OrderDataInfo[common=" + commonDataTagValueMap + ", symbols=" + symbolSpecificDataBSSKeyToTagValueMap + "]";
    }
}
