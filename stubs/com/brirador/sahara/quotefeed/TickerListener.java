package com.brirador.sahara.quotefeed;

/** Stand-in for the host platform: TickerListener. */
public interface TickerListener {
}
