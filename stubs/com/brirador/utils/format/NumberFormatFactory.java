package com.brirador.utils.format;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;

/** Stand-in for the host platform: the host's quantity and price formats. */
public class NumberFormatFactory {

    /** Whole numbers with grouping, e.g. 1,500. */
    public static NumberFormat createQuantityFormat() {
        return createQuantityFormat(false);
    }

    /** As createQuantityFormat(); with kAndM, parsing also reads a k or m suffix as thousands or millions ("2k" is 2000). */
    public static NumberFormat createQuantityFormat(boolean kAndM) {
        DecimalFormat format = kAndM ? new KMFormat() : new DecimalFormat();
        format.setGroupingUsed(true);
        format.setMaximumFractionDigits(0);
        return format;
    }

    /** Prices with two to four decimals. */
    public static NumberFormat createPriceFormat() {
        DecimalFormat format = new DecimalFormat();
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(4);
        return format;
    }

    /** Prices with exactly the given number of decimals. */
    public static NumberFormat createPriceFormat(int decimals) {
        DecimalFormat format = new DecimalFormat();
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        return format;
    }

    /** A decimal format whose parse multiplies by 1,000 for a k and by 1,000,000 for an m after the number. */
    private static final class KMFormat extends DecimalFormat {
        private static final long serialVersionUID = 1L;

        @Override
        public Number parse(String text, ParsePosition pos) {
            Number n = super.parse(text, pos);
            if (n == null || pos.getIndex() >= text.length()) {
                return n;
            }
            char c = Character.toLowerCase(text.charAt(pos.getIndex()));
            double factor = c == 'k' ? 1e3 : c == 'm' ? 1e6 : 1;
            if (factor == 1) {
                return n;
            }
            pos.setIndex(pos.getIndex() + 1);
            double value = n.doubleValue() * factor;
            return value == Math.rint(value) && Math.abs(value) < Long.MAX_VALUE ? (Number) Long.valueOf((long) value) : Double.valueOf(value);
        }
    }
}
