package com.aldavio.fixatdl.executor;

import com.brirador.base.OrderData;
import com.brirador.base.Wave;
import com.brirador.neuron.gui.ProgressWaveListener;

import java.util.List;

/** Replacement for the maker's library: what a broker executor is given: the waves, their order data, the progress listener. */
public class OrderExecutionData {

    private final List<Wave> waves;
    private final OrderData orderData;
    private final ProgressWaveListener listener;
    private final boolean replace;

    public OrderExecutionData(List<Wave> waves, OrderData orderData, ProgressWaveListener listener, boolean replace) {
        this.waves = waves;
        this.orderData = orderData;
        this.listener = listener;
        this.replace = replace;
    }

    public List<Wave> getWaves() {
        return waves;
    }

    public OrderData getOrderData() {
        return orderData;
    }

    public ProgressWaveListener getListener() {
        return listener;
    }

    public String toString() {
        return "OrderExecutionData[waves=" + (waves == null ? 0 : waves.size()) + ", replace=" + replace + ", listener="
                + listener + "]";
    }
}
