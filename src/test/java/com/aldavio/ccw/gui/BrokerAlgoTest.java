/*
 * Drives broker algorithm routing: setUp starts the host, empties the static lists of waves,
 * executor orders and messages, and saves DEMOBROKER with demo_broker.xml and NYSE. Each test
 * opens the dialog, routes to a broker entry, picks a strategy in the FIXatdl panel and clicks
 * Execute, then checks the waves, the orders recorded by DefaultOrderExecutor, the refusal
 * messages, or which editors and order types are locked. strategyPanel, saveBroker and setting are
 * package-visible so BrokerStrategyDropDownTest reuses them.
 */
package com.aldavio.ccw.gui;

import static com.aldavio.ccw.DialogTestSupport.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;

import org.junit.Before;
import org.junit.Test;

import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.fixatdl.config.FixAtdlConfigDescriptor;
import com.aldavio.fixatdl.executor.DefaultOrderExecutor;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.library.ui.editor.Editor;
import com.brirador.base.Basket;
import com.brirador.base.Wave;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.ErrorMessages;

import example.HostExample;

/**
 * Broker algorithm orders: a broker of the broker strategies configuration shows its FIXatdl strategies in the
 * dialog, and Execute hands the waves with the strategy's tags to the broker's executor.
 */
public class BrokerAlgoTest {

    private List<Basket> baskets;

    /**
     * Clearing the static lists first lets the size and isEmpty checks count only this test's
     * output.
     */
    @Before
    public void setUp() {
        baskets = HostExample.setUpHost();
        Wave.EXECUTED.clear();
        DefaultOrderExecutor.SENT_ORDERS.clear();
        ErrorMessages.SHOWN.clear();
        MultiMonitorOptionPane.MESSAGES.clear();
        saveBroker("DEMOBROKER", "demo_broker.xml", "NYSE", null);
    }

    @Test
    public void executeSendsTheChosenStrategyToTheBrokerExecutor() throws Exception {
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(baskets);
        assertNotNull("dialog opened: " + messages(), dialog());
        setOrderEntry("Qty", 50.0);
        // The Broker Algorithms group with the label DEMOBROKER(Broker Algo) selects the broker's
        // entry and brings up its strategy panel.
        setOrderEntry("Routing", new RoutingData("Broker Algorithms", "DEMOBROKER(Broker Algo)"));
        final AtdlGuiPanel panel = strategyPanel();
        // Strategy and parameter are set together on the event thread, after the panel was fetched
        // for the chosen broker.
        onEdt(new Callable<Object>() {
            public Object call() {
                panel.getStrategyBox().setSelectedItem("TWAP");
                panel.setValue("DurationMinutes", "30");
                return null;
            }
        });
        click("Execute");

        // Two waves, one per host basket, and their destination is the NYSE saved for the broker.
        assertEquals(messages(), 2, waitForWaves(2).size());
        assertEquals("NYSE", Wave.EXECUTED.get(0).getOrderData().getDestinationName(0));
        // The executor receives four orders, and every one carries the same broker, strategy and
        // parameter tags; tag values are compared as strings.
        assertEquals(4, DefaultOrderExecutor.SENT_ORDERS.size());
        for (DefaultOrderExecutor.SentOrder order : DefaultOrderExecutor.SENT_ORDERS) {
            assertEquals("DEMOBROKER", order.broker);
            assertEquals("2", order.tags.get(847));
            assertEquals("30", order.tags.get(6002));
            assertEquals("TWAP", order.tags.get(-201));
            assertEquals("DEMOBROKER", order.tags.get(-424));
            assertEquals("ATDL_BROKER_ALGO", order.tags.get(-425));
        }
    }

    @Test
    public void blankRequiredParameterOrBrokerDestinationDownIsRefused() throws Exception {
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(baskets);
        assertNotNull("dialog opened: " + messages(), dialog());
        setOrderEntry("Qty", 50.0);
        setOrderEntry("Routing", new RoutingData("Broker Algorithms", "DEMOBROKER(Broker Algo)"));
        // No strategy was chosen, and the refusal names VWAP with its missing Max % Volume.
        click("Execute");
        assertTrue(messages(), messages().contains("Max % Volume is required for VWAP."));

        // With the parameter now filled, the second Execute gets past the strategy check and is
        // refused on the disconnected NYSE.
        ZConnection.getInstance().getRemoteTable().getOutboundDestination("NYSE").setConnected(false);
        strategyPanel().setValue("MaxPctVolume", "20");
        click("Execute");
        assertTrue(messages(), messages().contains("The connection to destination NYSE is down."));

        // One more settle so that any late follow-up work would have queued a wave or an order
        // before the two emptiness checks.
        settle();
        assertTrue(Wave.EXECUTED.isEmpty());
        assertTrue(DefaultOrderExecutor.SENT_ORDERS.isEmpty());
    }

    @Test
    public void chosenStrategyLocksItsTagsEditorsAndOrderTypesUntilRoutedElsewhere() throws Exception {
        // A second broker with its own strategy file, saved in addition to DEMOBROKER from setUp.
        saveBroker("LIMITBROKER", "limit_broker.xml", "NYSE", null);
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(baskets);
        assertNotNull("dialog opened: " + messages(), dialog());
        setOrderEntry("Routing", new RoutingData("ALL", "LIMITBROKER(Broker Algo)"));
        final AtdlGuiPanel panel = strategyPanel();
        onEdt(new Callable<Object>() {
            public Object call() {
                panel.getStrategyBox().setSelectedItem("PEG");
                return null;
            }
        });
        // Extra settle after choosing PEG so the locking work posted by the choice has run before
        // reading editors.
        settle();
        assertFalse(orderEntryEditor("Ord Type").isEditable());
        assertFalse(tifEditor().isEditable());
        // The chosen strategy removes Market from the order type choices but keeps Limit.
        assertFalse(orderTypes().contains("Market"));
        assertTrue(orderTypes().contains("Limit"));

        // Routing to a plain destination lifts both locks and brings Market back.
        setOrderEntry("Routing", new RoutingData("Specific", "NYSE"));
        assertTrue(orderEntryEditor("Ord Type").isEditable());
        assertTrue(tifEditor().isEditable());
        assertTrue(orderTypes().contains("Market"));
    }

    /**
     * Looked up directly; callers use it inside event-thread callables or only to read
     * editability.
     */
    private static Editor<?> orderEntryEditor(String id) {
        return CreateWaveDialogManager.getInstance().getCreateWaveDialog().getOrderEntryPanel().getId2EditorMap().get(id);
    }

    private static Editor<?> tifEditor() {
        return CreateWaveDialogManager.getInstance().getCreateWaveDialog().getBasketInfoPanel().getId2EditorMap().get("TIF");
    }

    private static List<Object> orderTypes() throws Exception {
        return onEdt(new Callable<List<Object>>() {
            public List<Object> call() {
                // The items are copied on the event thread so the list does not change while it is
                // read.
                JComboBox<?> box = (JComboBox<?>) orderEntryEditor("Ord Type").getEditorComponent();
                List<Object> items = new ArrayList<Object>();
                for (int i = 0; i < box.getItemCount(); i++) {
                    items.add(box.getItemAt(i));
                }
                return items;
            }
        });
    }

    /** The strategy panel of the broker algo panel. */
    static AtdlGuiPanel strategyPanel() throws Exception {
        return onEdt(new Callable<AtdlGuiPanel>() {
            public AtdlGuiPanel call() {
                // Casts the broker component to AtdlGuiPanel; a broker component of another kind
                // would throw ClassCastException.
                return (AtdlGuiPanel) CreateWaveDialogManager.getInstance().getCreateWaveDialog().getBrokerAlgoPanel()
                        .getBrokerStrategyComponent().getJComponent();
            }
        });
    }

    /** Saves the broker's entry of the broker strategies configuration (in memory). */
    static void saveBroker(String broker, String xmlFile, String destination, String strategiesSequence) {
        // strategiesSequence may be null, as in setUp; the setting is still added with a null
        // value.
        Config config = new Config();
        config.setKey(FixAtdlConfigDescriptor.CONFIG_PATH);
        config.setId(broker);
        config.addChild(setting(FixAtdlConfigDescriptor.XML_FILE_NAME, xmlFile));
        config.addChild(setting(FixAtdlConfigDescriptor.DESTINATION, destination));
        config.addChild(setting(FixAtdlConfigDescriptor.STRATEGIES_SEQUENCE, strategiesSequence));
        ConfigManagerFactory.getInstance().getConfigManager().saveConfig(config);
    }

    static Config setting(String key, Object value) {
        Config setting = new Config();
        setting.setKey(key);
        setting.setValue(value);
        return setting;
    }
}
