/*
 * Drives Create Wave profiles through the dialog's profile bar. Tests open the dialog on the
 * example host, fill editors, save a profile through the bar's Save form, change fields, pick the
 * profile back and compare the editors with the saved values. The stored state is also read and
 * altered directly through ProfileManager as a tree of DataNode sections and fields. Editors are
 * reached by panel name and field id through the dialog's id-to-editor map, and the helpers'
 * editor reads and writes run inside onEdt. Option-pane answers and messages are reset before each
 * test, and no profile is left picked after it.
 */
package com.aldavio.ccw.gui;

import static com.aldavio.ccw.DialogTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.ccw.gui.editor.PricePanelEditor;
import com.aldavio.ccw.gui.util.DataNode;
import com.aldavio.ccw.gui.util.MetaDataNode;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.fixatdl.config.FixAtdlConfigDescriptor;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.orderentry.data.PricePanelData;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.utils.gui.profile.ProfileBean;
import com.brirador.utils.gui.profile.ProfileManager;
import com.brirador.utils.gui.profile.ProfilePanel;
import com.jidesoft.swing.CheckBoxTree;

import example.HostExample;

/** Create Wave profiles saved, picked, customized and deleted through the dialog's profile bar. */
public class ProfilesTest {

    /**
     * Price data whose quote type and delta price() renders as "19 0.05" for buys and "18 -0.03"
     * for sells.
     */
    private static final PricePanelData BUY = new PricePanelData(19, 36, 0.05);
    private static final PricePanelData SELL = new PricePanelData(18, 36, -0.03);

    @Before
    public void quiet() {
        // Clearing the canned answer and the recorded messages keeps one test's answers and
        // messages out of the next test.
        MultiMonitorOptionPane.answer = null;
        MultiMonitorOptionPane.MESSAGES.clear();
    }

    /** Leaves the dialog with no profile picked, which also drops the profile bar's customization. */
    @After
    public void pickNone() throws Exception {
        pick(ProfilePanel.COMBO_ITEM_NONE);
    }

    /**
     * With the copy-buy-delta setting on, saves "Morning" with quantity 50, a limit order, BUY,
     * SELL and TIF GTC, then changes all of them. Picking the profile and committing in one EDT
     * task still reads the changed sell price "21 -0.1". After settle every field matches the
     * profile, with the sell side at "18 -0.03" rather than the copied buy delta.
     */
    @Test
    public void pickedProfileBringsTheSavedFieldsBackWithoutCopyingTheBuyPriceToTheSellSide() throws Exception {
        copyBuyPriceDeltaIntoSell();
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(HostExample.setUpHost());
        assertNotNull("dialog opened: " + messages(), dialog());
        setOrderEntry("Qty", 50.0);
        setOrderEntry("Ord Type", "Limit");
        setOrderEntry("Price for Buys", BUY);
        setOrderEntry("Price for Sells", SELL);
        set("Basket Information", "TIF", "GTC");
        saveProfile("Morning");

        setOrderEntry("Qty", 20.0);
        setOrderEntry("Price for Buys", new PricePanelData(21, 36, 0.20));
        setOrderEntry("Price for Sells", new PricePanelData(21, 36, -0.10));
        set("Basket Information", "TIF", "Day");
        // the user picks the profile with the buy price in focus and presses Enter right behind it
        focusBuyPrice();
        // The pick and the commit run in one EDT task, so no queued event can run between them;
        // this mimics Enter arriving right behind the pick.
        Object sellWhileApplying = onEdt(new Callable<Object>() {
            public Object call() throws Exception {
                assertTrue(((PricePanelEditor) editor("Order Entry", "Price for Buys")).getPriceTextField().hasFocus());
                profilePanel().getProfileComboBox().setSelectedItem("Morning");
                // what the dialog's Enter key does first
                CreateWaveDialogManager.getInstance().getCreateWaveDialog().getOrderEntryPanel().commitValues();
                return price("Price for Sells");
            }
        });
        assertEquals("21 -0.1", sellWhileApplying);
        settle();
        assertEquals(50.0, get("Order Entry", "Qty"));
        assertEquals("Limit", get("Order Entry", "Ord Type"));
        assertEquals("19 0.05", onEdt(priceOf("Price for Buys")));
        assertEquals("18 -0.03", onEdt(priceOf("Price for Sells")));
        assertEquals("GTC", get("Basket Information", "TIF"));
        assertEquals("", messages().replace("[]", "").trim());
    }

    /**
     * Chooses TWAP with DurationMinutes 30 through a DEMOBROKER routing and ticks only the Broker
     * Algorithm section. The saved profile still also holds Order Entry with just Routing in it.
     * Picking the profile later restores routing and strategy but leaves quantity at 20, since
     * quantity was not saved.
     */
    @Test
    public void customizedAlgorithmProfileHoldsThePickedFieldsWithTheRoutingByLogicalName() throws Exception {
        saveBroker("DEMOBROKER", "demo_broker.xml");
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(HostExample.setUpHost());
        assertNotNull("dialog opened: " + messages(), dialog());
        setOrderEntry("Qty", 50.0);
        setOrderEntry("Routing", new RoutingData("ALL", "DEMOBROKER(Broker Algo)"));
        onEdt(new Callable<Object>() {
            public Object call() {
                AtdlGuiPanel panel = strategyPanel();
                panel.getStrategyBox().setSelectedItem("TWAP");
                panel.setValue("DurationMinutes", "30");
                return null;
            }
        });
        settle();
        // with no profile picked nothing is ticked; only the broker algorithm is picked
        CheckBoxTree tree = customize();
        assertEquals("[]", checked(tree));
        tick(tree, "Broker Algorithm");
        closeCustomization(tree, "OK");
        MultiMonitorOptionPane.answer = 0; // continue with the fields picked
        saveProfile("TWAP only");
        assertTrue(messages(), messages().contains("CreateWave\\Basket Information\nCreateWave\\Order Entry"));
        DataNode saved = (DataNode) ProfileManager.getInstance().getProfile("CreateWave", "TWAP only").getState();
        assertEquals("[Broker Algorithm, Order Entry]", names(saved));
        // Routing is stored as "ALL DEMOBROKERBA" while the editor shows "ALL DEMOBROKER(Broker
        // Algo)". DurationMinutes is not among the saved Broker Algorithm values, yet it comes
        // back as 30 after the pick.
        assertEquals("[Routing=ALL DEMOBROKERBA]", values(child(saved, "Order Entry")));
        assertEquals("[Strategy=TWAP, TWAP=null]", values(child(saved, "Broker Algorithm")));

        pick(ProfilePanel.COMBO_ITEM_NONE);
        setOrderEntry("Routing", new RoutingData("Specific", "NYSE"));
        setOrderEntry("Qty", 20.0);
        pick("TWAP only");
        assertEquals("ALL DEMOBROKER(Broker Algo)", String.valueOf(get("Order Entry", "Routing")));
        assertEquals("TWAP 30", onEdt(new Callable<String>() {
            public String call() {
                AtdlGuiPanel panel = strategyPanel();
                return panel.getStrategyBox().getSelectedItem() + " " + panel.getValue("DurationMinutes");
            }
        }));
        assertEquals(20.0, get("Order Entry", "Qty"));
        // the customization of the picked profile ticks just the fields it holds
        tree = customize();
        assertEquals("[Broker Algorithm, Routing]", checked(tree));
        closeCustomization(tree, "Cancel");
    }

    /**
     * Saves "Desk" with quantity 40, then rewrites its stored TIF to a value the host does not
     * offer. Picking the profile restores the quantity, keeps the current TIF GTC and records
     * exactly one warning naming the field and its value. Delete then removes the profile from the
     * manager and from the combo box.
     */
    @Test
    public void fieldsThatCannotBeRestoredAreListedAndADeletedProfileIsGone() throws Exception {
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(HostExample.setUpHost());
        assertNotNull("dialog opened: " + messages(), dialog());
        setOrderEntry("Qty", 40.0);
        saveProfile("Desk");
        // the profile was saved when the host offered a TIF it offers no more
        DataNode state = (DataNode) ProfileManager.getInstance().getProfile("CreateWave", "Desk").getState();
        DataNode tif = child(child(state, "Basket Information"), "TIF");
        tif.setValue("Good Till Lunch");
        // Saving a new ProfileBean under the same group and name replaces the stored state, so the
        // next pick reads the altered TIF.
        ProfileManager.getInstance().saveProfile(new ProfileBean("CreateWave", "Desk", state));

        pick(ProfilePanel.COMBO_ITEM_NONE);
        setOrderEntry("Qty", 10.0);
        set("Basket Information", "TIF", "GTC");
        pick("Desk");
        assertEquals(40.0, get("Order Entry", "Qty"));
        assertEquals("GTC", get("Basket Information", "TIF"));
        assertEquals("[Profile Warning: Could not restore the following fields.\n\n"
                + "TIF (Good Till Lunch) : Unavailable Value:Good Till Lunch]",
                MultiMonitorOptionPane.MESSAGES.toString());

        click("Delete");
        assertNull(ProfileManager.getInstance().getProfile("CreateWave", "Desk"));
        assertEquals(-1, ((DefaultComboBoxModel<?>) profilePanel().getProfileComboBox().getModel()).getIndexOf("Desk"));
    }

    /** Puts the focus into the buy price field, as the user's click does (the window may take a moment). */
    private static void focusBuyPrice() throws Exception {
        Callable<Boolean> focus = new Callable<Boolean>() {
            public Boolean call() {
                JTextField field = ((PricePanelEditor) editor("Order Entry", "Price for Buys")).getPriceTextField();
                if (!field.hasFocus()) {
                    field.requestFocus();
                }
                return field.hasFocus();
            }
        };
        // Tries up to 20 times, calling settle between tries, and stops as soon as the field
        // reports focus. It does not fail when focus never arrives, which leaves that check to the
        // caller's assertion.
        for (int i = 0; i < 20 && !onEdt(focus); i++) {
            settle();
        }
    }

    /** Turns on the dialog's setting that copies buy price delta edits into the sell side. */
    private static void copyBuyPriceDeltaIntoSell() {
        // Loads the global ConfigParams node, sets the copy flag on its child and saves the whole
        // node back.
        IConfigManager manager = ConfigManagerFactory.getInstance().getConfigManager();
        Config params = manager.loadGlobalConfig("/Order Execution/Custom Create Wave/ConfigParams");
        params.getChild("Copy Buy price delta values into Sell").setValue(Boolean.TRUE);
        manager.saveConfig(params);
    }

    private static ProfilePanel profilePanel() {
        return CreateWaveDialogManager.getInstance().getCreateWaveDialog().getProfilePanel();
    }

    /**
     * The map is keyed first by panel title and then by field id. An unknown panel gives a
     * NullPointerException, and an unknown id gives a null editor.
     */
    private static Editor editor(String panel, String id) {
        return ((Map<String, Editor>) CreateWaveDialogManager.getInstance().getCreateWaveDialog().getId2EditorMap()
                .get(panel)).get(id);
    }

    /** Quote type and delta of a price editor. */
    private static String price(String id) throws Exception {
        // Reads the editor's current value, so when it is called inside an EDT task it shows what
        // the field holds before queued updates run.
        PricePanelData data = (PricePanelData) editor("Order Entry", id).get();
        return data.getQuoteType() + " " + data.getDelta();
    }

    /**
     * Wraps price() so that it can be handed to onEdt.
     */
    private static Callable<String> priceOf(final String id) {
        return new Callable<String>() {
            public String call() throws Exception {
                return price(id);
            }
        };
    }

    private static Object get(final String panel, final String id) throws Exception {
        return onEdt(new Callable<Object>() {
            public Object call() throws Exception {
                return editor(panel, id).get();
            }
        });
    }

    /**
     * Unlike get, this calls settle after the write, so the assertions that follow see the change
     * applied.
     */
    private static void set(final String panel, final String id, final Object value) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() throws Exception {
                editor(panel, id).set(value);
                return null;
            }
        });
        settle();
    }

    /** Clicks the profile bar's Save and answers its form with the name, as the user does. */
    private static void saveProfile(final String name) throws Exception {
        // The Save click is posted with invokeLater instead of onEdt because this thread must find
        // and answer the form while the click may still be running.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                find(profilePanel(), "Save").doClick();
            }
        });
        JDialog form = null;
        // Polls every 50 ms for up to 100 rounds, about 5 seconds, for a showing JDialog titled
        // "Save Profile". A later matching window in the list replaces an earlier one.
        for (int i = 0; i < 100 && form == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && "Save Profile".equals(((JDialog) w).getTitle())) {
                    form = (JDialog) w;
                }
            }
        }
        assertNotNull("save form shown", form);
        final JDialog f = form;
        onEdt(new Callable<Object>() {
            public Object call() {
                // The name goes into the form's first text field in depth-first order.
                textField(f).setText(name);
                find(f, "OK").doClick();
                return null;
            }
        });
        settle();
    }

    /**
     * Searches depth-first for the first AbstractButton whose text equals the label, and returns
     * null if there is none.
     */
    private static AbstractButton find(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = find((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth-first for the first JTextField, and returns null if there is none.
     */
    private static JTextField textField(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField) {
                return (JTextField) child;
            }
            if (child instanceof Container) {
                JTextField t = textField((Container) child);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Selects by name. Picking COMBO_ITEM_NONE is how the tests and pickNone clear the profile.
     */
    private static void pick(final String name) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                profilePanel().getProfileComboBox().setSelectedItem(name);
                return null;
            }
        });
        settle();
    }

    /** Opens the profile bar's customization and gives its check box tree, once shown. */
    private static CheckBoxTree customize() throws Exception {
        // Posted with invokeLater for the same reason as in saveProfile. After one settle, each
        // showing window is searched once, and the test fails if none holds a CheckBoxTree.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                find(profilePanel(), "Customize...").doClick();
            }
        });
        settle();
        for (Window w : Window.getWindows()) {
            CheckBoxTree tree = w.isShowing() ? findTree(w) : null;
            if (tree != null) {
                return tree;
            }
        }
        throw new AssertionError("customization not shown");
    }

    /** The names of the ticked fields (sorted), a ticked section standing for all its fields. */
    private static String checked(final CheckBoxTree tree) throws Exception {
        return onEdt(new Callable<String>() {
            public String call() {
                List<String> names = new ArrayList<String>();
                // The last node of each selection path carries a MetaDataNode, and its field name
                // is listed. Sorting makes the string independent of the selection order.
                for (TreePath path : tree.getCheckBoxTreeSelectionModel().getSelectionPaths()) {
                    names.add(((MetaDataNode) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject())
                            .getFieldName());
                }
                Collections.sort(names);
                return names.toString();
            }
        });
    }

    /** Ticks the sections' check boxes, as the user's clicks do. */
    private static void tick(final CheckBoxTree tree, final String... sections) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
                // Only the root's direct children, the sections, are compared with the given
                // names, so this helper never ticks a field below a section.
                for (int i = 0; i < root.getChildCount(); i++) {
                    DefaultMutableTreeNode section = (DefaultMutableTreeNode) root.getChildAt(i);
                    if (Arrays.asList(sections).contains(((MetaDataNode) section.getUserObject()).getFieldName())) {
                        tree.getCheckBoxTreeSelectionModel().addSelectionPath(new TreePath(section.getPath()));
                    }
                }
                return null;
            }
        });
    }

    private static void closeCustomization(final CheckBoxTree tree, final String button) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                // The button is looked up in the tree's top-level window, the customization
                // dialog.
                find(tree.getTopLevelAncestor(), button).doClick();
                return null;
            }
        });
        settle();
    }

    /**
     * Returns the first direct child with this field name, or null.
     */
    private static DataNode child(DataNode node, String name) {
        for (DataNode c : node.getChildren()) {
            if (name.equals(c.getFieldName())) {
                return c;
            }
        }
        return null;
    }

    /**
     * Lists the field names of the direct children in their stored order, for example "[Broker
     * Algorithm, Order Entry]".
     */
    private static String names(DataNode node) {
        List<String> names = new ArrayList<String>();
        for (DataNode c : node.getChildren()) {
            names.add(c.getFieldName());
        }
        return names.toString();
    }

    /**
     * Gives "name=value" for each direct child in stored order, for example "Strategy=TWAP", so a
     * missing value shows as "=null".
     */
    private static String values(DataNode node) {
        List<String> values = new ArrayList<String>();
        for (DataNode c : node.getChildren()) {
            values.add(c.getFieldName() + "=" + c.getValue());
        }
        return values.toString();
    }

    /**
     * The broker algorithm panel's strategy component is cast to AtdlGuiPanel, and any other
     * component type throws ClassCastException.
     */
    private static AtdlGuiPanel strategyPanel() {
        return (AtdlGuiPanel) CreateWaveDialogManager.getInstance().getCreateWaveDialog().getBrokerAlgoPanel()
                .getBrokerStrategyComponent().getJComponent();
    }

    /** Puts the broker's entry into the broker strategies configuration. */
    private static void saveBroker(String broker, String xmlFile) {
        // Builds a config keyed by the broker-strategy path, with the broker as its ID and one
        // child naming its XML file, then saves it. The DEMOBROKER routing in the algorithm test
        // relies on this entry.
        Config config = new Config();
        config.setKey(FixAtdlConfigDescriptor.CONFIG_PATH);
        config.setId(broker);
        Config file = new Config();
        file.setKey(FixAtdlConfigDescriptor.XML_FILE_NAME);
        file.setValue(xmlFile);
        config.addChild(file);
        ConfigManagerFactory.getInstance().getConfigManager().saveConfig(config);
    }

    /**
     * Searches depth-first for the first CheckBoxTree, and returns null if there is none.
     */
    private static CheckBoxTree findTree(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof CheckBoxTree) {
                return (CheckBoxTree) child;
            }
            CheckBoxTree tree = child instanceof Container ? findTree((Container) child) : null;
            if (tree != null) {
                return tree;
            }
        }
        return null;
    }
}
