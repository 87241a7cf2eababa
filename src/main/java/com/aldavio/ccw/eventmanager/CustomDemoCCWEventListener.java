/*
 * Refreshes the open orders and wave panels of the current dialog when an order data event comes
 * from a full data update, a side change or a quantity-related field. refresh collects the
 * dialog's symbols, sorted and deduplicated by getSymbols, and passes them to the open orders
 * panel with fixed figures. The wave panel also receives fixed figures.
 */
package com.aldavio.ccw.eventmanager;

import com.brirador.base.BasketSymbolStatus;
import com.aldavio.ccw.gui.CreateWaveDialog;
import com.aldavio.ccw.gui.util.WaveConstants;
import com.aldavio.eventmanager.core.Event;
import com.aldavio.orderentry.data.OrderDataEvent;
import com.aldavio.orderentry.data.OrderDataUpdate;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Demo listener.
 *
 */
public class CustomDemoCCWEventListener extends DefaultCCWEventListener {

    public CustomDemoCCWEventListener() {
        super("Demo CCW Event Listener");
    }

    public void onEvent( Event o ) {
        if (o instanceof OrderDataEvent) {
            handleOrderDataEvent((OrderDataEvent) o);
        }
    }

    private void handleOrderDataEvent( OrderDataEvent event ) {
        String sender = event.getSender();
        OrderDataUpdate update = (OrderDataUpdate) event.getPayLoad();
        // Any other sender leaves the panels untouched.
        if ("ALL_DATA".equals(sender)) {
            refresh();
        } else if ("Side".equals(sender)) {
            refresh();
        } else if (WaveConstants.ORD_ENRTY_PANEL.QUANTITY_RELATED_PROPS_NAMES.contains(sender)) {
            refresh();
        }
    }


    private void refresh() {
        CreateWaveDialog ccwDialog = getCreateWaveDialog();

        //update open orders panel
        ccwDialog.getOpenPanel().updateData(getSymbols(ccwDialog.getSymbolData().getBSSList()),
                12.0, 480.0);

        //update reference, scheduling and statistics panel
        ccwDialog.getWavePanel().setWavePanelData(100.0,200.0,300.0,400.0);
    }

    private Set<String> getSymbols(List<BasketSymbolStatus> bssList) {
        // A TreeSet sorts the symbols and drops duplicates; an empty list gives an empty set.
        Set<String> symbols = new TreeSet<String>();
        for (BasketSymbolStatus basketSymbolStatus : bssList) {
            symbols.add(basketSymbolStatus.getSymbol());
        }
        return symbols;
    }
}
