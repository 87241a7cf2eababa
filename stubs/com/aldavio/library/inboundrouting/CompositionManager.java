package com.aldavio.library.inboundrouting;

import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Replacement for the maker's library: open quantities and order compositions of inbound tickets. */
public class CompositionManager {
    // How much of each inbound ticket is still open, and which outbound orders were composed from
    // which inbound tickets.
    // A ticket's open quantity is its quantity less what has been composed into orders for it: once
    // a wave symbol's wave has been sent (Wave.EXECUTED), its quantity is composed from its tickets in
    // order, each up to what is left of its quantity. Each composition handed to recordComposition is
    // kept in COMPOSITIONS (in order) and printed as one line.

    /** One recorded composition: an outbound wave symbol and the inbound tickets (and their ids) it came from. */
    public static final class Composition {
        public final WaveSymbolStatus outboundSymbol;
        public final String inboundTicketIds;
        final List<Ticket> inboundTickets;

        Composition(WaveSymbolStatus outboundSymbol, List<Ticket> inboundTickets) {
            this.outboundSymbol = outboundSymbol;
            this.inboundTickets = new ArrayList<Ticket>(inboundTickets);
            StringBuilder ids = new StringBuilder();
            for (Ticket ticket : inboundTickets) {
                ids.append(ids.length() == 0 ? "" : ",").append(ticket.getID());
            }
            this.inboundTicketIds = ids.toString();
        }

        @Override
        public String toString() {
            return outboundSymbol + " <- " + inboundTicketIds;
        }
    }

    public static final List<Composition> COMPOSITIONS = Collections.synchronizedList(new ArrayList<Composition>());

    private static final CompositionManager INSTANCE = new CompositionManager();

    private CompositionManager() {
    }

    public static CompositionManager getInstance() {
        return INSTANCE;
    }

    /** The open quantity of each ticket, in the order of the list. */
    public Map<Ticket, Double> getOpenShares(List<Ticket> tickets) {
        Map<Ticket, Double> open = new LinkedHashMap<Ticket, Double>();
        if (tickets == null) {
            return open;
        }
        Map<String, Double> composed = composed();
        for (Ticket ticket : tickets) {
            double qty = (ticket == null) ? 0 : Math.max(0, ticket.getOrderQty() - composed(composed, ticket));
            open.put(ticket, Double.valueOf(qty));
        }
        return open;
    }

    /** Records that the outbound wave symbol was composed from the given inbound tickets. */
    public void recordComposition(WaveSymbolStatus outboundSymbol, List<Ticket> inboundTickets) {
        Composition c = new Composition(outboundSymbol, inboundTickets);
        COMPOSITIONS.add(c);
        System.out.println("[CompositionManager] order composition recorded: " + c);
    }

    /** What has been composed into sent orders for each ticket, by ticket id. */
    private static Map<String, Double> composed() {
        Map<String, Double> composed = new HashMap<String, Double>();
        synchronized (COMPOSITIONS) {
            for (Composition c : COMPOSITIONS) {
                if (!Wave.EXECUTED.contains(c.outboundSymbol.getWave())) {
                    continue;
                }
                double left = c.outboundSymbol.getTotalQuantity();
                for (Ticket ticket : c.inboundTickets) {
                    double part = Math.min(left, Math.max(0, ticket.getOrderQty() - composed(composed, ticket)));
                    composed.put(ticket.getID(), composed(composed, ticket) + part);
                    left -= part;
                }
            }
        }
        return composed;
    }

    private static double composed(Map<String, Double> composed, Ticket ticket) {
        Double qty = composed.get(ticket.getID());
        return qty == null ? 0 : qty.doubleValue();
    }
}
