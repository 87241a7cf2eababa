/*
 * Checks rules that the blotters rely on: parsing, per-name locking, a renderer's enabled state,
 * acquiring symbols and index-basket quantities. Several tests start from the example host so that
 * destinations, quotes and the user's group exist. Each builds its own baskets and symbols
 * directly. Results are read from return values, component state or the symbols themselves.
 */
package com.brirador.ccw.generic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.junit.Test;

import com.aldavio.ccw.gui.custom.format.CustomQuantityFormat;
import com.aldavio.ccw.util.ReloadBSSButtonRenderer;
import com.aldavio.library.util.StatusListener;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.base.WaveData;
import com.brirador.message.ZOrder;
import com.brirador.neuron.gui.blotter.BasicBlotter;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.ScratchPad;

import example.HostExample;

/** The rules of the pieces that the host's blotters call. */
public class BlotterPiecesTest {

    @Test
    public void quantitySuffixesMultiply() throws ParseException {
        CustomQuantityFormat format = new CustomQuantityFormat();
        // k multiplies by 1,000 and m by 1,000,000, and a grouping comma is read as part of the
        // number.
        assertEquals(2000L, format.parse("2k").longValue());
        assertEquals(3000000L, format.parse("3m").longValue());
        assertEquals(1500L, format.parse("1,500").longValue());
    }

    @Test
    public void lockStoreGivesOneLockPerNameAndTheCommonLockOtherwise() {
        // Only a and b start with locks of their own.
        LockStore store = new LockStore(new HashSet<String>(Arrays.asList("a", "b")));
        assertSame(store.getLock("a"), store.getLock("a"));
        assertNotSame(store.getLock("a"), store.getLock("b"));
        // Names outside the set share one common lock until they are added.
        assertSame(store.getLock("x"), store.getLock("y"));
        // Adding x gives it its own lock, while y still uses the common one.
        store.add("x");
        assertNotSame(store.getLock("x"), store.getLock("y"));
    }

    @Test
    public void reloadButtonIsEnabledOnlyForAnOpenRowWithItsTicketAtAConnectedDestination() {
        HostExample.setUpHost();
        Basket basket = new Basket("RELOAD", "1", "1", "DESK1");
        BasketSymbolStatus ibm = new BasketSymbolStatus("IBM", null, 1000);
        BasketSymbolStatus done = new BasketSymbolStatus("KO", null, 500);
        basket.addSymbol(ibm);
        basket.addSymbol(done);
        // IBM keeps 300 open, while KO is fully executed.
        ibm.setLeavesQuantity(300);
        done.setExecutedQuantity(500);
        ZOrder order = new ZOrder();
        order.setDestinationName("ARCA");
        Map<BasketSymbolStatus, Set<Ticket>> collected = new HashMap<BasketSymbolStatus, Set<Ticket>>();
        // The IBM row is given one ticket whose order goes to ARCA, and the map is placed in the
        // ScratchPad under the ticket collector's key.
        collected.put(ibm, Collections.singleton(new Ticket("T1", basket, true, "IBM", "1", 300, "2", "0", order)));
        ScratchPad.put("OutboundTicketCollector.BSS_TICKETS", collected);
        ReloadBSSButtonRenderer renderer = new ReloadBSSButtonRenderer(new BasicBlotter(), "Reload", null);
        JTable table = new JTable();

        assertTrue(renderer.getTableCellRendererComponent(table, ibm, false, false, 0, 0).isEnabled());
        // KO has no leaves quantity and no ticket, and its button is disabled.
        assertFalse(renderer.getTableCellRendererComponent(table, done, false, false, 1, 0).isEnabled());
        // Marking ARCA down disables the same IBM row and puts the reason in its tooltip.
        ZConnection.getInstance().getRemoteTable().getOutboundDestination("ARCA").setConnected(false);
        JComponent down = (JComponent) renderer.getTableCellRendererComponent(table, ibm, false, false, 0, 0);
        assertFalse(down.isEnabled());
        assertEquals("The connection to destination ARCA is down.", down.getToolTipText());
    }

    @Test
    public void acquiringTwoSymbolsMovesThemToTheUsersGroupAndTellsTheListener() throws Exception {
        HostExample.setUpHost();
        // The basket belongs to DESK2, so the asserts below show the acquired symbols moved to
        // DESK1.
        Basket basket = new Basket("OTHERS", "1", "1", "DESK2");
        BasketSymbolStatus ibm = new BasketSymbolStatus("IBM", null, 1000);
        BasketSymbolStatus ko = new BasketSymbolStatus("KO", null, 500);
        basket.addSymbol(ibm);
        basket.addSymbol(ko);
        // Only succeeded releases the latch. A failure is appended but leaves the wait to time out
        // after five seconds.
        final CountDownLatch told = new CountDownLatch(1);
        final StringBuilder outcome = new StringBuilder();
        AssignAcquireUtil.acquireBsses(Arrays.asList(ibm, ko), new StatusListener() {
            public void succeeded(String message) {
                outcome.append(message);
                told.countDown();
            }

            public void failed(String message, Exception cause) {
                outcome.append(message).append(" / ");
            }
        });
        assertTrue(told.await(5, TimeUnit.SECONDS));
        // The exact text shows one success and no call to failed.
        assertEquals("succeeded", outcome.toString());
        assertEquals("DESK1", ibm.getUserGroup());
        assertEquals("DESK1", ko.getUserGroup());
    }

    @Test
    public void indexBasketQuantityFollowsTheBasketsWeightingNotTheExecutionOption() {
        // weighting 2 spreads the amount evenly, weighting 3 by the symbol's percent weight
        Basket basket = new Basket("IDX", "2", "1", "DESK1");
        BasketSymbolStatus first = new BasketSymbolStatus("IDXA", null, 0);
        BasketSymbolStatus second = new BasketSymbolStatus("IDXB", null, 0);
        basket.addSymbol(first);
        basket.addSymbol(second);
        first.setIndexData(0, 40, 0);
        second.setIndexData(0, 60, 0);
        QuoteProvider.getQuote("IDXA").setPriorClose(50);

        // Weighting 2 splits 100,000 over two symbols, 50,000 each, which at IDXA's prior close of
        // 50 is 1,000 shares.
        basket.setIndexData(1, 1, 0, 2, 0);
        assertEquals(1000L, Utilities.getOrderQuantity(3, null, 100000, 0, first, true));
        // Weighting 3 gives IDXA its 40 percent of 100,000, or 40,000, which at 50 is 800 shares.
        // Each result matches its weighting, although the option argument differs between the two
        // calls.
        basket.setIndexData(1, 1, 0, 3, 0);
        assertEquals(800L, Utilities.getOrderQuantity(4, null, 100000, 0, first, true));
    }

    @Test
    public void indexBasketNotionalValueIsSentAsTheBasketsItBuys() throws Exception {
        HostExample.setUpHost();
        Basket basket = new Basket("IDXN", "2", "1", "DESK1");
        BasketSymbolStatus symbol = new BasketSymbolStatus("IDXN1", null, 100);
        basket.addSymbol(symbol);
        symbol.setIndexData(100, 0, 0);
        basket.setIndexData(1, 1, 0, 0, 0);
        QuoteProvider.getQuote("IDXN1").setPriorClose(50);
        // 20,000 buys 4 baskets of 100 shares at 50
        WaveData waveData = new WaveData(null, "1", 2, 20000, 28, 0, -1, "1", -1, 0);
        // At 5,000 a basket the amount buys 4, so the wave's total is 4 × 100 = 400 shares,
        // compared exactly.
        assertEquals(400.0, Utilities.createWave(waveData, basket, null).getTotalQuantity(), 0.0);
    }
}
