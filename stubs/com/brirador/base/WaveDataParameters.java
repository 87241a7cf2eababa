package com.brirador.base;

import com.brirador.utils.PriceStrategy;
import com.brirador.utils.QuantityStrategy;

/** Stand-in for the host platform: the wave settings of one listing group (0 listed, 1 OTC, 2 foreign) as set on a WaveData; -1 means not set. */
public class WaveDataParameters {

    double quantity;
    int executionOption = -1;
    int quantityOption = -1;
    int roundingOption = -1;
    QuantityStrategy quantityStrategy;
    String orderType;
    int priceType = -1;
    double priceDelta;
    int priceDeltaType = -1;
    PriceStrategy priceStrategy;
    int stopPriceType = -1;
    double stopPriceDelta;
    int stopPriceDeltaType = -1;
    PriceStrategy stopPriceStrategy;
    int pegType = -1;
    double pegDifference;
    int pegDifferenceType = -1;

    WaveDataParameters copy() {
        WaveDataParameters c = new WaveDataParameters();
        c.quantity = quantity;
        c.executionOption = executionOption;
        c.quantityOption = quantityOption;
        c.roundingOption = roundingOption;
        c.quantityStrategy = quantityStrategy;
        c.orderType = orderType;
        c.priceType = priceType;
        c.priceDelta = priceDelta;
        c.priceDeltaType = priceDeltaType;
        c.priceStrategy = priceStrategy;
        c.stopPriceType = stopPriceType;
        c.stopPriceDelta = stopPriceDelta;
        c.stopPriceDeltaType = stopPriceDeltaType;
        c.stopPriceStrategy = stopPriceStrategy;
        c.pegType = pegType;
        c.pegDifference = pegDifference;
        c.pegDifferenceType = pegDifferenceType;
        return c;
    }

    public double getQuantity() {
        return quantity;
    }

    public int getExecutionOption() {
        return executionOption;
    }

    /** The quantity option read as "% of" (6 original, 7 open, 8 leaves, ...) for tradable baskets. */
    public int getPercentOf() {
        return quantityOption;
    }

    /** The quantity option read as the index wave option (11 absolute, 12 rebalance with C/R, 13 without). */
    public int getIndexRebalanceOption() {
        return quantityOption;
    }

    public int getRoundingOption() {
        return roundingOption;
    }

    public QuantityStrategy getQuantityStrategy() {
        return quantityStrategy;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getPriceType() {
        return priceType;
    }

    public double getPriceDelta() {
        return priceDelta;
    }

    public int getPriceDeltaType() {
        return priceDeltaType;
    }

    public PriceStrategy getPriceStrategy() {
        return priceStrategy;
    }

    public int getStopPriceType() {
        return stopPriceType;
    }

    public double getStopPriceDelta() {
        return stopPriceDelta;
    }

    public int getStopPriceDeltaType() {
        return stopPriceDeltaType;
    }

    public PriceStrategy getStopPriceStrategy() {
        return stopPriceStrategy;
    }

    public int getPegType() {
        return pegType;
    }

    public double getPegDifference() {
        return pegDifference;
    }

    public int getPegDifferenceType() {
        return pegDifferenceType;
    }
}
