/*
 * Drives the create-wave dialog as a user would and checks what it sends or refuses. Each test
 * sets up the example host, opens the dialog for one or more baskets and fills its editors through
 * the shared dialog helpers. It then reads either the waves the host received, an editor's value,
 * or the messages the option pane collected. Swing components are read and written through onEdt.
 * A button that opens a modal dialog is clicked later on the event thread while the test thread
 * polls for the new window.
 */
package com.aldavio.ccw.gui;

import static com.aldavio.ccw.DialogTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.aldavio.ccw.gui.data.PriceData;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.ccw.gui.data.prefs.ICreateWavePreferences;
import com.aldavio.ccw.gui.data.prefs.NoDefaultCreateWavePreferences;
import com.aldavio.ccw.gui.editor.PeggingPanelEditor;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.orderentry.data.PricePanelData;
import com.brirador.base.BSSKey;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.OrderData;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;

import example.HostExample;

/** The order's fields, entered through the dialog's editors, reach the waves the host receives. */
public class OrderFieldsTest {

    @Test
    public void enteredFieldsReachTheWaves() throws Exception {
        List<Basket> baskets = HostExample.setUpHost();
        // the buy basket alone, so its side can be chosen
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(baskets.subList(0, 1));
        // The collected messages go into the failure text, so a dialog that does not open shows
        // the reason it gave.
        assertNotNull("dialog opened: " + messages(), dialog());
        setBasketInfo("Side", "B-");
        setBasketInfo("TIF", "IOC");
        chooseExecInst("Not Held");
        setOrderEntry("Qty", 50.0);
        setOrderEntry("Ord Type", "Limit");
        setOrderEntry("Price for Buys", new PricePanelData(18, 36, 0.05)); // bid + 0.05
        setOrderEntry("Routing", new RoutingData("Specific", "ARCA"));
        // The Message editor is set directly on the event thread, since it lives in the dialog's
        // message panel rather than the basket info or order entry panels the helpers fill.
        onEdt(new Callable<Object>() {
            public Object call() {
                CreateWaveDialogManager.getInstance().getCreateWaveDialog().getMessagePanel().getId2EditorMap()
                        .get("Message").set("rush");
                return null;
            }
        });
        click("Execute");

        List<Wave> waves = waitForWaves(1);
        // The size is asserted with the collected messages, so a send the dialog refused fails
        // with its reason instead of an index error below.
        assertEquals(messages(), 1, waves.size());
        OrderData orderData = waves.get(0).getOrderData();
        // The chosen TIF and exec inst are checked by the codes the order data holds, and the
        // message text and the ARCA destination pass through unchanged.
        assertEquals("3", orderData.getTimeInForce());
        assertEquals("1", orderData.getExecInstruction());
        assertEquals("rush", orderData.getText());
        assertEquals("ARCA", orderData.getDestinationName(0));
        // Every symbol's side, quantity, order type and limit price are joined into one text. The
        // failure message then shows all that was sent, and each symbol is found regardless of
        // order.
        StringBuilder sent = new StringBuilder();
        for (WaveSymbolStatus wss : waves.get(0).getStatusSymbols()) {
            sent.append(wss.getSymbol()).append(' ').append(wss.getSide()).append(' ').append(wss.getTotalQuantity())
                    .append(' ').append(wss.getOrderType()).append(' ').append(wss.getLimitPrice()).append(';');
        }
        // 50% of the open 1000 and 500, to the nearest round lot; bid 140.10 and 410.50 plus 0.05
        assertTrue(sent.toString(), sent.indexOf("IBM 3 500 2 140.15;") >= 0);
        // For MSFT, 50% of 500 is 250, which sits halfway between the 200 and 300 lots and is sent
        // as 300.
        assertTrue(sent.toString(), sent.indexOf("MSFT 3 300 2 410.55;") >= 0);
    }

    @Test
    public void fieldChecksShowTheirMessageAndSendNothing() throws Exception {
        List<Basket> baskets = HostExample.setUpHost();
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(baskets);
        assertNotNull("dialog opened: " + messages(), dialog());

        // no destination chosen yet
        executeRefused("Error: Routing: Routing Destination is not set");

        // Each step clears the previous refusal and then provokes the next, so every
        // executeRefused call meets one remaining fault.
        setOrderEntry("Routing", new RoutingData("Specific", "NYSE"));
        setOrderEntry("Qty", 0.0); // a cleared quantity field holds 0
        executeRefused("Error: Invalid Qty.");

        setOrderEntry("Qty", 150.0);
        // 150 is refused with a message that names % as the unit it was checked against.
        executeRefused("Error: Qty: 150.0 is an invalid value for %.");

        setOrderEntry("Qty", 50.0);
        // ARCA is marked down at the host before it is chosen, so this refusal comes from its
        // connection state, with routing and quantity now valid.
        ZConnection.getInstance().getRemoteTable().getOutboundDestination("ARCA").setConnected(false);
        setOrderEntry("Routing", new RoutingData("Specific", "ARCA"));
        executeRefused("Error: The connection to destination ARCA is down.");

        // No wave was recorded for any of the four refused clicks, and the dialog remains open for
        // correction.
        assertTrue(Wave.EXECUTED.isEmpty());
        assertNotNull("dialog stays open", dialog());
    }

    @Test
    public void symbolWithoutItsOwnSideIsPricedByTheSelectedSide() throws Exception {
        startHostAfresh();
        Basket index = new Basket("IDX", "2", "", "DESK1");
        index.addSymbol(new BasketSymbolStatus("IBM", null, 1000));
        // The index basket is stored under its ID in the connection's basket store before the
        // dialog is opened for it.
        AbstractConnection.getBasketStore().put(index.getID(), index);
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(Arrays.asList(index));
        assertNotNull("dialog opened: " + messages(), dialog());
        setOrderEntry("Ord Type", "Limit");
        // The price is read back from the order entry panel's per-symbol map, keyed by basket and
        // symbol, without pressing Execute.
        setOrderEntry("Price for Buys", new PricePanelData(18, 36, 0.05)); // bid + 0.05
        // IBM has no side of its own, so the dialog's buy side gives it the buy price: bid 140.10 plus 0.05
        assertEquals(140.15, dialog().getOrderEntryPanel().getOrderDataUpdate().getSymbolSpecificDataBSSKeyToTagValueMap()
                .get(BSSKey.create("IDX", "IBM")).get(OrderDataTag.PRICE_FOR_BUYS));
    }

    @Test
    public void destinationGivenAloneByTheHostIsNotCarriedIntoTheNextDialog() throws Exception {
        List<Basket> baskets = startHostAfresh();
        // Preferences with no defaults except the ARCA destination.
        ICreateWavePreferences arcaOnly = new NoDefaultCreateWavePreferences();
        arcaOnly.setDestinationName("ARCA");
        CreateWaveDialogManager.getInstance().showCreateWaveDialog(baskets, arcaOnly);
        assertNotNull("dialog opened: " + messages(), dialog());
        // The Routing editor's value is compared by its text, the routing kind followed by a space
        // and the destination.
        assertEquals("Specific ARCA", String.valueOf(dialog().getOrderEntryPanel().getId2EditorMap().get("Routing").get()));
        closeDialog();

        // opened again without a destination, the dialog shows the configured default (Specific PAPER, no host destination)
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(baskets);
        assertNotNull("dialog opened: " + messages(), dialog());
        // The empty text after Specific shows that the ARCA given with the first dialog did not
        // carry over.
        assertEquals("Specific ", String.valueOf(dialog().getOrderEntryPanel().getId2EditorMap().get("Routing").get()));
    }

    @Test
    public void pegGivenByItsTypeNameSelectsThatPegType() throws Exception {
        List<Basket> baskets = startHostAfresh();
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(baskets.subList(0, 1));
        assertNotNull("dialog opened: " + messages(), dialog());
        setOrderEntry("Ord Type", "Pegged");
        setOrderEntry("Peg To Buy", new PriceData("Mid-Market", false, "0.02"));
        // a peg given by its type's name comes back as peg type Mid-Market (2), minus 0.02
        final PeggingPanelEditor peg = (PeggingPanelEditor) dialog().getOrderEntryPanel().getId2EditorMap().get("Peg To Buy");
        // The peg editor's value is read on the event thread, as it is a Swing component.
        PricePanelData shown = onEdt(new Callable<PricePanelData>() {
            public PricePanelData call() {
                return peg.get();
            }
        });
        assertEquals(Integer.valueOf(2), shown.getQuoteType());
        // The delta is a double, so it is compared within 1e-9.
        assertEquals(-0.02, shown.getDelta(), 1e-9);
    }

    /**
     * Clears the collected messages so that only what this click produces counts. It then requires
     * exactly one message that begins with the given text; startsWith lets the message continue
     * past that prefix.
     */
    private static void executeRefused(String message) throws Exception {
        MultiMonitorOptionPane.MESSAGES.clear();
        click("Execute");
        assertEquals(1, MultiMonitorOptionPane.MESSAGES.size());
        assertTrue(messages(), MultiMonitorOptionPane.MESSAGES.get(0).startsWith(message));
    }

    /** Picks the exec inst in the "Select ExecInsts" dialog that the exec inst button opens, and confirms it. */
    private static void chooseExecInst(final String display) throws Exception {
        // The button labelled ... inside the ExInst editor's component opens the chooser, and it
        // is looked up on the event thread.
        final AbstractButton open = onEdt(new Callable<AbstractButton>() {
            public AbstractButton call() {
                Container panel = (Container) CreateWaveDialogManager.getInstance().getCreateWaveDialog()
                        .getBasketInfoPanel().getId2EditorMap().get("ExInst").getEditorComponent();
                return find(panel, AbstractButton.class, "...");
            }
        });
        // Opened through clickToOpen, since a direct click from this thread would wait on the
        // modal chooser.
        final JDialog chooser = clickToOpen(open, "Select ExecInsts");
        onEdt(new Callable<Object>() {
            public Object call() {
                // Selects the entry by its shown text without scrolling to it, then presses OK in
                // the same chooser.
                find(chooser, JList.class, null).setSelectedValue(display, false);
                find(chooser, AbstractButton.class, "OK").doClick();
                return null;
            }
        });
        settle();
    }

    /** Clicks the button later on the event thread, as the modal dialog it opens blocks, and returns that dialog. */
    static JDialog clickToOpen(final AbstractButton button, String title) throws Exception {
        // doClick does not return while the modal dialog it opens is showing, so the click is
        // posted to the event thread and this thread only polls.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
        // Polls up to 100 times with 50 ms pauses, about five seconds, for a showing JDialog whose
        // title equals the given one exactly.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        // Timing out fails the test with the collected messages.
        throw new AssertionError("no dialog " + title + ": " + messages());
    }

    /**
     * Depth-first search that checks each component before its children and returns the first of
     * the given type, or null when none matches. A null text matches any component. A non-null
     * text is compared with the button text through a cast, so the type must then be a button
     * type. The isInstance test covers the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return (T) c;
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
