package com.aldavio.fixatdl.executor;

/** Replacement for the maker's library: IOrderExecutor. */
public interface IOrderExecutor {
}
