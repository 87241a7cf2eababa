package com.aldavio.orderentry.data;

import com.brirador.base.BSSKey;

import java.util.HashMap;
import java.util.Map;

/** Replacement for the maker's library: a change of order data, as common tag values and per-symbol tag values. */
public class OrderDataUpdate {

    private final Map<BSSKey, Map<Integer, Object>> symbolSpecificDataBSSKeyToTagValueMap;
    private final Map<Integer, Object> commonDataTagValueMap;

    /** Null maps are taken as empty ones. */
    public OrderDataUpdate(Map<BSSKey, Map<Integer, Object>> symbolSpecificDataBSSKeyToTagValueMap,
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

    public boolean containsCommonTag(Integer tag) {
        return commonDataTagValueMap.containsKey(tag);
    }

    public String toString() {
        return "OrderDataUpdate[common=" + commonDataTagValueMap + ", symbols=" + symbolSpecificDataBSSKeyToTagValueMap + "]";
    }
}
