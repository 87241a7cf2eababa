package com.aldavio.fixatdl.executor;

/** Replacement for the maker's library: the context a broker executor runs in, holding the execution data. */
public class DefaultExecutorContext {

    private final OrderExecutionData executionData;

    private DefaultExecutorContext(OrderExecutionData executionData) {
        this.executionData = executionData;
    }

    public static DefaultExecutorContext createInstance(OrderExecutionData executionData) {
        return new DefaultExecutorContext(executionData);
    }

    public OrderExecutionData getExecutionData() {
        return executionData;
    }
}
