package com.aldavio.orderentry.data;

/** Replacement for the maker's library: OrderDataUpdate. */
public class OrderDataUpdate {
}
