/*
 * Static entry points that open replace dialogs for baskets, basket symbol rows, waves, wave
 * symbol rows or outbound tickets. Each method, when called off the Swing event dispatch thread,
 * re-posts itself there and returns at once. On the event thread it filters the selection to items
 * with open leaves, reports a keyed error message when nothing qualifies, and picks the
 * single-item or multi-item form of the OrderModificationPanel dialog. Tickets differ: a single
 * ticket is validated and opened in an OrderCancelReplacePanel.
 */
package com.aldavio.ccw.gui.util;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.neuron.gui.MainPTSFrame;
import com.brirador.neuron.gui.OrderCancelReplacePanel;
import com.brirador.neuron.gui.OrderModificationPanel;
import com.brirador.neuron.orders.ReplacingOrders;
import com.brirador.utils.ErrorMessages;
import com.brirador.utils.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

public final class BrokerAtdlReplaceUtil {
    
    private static final String CLASS_NAME = BrokerAtdlReplaceUtil.class.getName();
    
    /**
     * Brings up the replace dialog for one or more Baskets.  The user
     * will select the symbols to replace.
     *
     * @param baskets The baskets to replace
     */
    public static void displayBasketReplaceDialog(final Basket[] baskets){
        // Off the event thread the call is queued and returns at once, so the caller never sees
        // exceptions from the dialog code; they are logged inside the Runnable. The same pattern
        // opens every method here.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        displayBasketReplaceDialog(baskets);
                    } catch (Exception e) {
                        Log.error(CLASS_NAME, "displayBasketReplaceDialog", e);
                    }
                }
            });
            return;
        }
        // An empty selection reports an error instead of opening a dialog.
        if (baskets.length == 0) {
            ErrorMessages.showErrorByKey("abasket.no_baskets_selected.replace");
            return;
        }
        Vector<Basket> basketsWithLeaves = new Vector<Basket>();
        for (Basket basket: baskets) {
            // Only baskets that still have leaves are offered for replacement.
            if (basket.hasLeaves()) {
                basketsWithLeaves.add(basket);
            }
        }
        if (basketsWithLeaves.size() == 0) {
                ErrorMessages.showErrorByKey("abasket.no_open_orders.replace");
                return;
            } else if (basketsWithLeaves.size() == 1) {
                OrderModificationPanel.showBasketDialog((short) 1, basketsWithLeaves.get(0), null, true);
            } else {
                OrderModificationPanel.showBasketDialog((short) 1, basketsWithLeaves, true);
            }
    }
    
    /**
     * Brings up the replace dialog for the selected "symbol" rows of a Basket.
     * 
     * @param selectedBSS The rows (can only be symbol rows) user selected
     *                    from the symbol table of a Basket.
     * @param isIndex Whether the basket is an Index  basket.
     */
    public static void displayBSSReplaceDialog(final BasketSymbolStatus[] selectedBSS, final boolean isIndex){
       
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        displayBSSReplaceDialog(selectedBSS, isIndex);
                    } catch (Exception e) {
                        Log.error(CLASS_NAME, "displayBSSReplaceDialog", e);
                    }
                }
            });
            return;
        }

        if (selectedBSS.length == 0) {
            ErrorMessages.showErrorByKey("abdetail.no_symbols.replace");
            return;
        }
            
        // symbolSet collects distinct symbols across all baskets, while basketMap groups distinct
        // symbols per basket in first-seen order.
        HashSet<String> symbolSet = new HashSet<String>();
        Map<Basket, List<String>> basketMap = new HashMap<Basket, List<String>>(); 
        for (BasketSymbolStatus bss: selectedBSS) {
            Basket basket = bss.getBasket();
            // For index baskets, leaves on either side count.
            if (isIndex ? (bss.getBuyLeavesShares() != 0 || bss.getSellLeavesShares() != 0): bss.getLeavesShares() != 0) {
                // Rows that fail the leaves test are skipped and never add their basket to the
                // map.
                String symbol = bss.getSymbol();
                if (!symbolSet.contains(symbol)) {
                    symbolSet.add(bss.getSymbol());
                }
                List<String> symbolList = basketMap.get(basket);
                if (symbolList == null) {
                    symbolList = new LinkedList<String>();
                    basketMap.put(basket, symbolList);
                }
                if (!symbolList.contains(symbol)) {
                    symbolList.add(symbol);
                }
            }
        }
        // symbolSet and basketMap are filled together, so a non-empty set means at least one
        // basket.
        if (symbolSet.size() > 0) {
            // Several baskets use the per-basket map form; one basket opens with the combined
            // symbol set. Example: rows IBM and MSFT, both in basket B1, open B1 with {IBM, MSFT}.
            if (basketMap.keySet().size() > 1) {
                OrderModificationPanel.showBasketDialog((short) 1, basketMap);
            } else {
                OrderModificationPanel.showBasketDialog((short) 1, basketMap.keySet().iterator().next(), symbolSet, true);
            }
        } else {
            ErrorMessages.showErrorByKey("abdetail.no_leaves.replace");
        }
    }
    
    /**
     * Brings up the replace dialog for one or more Waves. The user will
     * select the symbols to replace.
     *
     * @param waves The waves to replace
     */
    public static void displayWaveReplaceDialog(final Wave[] waves){
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        displayWaveReplaceDialog(waves);
                    } catch (Exception e) {
                        Log.error(CLASS_NAME, "displayWaveReplaceDialog", e);
                    }
                }
            });
            return;
        }

        // Reassigned for each accepted wave, which gets a fresh list of all its symbol names.
        LinkedList<String> symbolSet = null;
        Map<Wave, List<String>> waveMap = new HashMap<Wave, List<String>>();
        Vector<String> errors = new Vector<String>();
        // A one-element argument array reused to put each wave's ID into the error message.
        String[] message = new String[1];

        for (Wave wave:waves) {
            // Zero leaves is checked before isActionAllowed, so a wave that fails both reports
            // only the no-pending message.
            if (wave.getLeavesSh() == 0) {
                message[0] = wave.getID();
                String errorString = ErrorMessages.getMessage("awave.no_pending", message);
                errors.add(errorString);
            } else if (!wave.isActionAllowed()) {
                message[0] = wave.getID();
                String errorString = ErrorMessages.getMessage("awave.all_held", message);
                errors.add(errorString);
            } else {
                symbolSet = new LinkedList<String>(Arrays.asList(wave.getAllSymbolNames()));
                waveMap.put(wave, symbolSet);
            }
        }
        // The collected errors are shown only when no wave qualifies; an empty waves array returns
        // without any message.
        if (waveMap.size() == 0) {
            if (errors.size() > 0) {
                ErrorMessages.showError(errors, "Waves not sent");
            } 
            return;
        } 
        // Several waves use the map form; a single wave uses the map form with a true flag.
        if (waveMap.size() > 1) {
            OrderModificationPanel.showWaveDialog((short) 1, waveMap);
        } else {
            OrderModificationPanel.showWaveDialog((short) 1, waveMap, 
                                  true);
        }
    }
    
    /**
     * Brings up the replace dialog for the selected "symbol" rows of a Wave.
     * 
     * @param selectedWSS The rows (can only be symbol rows) user selected from the symbol
     *                    table of a Wave.
     */
    public static void displayWSSReplaceDialog(final WaveSymbolStatus[] selectedWSS){
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        displayWSSReplaceDialog(selectedWSS); 
                    } catch (Exception e) {
                       Log.error(CLASS_NAME, "displayWSSReplaceDialog", e);
                    }
                }
            });
            return;
        }

        if (selectedWSS.length == 0) {
            ErrorMessages.showErrorByKey("awdetail.no_symbols.replace");
            return;
        }
            
        HashSet<String> symbolSet = new HashSet<String>(); // symbols with open shares in selectedWSS
        Map<Wave, List<String>> waveMap = new HashMap<Wave, List<String>>(); // replaceable symbols per wave
        
        for (WaveSymbolStatus wss:selectedWSS) {
            Wave w = wss.getWave();
            String symbol = wss.getSymbol();
            // Rows with zero leaves are ignored, and each symbol appears only once per wave.
            if (wss.getLeavesShares() != 0) {
                symbolSet.add(wss.getSymbol());
                List<String> symbolList = waveMap.get(w);
                if (symbolList == null) {
                    symbolList = new LinkedList<String>();
                    waveMap.put(w, symbolList);
                }
                if (!symbolList.contains(symbol)) {
                    symbolList.add(symbol);
                }
            }
        }
        
        // When only one wave qualifies, it opens with the set of selected symbols.
        if (symbolSet.size() > 0) {
            if (waveMap.keySet().size() > 1) {
                OrderModificationPanel.showWaveDialog((short) 1, waveMap);
            } else {
                OrderModificationPanel.showWaveDialog((short) 1, waveMap.keySet().iterator().next(), 
                                      symbolSet, true);
            }
        } else {
            ErrorMessages.showErrorByKey("awdetail.no_open_orders.replace");
        }
    }


    /**
     * Brings up the replace dialog for outbound Tickets.
     *
     * @param tickets The (outbound) tickets to replace.
     */
    public static void displayTicketReplaceDialog(final Ticket[] tickets){
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        displayTicketReplaceDialog(tickets); 
                    } catch (Exception e) {
                       Log.error(CLASS_NAME, "displayTicketReplaceDialog", e);
                    }
                }
            });
            return;
        }
        // An empty ticket array reports an error instead of opening a dialog.
        if (tickets.length == 0) {
            ErrorMessages.showErrorByKey("outboundticket.no_tickets.replace");
            return;
        } 
        // Several tickets go straight to the modification dialog without validation here; a single
        // ticket is validated first.
        if (tickets.length > 1) {
            OrderModificationPanel.showTicketDialog((short) 1, tickets, true);
        } else {
            try {
                ReplacingOrders.validateReplacement(tickets[0]);
                // The panel is built for the ticket, loaded through replaceOrder, and shown with
                // the main frame as its owner.
                OrderCancelReplacePanel ordercancelrp = new OrderCancelReplacePanel(tickets[0],true);
                ordercancelrp.replaceOrder(tickets[0]);
                ordercancelrp.showDialog(MainPTSFrame.getInstance(),"Replace Order");
            } catch (Exception e) {
          	   // A failure in validation or in building the dialog is logged as a warning and
          	   // shown as a no-replace error carrying the ticket's ID.
          	   Log.warning(CLASS_NAME, "displayReplaceDialog", e.getMessage());
          	   ErrorMessages.showErrorByKey("ticket_replace", e, ErrorMessages.NO_REPLACE, new Object[] {tickets[0].getID()});
            }
        }
    }
    
}
