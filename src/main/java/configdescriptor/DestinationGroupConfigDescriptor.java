/*
 * Describes the two configuration sections behind destination grouping. The group section allows
 * multiple instances, and each instance holds a required destinations list and a show-in-dropdown
 * flag. The routing section also allows multiple instances and is multi-assignable; it holds an
 * ordered list of group names with a five-entry default. getConfigDescriptions builds both through
 * the public getters and returns them group first. Every call constructs new description objects
 * and a new default list.
 */
package configdescriptor;

import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Config Descriptor for displaying Destination Grouping UI
 *
 */
public class DestinationGroupConfigDescriptor implements ConfigDescriptor {
    /**
     * Fixed serialization version. Changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -7865073862988424964L;

    /*Group config param names*/
    public static final String DEST_GROUPING_GROUP_CONFIG_KEY = "/DestinationGrouping/Group";
    public static final String DEST_GROUPING_GROUP_DESTINATIONS_CONFIG_KEY = "Destinations";
    public static final String DEST_GROUPING_GROUP_SHOW_BY_DEFAULT_CONFIG_KEY = "Display this automatically in the Routing Dropdown?";
    /**
     * Used as the default of the group's boolean child, so a new group shows in the dropdown
     * unless the user unselects it.
     */
    public static final Boolean DEFAULT_DEST_GROUPING_GROUP_SHOW_FLAG = true;

    /*Routing config param names*/
    public static final String DEST_GROUPING_ROUTING_CONFIG_KEY = "/DestinationGrouping/Routing";
    public static final String DEST_GROUPING_ROUTING_GROUPS_CONFIG_KEY = "Groups";

    @Override
    public List<ConfigDescription> getConfigDescriptions() {
        List<ConfigDescription> configDescriptions = new ArrayList<ConfigDescription>();
        configDescriptions.add(getGroupConfigDescription());
        configDescriptions.add(getRoutingConfigDescription());
        return configDescriptions;
    }

    public ConfigDescription getGroupConfigDescription() {
        ConfigDescription destinationGroupDescription = new ConfigDescription();
        destinationGroupDescription.setKey(DEST_GROUPING_GROUP_CONFIG_KEY);
        // Several instances of this node may exist, one per group. The two children added below
        // make up the fields of each instance.
        destinationGroupDescription.setMultipleInstances(true);

        ConfigDescription description = new ConfigDescription();
        description.setKey(DEST_GROUPING_GROUP_DESTINATIONS_CONFIG_KEY);
        description.setDescription("Destinations belonging to this Group");
        description.setEditableValues(true);
        description.setSelectMultiple(true);
        description.setRequired(true);
        description.setType(List.class);
        destinationGroupDescription.addChild(description);

        ConfigDescription autoEnableConfigDescription = new ConfigDescription();
        autoEnableConfigDescription.setKey(DEST_GROUPING_GROUP_SHOW_BY_DEFAULT_CONFIG_KEY);
        autoEnableConfigDescription.setType(Boolean.class);
        autoEnableConfigDescription.setDescription("Unselect this if you don't want to see this automatically in the Routing/Dest Groups dropdown");
        // The default comes from DEFAULT_DEST_GROUPING_GROUP_SHOW_FLAG (true). The setting is also
        // marked required, so it always has a value to start from.
        autoEnableConfigDescription.setDefaultValue(DEFAULT_DEST_GROUPING_GROUP_SHOW_FLAG);
        autoEnableConfigDescription.setRequired(true);
        destinationGroupDescription.addChild(autoEnableConfigDescription);

        return destinationGroupDescription;
    }

    public ConfigDescription getRoutingConfigDescription() {
        ConfigDescription routingDescription = new ConfigDescription();
        routingDescription.setKey(DEST_GROUPING_ROUTING_CONFIG_KEY);
        routingDescription.setMultipleInstances(true);
        // Unlike the group node, the routing node also sets MULTI_ASSIGNABLE assignability.
        routingDescription.setAssignability(ConfigDescription.USER_ASSINABILITY.MULTI_ASSIGNABLE);

        ConfigDescription description = new ConfigDescription();
        description.setKey(DEST_GROUPING_ROUTING_GROUPS_CONFIG_KEY);
        description.setDescription("Sequence of Destination Groups that you want to see in Routing/Dest Groups dropdown");
        description.setEditableValues(true);
        // The default is a newly built five-item list. Its order matters because the description
        // calls this setting the sequence shown in the dropdown.
        description.setDefaultValue(getDefaultValueForDestSequence());
        description.setSelectMultiple(true);
        description.setRequired(true);
        description.setType(List.class);
        routingDescription.addChild(description);

        return routingDescription;
    }

    /**
     * Returns a new mutable ArrayList on each call, in the fixed order "ALL", "Aldavio
     * Algorithms", "Broker Algorithms", "Specific", "UserDest". Because the list is new each time,
     * a change to one description's default never reaches another's.
     */
    private List<String> getDefaultValueForDestSequence() {
        List<String> DEFAULT_DEST_GROUPS = new ArrayList<>();
        DEFAULT_DEST_GROUPS.add("ALL");
        DEFAULT_DEST_GROUPS.add("Aldavio Algorithms");
        DEFAULT_DEST_GROUPS.add("Broker Algorithms");
        DEFAULT_DEST_GROUPS.add("Specific");
        DEFAULT_DEST_GROUPS.add("UserDest");

        return DEFAULT_DEST_GROUPS;
    }

}
