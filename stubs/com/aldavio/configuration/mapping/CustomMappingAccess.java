package com.aldavio.configuration.mapping;

import com.aldavio.configuration.Config;

/** Replacement for the maker's library: looks up one key of a custom mapping (see MappingDataRetriever). */
public final class CustomMappingAccess {
    // The mappings' description path is the project's configdescriptor.CustomMapping.cdKey when that class is
    // there (read by reflection), else "/Custom Mapping".

    private static final String DEFAULT_MAPPING_PATH = "/Custom Mapping";

    private CustomMappingAccess() {
    }

    /** The value mapped to the key (a String, or an ArrayList of values), or null when the mapping or the key is missing. */
    public static Object getMappedValue(String mappingName, String key) {
        Config mapping = MappingDataRetriever.load(mappingPath(), mappingName);
        Config entry = mapping == null ? null : mapping.getChild(key);
        return entry == null ? null : entry.getValue();
    }

    private static String mappingPath() {
        try {
            Object cdKey = Class.forName("configdescriptor.CustomMapping").getField("cdKey").get(null);
            return cdKey != null ? cdKey.toString() : DEFAULT_MAPPING_PATH;
        } catch (Exception e) {
            return DEFAULT_MAPPING_PATH;
        }
    }
}
