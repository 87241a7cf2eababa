/*
 * Checks the preview shown before waves are sent. Each test opens the Create Wave dialog on all
 * example baskets with quantity, a limit order type and routing filled in. It then opens the
 * preview from Preview or Execute and answers it by clicking a button in the preview's window. The
 * preview table is read and edited inside onEdt, and the sent waves are read back through
 * waitForWaves.
 */
package com.aldavio.ccw.gui;

import static com.aldavio.ccw.DialogTestSupport.*;
import static com.aldavio.ccw.gui.OrderFieldsTest.clickToOpen;
import static com.aldavio.ccw.gui.OrderFieldsTest.find;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.aldavio.ccw.gui.data.RoutingData;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.ccw.generic.util.Utilities;

import configdescriptor.CreateWaveConfigParamsConfigDescriptor;
import example.HostExample;

/**
 * The preview of the waves before they are sent. The preview is a modal dialog, so these tests let it show
 * (ccw.headless.messages=false) and answer it in its window.
 */
public class PreviewTest {

    private List<Basket> baskets;

    /**
     * The headless-messages property is switched off only after the dialog is open, and tearDown
     * switches it back on after each test.
     */
    @Before
    public void setUp() throws Exception {
        baskets = HostExample.setUpHost();
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(baskets);
        assertNotNull("dialog opened: " + messages(), dialog());
        setOrderEntry("Qty", 50.0);
        setOrderEntry("Ord Type", "Limit");
        setOrderEntry("Routing", new RoutingData("Specific", "NYSE"));
        System.setProperty("ccw.headless.messages", "false");
    }

    @After
    public void tearDown() {
        System.setProperty("ccw.headless.messages", "true");
    }

    /**
     * Adds "Basket ID" to the standard preview columns and sets a custom title, which clickToOpen
     * then uses to find the preview window.
     */
    @Test
    public void previewShowsARowPerSymbolAndSendSendsTheWaves() throws Exception {
        List<String> columns = new ArrayList<String>(Arrays.asList(CustomPreviewPanel.COL_NAMES));
        columns.add("Basket ID");
        configure(CreateWaveConfigParamsConfigDescriptor.PREVIEW_SCREEN_TITLE, "Check these",
                CreateWaveConfigParamsConfigDescriptor.PREVIEW_COLUMNS, columns);
        final JDialog preview = clickToOpen(button("Preview"), "Check these");
        onEdt(new Callable<Object>() {
            public Object call() {
                JTable table = find(preview, JTable.class, null);
                assertEquals(4, table.getRowCount());
                assertEquals("Symbol", table.getColumnName(0));
                String symbols = "";
                for (int row = 0; row < table.getRowCount(); row++) {
                    symbols += table.getValueAt(row, 0) + " ";
                }
                assertEquals("IBM KO MSFT XOM ", symbols); // sorted by symbol
                // a basket symbol column shows the row's basket; side and order type by name
                assertEquals("GROWTH", table.getValueAt(0, table.getColumnModel().getColumnIndex("Basket ID")));
                assertEquals("Buy", table.getValueAt(0, table.getColumnModel().getColumnIndex("Side")));
                assertEquals("Limit", table.getValueAt(0, table.getColumnModel().getColumnIndex("Order Type")));
                // a price typed into the cell and sent without Enter
                table.editCellAt(0, table.getColumnModel().getColumnIndex("Order Price"));
                ((JTextField) table.getEditorComponent()).setText("140.00");
                // Send is clicked with the cell still in edit mode, and the assertions below
                // expect the preview to take 140.00 from the open editor.
                find(preview, AbstractButton.class, "Send").doClick();
                return null;
            }
        });

        List<Wave> waves = waitForWaves(2);
        assertEquals(messages(), 2, waves.size());
        assertNull("dialog closed", dialog());
        // the edited price is sent, and written into the order's algorithm options for the first wave's side
        assertEquals(140.0, symbol(waves, "IBM").getLimitPrice(), 0);
        Wave first = waves.get(0);
        Map<?, ?> options = first.getOrderData().getAlgorithmOptions();
        assertEquals(String.valueOf(first.getStatusSymbols().get(0).getLimitPrice()),
                options.get(first.isBuyWave() ? "PRICE_DELTA_BUY" : "PRICE_DELTA_SELL"));
    }

    /**
     * Cancelling from Preview must leave the dialog open. Every symbol of every basket is then
     * tagged with link ID "L1" and link type "PAIR", and SHOW_PREVIEW_ON_EXECUTE is set, so
     * Execute also opens "Execution Preview". Cancelling that preview must send no wave.
     */
    @Test
    public void cancellingThePreviewSendsNothingAndKeepsTheDialog() throws Exception {
        answer(clickToOpen(button("Preview"), "Execution Preview"), "Cancel");
        assertNotNull("dialog stays open", dialog());

        // linked symbols preview on Execute when the configuration says so
        for (Basket basket : baskets) {
            for (BasketSymbolStatus bss : basket.getStatusSymbols()) {
                bss.setUDF(Utilities.LINK_ID, "L1");
                bss.setUDF(Utilities.LINK_TYPE, "PAIR");
            }
        }
        configure(CreateWaveConfigParamsConfigDescriptor.SHOW_PREVIEW_ON_EXECUTE, "true");
        answer(clickToOpen(button("Execute"), "Execution Preview"), "Cancel");

        assertNotNull("dialog stays open", dialog());
        assertTrue(Wave.EXECUTED.isEmpty());
    }

    /**
     * Clicks the preview's button with this label, then calls settle.
     */
    private static void answer(final JDialog preview, final String option) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                find(preview, AbstractButton.class, option).doClick();
                return null;
            }
        });
        settle();
    }

    /**
     * Looks up the button in the Create Wave dialog itself, not in the preview, matching by its
     * text.
     */
    private static AbstractButton button(final String text) throws Exception {
        return onEdt(new Callable<AbstractButton>() {
            public AbstractButton call() {
                return find(CreateWaveDialogManager.getInstance().getCreateWaveDialog(), AbstractButton.class, text);
            }
        });
    }

    /**
     * Returns the symbol from the first wave that holds it. A symbol missing from every wave fails
     * the test with an AssertionError naming it.
     */
    private static WaveSymbolStatus symbol(List<Wave> waves, String symbol) {
        for (Wave wave : waves) {
            if (wave.getSymbol(symbol) != null) {
                return wave.getSymbol(symbol);
            }
        }
        throw new AssertionError("not sent: " + symbol);
    }
}
