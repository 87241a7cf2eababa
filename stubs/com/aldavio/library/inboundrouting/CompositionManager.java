package com.aldavio.library.inboundrouting;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Replacement for the maker's library: open quantities and order compositions of inbound tickets. */
public class CompositionManager {
    // How much of each inbound ticket is still open, and which outbound orders were composed from
    // which inbound tickets.
    // A ticket staged to a basket symbol has that symbol's open quantity open; an unstaged ticket
    // has none. Each composition handed to recordComposition is kept in COMPOSITIONS (in order) and
    // printed as one line.

    /** One recorded composition: an outbound wave symbol and the inbound ticket ids it came from. */
    public static final class Composition {
        public final Object outboundSymbol;
        public final String inboundTicketIds;

        Composition(Object outboundSymbol, String inboundTicketIds) {
            this.outboundSymbol = outboundSymbol;
            this.inboundTicketIds = inboundTicketIds;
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
        for (Ticket ticket : tickets) {
            double qty = 0;
            Basket basket = (ticket == null) ? null : ticket.getBasket();
            BasketSymbolStatus bss = (basket == null) ? null : basket.getSymbol(ticket.getSymbol());
            if (bss != null) {
                qty = Math.max(0, bss.getOpenQuantity());
            }
            open.put(ticket, Double.valueOf(qty));
        }
        return open;
    }

    /** Records that the outbound wave symbol was composed from the given inbound tickets. */
    public void recordComposition(Object outboundSymbol, String inboundTicketIds) {
        Composition c = new Composition(outboundSymbol, inboundTicketIds);
        COMPOSITIONS.add(c);
        System.out.println("[CompositionManager] order composition recorded: " + c);
    }
}
