/*
 * Reassigns basket symbols to the current user's sub ID by editing their user group. The public
 * methods collect, per basket, the symbols not already owned by that sub ID and hand the map to
 * one of two acquire routines. One blocks, stops at the first failed edit and rethrows. The other
 * is used when a status listener is given: it runs on a background thread and reports through the
 * listener. Both report progress on the shared status-bar progress combo box.
 */
package com.brirador.ccw.generic.util;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBSS;
import com.brirador.neuron.gui.ProgressComboBox;
import com.brirador.neuron.gui.ProgressComboBox.MessageType;
import com.brirador.neuron.gui.StatusController;
import com.brirador.sahara.communicator.ZConnection;
import com.aldavio.library.util.SimpleExecutorServices;
import com.aldavio.library.util.StatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class AssignAcquireUtil {

    /**
     * Read once when the class loads, so the connection's user profile must be available before
     * first use; every symbol is compared against and reassigned to this value.
     */
    private static final String SUBID = ZConnection.getInstance().getUserProfile().getSubId();

    public static void acquireBaskets(List<Basket> unAcquiredBaskets) throws Exception {
        acquireBaskets(unAcquiredBaskets, null);
    }

    public static void acquireBaskets(List<Basket> unAcquiredBaskets, StatusListener statusListener) throws Exception {
        // A null list is a no-op; an empty one still reaches acquire and shows the start and
        // acquired messages.
        if (unAcquiredBaskets == null) {
            return;
        }
        Map<Basket, List<String>> basketToSymbolsMap = new HashMap<Basket, List<String>>();
        for (Basket b : unAcquiredBaskets) {
            Vector<BasketSymbolStatus> bsses = b.getStatusSymbols();
            for (BasketSymbolStatus bss : bsses) {
                // Only symbols owned by another group are collected; e.g. a basket with IBM in
                // another group and MSFT already in SUBID maps to [IBM], and a basket with nothing
                // to take gets no entry.
                if (!SUBID.equals(bss.getUserGroup())) {
                    List<String> symbolsList = basketToSymbolsMap.get(b);
                    if (symbolsList == null) {
                        symbolsList = new ArrayList<String>();
                        basketToSymbolsMap.put(b, symbolsList);
                    }
                    symbolsList.add(bss.getSymbol());
                }
            }
        }
        // Without a listener the call blocks and may throw; with one it returns at once and errors
        // go to the listener.
        if (statusListener == null) {
            acquire(basketToSymbolsMap, "Basket(s)");
        }
        else {
            acquire(basketToSymbolsMap, "Basket(s)", statusListener);
        }
    }

    public static void acquireBsses(List<BasketSymbolStatus> bsses) throws Exception {
        acquireBsses(bsses, null);
    }

    public static void acquireBsses(List<BasketSymbolStatus> bsses, StatusListener statusListener) throws Exception {
        if (bsses == null) {
            return;
        }
        Map<Basket, List<String>> basketToSymbolsMap = new HashMap<Basket, List<String>>();
        // Same grouping as acquireBaskets, but each symbol status supplies its own basket, so
        // statuses from several baskets are batched into one edit per basket.
        for (BasketSymbolStatus bss : bsses) {
            if (!SUBID.equals(bss.getUserGroup())) {
                Basket b = bss.getBasket();
                List<String> symbolsList = basketToSymbolsMap.get(b);
                if (symbolsList == null) {
                    symbolsList = new ArrayList<String>();
                    basketToSymbolsMap.put(b, symbolsList);
                }
                symbolsList.add(bss.getSymbol());
            }
        }
        if (statusListener == null) {
            acquire(basketToSymbolsMap, "Basket symbol(s)");
        } else {
            acquire(basketToSymbolsMap, "Basket symbol(s)", statusListener);
        }
    }

    private static void acquire(final Map<Basket, List<String>> basketToSymbolsMap, final String acquire, final StatusListener statusListener){
		if (basketToSymbolsMap == null) return;
		Runnable r = new Runnable() {
			public void run() {
				ProgressComboBox pcb = StatusController.getInstance().getProgressComboBox();
				pcb.startAnimation();
				pcb.addMessage("Acquiring " + acquire + ".", MessageType.NORMAL);
				// Unlike the blocking variant, a failed basket is reported and the loop moves on
				// to the remaining baskets.
				for (Map.Entry<Basket, List<String>> e : basketToSymbolsMap.entrySet()) {
					Basket basket = e.getKey();
					List<String> symbols = e.getValue();
					// One EditBSS per symbol, each carrying only the new user group.
					EditBSS[] editBsses = new EditBSS[symbols.size()];
					for (int i = 0; i < editBsses.length; i++) {
						editBsses[i] = new EditBSS(symbols.get(i));
						editBsses[i].setUserGroup(SUBID);
					}
					try {
						e.getKey().edit(editBsses);
					} catch (Exception exception) {
						pcb.addMessage("Failed to acquire " + acquire + ".", MessageType.ERROR);
						if(statusListener != null)
							statusListener.failed("Failed to acquire " + acquire + " for user: " + SUBID + " BasketId " + basket.getID(), exception);
					}
				}
				pcb.addMessage(acquire + " acquired.", MessageType.NORMAL);
				if(statusListener != null)
					statusListener.succeeded("succeeded");
				pcb.stopAnimation();
			}
		};
		// Runs off the Swing event thread so the edits do not freeze the UI.
		SimpleExecutorServices.runInNonEDT(r,false);
	}
    
    private static void acquire(Map<Basket, List<String>> basketToSymbolsMap, String acquire) throws Exception {
        if (basketToSymbolsMap == null) {
            return;
        }
        ProgressComboBox pcb = StatusController.getInstance().getProgressComboBox();
        try {
            pcb.startAnimation();
            pcb.addMessage("Acquiring "+acquire+".", MessageType.NORMAL);
            for (Map.Entry<Basket, List<String>> e : basketToSymbolsMap.entrySet()) {
                List<String> symbols = e.getValue();
                EditBSS[] editBsses = new EditBSS[symbols.size()];
                for (int i = 0; i < editBsses.length; i++) {
                    editBsses[i] = new EditBSS(symbols.get(i));
                    editBsses[i].setUserGroup(SUBID);
                }
                // The first exception skips the remaining baskets; baskets already edited stay
                // acquired.
                e.getKey().edit(editBsses);
            }
            pcb.addMessage(acquire+" acquired.", MessageType.NORMAL);
        } catch (Exception e) {
            pcb.addMessage("Failed to acquire "+acquire+".", MessageType.ERROR);
            // Wraps the cause with the user sub ID so callers see which user the acquisition was
            // for.
            throw new Exception("Failed to acquire "+acquire+" for user: " + SUBID, e);
        } finally {
            // The animation stops whether the edits succeed or fail.
            pcb.stopAnimation();
        }
    }
}
