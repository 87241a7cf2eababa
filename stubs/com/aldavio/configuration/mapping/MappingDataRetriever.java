package com.aldavio.configuration.mapping;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Replacement for the maker's library: reads a custom mapping from the configuration. */
public final class MappingDataRetriever {
    // A mapping is the config stored at (mapping description path, mapping name); each of its settings maps its
    // key to its value (a text or a list).

    private MappingDataRetriever() {
    }

    /** The mapping's keys, each with its values (a text value as a one-item list); empty when there is no such mapping. */
    public static Map<Object, List<Object>> getKeyValuePairs(String configDescriptionPath, String mappingName) {
        Map<Object, List<Object>> pairs = new LinkedHashMap<Object, List<Object>>();
        Config mapping = load(configDescriptionPath, mappingName);
        if (mapping != null) {
            for (Config entry : mapping.getChildren()) {
                List<Object> values = new ArrayList<Object>();
                if (entry.getValue() instanceof List) {
                    values.addAll((List<?>) entry.getValue());
                } else if (entry.getValue() != null) {
                    values.add(entry.getValue());
                }
                pairs.put(entry.getKey(), values);
            }
        }
        return pairs;
    }

    static Config load(String configDescriptionPath, String mappingName) {
        return ConfigManagerFactory.getInstance().getConfigManager().loadConfig(new ConfigPath(configDescriptionPath, mappingName));
    }
}
