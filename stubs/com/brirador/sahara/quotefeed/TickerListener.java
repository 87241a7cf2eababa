package com.brirador.sahara.quotefeed;

/** Stand-in for the host platform: a listener of the quote feed, told when a subscribed symbol's quote changes. */
public interface TickerListener {

    void onQuoteEvent(Quote quote);

    void onSpecialActionEvent(Quote quote);
}
