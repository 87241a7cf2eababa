/*
 * Tests that settings saved through the config manager reach the routing options manager, the
 * custom component controls manager, the create wave executor factory and an open basket create
 * wave dialog. The tests also check that registered descriptors fill in defaults, refuse bad
 * values and migrate an old config. Each test saves configs with the config helper, then reads
 * them back through the managers or the dialog, polling where a change lands later. All tests
 * share one store, set up once before them, so later tests can see configs that earlier ones
 * saved.
 */
package configdescriptor;

import static com.aldavio.ccw.DialogTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

import com.aldavio.ccw.exec.CreateWaveExecutorFactory;
import com.aldavio.ccw.exec.DefaultCreateWaveExecutor;
import com.aldavio.ccw.generic.config.CustomOrderTypeConfiguration;
import com.aldavio.ccw.gui.CreateWaveDialogManager;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.ccw.generic.util.UpdateCustomComponentValueConfigManager;
import com.brirador.ccw.generic.util.UpdateCustomComponentValueConfigManager.CustomComponentControlStatus;

import example.HostExample;

/** The program's configuration descriptors, and the managers that read the settings they govern. */
public class ConfigDescriptorsTest {

    /**
     * Key of the create wave config params description; most saves below use it with instance
     * "GLOBAL".
     */
    private static final String PARAMS = CreateWaveConfigParamsConfigDescriptor.DEST_GROUPING_CONFIG_PARAMS_CONFIG_KEY;

    /**
     * A store of its own, so that preferences other tests saved do not change the dialog these tests open; and the
     * user logged in before any manager reads, once, who the current user is.
     */
    @BeforeClass
    public static void ownStore() throws Exception {
        System.setProperty("ccw.store.dir", Files.createTempDirectory("ccw-config-store").toString());
        HostExample.setUpHost();
    }

    /** An executor class a configuration can name. */
    public static class SiteExecutor extends DefaultCreateWaveExecutor {
    }

    @Test
    public void savedConfigParamsAndGroupReachRoutingOptionsAndTheOpenDialog() throws Exception {
        // The dialog must be open before the saves, so that the test sees the saved settings reach
        // a dialog already on screen.
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(HostExample.setUpHost());
        assertNotNull(messages(), dialog());
        // The display name "Exchanges" given here is expected back in the routing group sequence
        // below, next to the group "US" saved after it.
        manager().saveConfig(config(PARAMS, "GLOBAL",
                CreateWaveConfigParamsConfigDescriptor.DEST_GROUP_SPECIFIC_DISPLAYNAME_CONFIG_KEY, "Exchanges",
                CreateWaveConfigParamsConfigDescriptor.PREVIEW_SCREEN_TITLE, "Check the waves"));
        manager().saveConfig(config(DestinationGroupConfigDescriptor.DEST_GROUPING_GROUP_CONFIG_KEY, "US",
                DestinationGroupConfigDescriptor.DEST_GROUPING_GROUP_DESTINATIONS_CONFIG_KEY, Arrays.asList("NYSE", "ARCA")));

        RoutingOptionsConfigManager routing = RoutingOptionsConfigManager.getInstance();
        assertEquals("Check the waves", routing.getPreviewScreenTitle());
        // The saved group "US" is expected at the end, after the other groups in this order.
        assertEquals(Arrays.asList("ALL", "Aldavio Algorithms", "Broker Algorithms", "Exchanges", "UserDest", "US"),
                routing.getDestGroupsSequenceList());
        // The dialog's list may lag behind the manager, so this polls up to 40 times with settle()
        // before the final assert, which shows the list if it still fails.
        for (int i = 0; i < 40 && !routingGroups().containsAll(Arrays.asList("Exchanges", "US")); i++) {
            settle();
        }
        assertTrue(routingGroups().toString(), routingGroups().containsAll(Arrays.asList("Exchanges", "US")));
    }

    @Test
    public void descriptorsGiveTheirDefaultsAndTheirValidatorsRefuseBadValues() throws Exception {
        HostExample.setUpHost();
        RoutingOptionsConfigManager routing = RoutingOptionsConfigManager.getInstance();
        // the settings a config lacks come from the registered descriptors' defaults
        assertEquals("(Aldavio Algo)", manager().loadGlobalConfig(PARAMS).getChild("Aldavio Algo Suffix").getValue());
        CustomOrderTypeConfiguration paperFill = routing.getCustomOrderTypeConfiguration("Paper Fill");
        assertEquals("Paper Fill", paperFill.getOrderTypeDisplayName());
        assertFalse(paperFill.isOrderTypeEnabled());
        assertEquals(2, paperFill.getConfigParamsMap().size());

        // Each call saves a value its validator must refuse. Here the specific group's display
        // name clashes with "ALL".
        assertRefused("Display Name for Destination Groups must be different",
                config(PARAMS, "GLOBAL", "Display Name for Specific Destination Group", "ALL"));
        // "(Aldavio Algo)" is the Aldavio suffix default read above, so a broker suffix equal to
        // it is refused.
        assertRefused("must be different.", config(PARAMS, "GLOBAL", "Broker Algo Suffix", "(Aldavio Algo)"));
        // A column list holding only "Symbol" would drop columns that must stay.
        assertRefused("Cannot remove mandatory columns",
                config(PARAMS, "GLOBAL", "BSS Columns to be added in Preview", Arrays.asList("Symbol")));
        assertRefused("Atleast one column", config(PARAMS, "GLOBAL", "Level 1 Data Columns", new ArrayList<String>()));
        // A group with no destinations is refused. The next line checks that the refused group
        // never reached the routing list.
        assertRefused("Destinations is required",
                config(DestinationGroupConfigDescriptor.DEST_GROUPING_GROUP_CONFIG_KEY, "EMPTY"));
        assertFalse(routing.getDestGroupsSequenceList().contains("EMPTY"));

        // a group not shown automatically is known but stays out of the routing list; deleted, it is gone
        manager().saveConfig(config(DestinationGroupConfigDescriptor.DEST_GROUPING_GROUP_CONFIG_KEY, "QUIET",
                "Destinations", Arrays.asList("ARCA"), "Display this automatically in the Routing Dropdown?", false));
        assertEquals(Arrays.asList("ARCA"), routing.getDestGroupsMap().get("QUIET"));
        assertFalse(routing.getDestGroupsSequenceList().contains("QUIET"));
        manager().deleteConfig(new ConfigPath(DestinationGroupConfigDescriptor.DEST_GROUPING_GROUP_CONFIG_KEY, "QUIET"));
        assertFalse(routing.getDestGroupsMap().containsKey("QUIET"));
    }

    @Test
    public void oldSingleInstanceConfigParamsIsMigratedToTheGlobalOne() throws Exception {
        HostExample.setUpHost();
        // Removing the global instance leaves only the old single instance, so the migration below
        // has something to move.
        manager().deleteConfig(new ConfigPath(PARAMS, "GLOBAL"));
        manager().saveConfig(config(PARAMS, "ConfigParams", "Title of the Preview Screen", "Old title"));
        // A fresh descriptor has not migrated yet, so registering it must run the migration.
        CreateWaveConfigParamsConfigDescriptor descriptor = new CreateWaveConfigParamsConfigDescriptor();
        assertFalse(descriptor.isMigrationDone());

        // Registering saves the configs the descriptor migrates. The asserts then find the old
        // title in the global config and the old "ConfigParams" instance gone.
        manager().registerConfigDescriptor(descriptor);
        assertEquals("Old title", manager().loadGlobalConfig(PARAMS).getChild("Title of the Preview Screen").getValue());
        assertNull(manager().loadConfig(new ConfigPath(PARAMS, "ConfigParams")));
        assertEquals("Old title", RoutingOptionsConfigManager.getInstance().getPreviewScreenTitle());
        assertTrue(descriptor.isMigrationDone());
    }

    @Test
    public void controlsTableAndExecutorClassReachTheirManagers() throws Exception {
        HostExample.setUpHost();
        UpdateCustomComponentValueConfigManager controls = UpdateCustomComponentValueConfigManager.getInstance();
        // A table setting is a Config whose children are the rows, each keyed by the table key,
        // with its cells as children.
        Config table = new Config();
        table.setKey(UpdateCustomComponentValueConfigDescriptor.CUSTOM_COMPONENT_CONTROLS_KEY);
        // Disable only gives DISABLE for "Client Ref".
        table.addChild(config(UpdateCustomComponentValueConfigDescriptor.CUSTOM_COMPONENT_CONTROLS_KEY, null,
                "Component Name", "Client Ref", "Disable", true, "Hide", false));
        // With both Disable and Hide true, "Capacity" is expected as HIDE, so Hide wins over
        // Disable.
        table.addChild(config(UpdateCustomComponentValueConfigDescriptor.CUSTOM_COMPONENT_CONTROLS_KEY, null,
                "Component Name", "Capacity", "Disable", true, "Hide", true));
        manager().saveConfig(config(UpdateCustomComponentValueConfigDescriptor.CONFIG_PARAMS_CONFIG_KEY, "GLOBAL",
                "Custom Component Controls", table, "Update value in ", "ORDER_REPLACE"));
        assertEquals(CustomComponentControlStatus.DISABLE, controls.getCustomComponentStatus("Client Ref"));
        assertEquals(CustomComponentControlStatus.HIDE, controls.getCustomComponentStatus("Capacity"));
        // A component with no row in the table is ALLOW.
        assertEquals(CustomComponentControlStatus.ALLOW, controls.getCustomComponentStatus("Cap Price"));
        assertEquals(UpdateCustomComponentValueConfigDescriptor.ReplaceTicketOptions.ORDER_REPLACE,
                controls.getTicketReplaceOption());

        manager().saveConfig(config(PARAMS, "GLOBAL", "Create Wave Executor Classname", SiteExecutor.class.getName()));
        // Polls up to 40 times at 50 ms, about 2 seconds, for the factory to pick up the new
        // class.
        for (int i = 0; i < 40 && !(CreateWaveExecutorFactory.getInstance().getCreateWaveExecutor() instanceof SiteExecutor); i++) {
            Thread.sleep(50);
        }
        assertTrue(CreateWaveExecutorFactory.getInstance().getCreateWaveExecutor() instanceof SiteExecutor);
        // a class that cannot be loaded leaves the executor in use
        manager().saveConfig(config(PARAMS, "GLOBAL", "Create Wave Executor Classname", "no.such.Executor"));
        // Nothing is expected to change here, so a fixed wait stands in for polling before the
        // executor is checked again.
        Thread.sleep(300);
        assertTrue(CreateWaveExecutorFactory.getInstance().getCreateWaveExecutor() instanceof SiteExecutor);
    }

    @Test
    public void configsAssignedToTheLoggedInUserTakeEffect() throws Exception {
        // a controls table and a routing sequence assigned to the logged-in user's id are applied at once
        HostExample.setUpHost();
        UpdateCustomComponentValueConfigManager controls = UpdateCustomComponentValueConfigManager.getInstance();
        RoutingOptionsConfigManager routing = RoutingOptionsConfigManager.getInstance();
        String controlsKey = UpdateCustomComponentValueConfigDescriptor.CONFIG_PARAMS_CONFIG_KEY;
        String routingKey = DestinationGroupConfigDescriptor.DEST_GROUPING_ROUTING_CONFIG_KEY;
        // Without the global table, the "Capacity" row saved earlier cannot be what hides it.
        manager().deleteConfig(new ConfigPath(controlsKey, "GLOBAL")); // so that only the assigned table can hide
        Config table = new Config();
        table.setKey(UpdateCustomComponentValueConfigDescriptor.CUSTOM_COMPONENT_CONTROLS_KEY);
        table.addChild(config(UpdateCustomComponentValueConfigDescriptor.CUSTOM_COMPONENT_CONTROLS_KEY, null,
                "Component Name", "Capacity", "Disable", false, "Hide", true));
        manager().saveConfig(config(controlsKey, "DESKCTL", "Custom Component Controls", table));
        manager().saveConfig(config(routingKey, "DESKSEQ", "Groups", Arrays.asList("UserDest", "ALL")));
        try {
            // The assertions treat "trader1" as the logged-in user's id, so both assignments must
            // be applied at once for the next lines to pass.
            manager().assignConfig("trader1", new ConfigPath(controlsKey, "DESKCTL"));
            manager().assignConfig("trader1", new ConfigPath(routingKey, "DESKSEQ"));
            assertEquals(CustomComponentControlStatus.HIDE, controls.getCustomComponentStatus("Capacity"));
            // Only the first two entries are checked; the assigned sequence must lead the list.
            assertEquals(Arrays.asList("UserDest", "ALL"), routing.getDestGroupsSequenceList().subList(0, 2));
        } finally {
            // Deleting both assigned configs in finally keeps them out of the shared store, even
            // when an assert fails.
            manager().deleteConfig(new ConfigPath(controlsKey, "DESKCTL"));
            manager().deleteConfig(new ConfigPath(routingKey, "DESKSEQ"));
        }
    }

    /**
     * Each call asks the factory afresh, so all tests go through the same config manager.
     */
    private static IConfigManager manager() {
        return ConfigManagerFactory.getInstance().getConfigManager();
    }

    /** A config with the key and id, holding a setting for each key and value given. */
    private static Config config(String key, String id, Object... settings) {
        Config config = new Config();
        config.setKey(key);
        config.setId(id);
        // Only the id "GLOBAL" marks the config global; a null id, as for table rows, gives a
        // non-global config.
        config.setGlobal("GLOBAL".equals(id));
        // Settings come in key and value pairs; an odd count runs past the end of the array. For
        // example, config("k", "GLOBAL", "A", 1) gives a global config with one child A = 1.
        for (int i = 0; i < settings.length; i += 2) {
            Config setting = new Config();
            // Each key must be a String or the cast fails.
            setting.setKey((String) settings[i]);
            setting.setValue(settings[i + 1]);
            config.addChild(setting);
        }
        return config;
    }

    private static void assertRefused(String message, Config config) {
        try {
            manager().saveConfig(config);
            // fail throws an AssertionError, which the catch below does not take, so a save that
            // succeeds fails the test and prints the whole config.
            fail("saved " + config.toString(true));
        } catch (IllegalArgumentException e) {
            // A refusal must contain the expected text; the full message is shown when it does
            // not.
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    /** The items of the open dialog's routing group list. */
    private static List<Object> routingGroups() throws Exception {
        // The Swing components are read inside onEdt and copied into a plain list, so callers
        // never touch the combo box itself.
        return onEdt(new Callable<List<Object>>() {
            public List<Object> call() {
                List<Object> items = new ArrayList<Object>();
                // The editor registered as "Routing" in the order entry panel holds the group
                // list.
                Component routing = CreateWaveDialogManager.getInstance().getCreateWaveDialog().getOrderEntryPanel()
                        .getId2EditorMap().get("Routing").getEditorComponent();
                // The first combo box found in depth-first order is taken as the group list; if
                // the editor had none, get(0) would throw.
                JComboBox<?> groups = combos((Container) routing).get(0);
                for (int i = 0; i < groups.getItemCount(); i++) {
                    items.add(groups.getItemAt(i));
                }
                return items;
            }
        });
    }

    /**
     * Walks the component tree depth-first in component order. A combo box is collected without
     * looking inside it, although it is itself a Container.
     */
    private static List<JComboBox<?>> combos(Container container) {
        List<JComboBox<?>> found = new ArrayList<JComboBox<?>>();
        for (Component c : container.getComponents()) {
            if (c instanceof JComboBox) {
                found.add((JComboBox<?>) c);
            } else if (c instanceof Container) {
                found.addAll(combos((Container) c));
            }
        }
        return found;
    }
}
