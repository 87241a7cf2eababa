/*
 * Tests that the custom tag fields of the basket Create Wave dialog reach the executed orders.
 * Each test starts from a dialog opened on the host example with the standard order entries
 * already filled. The tests then set custom fields by label, or click their check boxes, and press
 * Execute. Afterwards they read the user-defined fields of every wave that waitForWaves returns.
 * The lists of executed waves and shown messages are static and shared, so they are cleared before
 * each dialog opens; the counts and texts checked then belong to the current test alone.
 */
package com.aldavio.ccw.gui.custom;

import static com.aldavio.ccw.DialogTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.aldavio.ccw.gui.CreateWaveDialogManager;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.orderentry.data.PricePanelData;
import com.brirador.base.OrderData;
import com.brirador.base.Wave;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.utils.ErrorMessages;

import example.HostExample;

/** The custom tag fields of data/workspace/udf.xml show in the order entry panel and their values reach the orders. */
public class CustomTagsTest {

    /** A store of its own, as a new user's: no preferences saved yet. */
    @BeforeClass
    public static void ownStore() throws Exception {
        // The directory is new on every run, so no value saved by an earlier run can replace the
        // "HOUSE" and "Agency" defaults that the third test expects.
        System.setProperty("ccw.store.dir", Files.createTempDirectory("ccw-tags-store").toString());
    }

    @Before
    public void openDialogWithAnOrder() throws Exception {
        // Cleared before the dialog opens, so a test that expects no waves or looks for one
        // message does not see leftovers from the test before it.
        Wave.EXECUTED.clear();
        ErrorMessages.SHOWN.clear();
        MultiMonitorOptionPane.MESSAGES.clear();
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(HostExample.setUpHost());
        // The shown messages go into the failure text, so a dialog that failed to open reports
        // why.
        assertNotNull("dialog opened: " + messages(), dialog());
        setOrderEntry("Qty", 50.0);
        setOrderEntry("Ord Type", "Limit");
        setOrderEntry("Price for Buys", new PricePanelData(24, 36, 140.0));
        setOrderEntry("Price for Sells", new PricePanelData(24, 36, 105.5));
        setOrderEntry("Routing", new RoutingData("Specific", "NYSE"));
    }

    @Test
    public void executeSendsTheCustomFieldsUnderTheirTags() throws Exception {
        setOrderEntry("Client Ref", "ACME-7");
        setOrderEntry("Capacity", "Principal");
        // The check box is clicked rather than set through setOrderEntry, so that the conditions
        // tied to it run and enable "Locate Broker".
        press(checkBox(custom("Short Locate").getComponent()));
        setOrderEntry("Locate Broker", "GSCO");
        setOrderEntry("Cap Price", "12.5");
        setOrderEntry("Settle Date", "20250102");
        press(checkBox(custom("Commission").getComponent()));
        click("Execute");

        // Two waves are expected from this one order entry; the loop below checks every custom tag
        // on each of them.
        List<Wave> waves = waitForWaves(2);
        assertEquals(messages(), 2, waves.size());
        for (Wave wave : waves) {
            OrderData data = wave.getOrderData();
            assertEquals("ACME-7", data.getUserDefinedField(5001));
            assertEquals("P", data.getUserDefinedField(5002));
            assertEquals("Y", data.getUserDefinedField(5003));
            assertEquals("GSCO", data.getUserDefinedField(5004));
            // The entered "12.5" is sent as "12.50", so the field is formatted before it goes into
            // the order.
            assertEquals("12.50", data.getUserDefinedField(5005));
            assertEquals("20250102", data.getUserDefinedField(5006));
            // the default 3 BPS, sent as its FIX value and type code
            assertEquals("0.0003", data.getUserDefinedField(12));
            assertEquals("2", data.getUserDefinedField(13));
        }
    }

    @Test
    public void requiredFieldCountsOnlyWhileItsConditionEnablesIt() throws Exception {
        CustomTagComponent box = custom("Short Locate");
        CustomTagComponent broker = custom("Locate Broker");
        // Before the box is checked, the broker field starts disabled by its condition.
        assertFalse(enabled(broker));
        press(checkBox(box.getComponent()));
        assertTrue(enabled(broker));
        click("Execute");
        // With the box checked and the broker field empty, Execute is refused with a
        // required-field message and no wave is sent.
        assertTrue(messages(), messages().contains("\"Locate Broker\" is a required field"));
        assertEquals(0, waitForWaves(0).size());

        // A second click unchecks the box, which disables the broker field again, so the same
        // Execute now succeeds.
        press(checkBox(box.getComponent()));
        assertFalse(enabled(broker));
        click("Execute");
        List<Wave> waves = waitForWaves(2);
        assertEquals(messages(), 2, waves.size());
        // An unchecked box sends "N" under 5003, where the checked box in the first test sent "Y".
        assertEquals("N", waves.get(0).getOrderData().getUserDefinedField(5003));
        // a disabled field sends nothing
        assertNull(waves.get(0).getOrderData().getUserDefinedField(5004));
    }

    @Test
    public void theCustomFieldsShowTheirDefaultsAgainWhenTheDialogOpensASecondTime() throws Exception {
        // Cancel closes the first dialog; the setup method then runs again, clearing the shared
        // lists and opening a new dialog with the standard entries.
        click("Cancel");
        openDialogWithAnOrder();
        assertEquals("HOUSE", shown("Client Ref"));
        assertEquals("Agency", shown("Capacity"));
        click("Execute");
        List<Wave> waves = waitForWaves(2);
        assertEquals(messages(), 2, waves.size());
        assertEquals("HOUSE", waves.get(0).getOrderData().getUserDefinedField(5001));
        // The default "Agency" is sent as "A", just as "Principal" was sent as "P" in the first
        // test.
        assertEquals("A", waves.get(0).getOrderData().getUserDefinedField(5002));
    }

    /** What the field shows: a text field's text, a combo box's chosen item. */
    private static Object shown(String label) throws Exception {
        final Component field = custom(label).getComponent();
        return onEdt(new Callable<Object>() {
            public Object call() {
                // Any field that is neither a combo box nor a text field fails the cast to
                // JTextField.
                return field instanceof JComboBox ? ((JComboBox<?>) field).getSelectedItem() : ((JTextField) field).getText();
            }
        });
    }

    private static CustomTagComponent custom(final String label) throws Exception {
        return onEdt(new Callable<CustomTagComponent>() {
            public CustomTagComponent call() {
                // The dialog is fetched from the manager on each call, so after a reopen the
                // lookup returns the component of the new dialog.
                return CreateWaveDialogManager.getInstance().getCreateWaveDialog().getOrderEntryPanel()
                        .getCustomTagComponent(label);
            }
        });
    }

    private static boolean enabled(final CustomTagComponent component) throws Exception {
        return onEdt(new Callable<Boolean>() {
            public Boolean call() {
                return component.isEnabled();
            }
        });
    }

    /** Clicks a box as the user does, so its action listeners (the conditions, the form's toggler) run. */
    private static void press(final AbstractButton button) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                button.doClick();
                return null;
            }
        });
        // settle runs after the click, before the caller reads any field state.
        settle();
    }

    /** The first check box in the field's component. */
    private static JCheckBox checkBox(Container container) {
        // The search is depth first in component order and returns null when no check box is found
        // anywhere below the container.
        for (Component child : container.getComponents()) {
            if (child instanceof JCheckBox) {
                return (JCheckBox) child;
            }
            if (child instanceof Container) {
                JCheckBox found = checkBox((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
