package com.aldavio.fixatdl.executor;

/** Replacement for the maker's library: DefaultExecutorContext. */
public class DefaultExecutorContext {
}
