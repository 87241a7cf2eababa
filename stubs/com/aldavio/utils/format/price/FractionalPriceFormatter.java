package com.aldavio.utils.format.price;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;

/** Replacement for the maker's library: formats and parses decimal and fractional prices. */
public class FractionalPriceFormatter implements IPriceFormatter {

    private static final FractionalPriceFormatter INSTANCE = new FractionalPriceFormatter();

    private FractionalPriceFormatter() {
    }

    public static FractionalPriceFormatter getInstance() {
        return INSTANCE;
    }

    public String formatPrice(double price, int base, double tickSize, PriceFormatType type, int roundingDigits) {
        double p = roundToTick(price, tickSize);
        if (type == null || type == PriceFormatType.DECIMAL_VALUE || base <= 1) {
            return plain(p, roundingDigits);
        }
        boolean negative = p < 0;
        double abs = Math.abs(p);
        long whole = (long) Math.floor(abs + 1e-9);
        double numerator = (abs - whole) * base;
        if (Math.abs(numerator - Math.round(numerator)) < 1e-6) {
            numerator = Math.round(numerator);
        }
        if (numerator >= base) {
            whole++;
            numerator -= base;
        }
        String sign = negative ? "-" : "";
        if (type == PriceFormatType.FUTURES_MARKET_DOT_SEPARATOR) {
            int num = (int) Math.floor(numerator + 1e-9);
            int tenth = (int) Math.floor((numerator - num) * 10 + 1e-6);
            return sign + whole + "." + pad(num, digits(base - 1)) + tenth;
        }
        if (numerator == 0) {
            return sign + whole;
        }
        return sign + whole + " " + plain(numerator, 6) + "/" + base;
    }

    public Double parsePrice(String text, int base, double tickSize, PriceFormatType type, int roundingDigits)
            throws ParseException {
        if (text == null || text.trim().length() == 0) {
            throw new ParseException("Empty price", 0);
        }
        String s = text.trim();
        boolean negative = s.startsWith("-");
        if (negative) {
            s = s.substring(1).trim();
        }
        double value;
        try {
            if (type == PriceFormatType.FRACTIONAL_PRECISION_WITH_FRACTIONS && base > 1 && s.indexOf('/') > 0) {
                value = parseFraction(s);
            } else if (type == PriceFormatType.FUTURES_MARKET_DOT_SEPARATOR && base > 1) {
                value = parseFutures(s, base);
            } else {
                value = Double.parseDouble(s);
            }
        } catch (NumberFormatException e) {
            throw new ParseException("Unparseable price: \"" + text + "\"", 0);
        }
        value = negative ? -value : value;
        if (roundingDigits >= 0) {
            value = new BigDecimal(value).setScale(roundingDigits, RoundingMode.HALF_UP).doubleValue();
        }
        return Double.valueOf(value);
    }

    /** "101 13.5/32" or "13/32". */
    private static double parseFraction(String s) {
        int slash = s.indexOf('/');
        String left = s.substring(0, slash).trim();
        double denominator = Double.parseDouble(s.substring(slash + 1).trim());
        int space = left.lastIndexOf(' ');
        double whole = (space < 0) ? 0 : Double.parseDouble(left.substring(0, space).trim());
        double numerator = Double.parseDouble(left.substring(space + 1).trim());
        if (denominator == 0) {
            throw new NumberFormatException("zero denominator");
        }
        return whole + numerator / denominator;
    }

    /** "101.135" with base 32: 101 + (13 + 0.5) / 32; the last digit is the numerator's tenths. */
    private static double parseFutures(String s, int base) {
        int dot = s.indexOf('.');
        if (dot < 0) {
            return Double.parseDouble(s);
        }
        double whole = dot == 0 ? 0 : Double.parseDouble(s.substring(0, dot));
        String rest = s.substring(dot + 1);
        int width = digits(base - 1);
        if (rest.length() == 0) {
            return whole;
        }
        if (rest.length() > width + 1 || !rest.matches("\\d+")) {
            throw new NumberFormatException(s);
        }
        String numPart = rest.length() > width ? rest.substring(0, width) : rest;
        int num = Integer.parseInt(numPart);
        double part = 0;
        if (rest.length() > width) {
            int d = rest.charAt(width) - '0';
            part = (d == 2) ? 0.25 : (d == 7) ? 0.75 : d / 10.0;
        }
        if (num + part >= base) {
            throw new NumberFormatException(s);
        }
        return whole + (num + part) / base;
    }

    private static double roundToTick(double price, double tickSize) {
        if (tickSize <= 0) {
            return price;
        }
        BigDecimal tick = new BigDecimal(Double.toString(tickSize));
        BigDecimal ticks = new BigDecimal(price).divide(tick, 0, RoundingMode.HALF_UP);
        return ticks.multiply(tick).doubleValue();
    }

    private static String plain(double value, int roundingDigits) {
        BigDecimal bd = new BigDecimal(Double.toString(value));
        if (roundingDigits >= 0) {
            bd = bd.setScale(roundingDigits, RoundingMode.HALF_UP);
        }
        bd = bd.stripTrailingZeros();
        if (bd.scale() < 0) {
            bd = bd.setScale(0);
        }
        return bd.toPlainString();
    }

    private static int digits(int n) {
        return Math.max(1, String.valueOf(Math.max(n, 0)).length());
    }

    private static String pad(int n, int width) {
        StringBuilder sb = new StringBuilder(String.valueOf(n));
        while (sb.length() < width) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
