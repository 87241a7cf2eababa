package com.aldavio.fixatdl.executor;

/** Replacement for the maker's library: sends a broker algorithm's waves as orders. */
public interface IOrderExecutor {

    void execute(DefaultExecutorContext context) throws Exception;
}
