/*
 * Runs the Create Wave dialog's live panels against the example host. A one-time class setup picks
 * the level-1 columns and cross-rate provider and saves a layout that shows the wave and level-1
 * panels. Each test then opens the dialog, drives quotes or order fields, and reads back what the
 * panels display. Private helpers walk the Swing component tree depth-first to find tables, combo
 * boxes and label pairs. Most reads and writes go through onEdt, and settle is called after each
 * change before the next assertion.
 */
package com.aldavio.ccw.gui;

import static com.aldavio.ccw.DialogTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesConfig;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesManager;
import com.aldavio.ccw.gui.prefs.DefaultConfig;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.orderentry.data.OrderDataUpdate;
import com.brirador.base.BSSKey;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Wave;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.QuoteProvider;

import example.HostExample;

/** The dialog's live panels: level-1 quotes, open totals, wave totals and the MiFID fields. */
public class LivePanelsTest {

    /** The administrator picks the level-1 columns and the quote based cross rates; the user turns on the panels. */
    @BeforeClass
    public static void configureAndTurnOnThePanels() throws Exception {
        // Runs once before all tests. The saved layout is the default "Create Wave Dialog"
        // configuration with "Wave" and "Level 1 Data" added to its show list, and the panels
        // under test depend on it.
        HostExample.setUpHost();
        // The column order fixes the table indexes: Symbol 0, Bid 1, Ask 2, Last 3. That is why
        // the quote test reads and clicks column 2.
        configure("Level 1 Data Columns", new ArrayList<String>(Arrays.asList("Symbol", "Bid", "Ask", "Last")),
                "Cross Rate Provider Classname", "com.aldavio.ccw.gui.util.QuoteBasedCrossRateProvider");
        CreateWavePreferencesConfig panels = DefaultConfig.createDefaultConfig("Create Wave Dialog");
        panels.getShowIdList().addAll(Arrays.asList("Wave", "Level 1 Data"));
        CreateWavePreferencesManager.getInstance().save("Create Wave Dialog", panels);
    }

    @After
    public void close() throws Exception {
        closeDialog();
    }

    /**
     * Publishes an IBM ask of 140.5 and expects the level-1 model to fire at least one event and
     * row 0 to show the new ask. Clicking that ask cell must then set order type "2" and 140.5 as
     * the buy price for the GROWTH/IBM key.
     */
    @Test
    public void quoteUpdateShowsInLevel1AndClickOnAskSetsLimitAtTheAsk() throws Exception {
        BasketSymbolStatus ibm = HostExample.setUpHost().get(0).getSymbol("IBM");
        CreateWaveDialogManager.getInstance().showBssCreateWaveDialog(Arrays.asList(ibm));
        assertNotNull("dialog opened: " + messages(), dialog());
        final JTable table = onEdt(new Callable<JTable>() {
            public JTable call() {
                return find(CreateWaveDialogManager.getInstance().getCreateWaveDialog().getContentPane(), JTable.class);
            }
        });
        assertTrue(table.isShowing());
        assertEquals("Ask", table.getColumnName(2));
        final AtomicInteger changes = new AtomicInteger();
        table.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                changes.incrementAndGet();
            }
        });

        QuoteProvider.getQuote("IBM").setAsk(140.5);
        QuoteProvider.publish("IBM");
        settle();
        assertTrue("the table was told of the quote", changes.get() > 0);
        assertEquals(140.5, table.getValueAt(0, 2));

        clickCell(table, 2);
        OrderDataUpdate order = dialog().getOrderEntryPanel().getOrderDataUpdate();
        assertEquals("2", order.getCommonDataTagValueMap().get(OrderDataTag.ORDER_TYPE));
        assertEquals(140.5, order.getSymbolSpecificDataBSSKeyToTagValueMap().get(BSSKey.create("GROWTH", "IBM"))
                .get(OrderDataTag.PRICE_FOR_BUYS));
    }

    /**
     * IBM has 200 executed, so the open quantity is 800 + 500 = "1,300". The market value is 800 ×
     * 140.15 = 112,120.00 plus 500 × 410.55 = 205,275.00, which gives "317,395.00" over 2 symbols.
     */
    @Test
    public void openPanelTotalsTheOpenQuantityAndValueOfTheSelectedSymbols() throws Exception {
        Basket growth = HostExample.setUpHost().get(0);
        growth.getSymbol("IBM").setExecutedQuantity(200);
        CreateWaveDialogManager.getInstance().showBssCreateWaveDialog(growth.getStatusSymbols());
        assertNotNull("dialog opened: " + messages(), dialog());
        OpenPanel open = dialog().getOpenPanel();
        assertEquals("2", shown(open, "Symbol"));
        assertEquals("1,300", shown(open, "Quantity"));
        // 800 IBM at 140.15 and 500 MSFT at 410.55
        assertEquals("317,395.00", shown(open, "Market Value"));
    }

    /**
     * Sets the MSFT cross rate to 2 before the dialog opens and restores 1.0 in finally, so later
     * tests that read that quote see the plain rate. At 20 percent, 200 × 140.15 = 28,030 plus 100
     * × 410.55 × 2 = 82,110 gives "110,140.00", and 200 + 100 gives "300".
     */
    @Test
    public void wavePanelFollowsTheChangedPercentageOnEachSide() throws Exception {
        List<Basket> baskets = HostExample.setUpHost();
        QuoteProvider.getQuote("MSFT").setExchangeRate(2.0);
        try {
            CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(baskets);
            assertNotNull("dialog opened: " + messages(), dialog());
            WavePanel wave = dialog().getWavePanel();
            setOrderEntry("Qty", 50.0);
            assertEquals("800", shown(wave, "Total Buy Quantity"));
            assertEquals("1,000", shown(wave, "Total Sell Quantity"));
            setOrderEntry("Qty", 20.0);
            assertEquals("300", shown(wave, "Total Buy Quantity"));
            // 200 IBM at 140.15 and 100 MSFT at 410.55 with its cross rate of 2
            assertEquals("110,140.00", shown(wave, "Total Buy Market Value"));
            assertEquals("400", shown(wave, "Total Sell Quantity"));
        } finally {
            QuoteProvider.getQuote("MSFT").setExchangeRate(1.0);
        }
    }

    /**
     * Uses only the first basket: quantity 50 with side Buy gives a buy total of 800, and a blank
     * side drops it to 0.
     */
    @Test
    public void wavePanelFollowsTheSideBackToBlank() throws Exception {
        // the wave totals count the chosen side, and clear when the side is set back to blank
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(Arrays.asList(HostExample.setUpHost().get(0)));
        assertNotNull("dialog opened: " + messages(), dialog());
        WavePanel wave = dialog().getWavePanel();
        setOrderEntry("Qty", 50.0);
        setBasketInfo("Side", "Buy");
        assertEquals("800", shown(wave, "Total Buy Quantity"));
        setBasketInfo("Side", "");
        assertEquals("0", shown(wave, "Total Buy Quantity"));
    }

    /**
     * Opens the dialog on a new EUROPE basket of 1000 VOD.L with a fixed bid, ask and last, stored
     * under its ID in the basket store. Execute is refused first for the decision maker, then for
     * the execution decision, and the third Execute sends one wave.
     */
    @Test
    public void missingRequiredMifidFieldIsRefusedAndTheValuesAreStampedOnExecute() throws Exception {
        HostExample.setUpHost();
        // Clearing first lets the isEmpty check and waitForWaves(1) see only this test's waves.
        Wave.EXECUTED.clear();
        Basket europe = new Basket("EUROPE", "1", "1", "DESK1");
        Quote quote = QuoteProvider.getQuote("VOD.L");
        quote.setBid(70.10);
        quote.setAsk(70.20);
        quote.setLast(70.15);
        europe.addSymbol(new BasketSymbolStatus("VOD.L", null, 1000));
        AbstractConnection.getBasketStore().put(europe.getID(), europe);
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(Arrays.asList(europe));
        assertNotNull("dialog opened: " + messages(), dialog());
        MIFIDComponentPanel mifid = dialog().getMifidPanel();
        assertTrue(mifid.isShowing());
        setOrderEntry("Qty", 50.0);
        setOrderEntry("Routing", new RoutingData("Specific", "NYSE"));

        click("Execute");
        assertTrue(lastMessage(), lastMessage().contains("Decision Maker is required for MiFID II."));
        // Index 0 is the first combo box in depth-first order and clears the decision-maker error;
        // index 1 clears the execution-decision error.
        choose(mifid, 0, "JSMITH");
        click("Execute");
        assertEquals("Error: Execution Decision is required for MiFID II.", lastMessage());
        assertTrue(Wave.EXECUTED.isEmpty());

        choose(mifid, 1, "ALGO1");
        click("Execute");
        List<Wave> waves = waitForWaves(1);
        assertEquals(messages(), 1, waves.size());
        // The first chosen value is stamped as UDF 20001 and the second as UDF 20002 on the VOD.L
        // order.
        assertEquals("JSMITH", waves.get(0).getSymbol("VOD.L").getOrderUdfs().get(20001));
        assertEquals("ALGO1", waves.get(0).getSymbol("VOD.L").getOrderUdfs().get(20002));
    }

    /**
     * Returns the latest recorded message, or an empty string when there is none, so the
     * assertions never get null.
     */
    private static String lastMessage() {
        List<String> all = MultiMonitorOptionPane.MESSAGES;
        return all.isEmpty() ? "" : all.get(all.size() - 1);
    }

    /** Presses, releases and clicks the mouse in the middle of the first row's cell, as the user does. */
    private static void clickCell(final JTable table, final int column) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                // Takes the cell bounds without spacing and halves them to reach the cell centre,
                // so a cell at x 200 that is 80 wide is clicked at x 240.
                Rectangle cell = table.getCellRect(0, column, false);
                int x = cell.x + cell.width / 2;
                int y = cell.y + cell.height / 2;
                // Press, release and click are sent in the order a real click makes them, each
                // with button 1 and a click count of one.
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                    table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                            x, y, 1, false, MouseEvent.BUTTON1));
                }
                return null;
            }
        });
        settle();
    }

    /** Picks (types) a value in the MiFID panel's field of this index. */
    @SuppressWarnings("rawtypes")
    private static void choose(final Container mifid, final int index, final String value) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                List<JComboBox> boxes = new ArrayList<JComboBox>();
                // The index follows the panel's depth-first layout, and an index past the last
                // combo box throws IndexOutOfBoundsException.
                collect(mifid, JComboBox.class, boxes);
                boxes.get(index).setSelectedItem(value);
                return null;
            }
        });
        settle();
    }

    /** The text of the label shown right after the label with this name, i.e. that field's value. */
    private static String shown(final Container panel, final String name) throws Exception {
        return onEdt(new Callable<String>() {
            public String call() {
                List<JLabel> labels = new ArrayList<JLabel>();
                collect(panel, JLabel.class, labels);
                // Stopping at i + 1 < size keeps the last label from reading past the list. The
                // first matching label wins, and a name that is not found, or is found only as the
                // last label, gives null.
                for (int i = 0; i + 1 < labels.size(); i++) {
                    if (name.equals(labels.get(i).getText())) {
                        return labels.get(i + 1).getText();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Searches depth-first. A matching component is added but not searched into, so matches nested
     * inside it are skipped.
     */
    private static <T> void collect(Container container, Class<T> type, List<T> found) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            } else if (c instanceof Container) {
                collect((Container) c, type, found);
            }
        }
    }

    /**
     * Returns the first match in collect's order, or null when there is none.
     */
    private static <T> T find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(container, type, found);
        return found.isEmpty() ? null : found.get(0);
    }
}
