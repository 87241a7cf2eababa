package com.aldavio.configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Replacement for the maker's library: builds the common kinds of config descriptions. */
public final class ConfigDescriptionFactory {

    /** Custom property set (to true) on the key columns of a table description. */
    private static final String KEY_COLUMN_PROPERTY = "isKeyColumn";

    private ConfigDescriptionFactory() {
    }

    public static ConfigDescription createConfigDescription(String key, Class<?> type, String category, Object defaultValue,
                                                            String description, boolean required, IPropertyValidator validator) {
        ConfigDescription cd = new ConfigDescription();
        cd.setKey(key);
        cd.setType(type);
        cd.setCategory(category);
        cd.setDefaultValue(defaultValue);
        cd.setDescription(description);
        cd.setRequired(required);
        cd.setPropertyValidator(validator);
        return cd;
    }

    public static ConfigDescription createBooleanConfigDescription(String key, String category, boolean required,
                                                                   String description, boolean defaultValue) {
        return createConfigDescription(key, Boolean.class, category, Boolean.valueOf(defaultValue), description, required, null);
    }

    /** A single choice among the provider's values. */
    public static ConfigDescription createComboBoxConfigDescription(String key, Class<?> type, ValueProvider valueProvider,
                                                                    String category, String description, boolean required,
                                                                    boolean editableValues) {
        ConfigDescription cd = createConfigDescription(key, type, category, null, description, required, null);
        cd.setValueProvider(valueProvider);
        cd.setEditableValues(editableValues);
        return cd;
    }

    /** A List setting whose values come from the provider, in an order the user sets; defaults may be null. */
    public static ConfigDescription createOrderableListConfigDescription(String key, ValueProvider valueProvider, String category,
                                                                         String description, boolean required,
                                                                         boolean selectMultiple, String[] defaultValues) {
        Object defaultValue = defaultValues == null ? null : new ArrayList<String>(Arrays.asList(defaultValues));
        ConfigDescription cd = createConfigDescription(key, List.class, category, defaultValue, description, required, null);
        cd.setValueProvider(valueProvider);
        cd.setSelectMultiple(selectMultiple);
        return cd;
    }

    /**
     * A table setting: its value is a Config whose children are the rows (each keyed by the table key, its children
     * the cells keyed by column name). The given columns are marked as the key columns.
     */
    public static ConfigDescription createTableConfigDescription(String key, List<ConfigDescription> columns, String[] keyColumns) {
        ConfigDescription cd = createConfigDescription(key, Config.class, null, null, null, false, null);
        List<String> keys = keyColumns == null ? new ArrayList<String>() : Arrays.asList(keyColumns);
        for (ConfigDescription column : columns) {
            if (keys.contains(column.getKey())) {
                column.setCustomProperty(KEY_COLUMN_PROPERTY, Boolean.TRUE);
            }
            cd.addChild(column);
        }
        return cd;
    }
}
