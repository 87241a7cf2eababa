package com.brirador.sahara.quotefeed;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host platform: a symbol's level-1 quote (prices, sizes, exchanges, reference data) as the feed set it. */
public class Quote {

    private String symbol;
    private double bid;
    private double ask;
    private double last;
    private int bidSize;
    private int askSize;
    private int lastSize;
    private String bidExchange;
    private String askExchange;
    private String lastExchange;
    private double open;
    private double dayHigh;
    private double dayLow;
    private double priorClose;
    private long volume;
    private String currency;
    private String displayName;
    private String industry;
    private String sector;
    private double exchangeRate = 1.0;
    private int exchangeRateMode;
    private double multiplier = 1.0;
    private double priceMultiplier = 1.0;
    private int lotSize = 100;
    private double tickSize = 0.01;
    private int type;
    private final Map<String, String> values = new HashMap<String, String>();

    public Quote(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public double getBid() {
        return bid;
    }

    public void setBid(double bid) {
        this.bid = bid;
    }

    public double getAsk() {
        return ask;
    }

    public void setAsk(double ask) {
        this.ask = ask;
    }

    public double getLast() {
        return last;
    }

    public void setLast(double last) {
        this.last = last;
    }

    public int getBidSize() {
        return bidSize;
    }

    public void setBidSize(int bidSize) {
        this.bidSize = bidSize;
    }

    public int getAskSize() {
        return askSize;
    }

    public void setAskSize(int askSize) {
        this.askSize = askSize;
    }

    public int getLastSize() {
        return lastSize;
    }

    public void setLastSize(int lastSize) {
        this.lastSize = lastSize;
    }

    public String getBidExchange() {
        return bidExchange;
    }

    public void setBidExchange(String bidExchange) {
        this.bidExchange = bidExchange;
    }

    public String getAskExchange() {
        return askExchange;
    }

    public void setAskExchange(String askExchange) {
        this.askExchange = askExchange;
    }

    public String getLastExchange() {
        return lastExchange;
    }

    public void setLastExchange(String lastExchange) {
        this.lastExchange = lastExchange;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getDayHigh() {
        return dayHigh;
    }

    public void setDayHigh(double dayHigh) {
        this.dayHigh = dayHigh;
    }

    public double getDayLow() {
        return dayLow;
    }

    public void setDayLow(double dayLow) {
        this.dayLow = dayLow;
    }

    public double getPriorClose() {
        return priorClose;
    }

    public void setPriorClose(double priorClose) {
        this.priorClose = priorClose;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    /** Rate from the quote's currency to the base currency (1 when the same). */
    public double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setExchangeRateMode(int exchangeRateMode) {
        this.exchangeRateMode = exchangeRateMode;
    }

    public double getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(double multiplier) {
        this.multiplier = multiplier;
    }

    public double getPriceMultiplier() {
        return priceMultiplier;
    }

    public void setPriceMultiplier(double priceMultiplier) {
        this.priceMultiplier = priceMultiplier;
    }

    /** Round lot size (100 unless the feed says otherwise). */
    public int getLotSize() {
        return lotSize;
    }

    public void setLotSize(int lotSize) {
        this.lotSize = lotSize;
    }

    public double getTickSize() {
        return tickSize;
    }

    public void setTickSize(double tickSize) {
        this.tickSize = tickSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Stores a field that has no typed setter, by field id. */
    public void setValue(String fid, String value) {
        values.put(fid, value);
    }

}
