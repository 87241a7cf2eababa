package com.aldavio.fixatdl.executor;

/** Replacement for the maker's library: OrderExecutionData. */
public class OrderExecutionData {
}
