package com.aldavio.configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Replacement for the maker's library: the description of a config (at the top) or of one of its settings. */
public class ConfigDescription implements Serializable {
    // It holds what the descriptors set on it, for the config manager (defaults, validation) and for a
    // configuration tool to show.

    private static final long serialVersionUID = 1L;

    /** To how many users one instance of the config may be assigned. */
    public enum USER_ASSINABILITY {
        NOT_ASSIGNABLE, SINGLE_ASSIGNABLE, MULTI_ASSIGNABLE
    }

    private String key;
    private String displayName;
    private Class<?> type;
    private String category;
    private String description;
    private Object defaultValue;
    private boolean required;
    private boolean global;
    private boolean multipleInstances;
    private boolean editableValues;
    private boolean selectMultiple;
    private boolean allowOnlyProviderValues;
    private USER_ASSINABILITY assignability = USER_ASSINABILITY.SINGLE_ASSIGNABLE;
    private String[] possibleValues;
    private ValueProvider valueProvider;
    private IPropertyValidator propertyValidator;
    private Map<String, List<ConfigDescription>> dependencies;
    private final Map<String, Object> customProperties = new HashMap<String, Object>();
    private final List<ConfigDescription> children = new ArrayList<ConfigDescription>();

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }

    /** The name to show; the key when none is set. */
    public String getDisplayName() { return displayName != null ? displayName : key; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public Class<?> getType() { return type; }
    public void setType(Class<?> type) { this.type = type; }

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    /** The value a config gets for this setting when it holds none (copied for each config). */
    public Object getDefaultValue() { return defaultValue; }
    public void setDefaultValue(Object defaultValue) { this.defaultValue = defaultValue; }

    public boolean isRequired() { return required; }
    public void setRequired(boolean required) { this.required = required; }

    /** A global config is one for everybody (instance "GLOBAL"), not kept per user. */
    public boolean isGlobal() { return global; }
    public void setGlobal(boolean global) { this.global = global; }

    public boolean isMultipleInstances() { return multipleInstances; }
    public void setMultipleInstances(boolean multipleInstances) { this.multipleInstances = multipleInstances; }

    /** Whether values other than the offered ones may be typed in. */
    public boolean isEditableValues() { return editableValues; }
    public void setEditableValues(boolean editableValues) { this.editableValues = editableValues; }

    public boolean isSelectMultiple() { return selectMultiple; }
    public void setSelectMultiple(boolean selectMultiple) { this.selectMultiple = selectMultiple; }

    public boolean isAllowOnlyProviderValues() { return allowOnlyProviderValues; }
    public void setAllowOnlyProviderValues(boolean allowOnlyProviderValues) { this.allowOnlyProviderValues = allowOnlyProviderValues; }

    public USER_ASSINABILITY getAssignability() { return assignability; }
    public void setAssignability(USER_ASSINABILITY assignability) { this.assignability = assignability; }

    public String[] getPossibleValues() { return possibleValues; }
    public void setPossibleValues(String[] possibleValues) { this.possibleValues = possibleValues; }

    public ValueProvider getValueProvider() { return valueProvider; }
    public void setValueProvider(ValueProvider valueProvider) { this.valueProvider = valueProvider; }

    public IPropertyValidator getPropertyValidator() { return propertyValidator; }
    public void setPropertyValidator(IPropertyValidator propertyValidator) { this.propertyValidator = propertyValidator; }

    /** The settings to show for each value of this one (value text to descriptions). */
    public Map<String, List<ConfigDescription>> getDependencies() { return dependencies; }
    public void setDependencies(Map<String, List<ConfigDescription>> dependencies) { this.dependencies = dependencies; }

    public Object getCustomProperty(String name) { return customProperties.get(name); }
    public void setCustomProperty(String name, Object value) { customProperties.put(name, value); }

    public List<ConfigDescription> getChildren() { return children; }

    public void addChild(ConfigDescription child) {
        children.add(child);
    }

    /** The first child with this key, or null. */
    public ConfigDescription getChild(String childKey) {
        for (ConfigDescription child : children) {
            if (childKey != null && childKey.equals(child.getKey())) {
                return child;
            }
        }
        return null;
    }

    /** Adds (and returns) an orderable list setting, as ConfigDescriptionFactory.createOrderableListConfigDescription makes it. */
    public ConfigDescription addOrderableListConfigDescription(String key, ValueProvider valueProvider, String category,
                                                               String description, boolean required, boolean selectMultiple,
                                                               String[] defaultValues) {
        ConfigDescription child = ConfigDescriptionFactory.createOrderableListConfigDescription(key, valueProvider, category,
                description, required, selectMultiple, defaultValues);
        addChild(child);
        return child;
    }

    public String toString() {
        return "ConfigDescription[" + key + "]";
    }
}
