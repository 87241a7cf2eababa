package com.aldavio.orderentry.data;

/** Replacement for the maker's library: OrderDataInfo. */
public class OrderDataInfo {
}
