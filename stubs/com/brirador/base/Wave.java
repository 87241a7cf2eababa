package com.brirador.base;

import com.brirador.message.ZOrder;
import com.brirador.neuron.gui.ProgressWaveListener;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.quotefeed.Quote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/** Stand-in for the host platform: a wave of orders on one basket; execute records it in {@link #EXECUTED} (with its OrderData) and prints one line per symbol. */
public class Wave {

    /** Every wave the host received through execute, in order; read by tests and the host example. */
    public static final List<Wave> EXECUTED = Collections.synchronizedList(new ArrayList<Wave>());

    private final Basket basket;
    private final String id;
    private final int waveType;
    private String basketID;
    private String side;
    private final Vector<WaveSymbolStatus> statusSymbols = new Vector<WaveSymbolStatus>();
    private final Vector<Ticket> tickets = new Vector<Ticket>();
    private String dateSent;
    private String timeSent;
    private int indexRebalanceOption = -1;
    private int noOfDeltas;
    private double noOfBaskets;
    private double expectedIndexLevelFill;
    private double sentIndexBid;
    private double sentIndexAsk;
    private Quote relatedIndexQuote;
    private OrderData orderData;

    public Wave(Basket basket, String id, int waveType) {
        this.basket = basket;
        this.id = id;
        this.waveType = waveType;
    }

    public String getID() {
        return id;
    }

    public Basket getBasket() {
        return basket;
    }

    public String getBasketID() {
        return basketID;
    }

    public void setBasketID(String basketID) {
        this.basketID = basketID;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    /** FIX sides 1 (buy) and 3 (buy minus) buy; every other side sells. */
    public boolean isBuyWave() {
        return "1".equals(side) || "3".equals(side);
    }

    public void addSymbol(WaveSymbolStatus wss) {
        wss.setWave(this);
        statusSymbols.add(wss);
    }

    public Vector<WaveSymbolStatus> getStatusSymbols() {
        return statusSymbols;
    }

    public WaveSymbolStatus getSymbol(String symbol) {
        for (WaveSymbolStatus wss : statusSymbols) {
            if (wss.getSymbol().equals(symbol)) {
                return wss;
            }
        }
        return null;
    }

    public String[] getAllSymbolNames() {
        String[] names = new String[statusSymbols.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = statusSymbols.get(i).getSymbol();
        }
        return names;
    }

    public int getTotalSymbols() {
        return statusSymbols.size();
    }

    /** Sum of the symbols' quantities. */
    public long getTotalQuantity() {
        long total = 0;
        for (WaveSymbolStatus wss : statusSymbols) {
            total += wss.getTotalQuantity();
        }
        return total;
    }

    /** Sum of the symbols' leaves (0 until the wave is sent). */
    public long getLeavesSh() {
        long total = 0;
        for (WaveSymbolStatus wss : statusSymbols) {
            total += wss.getLeavesShares();
        }
        return total;
    }

    /** Actions (replace, cancel) are allowed while the wave has symbols; holds are not modelled here. */
    public boolean isActionAllowed() {
        return !statusSymbols.isEmpty();
    }

    /** The tickets (orders) of this wave known to the host. */
    public Vector<Ticket> getTickets() {
        return tickets;
    }

    public void setDateSent(String dateSent) {
        this.dateSent = dateSent;
    }

    public void setTimeSent(String timeSent) {
        this.timeSent = timeSent;
    }

    public void setIndexRebalanceOption(int option) {
        this.indexRebalanceOption = option;
    }

    public void setNoOfDeltas(int noOfDeltas) {
        this.noOfDeltas = noOfDeltas;
    }

    public void setNoOfBaskets(double noOfBaskets) {
        this.noOfBaskets = noOfBaskets;
    }

    public void setExpectedIndexLevelFill(double level) {
        this.expectedIndexLevelFill = level;
    }

    public void setSentIndexBid(double bid) {
        this.sentIndexBid = bid;
    }

    public void setSentIndexAsk(double ask) {
        this.sentIndexAsk = ask;
    }

    public void setRelatedIndexQuote(Quote quote) {
        this.relatedIndexQuote = quote;
    }

    /** The order data this wave was executed with, or null while it has not been sent. */
    public OrderData getOrderData() {
        return orderData;
    }

    /**
     * Sends the wave: every symbol's quantity becomes its leaves and gets an outbound ticket, the wave joins its
     * basket's waves and is recorded in EXECUTED with the order data, and one line per symbol is printed (basket,
     * symbol, side, quantity, order type, price, destination, TIF).
     */
    public void execute(OrderData orderData, ProgressWaveListener listener) {
        this.orderData = orderData;
        for (WaveSymbolStatus wss : statusSymbols) {
            wss.setLeavesShares(wss.getTotalQuantity());
            BasketSymbolStatus bss = basket == null ? null : basket.getSymbol(wss.getSymbol());
            if (bss != null) {
                // the quantity sent is now working at the destination: it leaves the symbol's open quantity
                bss.setLeavesQuantity(bss.getLeavesShares() + wss.getTotalQuantity());
            }
            tickets.add(createTicket(wss, orderData));
            String type = wss.getOrderType();
            String price = ZOrder.isLimit(type) ? String.valueOf(wss.getLimitPrice()) : "-";
            if (ZOrder.isStop(type)) {
                price += " stop=" + wss.getStopPrice();
            }
            String dest = orderData == null ? null : orderData.getDestinationName(wss.getListingInfo());
            String tif = orderData == null ? null : orderData.getTimeInForce();
            System.out.println("WAVE SENT " + id + ": basket=" + basketID + " symbol=" + wss.getSymbol() + " side=" + wss.getSide()
                + " qty=" + wss.getTotalQuantity() + " ordType=" + type + " price=" + price + " dest=" + dest + " tif=" + tif);
        }
        if (basket != null) {
            basket.getWaves().add(this);
        }
        EXECUTED.add(this);
    }

    /** The outbound ticket the host keeps for a sent symbol: its order carries the destination and user-defined fields. */
    private Ticket createTicket(WaveSymbolStatus wss, OrderData orderData) {
        ZOrder order = new ZOrder();
        order.setSymbolWithSuffix(wss.getSymbol());
        order.Side = wss.getSide();
        order.setBasketID(basketID);
        String tif = null;
        if (orderData != null) {
            order.setDestinationName(orderData.getDestinationName(wss.getListingInfo()));
            order.getUserDefinedFields().setFromMap(orderData.getUserDefinedFields().toMap());
            tif = orderData.getTimeInForce();
        }
        if (wss.getOrderUdfs() != null) {
            order.getUserDefinedFields().setFromMap(wss.getOrderUdfs());
        }
        Ticket ticket = new Ticket(id + "." + wss.getSymbol(), basket, true, wss.getSymbol(), wss.getSide(),
            wss.getTotalQuantity(), wss.getOrderType(), tif, order);
        ticket.setOrderPrice(wss.getLimitPrice());
        ticket.setStopPx(wss.getStopPrice());
        AbstractConnection.getTicketStore().put(ticket.getID(), ticket);
        return ticket;
    }

    @Override
    public String toString() {
        return id;
    }
}
