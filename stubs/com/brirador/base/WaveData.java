package com.brirador.base;

import com.brirador.message.ZOrder;
import com.brirador.utils.PriceStrategy;
import com.brirador.utils.QuantityStrategy;

/** Stand-in for the host platform: what one basket's wave is built from: basket type, side, symbols (null: all) and settings per listing group (setters without a listing set all groups). */
public class WaveData {

    private static final int LISTINGS = 3;

    private final int basketType;
    private String side;
    private String[] symbols;
    private int waveType;
    private final WaveDataParameters[] params = new WaveDataParameters[LISTINGS];
    private String errorMessage;

    public WaveData(int basketType) {
        this.basketType = basketType;
        for (int i = 0; i < LISTINGS; i++) {
            params[i] = new WaveDataParameters();
        }
    }

    /** Sets the given values on every listing group. */
    public WaveData(String[] symbols, String side, int basketType, double quantity, int execOption, int quantityOption,
        int roundingOption, String orderType, int priceType, double priceDelta) {
        this(basketType);
        this.symbols = symbols;
        this.side = side;
        setQuantity(quantity);
        setExecOption(execOption);
        for (int i = 0; i < LISTINGS; i++) {
            setQuantityOption(quantityOption, i);
            setRoundingOption(roundingOption, i);
        }
        setOrderType(orderType);
        setPriceType(priceType);
        setPriceDelta(priceDelta);
    }

    public int getBasketType() {
        return basketType;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String[] getSymbols() {
        return symbols;
    }

    public void setSymbols(String[] symbols) {
        this.symbols = symbols;
    }

    public int getWaveType() {
        return waveType;
    }

    public void setWaveType(int waveType) {
        this.waveType = waveType;
    }

    /** A snapshot of one listing group's settings; later changes to this WaveData do not show in it. */
    public WaveDataParameters getWaveDataParameters(int listing) {
        return params[listing].copy();
    }

    /**
     * Checks that a side is set and that each listing group with an order type has the prices that type needs: a
     * price type for limit types, a stop price type for stop types, a peg type for pegged ("P"). The first failure
     * is kept for getErrorMessage.
     */
    public boolean isValid() {
        errorMessage = null;
        if (side == null || side.trim().length() == 0) {
            errorMessage = "No side set";
            return false;
        }
        for (int i = 0; i < LISTINGS; i++) {
            WaveDataParameters p = params[i];
            if (p.orderType == null) {
                continue;
            }
            if (ZOrder.isLimit(p.orderType) && p.priceType == -1) {
                errorMessage = "No price type set for order type " + p.orderType + " (listing " + i + ")";
            } else if (ZOrder.isStop(p.orderType) && p.stopPriceType == -1) {
                errorMessage = "No stop price type set for order type " + p.orderType + " (listing " + i + ")";
            } else if ("P".equals(p.orderType) && p.pegType == -1) {
                errorMessage = "No peg type set for pegged orders (listing " + i + ")";
            }
            if (errorMessage != null) {
                return false;
            }
        }
        return true;
    }

    /** Why the last isValid call failed, or null. */
    public String getErrorMessage() {
        return errorMessage;
    }

    public double getQuantity(int listing) {
        return params[listing].quantity;
    }

    public void setQuantity(double quantity, int listing) {
        params[listing].quantity = quantity;
    }

    public void setQuantity(double quantity) {
        for (int i = 0; i < LISTINGS; i++) {
            setQuantity(quantity, i);
        }
    }

    public int getExecOption(int listing) {
        return params[listing].executionOption;
    }

    public void setExecOption(int option, int listing) {
        params[listing].executionOption = option;
    }

    public void setExecOption(int option) {
        for (int i = 0; i < LISTINGS; i++) {
            setExecOption(option, i);
        }
    }

    public int getQuantityOption(int listing) {
        return params[listing].quantityOption;
    }

    public void setQuantityOption(int option, int listing) {
        params[listing].quantityOption = option;
    }

    public int getRoundingOption(int listing) {
        return params[listing].roundingOption;
    }

    public void setRoundingOption(int option, int listing) {
        params[listing].roundingOption = option;
    }

    public QuantityStrategy getQuantityStrategy(int listing) {
        return params[listing].quantityStrategy;
    }

    public void setQuantityStrategy(QuantityStrategy strategy, int listing) {
        params[listing].quantityStrategy = strategy;
    }

    public void setQuantityStrategy(QuantityStrategy strategy) {
        for (int i = 0; i < LISTINGS; i++) {
            setQuantityStrategy(strategy, i);
        }
    }

    public String getOrderType(int listing) {
        return params[listing].orderType;
    }

    public void setOrderType(String orderType, int listing) {
        params[listing].orderType = orderType;
    }

    public void setOrderType(String orderType) {
        for (int i = 0; i < LISTINGS; i++) {
            setOrderType(orderType, i);
        }
    }

    public int getPriceType(int listing) {
        return params[listing].priceType;
    }

    public void setPriceType(int priceType, int listing) {
        params[listing].priceType = priceType;
    }

    public void setPriceType(int priceType) {
        for (int i = 0; i < LISTINGS; i++) {
            setPriceType(priceType, i);
        }
    }

    public double getPriceDelta(int listing) {
        return params[listing].priceDelta;
    }

    public void setPriceDelta(double delta, int listing) {
        params[listing].priceDelta = delta;
    }

    public void setPriceDelta(double delta) {
        for (int i = 0; i < LISTINGS; i++) {
            setPriceDelta(delta, i);
        }
    }

    public int getPriceDeltaType(int listing) {
        return params[listing].priceDeltaType;
    }

    public void setPriceDeltaType(int deltaType, int listing) {
        params[listing].priceDeltaType = deltaType;
    }

    public void setPriceDeltaType(int deltaType) {
        for (int i = 0; i < LISTINGS; i++) {
            setPriceDeltaType(deltaType, i);
        }
    }

    public PriceStrategy getPriceStrategy(int listing) {
        return params[listing].priceStrategy;
    }

    public void setPriceStrategy(PriceStrategy strategy, int listing) {
        params[listing].priceStrategy = strategy;
    }

    public void setPriceStrategy(PriceStrategy strategy) {
        for (int i = 0; i < LISTINGS; i++) {
            setPriceStrategy(strategy, i);
        }
    }

    public int getStopPriceType(int listing) {
        return params[listing].stopPriceType;
    }

    public void setStopPriceType(int priceType, int listing) {
        params[listing].stopPriceType = priceType;
    }

    public void setStopPriceType(int priceType) {
        for (int i = 0; i < LISTINGS; i++) {
            setStopPriceType(priceType, i);
        }
    }

    public double getStopPriceDelta(int listing) {
        return params[listing].stopPriceDelta;
    }

    public void setStopPriceDelta(double delta, int listing) {
        params[listing].stopPriceDelta = delta;
    }

    public void setStopPriceDelta(double delta) {
        for (int i = 0; i < LISTINGS; i++) {
            setStopPriceDelta(delta, i);
        }
    }

    public int getStopPriceDeltaType(int listing) {
        return params[listing].stopPriceDeltaType;
    }

    public void setStopPriceDeltaType(int deltaType, int listing) {
        params[listing].stopPriceDeltaType = deltaType;
    }

    public void setStopPriceDeltaType(int deltaType) {
        for (int i = 0; i < LISTINGS; i++) {
            setStopPriceDeltaType(deltaType, i);
        }
    }

    public PriceStrategy getStopPriceStrategy(int listing) {
        return params[listing].stopPriceStrategy;
    }

    public void setStopPriceStrategy(PriceStrategy strategy, int listing) {
        params[listing].stopPriceStrategy = strategy;
    }

    public void setStopPriceStrategy(PriceStrategy strategy) {
        for (int i = 0; i < LISTINGS; i++) {
            setStopPriceStrategy(strategy, i);
        }
    }

    public void setPegType(int pegType, int listing) {
        params[listing].pegType = pegType;
    }

    public void setPegDifference(double difference) {
        for (int i = 0; i < LISTINGS; i++) {
            params[i].pegDifference = difference;
        }
    }

    public void setPegDifferenceType(int differenceType) {
        for (int i = 0; i < LISTINGS; i++) {
            params[i].pegDifferenceType = differenceType;
        }
    }
}
