package com.brirador.neuron.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.brirador.base.Basket;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;

/**
 * Stand-in for the host platform: the host's bulk replace dialog. Each request handed to it is
 * printed and recorded in {@link #REQUESTS}.
 */
public class OrderModificationPanel {

    /** The replace requests handed to the host, one line each. */
    public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

    public static void showBasketDialog(short mode, Basket basket, Collection<String> symbols, boolean replace) {
        record("basket", mode, basket + " symbols=" + (symbols == null ? "all" : symbols), replace);
    }

    public static void showBasketDialog(short mode, List<Basket> baskets, boolean replace) {
        record("baskets", mode, baskets, replace);
    }

    public static void showBasketDialog(short mode, Map<Basket, List<String>> basketToSymbols) {
        record("baskets", mode, basketToSymbols, true);
    }

    public static void showWaveDialog(short mode, Wave wave, Collection<String> symbols, boolean replace) {
        record("wave", mode, wave + " symbols=" + symbols, replace);
    }

    public static void showWaveDialog(short mode, Map<Wave, List<String>> waveToSymbols) {
        record("waves", mode, waveToSymbols, true);
    }

    public static void showWaveDialog(short mode, Map<Wave, List<String>> waveToSymbols, boolean replace) {
        record("waves", mode, waveToSymbols, replace);
    }

    public static void showTicketDialog(short mode, Ticket[] tickets, boolean replace) {
        record("tickets", mode, java.util.Arrays.asList(tickets), replace);
    }

    static void record(String what, short mode, Object target, boolean replace) {
        String line = (replace ? "replace " : "modify ") + what + " mode=" + mode + " " + target;
        System.out.println("[order modification] " + line);
        REQUESTS.add(line);
    }
}
