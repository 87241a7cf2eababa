package com.brirador.message;

import java.util.Arrays;
import java.util.List;

/** Stand-in for the host platform: an order message (symbol, account, side, basket, destination, commission, user-defined fields) and the FIX order-type tests. */
public class ZOrder {

    /** FIX OrdType codes that trade at market. */
    private static final List<String> MARKET_TYPES = Arrays.asList("1", "5");
    /** FIX OrdType codes that carry a limit price ("4" stop limit carries both). */
    private static final List<String> LIMIT_TYPES = Arrays.asList("2", "4", "7", "B", "I");
    /** FIX OrdType codes that carry a stop price. */
    private static final List<String> STOP_TYPES = Arrays.asList("3", "4");

    public String Account;
    public String Side;
    public String CommType;
    public double Commission;

    private String symbolWithSuffix;
    private String basketID;
    private String destinationName;
    private final UserDefinedFields userDefinedFields = new UserDefinedFields();

    public static boolean isMarket(String ordType) {
        return ordType != null && MARKET_TYPES.contains(ordType.trim());
    }

    public static boolean isLimit(String ordType) {
        return ordType != null && LIMIT_TYPES.contains(ordType.trim());
    }

    public static boolean isStop(String ordType) {
        return ordType != null && STOP_TYPES.contains(ordType.trim());
    }

    public void setSymbolWithSuffix(String symbol) {
        this.symbolWithSuffix = symbol;
    }

    public void setBasketID(String basketID) {
        this.basketID = basketID;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setUserDefinedField(int tag, String value) {
        userDefinedFields.setField(tag, value);
    }

    public String getUserDefinedField(int tag) {
        return userDefinedFields.getField(tag);
    }

    public UserDefinedFields getUserDefinedFields() {
        return userDefinedFields;
    }
}
