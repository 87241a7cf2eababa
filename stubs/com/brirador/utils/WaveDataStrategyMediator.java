package com.brirador.utils;

import java.util.ArrayList;
import java.util.List;

import com.brirador.utils.properties.PropertyFile;

/** Stand-in for the host platform: the custom columns offered as wave price, quantity and destination sources per basket type (host settings). */
public class WaveDataStrategyMediator {
    // The host's settings (PropertyFile) PRICE_COLUMNS_<type>, QUANTITY_COLUMNS_<type> and DESTINATION_COLUMNS_<type>,
    // comma-separated; no columns when unset.


    public static List<String> getPriceColumns(int basketType) {
        return columns("PRICE_COLUMNS_" + basketType);
    }

    public static List<String> getQuantityColumns(int basketType) {
        return columns("QUANTITY_COLUMNS_" + basketType);
    }

    public static List<String> getDestinationColumns(int basketType) {
        return columns("DESTINATION_COLUMNS_" + basketType);
    }

    private static List<String> columns(String key) {
        List<String> result = new ArrayList<String>();
        for (String name : PropertyFile.getInstance().getProperty(key, "").split(",")) {
            if (name.trim().length() > 0) {
                result.add(name.trim());
            }
        }
        return result;
    }
}
