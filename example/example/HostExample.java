package example;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.aldavio.ccw.eventmanager.DestinationToTIFConfigEventListener;
import com.aldavio.ccw.eventmanager.ReasonCodeListener;
import com.aldavio.ccw.gui.CreateWaveDialog;
import com.aldavio.ccw.gui.CreateWaveDialogManager;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.ccw.gui.prefs.CreateWavePreferences;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesConfig;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesManager;
import com.aldavio.ccw.gui.prefs.DefaultConfig;
import com.aldavio.ccw.gui.util.DataNode;
import com.aldavio.ccw.gui.util.ProfileMigrationManager;
import com.aldavio.ccw.gui.util.Utilities;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.fixatdl.config.FixAtdlConfigDescriptor;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.library.brokerrestrictions.generic.beans.DestinationType;
import com.aldavio.library.brokerrestrictions.generic.util.BrokerAvailabilityUtil;
import com.aldavio.mifid.data.MiFiDDataProvider;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.neuron.gui.MainPTSFrame;
import com.brirador.neuron.gui.preferences.PreferencesManager;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.server.Destination;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;
import com.brirador.zclasses.UserProfile;

/**
 * The host's part, and no more: a logged-in user, two baskets with symbols and quotes, the
 * destinations, and a call into CreateWaveDialogManager with what the user selected.
 * First argument, the choice: baskets (default), bss, tickets (inbound tickets staged to IBM
 * and KO, and one not staged), listeners (the reason code and TIF listeners configured with
 * their mappings: route to ARCA to see them), panels (a MiFID basket with the Wave and Level 1
 * Data panels on, and a quote feed that moves every second), prefs (the baskets' dialog, and
 * beside it the host's preferences with the Create Wave pages) or migrate (the administrator's
 * profile migration, with a small algo-info file that it writes); broker opens the baskets like
 * baskets does.
 * With --execute, the user's part is played too, for a run with no one at the screen: route to
 * NYSE (broker: to the DEMOBROKER broker algorithm, VWAP at 20% of volume), press Execute, then
 * exit; migrate only waits for the migration to end, then exits.
 */
public class HostExample {

    public static void main(String[] args) throws Exception {
        List<String> arguments = Arrays.asList(args);
        // The first argument is the choice only when it is not a flag, so a run with only
        // --execute opens the baskets.
        String choice = args.length > 0 && !args[0].startsWith("--") ? args[0] : "baskets";
        if (arguments.contains("--execute")) {
            // Set before the host is set up and before any dialog opens, so everything that
            // follows sees it.
            System.setProperty("ccw.headless.messages", "true");
        }
        // Runs for every choice, migrate included, so the user, destinations, preference pages and
        // baskets always exist.
        List<Basket> baskets = setUpHost();
        if ("migrate".equals(choice)) {
            migrateProfiles();
        } else if ("bss".equals(choice)) {
            List<BasketSymbolStatus> bsses = new ArrayList<BasketSymbolStatus>();
            for (Basket basket : baskets) {
                bsses.addAll(basket.getStatusSymbols());
            }
            CreateWaveDialogManager.getInstance().showBssCreateWaveDialog(bsses);
        } else if ("tickets".equals(choice)) {
            // Inbound tickets for part of IBM's 1000 and KO's 1200, and one staged to no basket, which is left out.
            List<Ticket> tickets = Arrays.asList(
                    new Ticket("IB1", baskets.get(0), false, "IBM", "1", 600, "1", "0", null),
                    new Ticket("IB2", baskets.get(1), false, "KO", "2", 800, "1", "0", null),
                    new Ticket("IB3", null, false, "AAPL", "1", 100, "1", "0", null));
            CreateWaveDialogManager.getInstance().showCreateWaveDialog(tickets);
        } else if ("panels".equals(choice)) {
            showPanels();
        } else {
            // The listener mappings are saved before the dialog is opened on the baskets.
            if ("listeners".equals(choice)) {
                configureListeners();
            }
            CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(baskets);
            // Comes after the Create Wave dialog is shown because showPreferences places its own
            // dialog beside that dialog when one is open.
            if ("prefs".equals(choice)) {
                showPreferences();
            }
        }
        if (arguments.contains("--execute")) {
            if ("migrate".equals(choice)) {
                awaitMigration();
            } else {
                // Every choice but migrate ends here; only broker routes to the broker algorithm,
                // all others to NYSE.
                pressExecute("broker".equals(choice));
            }
            // An explicit exit is needed because shown Swing windows keep the JVM running after
            // main returns.
            System.exit(0);
        }
    }

    /**
     * Logs the user in, lists the destinations, registers the Create Wave preference pages and
     * builds the user's two baskets with quotes.
     */
    public static List<Basket> setUpHost() {
        ZConnection.getInstance().setUserProfile(new UserProfile("trader1", "DESK1"));
        // Registers the preference pages only once, so setUpHost can be called again, as each test
        // does.
        if (PreferencesManager.getInstance().getEditor("root.Create Wave Dialog") == null) {
            new CreateWavePreferences().addNodes();
        }
        for (String name : Arrays.asList("NYSE", "ARCA")) {
            Destination destination = new Destination(name, name);
            destination.setConnected(true);
            ZConnection.getInstance().getRemoteTable().addOutboundDestination(destination);
            BrokerAvailabilityUtil.DESTINATIONS.put(name, DestinationType.STANDARD);
        }
        Basket growth = new Basket("GROWTH", "1", "1", "DESK1");
        addSymbol(growth, "IBM", 1000, 140.10, 140.20);
        addSymbol(growth, "MSFT", 500, 410.50, 410.60);
        Basket value = new Basket("VALUE", "1", "2", "DESK1");
        addSymbol(value, "XOM", 800, 105.30, 105.40);
        addSymbol(value, "KO", 1200, 60.05, 60.10);
        for (Basket basket : Arrays.asList(growth, value)) {
            // Stored under the basket ID, so a second call replaces the same two baskets rather
            // than adding more.
            AbstractConnection.getBasketStore().put(basket.getID(), basket);
        }
        return Arrays.asList(growth, value);
    }

    private static void addSymbol(Basket basket, String symbol, long quantity, double bid, double ask) {
        // The quote object is changed in place; last is the midpoint, e.g. IBM (140.10 + 140.20) /
        // 2 = 140.15.
        Quote quote = QuoteProvider.getQuote(symbol);
        quote.setBid(bid);
        quote.setAsk(ask);
        quote.setLast((bid + ask) / 2);
        basket.addSymbol(new BasketSymbolStatus(symbol, null, quantity));
    }

    /**
     * Configures ReasonCodeListener and DestinationToTIFConfigEventListener with their custom
     * mappings: choosing ARCA sets the "Reason Code" field to RC-ARCA and the TIF to GTC.
     */
    static void configureListeners() {
        IConfigManager configs = ConfigManagerFactory.getInstance().getConfigManager();
        configs.saveConfig(mapping("Destination To Default-BrokerCode", "ARCA", "RC-ARCA"));
        configs.saveConfig(mapping("DestinationToDefaultTIF", "ARCA", "GTC"));
        Config params = configs.loadGlobalConfig("/Order Execution/Custom Create Wave/ConfigParams");
        Config listeners = params.getChild("Custom Event Listener Classnames");
        // Created on first use; setValue then replaces the whole list, so repeated runs do not add
        // the listeners twice.
        if (listeners == null) {
            listeners = new Config();
            listeners.setKey("Custom Event Listener Classnames");
            params.addChild(listeners);
        }
        listeners.setValue(new ArrayList<String>(Arrays.asList(ReasonCodeListener.class.getName(),
                DestinationToTIFConfigEventListener.class.getName())));
        configs.saveConfig(params);
    }

    private static Config mapping(String name, String key, String value) {
        Config mapping = new Config();
        // The same key as CustomMapping.cdKey; the id names the mapping and each child maps a key
        // to its value.
        mapping.setKey("/Custom Mapping");
        mapping.setId(name);
        Config entry = new Config();
        entry.setKey(key);
        entry.setValue(value);
        mapping.addChild(entry);
        return mapping;
    }

    /**
     * The user's MiFID basket with the Wave and Level 1 Data panels turned on (as in the
     * preferences); the host's quote feed then moves VOD.L's quote every second.
     */
    static void showPanels() {
        // A fresh default config each call, so the show list holds the defaults plus these two
        // panels.
        CreateWavePreferencesConfig panels = DefaultConfig.createDefaultConfig("Create Wave Dialog");
        panels.getShowIdList().addAll(Arrays.asList("Wave", "Level 1 Data"));
        CreateWavePreferencesManager.getInstance().save("Create Wave Dialog", panels);
        MiFiDDataProvider.setChoices(MiFiDDataProvider.DECISION_MAKER, Arrays.asList("JSMITH", "AJONES"));
        MiFiDDataProvider.setChoices(MiFiDDataProvider.EXECUTION_DECISION, Arrays.asList("ALGO1", "JSMITH"));
        Basket europe = new Basket("EUROPE", "1", "1", "DESK1");
        final Quote vod = QuoteProvider.getQuote("VOD.L");
        vod.setBid(70.10);
        vod.setAsk(70.20);
        vod.setLast(70.15);
        europe.addSymbol(new BasketSymbolStatus("VOD.L", null, 2000));
        AbstractConnection.getBasketStore().put(europe.getID(), europe);
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(Arrays.asList(europe));
        // A daemon timer, so it never keeps the JVM alive by itself; first tick after one second,
        // then every second.
        new Timer("quote feed", true).schedule(new TimerTask() {
            public void run() {
                // A step of -0.05 to 0.05 in cents: e.g. random 0.73 gives 2.3, rounded to 2, so
                // 0.02.
                double move = Math.round((Math.random() - 0.5) * 10) / 100.0;
                // The same step on bid, ask and last keeps the 0.10 spread.
                vod.setBid(vod.getBid() + move);
                vod.setAsk(vod.getAsk() + move);
                vod.setLast(vod.getLast() + move);
                // Published only after all three prices are set.
                QuoteProvider.publish("VOD.L");
            }
        }, 1000, 1000);
    }

    /**
     * The host's part of the preferences: a plain dialog beside the Create Wave dialog opens each
     * page that the start registered, as the host's preferences dialog shows it (OK applies the
     * page to the open Create Wave dialog).
     */
    private static void showPreferences() {
        // Swing components are built and shown on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JDialog host = new JDialog(MainPTSFrame.getInstance(), "Preferences", false);
                JPanel pages = new JPanel(new GridLayout(0, 1, 4, 4));
                pages.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
                for (final String page : new String[] {"Create Wave Dialog", "Basket Information", "Open",
                        "Order Entry", "Message", "Wave"}) {
                    JButton button = new JButton(page);
                    button.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // The Create Wave root page has the fixed id that setUpHost checks;
                            // the other pages go through constructNodeID.
                            PreferencesManager.getInstance().displayPreferences("Create Wave Dialog".equals(page)
                                    ? "root.Create Wave Dialog" : Utilities.constructNodeID(page));
                        }
                    });
                    pages.add(button);
                }
                host.getContentPane().add(pages);
                host.pack();
                CreateWaveDialog dialog = CreateWaveDialogManager.getInstance().getCreateWaveDialog();
                // With no Create Wave dialog open, the preferences dialog keeps its default place.
                if (dialog != null) {
                    host.setLocation(dialog.getX() + dialog.getWidth() + 10, dialog.getY());
                }
                host.setVisible(true);
            }
        });
    }

    /**
     * The administrator's action that migrates trader1's saved destination-algorithm profiles to
     * the broker algorithm (FIXatdl) format, with a small algo-info file: VWAP profiles (state
     * type VWAPState) go to the broker of demo_broker.xml. trader1 has an old Create Wave profile
     * routed to VWAP and an old VWAP profile, as the previous version saved them. The result is
     * shown (and printed) when the migration ends.
     */
    static void migrateProfiles() throws Exception {
        saveOldProfiles();
        File algoInfo = File.createTempFile("algo-info", ".txt");
        // The file lives only for this run; it is deleted when the JVM exits.
        algoInfo.deleteOnExit();
        Writer out = new OutputStreamWriter(new FileOutputStream(algoInfo), "UTF-8");
        out.write("# algo name, FIXatdl file, profile state type, suffix of the new profile names\n");
        out.write("VWAP,demo_broker.xml,VWAPState,_DEMO\n");
        // Closed before the migration is queued, so the migration reads the complete file.
        out.close();
        final String algoInfoFile = algoInfo.getPath();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The algo-info line uses "," between fields, matching the last argument.
                ProfileMigrationManager.getInstance().migrate(Arrays.asList("trader1"), ":", algoInfoFile, ",");
            }
        });
    }

    /**
     * The broker of demo_broker.xml, and trader1's profiles as the previous version saved them: a
     * Create Wave profile "Open" routed to the VWAP algorithm and a VWAP profile "Aggr".
     */
    public static void saveOldProfiles() throws Exception {
        // The broker config is saved only when absent, so repeated runs do not add it again.
        if (RoutingOptionsConfigManager.getInstance().getBrokerDetail("demo_broker.xml") == null) {
            Config broker = new Config();
            broker.setKey(FixAtdlConfigDescriptor.CONFIG_PATH);
            broker.setId("DEMOBROKER");
            Config file = new Config();
            file.setKey(FixAtdlConfigDescriptor.XML_FILE_NAME);
            file.setValue("demo_broker.xml");
            broker.addChild(file);
            ConfigManagerFactory.getInstance().getConfigManager().saveConfig(broker);
        }
        IConfigUtil store = ConfigUtilFactory.getInstance();
        // Both profiles are saved together, so a present Open profile is taken to mean Aggr is
        // present too.
        if (store.loadObject("trader1", "profile.CreateWave", "Open") == null) {
            DataNode orderEntry = new DataNode("Order Entry");
            orderEntry.setChildren(new ArrayList<DataNode>(Arrays.asList(new DataNode("Qty", 25.0),
                    new DataNode("Routing", new RoutingData("Aldavio Algorithms", "VWAP")))));
            DataNode open = new DataNode("CreateWave");
            open.setChildren(new ArrayList<DataNode>(Arrays.asList(orderEntry)));
            store.saveObject("trader1", "profile.CreateWave", "Open", open);
            HashMap<String, String> aggressive = new HashMap<String, String>();
            aggressive.put("MaxPctVolume", "20");
            store.saveObject("trader1", "VWAPState", "Aggr", aggressive);
        }
    }

    /** Waits until the migration's windows are gone, so its result (or the already-migrated message) is printed. */
    private static void awaitMigration() throws Exception {
        // An array, so the runnable on the event thread can write the flag this thread reads.
        final boolean[] showing = {true};
        while (showing[0]) {
            Thread.sleep(100);
            // Window state is read on the event thread; the loop ends only when no window of any
            // kind is showing.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    showing[0] = false;
                    for (Window window : Window.getWindows()) {
                        showing[0] |= window.isShowing();
                    }
                }
            });
        }
    }

    /** Waits for the dialog, picks the destination and presses Execute, as the user would. */
    @SuppressWarnings("unchecked")
    private static void pressExecute(final boolean brokerAlgorithm) throws Exception {
        // Waits at most 100 × 100 ms, about ten seconds, for the dialog to be visible.
        for (int i = 0; i < 100 && !isOpen(); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                CreateWaveDialog dialog = CreateWaveDialogManager.getInstance().getCreateWaveDialog();
                dialog.getOrderEntryPanel().getId2EditorMap().get("Routing").set(brokerAlgorithm
                        ? new RoutingData("Broker Algorithms", "DEMOBROKER(Broker Algo)") : new RoutingData("Specific", "NYSE"));
                if (brokerAlgorithm) {
                    AtdlGuiPanel strategy = (AtdlGuiPanel) dialog.getBrokerAlgoPanel().getBrokerStrategyComponent()
                            .getJComponent();
                    strategy.getStrategyBox().setSelectedItem("VWAP");
                    strategy.setValue("MaxPctVolume", "20");
                }
                find(dialog, "Execute").doClick();
            }
        });
        // Returns one second after the click; main then exits the JVM.
        Thread.sleep(1000);
    }

    private static boolean isOpen() {
        CreateWaveDialog dialog = CreateWaveDialogManager.getInstance().getCreateWaveDialog();
        return dialog != null && dialog.isVisible();
    }

    /**
     * Depth-first in component order; returns the first button with exactly that text, or null.
     */
    private static AbstractButton find(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            AbstractButton found = c instanceof Container ? find((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
