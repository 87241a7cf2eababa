/*
 * Turns on the ConfigParams option that shows broker strategies in a drop-down of their own, saves
 * DEMOBROKER with sequence ASCENDING, then opens the dialog and routes to that broker. It checks
 * that the Broker Strategy editor lists a blank entry and then the strategies in order, that
 * choosing there selects the same strategy in the FIXatdl panel, and that Execute sends orders
 * with the last chosen strategy's tags. Broker config, settings and the strategy panel all come
 * from BrokerAlgoTest's helpers.
 */
package com.aldavio.ccw.gui;

import static com.aldavio.ccw.DialogTestSupport.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;

import org.junit.Test;

import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.fixatdl.executor.DefaultOrderExecutor;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.brirador.base.Basket;

import example.HostExample;

/** With the broker strategies in their own drop-down, the broker's strategies come in its sequence and the one chosen is sent. */
public class BrokerStrategyDropDownTest {

    @Test
    public void strategiesComeInTheBrokersSequenceAndTheLastChosenIsSent() throws Exception {
        List<Basket> baskets = HostExample.setUpHost();
        // These ConfigParams hold only the drop-down flag, under id GLOBAL.
        Config params = new Config();
        params.setKey("/Order Execution/Custom Create Wave/ConfigParams");
        params.setId("GLOBAL");
        params.addChild(BrokerAlgoTest.setting("Display Strategies as a separate dropdown (Routing Section)?", Boolean.TRUE));
        ConfigManagerFactory.getInstance().getConfigManager().saveConfig(params);
        BrokerAlgoTest.saveBroker("DEMOBROKER", "demo_broker.xml", "NYSE", "ASCENDING");
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(baskets);
        assertNotNull("dialog opened: " + messages(), dialog());
        setOrderEntry("Qty", 50.0);
        setOrderEntry("Routing", new RoutingData("Broker Algorithms", "DEMOBROKER(Broker Algo)"));
        // The blank entry comes first, then TWAP before VWAP under the ASCENDING sequence.
        assertEquals(Arrays.asList("", "TWAP", "VWAP"), strategies());

        // Two choices in turn; the panel must follow the second, VWAP.
        setOrderEntry("Broker Strategy", "TWAP");
        setOrderEntry("Broker Strategy", "VWAP");
        AtdlGuiPanel panel = BrokerAlgoTest.strategyPanel();
        assertEquals("VWAP", panel.getStrategyBox().getSelectedItem());
        // VWAP refuses Execute without Max % Volume, so it is filled before clicking.
        panel.setValue("MaxPctVolume", "20");
        click("Execute");

        assertEquals(messages(), 2, waitForWaves(2).size());
        // Every order carries the VWAP strategy tag and the 20 entered above.
        for (DefaultOrderExecutor.SentOrder order : DefaultOrderExecutor.SENT_ORDERS) {
            assertEquals("1", order.tags.get(847));
            assertEquals("20", order.tags.get(6001));
        }
    }

    private static List<Object> strategies() throws Exception {
        return onEdt(new Callable<List<Object>>() {
            public List<Object> call() {
                JComboBox<?> box = (JComboBox<?>) CreateWaveDialogManager.getInstance().getCreateWaveDialog()
                        .getOrderEntryPanel().getId2EditorMap().get("Broker Strategy").getEditorComponent();
                // Items are copied in box order, blank entry included, so the comparison checks
                // the sequence as well as the contents.
                Object[] items = new Object[box.getItemCount()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = box.getItemAt(i);
                }
                return Arrays.asList(items);
            }
        });
    }
}
