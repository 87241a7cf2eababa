package com.aldavio.library.orderrouting.symbol;

import com.aldavio.library.inboundrouting.CompositionManager;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.neuron.orders.OrderQuantities;
import com.brirador.utils.QuantityStrategy;
import com.brirador.utils.QuantityStrategyCC;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Replacement for the maker's library: what a create-wave request was started on. */
public class SymbolSelectionData {
    // It is built from a list of baskets, basket symbols or inbound tickets (each element taken by
    // its type) and keeps the selected baskets, basket symbols and inbound tickets consistent
    // as symbols are removed or retained. It also sizes orders for tradeable (non-index) baskets.

    /** The size of one order, as worked out by getOrderQuantity. */
    public static class OrderQuantity {
        private final double totalAmount;

        public OrderQuantity(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        @Override
        public String toString() {
            return String.valueOf(totalAmount);
        }
    }

    private final List<Basket> baskets = new ArrayList<Basket>();
    private final List<BasketSymbolStatus> bsses = new ArrayList<BasketSymbolStatus>();
    private final List<Ticket> inboundTickets = new ArrayList<Ticket>();
    private final boolean inboundTicketsSelected;

    /** @param inputObjects Basket, BasketSymbolStatus or Ticket (inbound) instances */
    public SymbolSelectionData(List<?> inputObjects) {
        boolean tickets = false;
        if (inputObjects != null) {
            for (Object o : inputObjects) {
                if (o instanceof Basket) {
                    Basket basket = (Basket) o;
                    addBasket(basket);
                    for (Object bss : basket.getStatusSymbols()) {
                        addBss((BasketSymbolStatus) bss);
                    }
                } else if (o instanceof BasketSymbolStatus) {
                    addBss((BasketSymbolStatus) o);
                } else if (o instanceof Ticket) {
                    tickets = true;
                    inboundTickets.add((Ticket) o);
                }
            }
        }
        inboundTicketsSelected = tickets;
        if (tickets) {
            rebuildFromTickets();
        }
    }

    public List<Basket> getListOfBaskets() {
        return baskets;
    }

    public List<BasketSymbolStatus> getListOfBSS() {
        return bsses;
    }

    public List<Ticket> getListOfInboundTickets() {
        return inboundTickets;
    }

    /** True when the selection was made of inbound tickets. */
    public boolean isInboundTicketsSelected() {
        return inboundTicketsSelected;
    }

    /** Drops the given basket symbols, the inbound tickets staged to them and baskets left empty. */
    public void removeInvalidBSS(Collection<BasketSymbolStatus> invalid) {
        if (invalid == null || invalid.isEmpty()) {
            return;
        }
        bsses.removeAll(invalid);
        for (java.util.Iterator<Ticket> it = inboundTickets.iterator(); it.hasNext();) {
            if (invalid.contains(bssOf(it.next()))) {
                it.remove();
            }
        }
        rebuildBaskets();
    }

    /** Keeps only the given basket symbols (and the inbound tickets and baskets that go with them). */
    public void retainBss(Collection<BasketSymbolStatus> keep) {
        List<BasketSymbolStatus> invalid = new ArrayList<BasketSymbolStatus>(bsses);
        if (keep != null) {
            invalid.removeAll(keep);
        }
        removeInvalidBSS(invalid);
    }

    /** Keeps only the given inbound tickets and the basket symbols and baskets they are staged to. */
    public void retainInboundTickets(Collection<Ticket> keep) {
        inboundTickets.retainAll(keep == null ? Collections.<Ticket>emptyList() : keep);
        rebuildFromTickets();
    }

    /** The open quantity of the inbound ticket (see CompositionManager). */
    public double getOpenQuantity(Ticket ticket) {
        Double open = CompositionManager.getInstance().getOpenShares(Collections.singletonList(ticket)).get(ticket);
        return open == null ? 0 : open.doubleValue();
    }

    /** The ids of the selected inbound tickets staged to the basket symbol, comma separated ("" if none). */
    public String getInboundTicketsUDFValue(BasketSymbolStatus bss) {
        StringBuilder sb = new StringBuilder();
        for (Ticket ticket : ticketsOf(bss)) {
            sb.append(sb.length() == 0 ? "" : ",").append(ticket.getID());
        }
        return sb.toString();
    }

    /**
     * Records, for each wave symbol built from selected inbound tickets, which tickets it came
     * from (see CompositionManager).
     */
    public void tagOrderComposition(Collection<?> waveSymbols) {
        if (!inboundTicketsSelected || waveSymbols == null) {
            return;
        }
        for (Object o : waveSymbols) {
            if (!(o instanceof WaveSymbolStatus)) {
                continue;
            }
            WaveSymbolStatus wss = (WaveSymbolStatus) o;
            for (BasketSymbolStatus bss : bsses) {
                if (bss.getSymbol() != null && bss.getSymbol().equals(wss.getSymbol())
                        && (wss.getBasket() == null || wss.getBasket() == bss.getBasket())) {
                    List<Ticket> tickets = ticketsOf(bss);
                    if (!tickets.isEmpty()) {
                        CompositionManager.getInstance().recordComposition(wss, tickets);
                    }
                    break;
                }
            }
        }
    }

    /**
     * The value of the basket's given symbols: each symbol's total quantity at its last price (the
     * prior close when there is no last). Unknown symbols count nothing.
     */
    public double getTotalValue(String[] symbols, Basket basket) {
        double total = 0;
        if (symbols == null || basket == null) {
            return total;
        }
        for (String symbol : symbols) {
            BasketSymbolStatus bss = (symbol == null) ? null : basket.getSymbol(symbol);
            if (bss != null) {
                total += bss.getTotalQuantity() * lastPrice(bss);
            }
        }
        return total;
    }

    /**
     * Sizes the order of a tradeable basket symbol.
     *
     * @param execOption 0 percent of the quantity chosen by percentOf, 1 bring the sent quantity
     *        to a percent of the original, 2 the quantity itself, 27 the user quantity, 28 a money
     *        amount spread over the basket by value, 29 percent of the user quantity, 30 the
     *        quantity strategy, 31 percent of the quantity strategy
     * @param percentOf 6 original, 7 open (when inbound tickets were selected, the sum of the symbol's
     *        selected tickets' open quantities), 8 leaves, 9 executed, 10 sent, 34 opening position,
     *        35 current position
     * @param roundingOption an OrderQuantities rounding option, or -1 for none
     * @param totalValue the basket value used by option 28
     * @param quantityStrategy a QuantityStrategy, or the quantity field name a QuantityStrategyCC
     *        is made from (options 30 and 31)
     * @throws IllegalArgumentException for an unknown option or a missing strategy
     */
    public OrderQuantity getOrderQuantity(BasketSymbolStatus bss, double quantity, int execOption, int percentOf,
            int roundingOption, double totalValue, Object quantityStrategy) {
        double qty;
        switch (execOption) {
            case 0:
                qty = quantity * base(bss, percentOf) / 100.0;
                break;
            case 1:
                qty = quantity * bss.getTotalQuantity() / 100.0 - (bss.getTotalQuantity() - bss.getOpenQuantity());
                break;
            case 2:
                qty = quantity;
                break;
            case 27:
                qty = bss.getUserQty();
                break;
            case 28:
                qty = (totalValue <= 0) ? 0 : quantity / totalValue * bss.getTotalQuantity();
                break;
            case 29:
                qty = quantity * bss.getUserQty() / 100.0;
                break;
            case 30:
                qty = strategy(quantityStrategy, bss).getQuantity();
                break;
            case 31:
                qty = quantity * strategy(quantityStrategy, bss).getQuantity() / 100.0;
                break;
            default:
                throw new IllegalArgumentException("Unknown execution option " + execOption);
        }
        long rounded = Math.max(0L, Math.round(qty));
        if (rounded > 0 && roundingOption != -1) {
            rounded = OrderQuantities.getRounded(bss.getSymbol(), roundingOption, rounded);
        }
        return new OrderQuantity(rounded);
    }

    private double base(BasketSymbolStatus bss, int percentOf) {
        double total = bss.getTotalQuantity();
        double open = bss.getOpenQuantity();
        double leaves = bss.getLeavesShares();
        double executed = Math.max(0, total - open - leaves);
        switch (percentOf) {
            case 6:
                return total;
            case 7:
                return inboundTicketsSelected ? ticketsOpen(bss) : open;
            case 8:
                return leaves;
            case 9:
                return executed;
            case 10:
                return total - open;
            case 35:
                return Math.abs(bss.getNetShares());
            case 34:
                return Math.abs(bss.getNetShares() - (bss.isBuySide() ? executed : -executed));
            default:
                throw new IllegalArgumentException("Unknown percent-of option " + percentOf);
        }
    }

    private static QuantityStrategy strategy(Object quantityStrategy, BasketSymbolStatus bss) {
        QuantityStrategy strategy;
        if (quantityStrategy instanceof QuantityStrategy) {
            strategy = (QuantityStrategy) quantityStrategy;
        } else if (quantityStrategy instanceof String) {
            strategy = new QuantityStrategyCC((String) quantityStrategy);
        } else {
            throw new IllegalArgumentException("No quantity strategy set.");
        }
        strategy.setBSS(bss);
        return strategy;
    }

    private static double lastPrice(BasketSymbolStatus bss) {
        if (bss.getQuote() == null) {
            return 0;
        }
        double last = bss.getQuote().getLast();
        return last == 0 ? bss.getQuote().getPriorClose() : last;
    }

    /** The selected inbound tickets staged to the basket symbol. */
    private List<Ticket> ticketsOf(BasketSymbolStatus bss) {
        List<Ticket> tickets = new ArrayList<Ticket>();
        for (Ticket ticket : inboundTickets) {
            if (bss != null && bss.equals(bssOf(ticket))) {
                tickets.add(ticket);
            }
        }
        return tickets;
    }

    /** The sum of the open quantities of the selected inbound tickets staged to the basket symbol. */
    private double ticketsOpen(BasketSymbolStatus bss) {
        double open = 0;
        for (Ticket ticket : ticketsOf(bss)) {
            open += getOpenQuantity(ticket);
        }
        return open;
    }

    private static BasketSymbolStatus bssOf(Ticket ticket) {
        Basket basket = (ticket == null) ? null : ticket.getBasket();
        return (basket == null) ? null : basket.getSymbol(ticket.getSymbol());
    }

    private void addBasket(Basket basket) {
        if (basket != null && !baskets.contains(basket)) {
            baskets.add(basket);
        }
    }

    private void addBss(BasketSymbolStatus bss) {
        if (bss != null && !bsses.contains(bss)) {
            bsses.add(bss);
            addBasket(bss.getBasket());
        }
    }

    private void rebuildFromTickets() {
        bsses.clear();
        baskets.clear();
        for (Ticket ticket : inboundTickets) {
            addBss(bssOf(ticket));
        }
    }

    private void rebuildBaskets() {
        Set<Basket> used = new LinkedHashSet<Basket>();
        for (BasketSymbolStatus bss : bsses) {
            used.add(bss.getBasket());
        }
        baskets.retainAll(used);
        for (Basket basket : used) {
            addBasket(basket);
        }
    }
}
