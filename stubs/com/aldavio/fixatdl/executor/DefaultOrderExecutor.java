package com.aldavio.fixatdl.executor;

import com.brirador.base.OrderData;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Replacement for the maker's library: the default broker executor, handing the broker algorithm's orders to the host. */
public class DefaultOrderExecutor implements IOrderExecutor {
    // Each wave symbol is recorded as one broker order with its tags in SENT_ORDERS (one line printed for it), then
    // the waves are sent through the host.

    /** One broker algorithm order as handed to the host. */
    public static final class SentOrder {
        public final String broker;
        public final String waveId;
        public final String symbol;
        public final String side;
        public final long quantity;
        /** The order's tags: the order data's user-defined fields, then the symbol's own. */
        public final Map<Integer, String> tags;

        SentOrder(String broker, String waveId, String symbol, String side, long quantity, Map<Integer, String> tags) {
            this.broker = broker;
            this.waveId = waveId;
            this.symbol = symbol;
            this.side = side;
            this.quantity = quantity;
            this.tags = tags;
        }

        /** E.g. "broker order DEMO wave W1: BUY 100 IBM strategy VWAP tags {847=1, 6001=10}" (FIX tags only). */
        public String toString() {
            Map<Integer, String> fixTags = new TreeMap<Integer, String>();
            for (Map.Entry<Integer, String> e : tags.entrySet()) {
                if (e.getKey() != null && e.getKey().intValue() > 0) {
                    fixTags.put(e.getKey(), e.getValue());
                }
            }
            return "broker order " + broker + " wave " + waveId + ": " + side + " " + quantity + " " + symbol
                    + " strategy " + tags.get(-201) + " tags " + fixTags;
        }
    }

    /** Every order handed to the host, in sending order. */
    public static final List<SentOrder> SENT_ORDERS = Collections.synchronizedList(new ArrayList<SentOrder>());

    private final String broker;

    public DefaultOrderExecutor(String broker) {
        this.broker = broker;
    }

    public void execute(DefaultExecutorContext context) {
        OrderExecutionData executionData = context.getExecutionData();
        OrderData orderData = executionData.getOrderData();
        for (Wave wave : executionData.getWaves()) {
            for (Object o : wave.getStatusSymbols()) {
                WaveSymbolStatus wss = (WaveSymbolStatus) o;
                Map<Integer, String> tags = new TreeMap<Integer, String>();
                if (orderData != null) {
                    tags.putAll(orderData.getUserDefinedFields().toMap());
                }
                if (wss.getOrderUdfs() != null) {
                    tags.putAll(wss.getOrderUdfs());
                }
                SentOrder order = new SentOrder(broker, wave.getID(), wss.getSymbol(),
                        String.valueOf(wave.getSide()), wss.getTotalQuantity(), tags);
                SENT_ORDERS.add(order);
                System.out.println(order);
            }
            wave.execute(orderData, executionData.getListener());
        }
    }
}
