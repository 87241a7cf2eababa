package com.brirador.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Stand-in for the host platform: the order field tables (rows {stored FIX value, display text}), side checks and tick rounding. */
public class Fields {

    public static final String[][] SIDE = { { "1", "Buy" }, { "3", "B-" }, { "2", "Sell" }, { "4", "S+" },
            { "5", "SS" }, { "6", "SS E" } };

    /** The sides as a basket shows them. */
    public static final String[][] SIDE_MAP = SIDE;

    public static final String[][] ORDTYPE = { { "1", "Market" }, { "2", "Limit" }, { "3", "Stop" },
            { "4", "Stop Limit" }, { "5", "Market On Close" }, { "B", "Limit On Close" }, { "P", "Pegged" } };

    /** Row i has the value i, so a row index and a value name the same entry. */
    public static final String[][] TIMEINFORCE = { { "0", "Day" }, { "1", "GTC" }, { "2", "OPG" }, { "3", "IOC" },
            { "4", "FOK" }, { "5", "GTX" }, { "6", "GTD" }, { "7", "At Close" } };

    public static final String[][] RULE80A = { { "A", "Agency" }, { "P", "Principal" }, { "I", "Individual" },
            { "W", "Agent Other Member" } };

    public static final String[][] HANDLINST = { { "1", "Auto order,private" }, { "2", "Auto order,public" },
            { "3", "Manual order" } };

    public static final String[][] EXDESTINATION = { { "A", "A-American Stock Exchange" },
            { "N", "N-New York Stock Exchange" }, { "O", "O-NASDAQ" }, { "P", "P-Pacific Exchange" } };

    public static final String[][] EXECINST = { { "1", "Not Held" }, { "5", "Held" }, { "6", "Participate Dont Initiate" },
            { "G", "All Or None" }, { "M", "Mid Price Peg" }, { "P", "Market Peg" }, { "R", "Primary Peg" } };

    /** The display texts of EXECINST, row for row. */
    public static final String[] EXECINST_DISPLAY = column(EXECINST, 1);

    /** The display text of a stored value, or null when the table has no such value. */
    public static String getDisplay(String[][] table, String value) {
        for (String[] row : table) {
            if (row[0].equals(value)) {
                return row[1];
            }
        }
        return null;
    }

    /** The stored value of a display text, or null when the table has no such text. */
    public static String getValue(String[][] table, String display) {
        for (String[] row : table) {
            if (row[1].equals(display)) {
                return row[0];
            }
        }
        return null;
    }

    /** Same as getValue: the value to store for a display text. */
    public static String getStorage(String[][] table, String display) {
        return getValue(table, display);
    }

    /** Buy and buy minus; a side may be given as value or display text. */
    public static boolean isBuySide(String side) {
        String v = value(side);
        return "1".equals(v) || "3".equals(v);
    }

    /** Sell, sell plus, sell short and sell short exempt. */
    public static boolean isSellSide(String side) {
        String v = value(side);
        return "2".equals(v) || "4".equals(v) || isSellShort(v);
    }

    public static boolean isSellShort(String side) {
        String v = value(side);
        return "5".equals(v) || "6".equals(v);
    }

    /** The ticker as orders carry it: trimmed. */
    public static String formatTicker(String symbol) {
        return symbol == null ? null : symbol.trim();
    }

    /** Rounds the price to the nearest tick of the symbol; null stays null. */
    public static Double formatPriceToTicksize(Double price, String symbol) {
        return price == null ? null : round(price, symbol, RoundingMode.HALF_UP);
    }

    /** Rounds to a tick of the symbol in the side's favour: down for a buy, up for a sell. */
    public static double formatPriceToTickSizeBasedOnSide(double price, String symbol, String side) {
        RoundingMode mode = isBuySide(side) ? RoundingMode.FLOOR : isSellSide(side) ? RoundingMode.CEILING : RoundingMode.HALF_UP;
        return round(price, symbol, mode);
    }

    private static double round(double price, String symbol, RoundingMode mode) {
        double tick = SecurityMaster.getInstance().getSecurity(symbol).getTickSize(price);
        if (tick <= 0 || Double.isNaN(price) || Double.isInfinite(price)) {
            return price;
        }
        BigDecimal t = BigDecimal.valueOf(tick);
        BigDecimal ticks = BigDecimal.valueOf(price).divide(t, 0, mode);
        return ticks.multiply(t).doubleValue();
    }

    private static String value(String side) {
        String v = getValue(SIDE, side);
        return v == null ? side : v;
    }

    private static String[] column(String[][] table, int col) {
        String[] result = new String[table.length];
        for (int i = 0; i < table.length; i++) {
            result[i] = table[i][col];
        }
        return result;
    }
}
