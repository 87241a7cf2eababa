/*
 * Exercises the checks run when the host asks the manager to open the dialog on a selection of
 * basket symbols: a held symbol left out, the symbol handler and a configured validator refusing
 * mixes, an empty selection, a symbol of another desk, and a selector named in the ConfigParams.
 * Before each test the host starts afresh with cleared messages and waves; after each, the global
 * ConfigParams are deleted so configure in one test cannot reach the next. A refusal is checked as
 * no visible dialog plus its text in messages().
 */
package com.aldavio.ccw.exec;

import static com.aldavio.ccw.DialogTestSupport.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.aldavio.ccw.gui.CreateWaveDialog;
import com.aldavio.ccw.gui.CreateWaveDialogManager;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.utils.symbol.ISymbolSelector;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.ccw.generic.util.OrderTypeCCWSymbolValidator;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.zclasses.UserProfile;

import configdescriptor.CreateWaveConfigParamsConfigDescriptor;
import example.HostExample;

/** Basket symbols selected by the host pass the configured symbol checks before the dialog opens on them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SymbolChecksTest {

    /**
     * Basket 0 is GROWTH, holding IBM and MSFT, and basket 1 is VALUE, holding KO and XOM, as the
     * expected lists below show.
     */
    private List<Basket> baskets;

    /**
     * startHostAfresh also disposes any dialog a previous test left open.
     */
    @Before
    public void setUp() throws Exception {
        baskets = startHostAfresh();
    }

    @After
    public void dropConfig() {
        unconfigure();
    }

    @Test
    public void heldSymbolIsLeftOutAndExecuteSendsWavesForTheOthersOnly() throws Exception {
        // Only XOM is held, so the expected list below is the other three symbols.
        baskets.get(1).getSymbol("XOM").actionHeld = true;
        CreateWaveDialogManager.getInstance().showBssCreateWaveDialog(bsses());
        CreateWaveDialog dialog = dialog();
        assertNotNull("dialog opened: " + messages(), dialog);
        assertEquals("[GROWTH:IBM, GROWTH:MSFT, VALUE:KO]", dialog.getSymbolData().getBSSList().toString());

        setOrderEntry("Qty", 50.0);
        setOrderEntry("Routing", new RoutingData("Specific", "NYSE"));
        click("Execute");
        // A sorted set makes the check independent of which basket's wave arrives first.
        Set<String> sent = new TreeSet<String>();
        for (Wave wave : waitForWaves(2)) {
            for (WaveSymbolStatus wss : wave.getStatusSymbols()) {
                sent.add(wave.getBasketID() + ":" + wss.getSymbol());
            }
        }
        assertEquals("[GROWTH:IBM, GROWTH:MSFT, VALUE:KO]", sent.toString());
    }

    @Test
    public void theHandlerAndTheConfiguredValidatorRefuseTheirMixesAndNothingOpens() throws Exception {
        // The default CCW symbol handler refuses an FX symbol, then symbols of different basket link types.
        baskets.get(0).addSymbol(new BasketSymbolStatus("EUR/USD", null, 100));
        // Adding the FX symbol to basket 0 is enough for the whole selection to be refused.
        CreateWaveDialogManager.getInstance().showBssCreateWaveDialog(bsses());
        assertNull(dialog());
        assertTrue(messages(), messages().contains("FX symbols are not allowed to trade using CCW."));

        // Fresh baskets drop the earlier symbol changes, but messages are not cleared, so each
        // contains check looks for the new text among the older ones.
        baskets = HostExample.setUpHost();
        // Changing LINK_TYPE on KO alone gives the selection two different link types.
        baskets.get(1).getSymbol("KO").setUDF("LINK_TYPE", "PAIR");
        CreateWaveDialogManager.getInstance().showBssCreateWaveDialog(bsses());
        assertNull(dialog());
        assertTrue(messages(), messages().contains("Different basket types are not allowed to trade together."));

        // OrderTypeCCWSymbolValidator, configured by class name, refuses a stop mixed with a limit.
        configure(CreateWaveConfigParamsConfigDescriptor.SYMBOL_VALIDATOR_CLASSNAME_KEY,
                OrderTypeCCWSymbolValidator.class.getName());
        baskets = HostExample.setUpHost();
        BasketSymbolStatus ibm = baskets.get(0).getSymbol("IBM");
        ibm.setUDF("ORDER_TYPE", "3");
        ibm.setUDF("STOP_PRICE", "139.5");
        BasketSymbolStatus msft = baskets.get(0).getSymbol("MSFT");
        msft.setUDF("ORDER_TYPE", "2");
        msft.setUserPrice(410.0);
        // Only these two symbols are passed, so the refusal comes from the validator's pairing,
        // not from the other baskets.
        CreateWaveDialogManager.getInstance().showBssCreateWaveDialog(Arrays.asList(ibm, msft));
        assertNull(dialog());
        assertTrue(messages(), messages().contains("Stop and Stop Limit order types have to be traded individually"));

        // An empty selection is told and opens nothing.
        CreateWaveDialogManager.getInstance().showBssCreateWaveDialog(Collections.<BasketSymbolStatus>emptyList());
        assertNull(dialog());
        // The empty selection is reported by its message key text.
        assertTrue(messages().contains("basketdetail.no_symbols.create_wave"));
    }

    @Test
    public void acquiringAnotherDesksSymbolOpensTheDialogOnAllAndTheSymbolIsTheUsers() throws Exception {
        // The current user is trader7 of DESK7, the RETAIL basket is DESK7's, and TGT alone
        // belongs to DESK9.
        ZConnection.getInstance().setUserProfile(new UserProfile("trader7", "DESK7"));
        Basket retail = new Basket("RETAIL", "1", "1", "DESK7");
        retail.addSymbol(new BasketSymbolStatus("WMT", null, 300));
        retail.addSymbol(new BasketSymbolStatus("TGT", null, 200));
        retail.getSymbol("TGT").setUserGroup("DESK9");
        CreateWaveDialogManager.getInstance().showBssCreateWaveDialog(retail.getStatusSymbols());
        CreateWaveDialog dialog = dialog();
        assertNotNull("dialog opened: " + messages(), dialog);
        assertEquals("[RETAIL:WMT, RETAIL:TGT]", dialog.getSymbolData().getBSSList().toString());
        // Opening on the selection moved TGT from DESK9 to the user's DESK7.
        assertEquals("DESK7", retail.getSymbol("TGT").getUserGroup());
    }

    /** Named to run first (the tests run by name), so its request is the first of the run. */
    @Test
    public void aSelectorConfiguredByNameRunsOnTheFirstRequest() throws Exception {
        // This selector stays configured only for this test, since dropConfig deletes the
        // ConfigParams afterward.
        configure(CreateWaveConfigParamsConfigDescriptor.SYMBOL_SELECTOR_CLASSNAME_KEY, FirstSymbolSelector.class.getName());
        CreateWaveDialogManager.getInstance().showBssCreateWaveDialog(bsses());
        assertNotNull("dialog opened: " + messages(), dialog());
        assertEquals("[GROWTH:IBM]", dialog().getSymbolData().getBSSList().toString());
    }

    /** A selector that keeps the first symbol of the selection only. */
    public static class FirstSymbolSelector implements ISymbolSelector {
        public List<BasketSymbolStatus> select(List<BasketSymbolStatus> bsses) {
            // A view of the first element; an empty selection makes subList throw
            // IndexOutOfBoundsException.
            return bsses.subList(0, 1);
        }
    }

    private List<BasketSymbolStatus> bsses() {
        // Symbols come basket by basket in host order, so the first element is GROWTH:IBM.
        List<BasketSymbolStatus> bsses = new ArrayList<BasketSymbolStatus>();
        for (Basket basket : baskets) {
            bsses.addAll(basket.getStatusSymbols());
        }
        return bsses;
    }
}
