/*
 * Drives the Create Wave dialog as the host would: HostExample.setUpHost supplies the user,
 * destinations and two baskets, the dialog is opened on them, and order entry fields are set
 * through the shared test helpers before Execute is clicked. The waves the host receives are then
 * checked field by field. A second test checks that an empty basket list opens no dialog and
 * records a message.
 */
package com.aldavio.ccw;

import static com.aldavio.ccw.DialogTestSupport.*;
import static org.junit.Assert.*;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.aldavio.ccw.gui.CreateWaveDialogManager;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.orderentry.data.PricePanelData;
import com.brirador.base.Basket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;

import example.HostExample;

/** The host opens the dialog on its baskets; Execute hands the waves to the host. */
public class CreateWaveStartTest {

    @Test
    public void executeSendsAWavePerBasketWithTheEnteredFields() throws Exception {
        List<Basket> baskets = HostExample.setUpHost();
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(baskets);
        // The dialog's messages are added to each failure text so a failed run shows what the
        // dialog reported.
        assertNotNull("dialog opened: " + messages(), dialog());
        setOrderEntry("Qty", 50.0);
        setOrderEntry("Ord Type", "Limit");
        setOrderEntry("Price for Buys", new PricePanelData(19, 36, 0.05));
        setOrderEntry("Price for Sells", new PricePanelData(18, 36, -0.05));
        setOrderEntry("Routing", new RoutingData("Specific", "NYSE"));
        click("Execute");

        // One wave is expected per basket, so two for GROWTH and VALUE.
        List<Wave> waves = waitForWaves(2);
        assertEquals(messages(), 2, waves.size());
        StringBuilder sent = new StringBuilder();
        for (Wave wave : waves) {
            for (WaveSymbolStatus wss : wave.getStatusSymbols()) {
                sent.append(wss.getSymbol()).append(' ').append(wss.getSide()).append(' ').append(wss.getTotalQuantity())
                        .append(' ').append(wss.getOrderType()).append(' ').append(wss.getLimitPrice()).append(' ')
                        .append(wave.getOrderData().getDestinationName(wss.getListingInfo())).append(';');
            }
        }
        // 50% of the open quantity, rounded to the nearest round lot; buys at ask + 0.05, sells at bid - 0.05
        for (String expected : new String[] {"IBM 1 500 2 140.25 NYSE;", "MSFT 1 300 2 410.65 NYSE;",
                "XOM 2 400 2 105.25 NYSE;", "KO 2 600 2 60.0 NYSE;"}) {
            // The search runs over the whole joined string, so the order of waves and symbols does
            // not matter; for example, MSFT's open 500 at 50% is 250, which rounds to the lot of
            // 300, and KO's bid 60.05 minus 0.05 gives 60.0.
            assertTrue(sent.toString(), sent.indexOf(expected) >= 0);
        }

        // the host opens the same dialog again for its next request
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(baskets.subList(0, 1));
        assertNotNull("dialog opened again: " + messages(), dialog());
        setOrderEntry("Routing", new RoutingData("Specific", "ARCA"));
        click("Execute");
        // The count includes the two earlier waves, so the second Execute must add exactly one
        // wave for the single basket.
        assertEquals(messages(), 3, waitForWaves(3).size());
    }

    @Test
    public void noBasketsShowsTheMessageAndOpensNothing() throws Exception {
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(Collections.<Basket>emptyList());
        // An empty selection must open no dialog at all, and only the no-baskets message is left.
        assertNull(dialog());
        assertTrue(messages().contains("abasket.no_baskets_selected.create_wave"));
    }
}
