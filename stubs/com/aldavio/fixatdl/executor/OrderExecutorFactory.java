package com.aldavio.fixatdl.executor;

/** Replacement for the maker's library: OrderExecutorFactory. */
public class OrderExecutorFactory {
}
