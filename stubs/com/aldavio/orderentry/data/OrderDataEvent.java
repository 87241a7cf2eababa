package com.aldavio.orderentry.data;

/** Replacement for the maker's library: OrderDataEvent. */
public class OrderDataEvent {
}
