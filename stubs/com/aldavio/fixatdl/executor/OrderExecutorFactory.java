package com.aldavio.fixatdl.executor;

/** Replacement for the maker's library: gives the executor of a broker for the configured executor type. */
public final class OrderExecutorFactory {

    public static final String DEFAULT_TYPE = "Default";

    private static final OrderExecutorFactory INSTANCE = new OrderExecutorFactory();

    private OrderExecutorFactory() {
    }

    public static OrderExecutorFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The "Default" type (also a blank one) gives the executor that hands the orders to the host.
     *
     * @throws IllegalArgumentException for a blank broker or another executor type
     */
    public IOrderExecutor getOrderExecutor(String broker, String executorType) {
        if (broker == null || broker.trim().length() == 0) {
            throw new IllegalArgumentException("No broker given");
        }
        if (executorType == null || executorType.trim().length() == 0 || DEFAULT_TYPE.equalsIgnoreCase(executorType.trim())) {
            return new DefaultOrderExecutor(broker.trim());
        }
        throw new IllegalArgumentException("Unknown broker executor type: " + executorType);
    }
}
