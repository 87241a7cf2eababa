package com.brirador.base;

import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.Fields;
import com.brirador.utils.QuoteProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the host platform: one symbol of a basket (side, quantities, prices, hold state, owning user group, UDFs, staged inbound tickets). */
public class BasketSymbolStatus {
    /** The symbol is put on hold. */
    public boolean actionHeld;
    /** Its basket is on hold (kept in step by Basket.setActionHeld). */
    public boolean basketHeld;

    private final String symbol;
    private final String side;
    private final long totalQuantity;
    private Basket basket;
    private long executedQuantity;
    private long leavesQuantity;
    private long userQty;
    private double userPrice;
    private String userDest;
    private String userGroup;
    private String account;
    private int listingInfo;
    private double quantityOutStanding;
    private double weight;
    private double strikePrice;
    private final Map<String, String> udfs = new HashMap<String, String>();
    private final List<Ticket> inboundTickets = new ArrayList<Ticket>();

    /** @param side the FIX side code ("1" buy, "2" sell, "5" sell short), or null for the basket's side */
    public BasketSymbolStatus(String symbol, String side, long totalQuantity) {
        this.symbol = symbol;
        this.side = side;
        this.totalQuantity = totalQuantity;
        this.userQty = totalQuantity;
    }

    void setBasket(Basket basket) {
        this.basket = basket;
    }

    public Basket getBasket() {
        return basket;
    }

    public String getBasketID() {
        return basket == null ? null : basket.getID();
    }

    public String getSymbol() {
        return symbol;
    }

    public String getSide() {
        return side != null || basket == null ? side : basket.getSide();
    }

    public boolean isBuySide() {
        return Fields.isBuySide(getSide());
    }

    public boolean getActionHeld() {
        return actionHeld;
    }

    public long getTotalQuantity() {
        return totalQuantity;
    }

    /** Total less executed less leaves (never below 0). */
    public double getOpenQuantity() {
        return Math.max(0, totalQuantity - executedQuantity - leavesQuantity);
    }

    public long getOpenShares() {
        return (long) getOpenQuantity();
    }

    public long getLeavesShares() {
        return leavesQuantity;
    }

    public long getBuyLeavesShares() {
        return isBuySide() ? leavesQuantity : 0;
    }

    public long getSellLeavesShares() {
        return isBuySide() ? 0 : leavesQuantity;
    }

    public double getBuyLeavesQuantity() {
        return getBuyLeavesShares();
    }

    public double getSellLeavesQuantity() {
        return getSellLeavesShares();
    }

    /** Signed executed position: bought shares count plus, sold shares minus. */
    public long getNetShares() {
        return isBuySide() ? executedQuantity : -executedQuantity;
    }

    public double getNetQuantity() {
        return getNetShares();
    }

    /** The symbol's shares in one unit of an (index) basket. */
    public double getNoOfSharesPerBasket() {
        return totalQuantity;
    }

    /** Open quantity valued at the last price (prior close when there is no last). */
    public double getOpenMV() {
        Quote q = getQuote();
        double px = q == null ? 0 : (q.getLast() != 0 ? q.getLast() : q.getPriorClose());
        return getOpenQuantity() * px;
    }

    public Quote getQuote() {
        return QuoteProvider.getQuote(symbol);
    }

    public long getUserQty() {
        return userQty;
    }

    public double getUserPrice() {
        return userPrice;
    }

    public String getUserDest() {
        return userDest;
    }

    public String getUserGroup() {
        return userGroup != null || basket == null ? userGroup : basket.getUserGroup();
    }

    public String getAccount() {
        return account != null || basket == null ? account : basket.getAccountNO();
    }

    /** 0 listed, 1 OTC, 2 foreign. */
    public int getListingInfo() {
        return listingInfo;
    }

    public double getQuantityOutStanding() {
        return quantityOutStanding;
    }

    public double getWeight() {
        return weight;
    }

    public double getStrikePrice() {
        return strikePrice;
    }

    public String getUDF(String name) {
        return udfs.get(name);
    }

    /** The inbound tickets staged to this symbol (a new inbound Ticket adds itself). */
    public List<Ticket> getInboundTickets() {
        return inboundTickets;
    }

    public void setExecutedQuantity(long executedQuantity) {
        this.executedQuantity = executedQuantity;
    }

    public void setLeavesQuantity(long leavesQuantity) {
        this.leavesQuantity = leavesQuantity;
    }

    public void setUserQty(long userQty) {
        this.userQty = userQty;
    }

    public void setUserPrice(double userPrice) {
        this.userPrice = userPrice;
    }

    public void setUserDest(String userDest) {
        this.userDest = userDest;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setListingInfo(int listingInfo) {
        this.listingInfo = listingInfo;
    }

    /** Index weighting data: shares outstanding, percentage weight, strike price. */
    public void setIndexData(double quantityOutStanding, double weight, double strikePrice) {
        this.quantityOutStanding = quantityOutStanding;
        this.weight = weight;
        this.strikePrice = strikePrice;
    }

    public void setUDF(String name, String value) {
        udfs.put(name, value);
    }

    @Override
    public String toString() {
        return getBasketID() + ":" + symbol;
    }
}
