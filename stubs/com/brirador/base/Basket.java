package com.brirador.base;

import com.aldavio.exception.BasketError;
import com.brirador.message.ZOrder;
import com.brirador.neuron.gui.ProgressWaveListener;
import com.brirador.neuron.orders.OrderPrices;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.Fields;
import com.brirador.utils.QuoteProvider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** Stand-in for the host platform: a basket (id, type "1" tradable / "2" index, side, owning user group, UDFs, hold state, cash limit, index data) with its symbols and waves. */
public class Basket {
    private final String id;
    private final String basketType;
    private final String side;
    private final String userGroup;
    private final Map<String, BasketSymbolStatus> symbols = new LinkedHashMap<String, BasketSymbolStatus>();
    private final Map<String, String> udfs = new HashMap<String, String>();
    private final Vector<Wave> waves = new Vector<Wave>();
    private int waveCount;
    private boolean actionHeld;
    private String customerName;
    private String accountNO;
    private String strategy;
    private double cashLimit = -1;
    private int cashLimitType;
    private double divisor = 1;
    private double deltas = 1;
    private double netDeltas;
    private int weightingIndex;
    private int weightingPriceIndex;

    /**
     * @param basketType "1" tradable, "2" index
     * @param side FIX side code of the basket ("1" buy, "2" sell, "5" sell short)
     * @param userGroup the user group (sub id) that owns the basket's symbols until edited
     */
    public Basket(String id, String basketType, String side, String userGroup) {
        this.id = id;
        this.basketType = basketType;
        this.side = side;
        this.userGroup = userGroup;
    }

    public void addSymbol(BasketSymbolStatus bss) {
        bss.setBasket(this);
        bss.basketHeld = actionHeld;
        symbols.put(bss.getSymbol(), bss);
    }

    public String getID() {
        return id;
    }

    public String getBasketType() {
        return basketType;
    }

    public boolean isIndex() {
        return "2".equals(basketType);
    }

    public String getSide() {
        return side;
    }

    public boolean isBuySide() {
        return Fields.isBuySide(side);
    }

    public String getUserGroup() {
        return userGroup;
    }

    public BasketSymbolStatus getSymbol(String symbol) {
        return symbols.get(symbol);
    }

    public Vector<BasketSymbolStatus> getStatusSymbols() {
        return new Vector<BasketSymbolStatus>(symbols.values());
    }

    public String[] getAllSymbolNames() {
        return symbols.keySet().toArray(new String[symbols.size()]);
    }

    public int getTotalListedSymbols() {
        return countListing(0);
    }

    public int getTotalOTCSymbols() {
        return countListing(1);
    }

    public int getTotalForeignSymbols() {
        int n = 0;
        for (BasketSymbolStatus bss : symbols.values()) {
            n += bss.getListingInfo() > 1 ? 1 : 0;
        }
        return n;
    }

    private int countListing(int listingInfo) {
        int n = 0;
        for (BasketSymbolStatus bss : symbols.values()) {
            n += bss.getListingInfo() == listingInfo ? 1 : 0;
        }
        return n;
    }

    /** Changes the edited symbols' owning user group (how a user acquires them). */
    public void edit(EditBSS[] edits) {
        for (EditBSS edit : edits) {
            BasketSymbolStatus bss = symbols.get(edit.getSymbol());
            if (bss == null) {
                throw new BasketException(BasketError.bss_does_not_exist_error, new Object[] {edit.getSymbol(), id});
            }
            if (edit.getUserGroup() != null) {
                bss.setUserGroup(edit.getUserGroup());
            }
        }
    }

    public String getUDF(String name) {
        return udfs.get(name);
    }

    public void setUDF(String name, String value) {
        udfs.put(name, value);
    }

    public boolean isActionHeld() {
        return actionHeld;
    }

    public void setActionHeld(boolean actionHeld) {
        this.actionHeld = actionHeld;
        for (BasketSymbolStatus bss : symbols.values()) {
            bss.basketHeld = actionHeld;
        }
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getAccountNO() {
        return accountNO;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setCustomer(String customerName, String accountNO, String strategy) {
        this.customerName = customerName;
        this.accountNO = accountNO;
        this.strategy = strategy;
    }

    /** -1 means no cash limit. */
    public double getCashLimit() {
        return cashLimit;
    }

    /** 1: leaves + executed value count against the limit, 0: executed value only. */
    public int getCashLimitType() {
        return cashLimitType;
    }

    public void setCashLimit(double cashLimit, int cashLimitType) {
        this.cashLimit = cashLimit;
        this.cashLimitType = cashLimitType;
    }

    public boolean hasLeaves() {
        for (BasketSymbolStatus bss : symbols.values()) {
            if (bss.getLeavesShares() != 0) {
                return true;
            }
        }
        return false;
    }

    public double getLeavesMV() {
        double mv = 0;
        for (BasketSymbolStatus bss : symbols.values()) {
            mv += bss.getLeavesShares() * price(bss);
        }
        return mv;
    }

    public double getExecMV() {
        double mv = 0;
        for (BasketSymbolStatus bss : symbols.values()) {
            mv += Math.abs(bss.getNetShares()) * price(bss);
        }
        return mv;
    }

    /** Last price, prior close when there is no last. */
    private static double price(BasketSymbolStatus bss) {
        Quote q = bss.getQuote();
        return q == null ? 0 : (q.getLast() != 0 ? q.getLast() : q.getPriorClose());
    }

    /** Index data: divisor, deltas per basket, executed net deltas, weighting (0..4) and price weighting (0..2). */
    public void setIndexData(double divisor, double deltas, double netDeltas, int weightingIndex, int weightingPriceIndex) {
        this.divisor = divisor;
        this.deltas = deltas;
        this.netDeltas = netDeltas;
        this.weightingIndex = weightingIndex;
        this.weightingPriceIndex = weightingPriceIndex;
    }

    public double getDivisor() {
        return divisor;
    }

    public double getDeltas() {
        return deltas;
    }

    public double getNetDeltas() {
        return netDeltas;
    }

    public double getNetBaskets() {
        return deltas == 0 ? 0 : netDeltas / deltas;
    }

    public int getWeightingIndex() {
        return weightingIndex;
    }

    public int getWeightingPriceIndex() {
        return weightingPriceIndex;
    }

    /** The index level from the symbols' shares per basket at their prices, over the divisor. */
    public double getCalculatedIndexBid() {
        double sum = 0;
        for (BasketSymbolStatus bss : symbols.values()) {
            sum += bss.getNoOfSharesPerBasket() * price(bss);
        }
        return divisor == 0 ? 0 : sum / divisor;
    }

    public double getCalculatedIndexAsk() {
        return getCalculatedIndexBid();
    }

    /** The quote of the index named by the basket's RELATED_INDEX UDF, or null. */
    public Quote getRelatedIndexQuote() {
        String index = getUDF("RELATED_INDEX");
        return index == null ? null : QuoteProvider.getQuote(index);
    }

    /** The waves created for this basket (live list). */
    public Vector<Wave> getWaves() {
        return waves;
    }

    public synchronized String getNewWaveID() {
        return id + ".W" + (++waveCount);
    }

    /**
     * Index rebalance: one buy wave and one sell wave (either may be null) that bring each symbol's net
     * position to its shares per basket times the wave data's quantity (baskets).
     */
    public Wave[] createWaves(WaveData waveData) {
        String[] names = waveData.getSymbols() != null ? waveData.getSymbols() : getAllSymbolNames();
        Wave buy = null;
        Wave sell = null;
        String ordType = waveData.getOrderType(0);
        WaveDataParameters params = waveData.getWaveDataParameters(0);
        for (String name : names) {
            BasketSymbolStatus bss = symbols.get(name);
            if (bss == null || bss.actionHeld) {
                continue;
            }
            long diff = Math.round(bss.getNoOfSharesPerBasket() * waveData.getQuantity(0)) - bss.getNetShares();
            if (diff == 0) {
                continue;
            }
            String waveSide = diff > 0 ? "1" : "2";
            Wave wave = diff > 0 ? buy : sell;
            if (wave == null) {
                wave = new Wave(this, getNewWaveID(), waveData.getWaveType());
                wave.setBasketID(id);
                wave.setSide(waveSide);
                if (diff > 0) {
                    buy = wave;
                } else {
                    sell = wave;
                }
            }
            WaveSymbolStatus wss = new WaveSymbolStatus();
            wss.setID(wave.getID());
            wss.setWaveID(wave.getID());
            wss.setCustomer(customerName);
            wss.setAccount(bss.getAccount());
            wss.setStrategy(strategy);
            wss.setSymbol(name);
            wss.setSide(waveSide);
            wss.setTotalQuantity(Math.abs(diff));
            wss.setQuote(bss.getQuote());
            wss.setBidAndAsk();
            wss.setOrderType(ordType);
            wss.setListingInfo(bss.getListingInfo());
            if (ZOrder.isLimit(ordType)) {
                wss.setLimitPrice(OrderPrices.getPrice(bss, params.getPriceDeltaType(), params.getPriceDelta(),
                        params.getPriceType(), params.getPriceStrategy()));
            }
            if (ZOrder.isStop(ordType)) {
                wss.setStopPrice(OrderPrices.getPrice(bss, params.getStopPriceDeltaType(), params.getStopPriceDelta(),
                        params.getStopPriceType(), params.getStopPriceStrategy()));
            }
            wave.addSymbol(wss);
        }
        return new Wave[] {buy, sell};
    }

    /** Sends the waves to the host (each wave executed with the order data, as Wave.execute does). */
    public static void executeWaves(List<Wave> waves, OrderData orderData, ProgressWaveListener listener) {
        for (Wave wave : waves) {
            wave.execute(orderData, listener);
        }
    }

    @Override
    public String toString() {
        return id;
    }
}
