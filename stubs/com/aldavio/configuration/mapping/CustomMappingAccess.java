package com.aldavio.configuration.mapping;

import com.aldavio.configuration.Config;

/** Replacement for the maker's library: looks up one key of a custom mapping (see MappingDataRetriever). */
public final class CustomMappingAccess {
    // The mappings' description path, the same as the project's configdescriptor.CustomMapping.cdKey.

    private static final String MAPPING_PATH = "/Custom Mapping";

    private CustomMappingAccess() {
    }

    /** The value mapped to the key (a String, or an ArrayList of values), or null when the mapping or the key is missing. */
    public static Object getMappedValue(String mappingName, String key) {
        Config mapping = MappingDataRetriever.load(MAPPING_PATH, mappingName);
        Config entry = mapping == null ? null : mapping.getChild(key);
        return entry == null ? null : entry.getValue();
    }
}
