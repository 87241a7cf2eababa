package com.brirador.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.TickerListener;

/** Stand-in for the host platform: the host's quote cache, one shared Quote per symbol, and the feed's listeners per symbol. */
public class QuoteProvider {

    private static final Map<String, Quote> QUOTES = new HashMap<String, Quote>();
    private static final Map<String, List<TickerListener>> LISTENERS = new HashMap<String, List<TickerListener>>();

    /** The symbol's quote, made on first use, so every caller works with the same instance. */
    public static synchronized Quote getQuote(String symbol) {
        Quote quote = QUOTES.get(symbol);
        if (quote == null) {
            quote = new Quote(symbol);
            QUOTES.put(symbol, quote);
        }
        return quote;
    }

    public static synchronized void addTickerListener(String symbol, TickerListener listener) {
        List<TickerListener> list = LISTENERS.get(symbol);
        if (list == null) {
            list = new ArrayList<TickerListener>();
            LISTENERS.put(symbol, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static synchronized void removeTickerListener(String symbol, TickerListener listener) {
        List<TickerListener> list = LISTENERS.get(symbol);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * The host's quote feed: once the symbol's Quote has been changed, tells each of its listeners (onQuoteEvent),
     * on the caller's thread and outside this class's lock.
     */
    public static void publish(String symbol) {
        Quote quote;
        List<TickerListener> listeners;
        synchronized (QuoteProvider.class) {
            quote = getQuote(symbol);
            List<TickerListener> list = LISTENERS.get(symbol);
            listeners = list == null ? new ArrayList<TickerListener>() : new ArrayList<TickerListener>(list);
        }
        for (TickerListener listener : listeners) {
            listener.onQuoteEvent(quote);
        }
    }
}
