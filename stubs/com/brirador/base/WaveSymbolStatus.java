package com.brirador.base;

import com.brirador.sahara.quotefeed.Quote;

import java.util.Map;

/** Stand-in for the host platform: one symbol's order in a wave (ids, symbol, side, quantity, quote, order type, prices, peg, extra user-defined fields). */
public class WaveSymbolStatus {

    private String id;
    private String waveID;
    private String customer;
    private String account;
    private String strategy;
    private String symbol;
    private String side;
    private long totalQuantity;
    private long leavesShares;
    private Quote quote;
    private double bid;
    private double ask;
    private String orderType;
    private int listingInfo;
    private double limitPrice;
    private double stopPrice;
    private int pegType = -1;
    private double pegDifference;
    private Map<Integer, String> orderUdfs;
    private Wave wave;

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setWaveID(String waveID) {
        this.waveID = waveID;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public long getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(long totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    /** Same as setTotalQuantity (index waves speak of shares). */
    public void setTotalShares(long totalShares) {
        this.totalQuantity = totalShares;
    }

    /** Shares still working: 0 before the wave is sent, the full quantity once sent (no fills here). */
    public long getLeavesShares() {
        return leavesShares;
    }

    void setLeavesShares(long leavesShares) {
        this.leavesShares = leavesShares;
    }

    public Quote getQuote() {
        return quote;
    }

    public void setQuote(Quote quote) {
        this.quote = quote;
    }

    /** Keeps the quote's current bid and ask as the ones the order is sent against. */
    public void setBidAndAsk() {
        if (quote != null) {
            bid = quote.getBid();
            ask = quote.getAsk();
        }
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getListingInfo() {
        return listingInfo;
    }

    public void setListingInfo(int listingInfo) {
        this.listingInfo = listingInfo;
    }

    public double getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(double limitPrice) {
        this.limitPrice = limitPrice;
    }

    public double getStopPrice() {
        return stopPrice;
    }

    public void setStopPrice(double stopPrice) {
        this.stopPrice = stopPrice;
    }

    public void setPegType(int pegType) {
        this.pegType = pegType;
    }

    public void setPegDifference(double pegDifference) {
        this.pegDifference = pegDifference;
    }

    public Map<Integer, String> getOrderUdfs() {
        return orderUdfs;
    }

    public void setOrderUdfs(Map<Integer, String> orderUdfs) {
        this.orderUdfs = orderUdfs;
    }

    public Wave getWave() {
        return wave;
    }

    void setWave(Wave wave) {
        this.wave = wave;
    }

    /** The basket of the wave this symbol was added to. */
    public Basket getBasket() {
        return wave == null ? null : wave.getBasket();
    }

}
