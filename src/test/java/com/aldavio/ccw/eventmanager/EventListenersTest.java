/*
 * Checks, through the open Create Wave dialog, that changing the routing re-evaluates the order
 * type lock and runs listeners named in the ConfigParams. A class-level setup saves a destination
 * group holding only ARCA, then the shared ConfigParams that name that group limit-only and point
 * at a custom components file. Each test opens the dialog on the example host's baskets, sets
 * fields with the DialogTestSupport helpers and reads editors back on the event thread. Nothing in
 * this class deletes what it saves, so settings saved by one test are still in the config manager
 * for the next.
 */
package com.aldavio.ccw.eventmanager;

import static com.aldavio.ccw.DialogTestSupport.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import com.aldavio.ccw.gui.CreateWaveDialog;
import com.aldavio.ccw.gui.CreateWaveDialogManager;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.library.ui.editor.Editor;

import example.HostExample;

/** The dialog's field changes reach the core worker and the configured listeners through the event manager. */
public class EventListenersTest {

    /**
     * Config key of the Create Wave ConfigParams; saveParams always stores them under id "GLOBAL".
     */
    private static final String PARAMS = "/Order Execution/Custom Create Wave/ConfigParams";

    /**
     * Runs once before any test, so every dialog opened here already sees ARCA inside LIMITONLY
     * and LIMITONLY listed as limit-only.
     */
    @BeforeClass
    public static void configure() {
        save(config("/DestinationGrouping/Group", "LIMITONLY", "Destinations", Arrays.asList("ARCA")));
        saveParams();
    }

    /** The ConfigParams the tests share, plus the given extra settings (name, value, ...). */
    private static void saveParams(Object... extra) {
        // Each call rebuilds the whole entry with the two shared settings first, so extras are
        // added alongside them rather than in their place.
        Config params = config(PARAMS, "GLOBAL",
                "Custom Components Filename", "src/test/resources/com/aldavio/ccw/eventmanager/listeners-udf.xml",
                "Destination groups which allows ONLY Limit Orders", Arrays.asList("LIMITONLY"));
        // Extras are read as name/value pairs; an odd count throws at extra[i + 1], and a name
        // that is not a String throws ClassCastException.
        for (int i = 0; i < extra.length; i += 2) {
            params.addChild(setting((String) extra[i], extra[i + 1]));
        }
        save(params);
    }

    /**
     * Builds a parent Config with this key and id and one child per name/value pair in settings,
     * using the same pairing rule as saveParams.
     */
    private static Config config(String key, String id, Object... settings) {
        Config config = new Config();
        config.setKey(key);
        config.setId(id);
        for (int i = 0; i < settings.length; i += 2) {
            config.addChild(setting((String) settings[i], settings[i + 1]));
        }
        return config;
    }

    private static Config setting(String key, Object value) {
        Config setting = new Config();
        setting.setKey(key);
        setting.setValue(value);
        return setting;
    }

    private static void save(Config config) {
        ConfigManagerFactory.getInstance().getConfigManager().saveConfig(config);
    }

    /**
     * The failure message includes everything shown to the user, so a refused open explains itself
     * in the test report.
     */
    private static void openDialog() throws Exception {
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(HostExample.setUpHost());
        assertNotNull("dialog opened: " + messages(), dialog());
    }

    @SuppressWarnings("unchecked")
    private static Editor<Object> editor(final String panelId) throws Exception {
        // Read on the event thread because editors are Swing components; gives null when the order
        // entry panel has no editor with that id.
        return onEdt(new Callable<Editor<Object>>() {
            public Editor<Object> call() {
                return ccw().getOrderEntryPanel().getId2EditorMap().get(panelId);
            }
        });
    }

    @Test
    public void aDestinationInALimitOnlyGroupForcesLimit() throws Exception {
        openDialog();
        setOrderEntry("Ord Type", "Market");
        // ARCA is in LIMITONLY, so the Market chosen just before is replaced by Limit and the
        // editor is locked.
        setOrderEntry("Routing", new RoutingData("LIMITONLY", "ARCA"));
        assertEquals("Limit", editor("Ord Type").get());
        assertFalse(editor("Ord Type").isEditable());
    }

    /** Outside the limit-only groups the order type is free again, unless the destination itself is in such a group. */
    @Test
    public void theOrderTypeLockFollowsTheGroupAndTheDestination() throws Exception {
        openDialog();
        setOrderEntry("Routing", new RoutingData("LIMITONLY", "ARCA"));
        // NYSE under the Specific group belongs to no limit-only group, so the lock is lifted.
        setOrderEntry("Routing", new RoutingData("Specific", "NYSE"));
        assertTrue(editor("Ord Type").isEditable());
        setOrderEntry("Ord Type", "Market");
        // ARCA stays locked even under Specific, because the destination itself is in LIMITONLY.
        setOrderEntry("Routing", new RoutingData("Specific", "ARCA"));
        assertEquals("Limit", editor("Ord Type").get());
        assertFalse(editor("Ord Type").isEditable());
    }

    /**
     * Listeners named in the ConfigParams (saved while the dialog is open, so they are reloaded) set the reason code
     * and the TIF mapped to the chosen destination; a destination without mappings clears the reason code and keeps
     * the TIF.
     */
    @Test
    public void configuredListenersSetReasonCodeAndTifForTheDestination() throws Exception {
        // Mappings keyed by destination: ARCA gets reason code RC-ARCA and TIF GTC; NYSE is given
        // no mapping at all.
        save(config("/Custom Mapping", "Destination To Default-BrokerCode", "ARCA", "RC-ARCA"));
        save(config("/Custom Mapping", "DestinationToDefaultTIF", "ARCA", "GTC"));
        openDialog();
        saveParams("Custom Event Listener Classnames", Arrays.asList(ReasonCodeListener.class.getName(),
                DestinationToTIFConfigEventListener.class.getName()));
        // Before any routing the TIF is still the dialog's Day.
        assertEquals("Day", tif());
        setOrderEntry("Routing", new RoutingData("Specific", "ARCA"));
        assertEquals("RC-ARCA", reasonCode());
        assertEquals("GTC", tif());
        // NYSE has no mapping, so the reason code becomes an empty string while the TIF set for
        // ARCA stays.
        setOrderEntry("Routing", new RoutingData("Specific", "NYSE"));
        assertEquals("", reasonCode());
        assertEquals("GTC", tif());
    }

    private static String reasonCode() throws Exception {
        return onEdt(new Callable<String>() {
            public String call() {
                // The component is found by the name constant the listener itself declares.
                return ccw().getOrderEntryPanel().getCustomTagComponent(ReasonCodeListener.REASON_CODE_COMPONENT_NAME).getValue();
            }
        });
    }

    private static Object tif() throws Exception {
        return onEdt(new Callable<Object>() {
            public Object call() throws Exception {
                // TIF lives in the basket info panel, not in the order entry panel.
                return ccw().getBasketInfoPanel().getId2EditorMap().get("TIF").get();
            }
        });
    }

    /**
     * Not wrapped in onEdt; every caller here uses it inside its own event-thread callable.
     */
    private static CreateWaveDialog ccw() {
        return CreateWaveDialogManager.getInstance().getCreateWaveDialog();
    }
}
