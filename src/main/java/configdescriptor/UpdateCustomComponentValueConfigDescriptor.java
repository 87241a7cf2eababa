/*
 * Describes one global configuration section with two children. The first is a table keyed by
 * component name, with Disable and Hide boolean columns. The second is an optional String setting
 * that chooses between the ReplaceTicketOptions values. getConfigDescriptions calls
 * getConfigParamsConfigDescriptor, which creates the parent and hands it to two helpers that each
 * append one child, so the table always comes before the update-value option. ReplaceTicketOptions
 * supplies the allowed-values array and maps stored text back to a constant, falling back to
 * ORDER.
 */
package configdescriptor;

import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigDescriptionFactory;
import com.aldavio.configuration.ConfigDescriptor;

import java.util.ArrayList;
import java.util.List;

public class UpdateCustomComponentValueConfigDescriptor implements ConfigDescriptor {

    /**
     * Fixed serialization version. Changing it breaks reading of previously serialized instances.
     */
    private static final long serialVersionUID = 1L;

    public static final String CONFIG_PARAMS_CONFIG_KEY = "/Order Execution/Update Custom Component Value";
    public static final String CUSTOM_COMPONENT_CONTROLS_KEY = "Custom Component Controls";
    /**
     * The key text ends with a space, and that space is part of the key. Referring to this
     * constant rather than retyping the text keeps lookups matching.
     */
    public static final String UPDATE_VALUE_IN_KEY = "Update value in ";

    public enum ReplaceTicketOptions {
        ORDER,
        ORDER_REPLACE;

        /**
         * Returns the names in declaration order: {"ORDER", "ORDER_REPLACE"}.
         */
        public static String[] getValuesArray() {
            int i = 0;
            String[] items = new String[ReplaceTicketOptions.values().length];
            for (ReplaceTicketOptions element : ReplaceTicketOptions.values()) {
                items[i++] = element.name();
            }
            return items;
        }

        /**
         * Matches names case-insensitively, so "order_replace" yields ORDER_REPLACE. Because
         * equalsIgnoreCase returns false for null, a null, empty or unknown string also ends at
         * ORDER without an exception.
         */
        public static ReplaceTicketOptions getType(String sequenceType) {

            for (ReplaceTicketOptions element : ReplaceTicketOptions.values()) {
                if (element.name().equalsIgnoreCase(sequenceType)) {
                    return element;
                }
            }

            return ORDER;
        }
    }

    /**
     * Holds the table's column names. Interface fields are implicitly public static final, so
     * these are plain constants.
     */
    public interface CUSTOM_COMPONENT_CONTROLS_COLUMN_NAMES {
        String COMPONENT_NAME = "Component Name";
        String DISABLE_COLUMN_NAME = "Disable";
        String HIDE_COLUMN_NAME = "Hide";
    }

    @Override
    public List<ConfigDescription> getConfigDescriptions() {
        List<ConfigDescription> configDescriptions = new ArrayList<>();
        configDescriptions.add(getConfigParamsConfigDescriptor());
        return configDescriptions;
    }

    private ConfigDescription getConfigParamsConfigDescriptor() {
        ConfigDescription configDescriptor = new ConfigDescription();
        configDescriptor.setGlobal(true);
        configDescriptor.setKey(CONFIG_PARAMS_CONFIG_KEY);

        // The call order fixes the child order: the controls table first, then the update-value
        // option.
        addCustomComponentControlsCD(configDescriptor);
        addUpdateValueInCD(configDescriptor);

        return configDescriptor;
    }

    private void addCustomComponentControlsCD(ConfigDescription configDescriptor) {
        // Columns are added in the order Component Name, Disable, Hide. The factory receives the
        // list in that order.
        List<ConfigDescription> tableColumns = new ArrayList<>();
        final ConfigDescription componentName = new ConfigDescription();
        componentName.setKey(CUSTOM_COMPONENT_CONTROLS_COLUMN_NAMES.COMPONENT_NAME);
        componentName.setType(String.class);
        componentName.setDescription("Name of custom component");
        tableColumns.add(componentName);

        // Both boolean columns are built with the same factory arguments and differ only in column
        // name and description.
        ConfigDescription enableDisableCd = ConfigDescriptionFactory.createBooleanConfigDescription(CUSTOM_COMPONENT_CONTROLS_COLUMN_NAMES.DISABLE_COLUMN_NAME,
                "", false, "Disable custom component in UpdateCustomComponentValue algorithm dialog", false);
        tableColumns.add(enableDisableCd);

        ConfigDescription hideShowCd = ConfigDescriptionFactory.createBooleanConfigDescription(CUSTOM_COMPONENT_CONTROLS_COLUMN_NAMES.HIDE_COLUMN_NAME,
                "", false, "Hide custom component in UpdateCustomComponentValue algorithm dialog", false);
        tableColumns.add(hideShowCd);

        // The trailing array holds only the Component Name column. The two boolean columns are not
        // included in it.
        final ConfigDescription customOrderTypeCD = ConfigDescriptionFactory.createTableConfigDescription(CUSTOM_COMPONENT_CONTROLS_KEY, tableColumns, new String[]{CUSTOM_COMPONENT_CONTROLS_COLUMN_NAMES.COMPONENT_NAME});

        customOrderTypeCD.setDescription("Option to Disable/Hide custom component in UpdateCustomComponentValue algorithm dialog");
        configDescriptor.addChild(customOrderTypeCD);
    }

    private void addUpdateValueInCD(ConfigDescription configDescriptor) {
        ConfigDescription ticketReplaceOptionCD = new ConfigDescription();
        ticketReplaceOptionCD.setKey(UPDATE_VALUE_IN_KEY);
        // Not required, and the default is ORDER. ORDER is also the fallback of getType, so a
        // missing setting, an unrecognised stored value and the default all resolve to ORDER.
        ticketReplaceOptionCD.setRequired(false);
        ticketReplaceOptionCD.setType(String.class);
        ticketReplaceOptionCD.setDescription("Option to contol updates on ticket or order replace ticket (if order replaced happend on that ticket)");
        ticketReplaceOptionCD.setPossibleValues(ReplaceTicketOptions.getValuesArray());
        ticketReplaceOptionCD.setDefaultValue(ReplaceTicketOptions.ORDER.name());
        configDescriptor.addChild(ticketReplaceOptionCD);
    }

}
