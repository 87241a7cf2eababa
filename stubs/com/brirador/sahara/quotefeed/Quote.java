package com.brirador.sahara.quotefeed;

/** Stand-in for the host platform: Quote. */
public class Quote<T> {
}
