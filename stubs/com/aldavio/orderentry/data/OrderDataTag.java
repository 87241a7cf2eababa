package com.aldavio.orderentry.data;

/** Replacement for the maker's library: the keys of the order-data maps that the dialog, editors, strategy component and executor share. */
public final class OrderDataTag {
    // Keys that are FIX fields carry their FIX tag number (so a broker strategy parameter with that tag names the same
    // field); the dialog's own keys are negative.

    // FIX fields
    public static final Integer EXEC_INST = 18;
    public static final Integer HAND_INST = 21;
    public static final Integer ORDER_QTY = 38;
    public static final Integer ORDER_TYPE = 40;
    public static final Integer PRICE = 44;
    public static final Integer RULE_80A = 47;
    public static final Integer SIDE = 54;
    public static final Integer TEXT = 58;
    public static final Integer TIF = 59;
    public static final Integer STOP_PRICE = 99;
    public static final Integer EX_DEST = 100;
    public static final Integer MIN_QTY = 110;
    public static final Integer DISPLAY_QUANTITY = 111;
    public static final Integer PEG_OFFSET_VALUE = 211;
    public static final Integer DISCRETION_OFFSET_VALUE = 389;

    // routing: the same numbers as the order's destination-group and destination fields
    public static final Integer DEST_GROUP = -420;
    public static final Integer DESTINATION = -422;

    // portfolio strategies: "true" and the tag numbers that carry list id, sequence number and order count
    public static final Integer PORTFOLIO_STRATEGY = -430;
    public static final Integer PORTFOLIO_LISTID_TAG = -431;
    public static final Integer PORTFOLIO_SEQNO_TAG = -432;
    public static final Integer PORTFOLIO_TOTORDER_TAG = -433;

    // the dialog's own keys
    public static final Integer BASKET_IDS = -1001;
    public static final Integer CUSTOMERS = -1002;
    public static final Integer ACCOUNTS = -1003;
    public static final Integer STRATEGIES_BASKET = -1004;
    public static final Integer SYMBOL_SELECTION_DATA = -1005;
    public static final Integer ORDER_QTY_ON_GUI = -1006;
    public static final Integer QTY_ROUNDING = -1007;
    public static final Integer QTY_PCT_OF = -1008;
    public static final Integer EXEC_OPTIONS = -1009;
    public static final Integer INDEX_QTY_OPTIONS = -1010;
    public static final Integer INDEX_WAVE_OPTIONS = -1011;

    // per-symbol prices computed from the price panels
    public static final Integer PRICE_FOR_BUYS = -1021;
    public static final Integer PRICE_FOR_SELLS = -1022;
    public static final Integer STOP_PRICE_FOR_BUYS = -1023;
    public static final Integer STOP_PRICE_FOR_SELLS = -1024;
    public static final Integer PEGTO_PRICE_FOR_BUYS = -1025;
    public static final Integer PEGTO_PRICE_FOR_SELLS = -1026;

    /** The price panel's choice (PricePanelData) is kept under the same key as the price it gives. */
    @Deprecated
    public static final Integer PRICE_FOR_BUYS_DETAIL = PRICE_FOR_BUYS;
    @Deprecated
    public static final Integer PRICE_FOR_SELLS_DETAIL = PRICE_FOR_SELLS;
    @Deprecated
    public static final Integer STOP_PRICE_FOR_BUYS_DETAIL = STOP_PRICE_FOR_BUYS;
    @Deprecated
    public static final Integer STOP_PRICE_FOR_SELLS_DETAIL = STOP_PRICE_FOR_SELLS;
    @Deprecated
    public static final Integer PEGTO_PRICE_FOR_BUYS_DETAIL = PEGTO_PRICE_FOR_BUYS;
    @Deprecated
    public static final Integer PEGTO_PRICE_FOR_SELLS_DETAIL = PEGTO_PRICE_FOR_SELLS;

    private OrderDataTag() {
    }
}
