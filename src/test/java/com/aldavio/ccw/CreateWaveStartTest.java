package com.aldavio.ccw;

import static com.aldavio.ccw.DialogTestSupport.*;
import static org.junit.Assert.*;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.aldavio.ccw.gui.CreateWaveDialogManager;
import com.aldavio.ccw.gui.data.RoutingData;
import com.brirador.base.Basket;
import com.brirador.base.Wave;

import example.HostExample;

/** The host opens the dialog on its baskets; Execute hands the waves to the host. */
public class CreateWaveStartTest {

    @Test
    public void executeSendsAWavePerBasketWithTheEnteredFields() throws Exception {
        List<Basket> baskets = HostExample.setUpHost();
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(baskets);
        assertNotNull("dialog opened: " + messages(), dialog());
        System.out.println(CreateWaveDialogManager.getInstance().getCreateWaveDialog().getOrderEntryPanel().getId2EditorMap().keySet());
        setOrderEntry("Qty", 50.0);
        setOrderEntry("Routing", new RoutingData("Specific", "NYSE"));
        click("Execute");
        List<Wave> waves = waitForWaves(2);
        System.out.println(waves + " " + messages());
        assertEquals(2, waves.size());
    }

    @Test
    public void noBasketsShowsTheMessageAndOpensNothing() throws Exception {
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(Collections.<Basket>emptyList());
        assertNull(dialog());
        assertTrue(messages().contains("abasket.no_baskets_selected.create_wave"));
    }
}
