package com.aldavio.ccw.gui;

import static com.aldavio.ccw.DialogTestSupport.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.aldavio.ccw.gui.data.RoutingData;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.utils.ErrorMessages;

import configdescriptor.CreateWaveConfigParamsConfigDescriptor;

/** The host opens the dialog on inbound tickets; only valid ones are routed, as waves for their symbols. */
public class InboundTicketsTest {

    private List<Basket> baskets;

    @Before
    public void setUp() throws Exception {
        // Dialog closed, host rebuilt and records cleared before each test.
        baskets = startHostAfresh();
    }

    @After
    public void dropConfig() {
        unconfigure();
    }

    @Test
    public void stagedTicketsAreRoutedAndTheUnstagedOneIsLeftOut() throws Exception {
        // T3 has no basket, so it is unstaged and must be absent from the dialog and the waves.
        List<Ticket> tickets = Arrays.asList(inbound("T1", baskets.get(0), "IBM"), inbound("T2", baskets.get(1), "KO"),
                inbound("T3", null, "AAPL"));
        CreateWaveDialogManager.getInstance().showCreateWaveDialog(tickets);
        CreateWaveDialog dialog = dialog();
        assertNotNull("dialog opened: " + messages(), dialog);
        assertEquals("[GROWTH:IBM, VALUE:KO]", dialog.getSymbolData().getBSSList().toString());

        setOrderEntry("Routing", new RoutingData("Specific", "NYSE"));
        click("Execute");
        // inbound gives each ticket its symbol's whole quantity, so these are IBM's and KO's
        // totals.
        assertEquals("[GROWTH:IBM 1000, VALUE:KO 1200]", sent(waitForWaves(2)).toString());
    }

    @Test
    public void aTicketRoutesItsOwnOpenQuantityNotTheSymbols() throws Exception {
        // IBM's 1000 is held by two tickets; 100% of Open of the one selected is its own 600.
        Ticket a = new Ticket("IB-A", baskets.get(0), false, "IBM", "1", 600, "1", "0", null);
        // 600 + 400 = 1000, IBM's total. 100% of Open on IB-A alone must send 600, not 1000.
        new Ticket("IB-B", baskets.get(0), false, "IBM", "1", 400, "1", "0", null);
        CreateWaveDialogManager.getInstance().showCreateWaveDialog(Arrays.asList(a));
        assertNotNull("dialog opened: " + messages(), dialog());
        setOrderEntry("Exec Options", "%");
        setOrderEntry("% of", "Open");
        setOrderEntry("Qty", 100.0);
        setOrderEntry("Routing", new RoutingData("Specific", "NYSE"));
        click("Execute");
        assertEquals("[GROWTH:IBM 600]", sent(waitForWaves(1)).toString());

        // What was composed into the order leaves the ticket's open quantity.
        closeDialog();
        // The same ticket again: its 600 is now fully committed, so the dialog does not open.
        CreateWaveDialogManager.getInstance().showCreateWaveDialog(Arrays.asList(a));
        assertNull(dialog());
        assertTrue(messages(), messages().contains("selected inbound tickets are fully committed."));
    }

    @Test
    public void invalidTicketsAreReportedOrLeftOutAndTicketDefaultsApply() throws Exception {
        // An outbound ticket is refused, alone or after an inbound one, and nothing is sent.
        Ticket outbound = new Ticket("O1", baskets.get(1), true, "XOM", "1", 1000, "1", "0", null);
        CreateWaveDialogManager.getInstance().showCreateWaveDialog(Arrays.asList(outbound));
        assertNull(dialog());
        assertTrue(messages(), messages().contains("Outbound tickets can not be routed from ccw."));
        // Cleared, so the second check cannot pass on the first refusal's message.
        ErrorMessages.SHOWN.clear();
        CreateWaveDialogManager.getInstance().showCreateWaveDialog(Arrays.asList(inbound("T0", baskets.get(0), "IBM"), outbound));
        assertNull(dialog());
        assertTrue(messages(), messages().contains("Outbound tickets can not be routed from ccw."));
        assertTrue(Wave.EXECUTED.isEmpty());

        // Nothing staged, or nothing staged to a tradable basket, is told with its own message.
        Basket index = new Basket("INDEX", "2", "1", "DESK1");
        index.addSymbol(new BasketSymbolStatus("IBM", null, 10));
        // Registered in the basket store, so tickets staged to INDEX refer to a basket the host
        // knows.
        AbstractConnection.getBasketStore().put(index.getID(), index);
        // A lone unstaged ticket gets the "not staged" message. Adding an INDEX-staged one below
        // turns it into "not staged to a tradable basket".
        CreateWaveDialogManager.getInstance().showCreateWaveDialog(Arrays.asList(inbound("T4", null, "AAPL")));
        assertNull(dialog());
        assertTrue(messages(), messages().contains("Selected ticket(s) are not staged to a basket."));
        // The INDEX ticket is staged, but not to a tradable basket.
        CreateWaveDialogManager.getInstance().showCreateWaveDialog(Arrays.asList(inbound("T5", index, "IBM"),
                inbound("T6", null, "AAPL")));
        assertNull(dialog());
        assertTrue(messages(), messages().contains("Selected ticket(s) are not staged to a tradable basket."));

        // A ticket in an index basket is left out of a routing with a valid one, which takes the ticket's
        // quantity, order type and TIF when the ConfigParams say so.
        configure(CreateWaveConfigParamsConfigDescriptor.DEFAULT_ORDER_TYPE_FROM_INBOUND_TICKET_CONFIG_KEY, true,
                CreateWaveConfigParamsConfigDescriptor.DEFAULT_TIF_FROM_INBOUND_TICKET_CONFIG_KEY, true);
        // The 500 expected below is the ticket's 800 less these 300 executed.
        baskets.get(1).getSymbol("XOM").setExecutedQuantity(300);
        // This ticket's order type and TIF, both "3", must reach the wave through the two settings
        // configured above.
        Ticket stop = new Ticket("T7", baskets.get(1), false, "XOM", "2", 800, "3", "3", null);
        stop.setStopPx(104.0);
        CreateWaveDialogManager.getInstance().showCreateWaveDialog(Arrays.asList(stop, inbound("T8", index, "IBM")));
        assertNotNull("dialog opened: " + messages(), dialog());
        assertEquals("[VALUE:XOM]", dialog().getSymbolData().getBSSList().toString());
        setOrderEntry("Routing", new RoutingData("Specific", "NYSE"));
        click("Execute");
        List<Wave> waves = waitForWaves(1);
        assertEquals("[VALUE:XOM 500]", sent(waves).toString());
        assertEquals("3", waves.get(0).getStatusSymbols().get(0).getOrderType());
        assertEquals("3", waves.get(0).getOrderData().getTimeInForce());
    }

    /** An inbound market ticket, IOC, for the symbol's whole quantity, staged to the basket (null: unstaged). */
    private static Ticket inbound(String id, Basket basket, String symbol) {
        // An unstaged ticket has no basket to read a quantity from, so it gets 100.
        long qty = basket == null ? 100 : basket.getSymbol(symbol).getTotalQuantity();
        return new Ticket(id, basket, false, symbol, "1", qty, "1", "3", null);
    }

    private static Set<String> sent(List<Wave> waves) {
        Set<String> sent = new TreeSet<String>();
        for (Wave wave : waves) {
            for (WaveSymbolStatus wss : wave.getStatusSymbols()) {
                // The cast drops the fraction, so a quantity reads "1000" rather than "1000.0".
                sent.add(wave.getBasketID() + ":" + wss.getSymbol() + " " + (long) wss.getTotalQuantity());
            }
        }
        return sent;
    }
}
