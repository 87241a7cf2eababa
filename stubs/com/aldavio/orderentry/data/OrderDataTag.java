package com.aldavio.orderentry.data;

/** Replacement for the maker's library: OrderDataTag. */
public class OrderDataTag {
}
