package com.aldavio.ccw.gui;

/**
 * This class declares public constants that will be used as key for various order entry GUI components
 *
 */
public interface OrderComponentKeys {
    /**
     * Each value equals its constant name.
     */
    String ORDER_ROUTE = "ORDER_ROUTE";
    String DESTINATION = "DESTINATION";
    String ORDER_QTY = "ORDER_QTY";
    String EXEC_OPTIONS = "EXEC_OPTIONS";
    String ORDER_TYPE = "ORDER_TYPE";
    String ORDER_PRICE_BUY = "ORDER_PRICE_BUY";
    String ORDER_PRICE_DELTA_BUY = "ORDER_PRICE_DELTA_BUY";
    String ORDER_PRICE_OPTION_BUY = "ORDER_PRICE_OPTION_BUY";
    String ORDER_PRICE_SELL = "ORDER_PRICE_SELL";
    String ORDER_PRICE_DELTA_SELL = "ORDER_PRICE_DELTA_SELL";
    String ORDER_PRICE_OPTION_SELL = "ORDER_PRICE_OPTION_SELL";
    String ORDER_ROUNDING_OPTION = "ORDER_ROUNDING_OPTION";
    String BASKET_INFO_RULE80A = "BASKET_INFO_RULE80A";
}
