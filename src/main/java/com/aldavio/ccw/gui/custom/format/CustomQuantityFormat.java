/*
 * Formats whole-number quantities with digit grouping in threes. Parsing first expands a K or M
 * suffix into zeros, then hands the text to the standard DecimalFormat parse.
 */
package com.aldavio.ccw.gui.custom.format;

import java.text.DecimalFormat;
import java.text.ParsePosition;

public class CustomQuantityFormat extends DecimalFormat {
    /**
     * Serialization identifier
     */
    private static final long serialVersionUID = 1L;
    private static final int INTEGER_DIGITS_MAX = 309;
    private static final int INTEGER_DIGITS_MIN = 1;
    private static final int GROUPING_SIZE = 3;

    public CustomQuantityFormat() {
        // Parsing stops at the decimal separator, so only the integer part is read.
        setParseIntegerOnly(true);
        setGroupingUsed(true);
        setGroupingSize(GROUPING_SIZE);
        setMaximumFractionDigits(0);
        setMaximumIntegerDigits(INTEGER_DIGITS_MAX);
        setMinimumIntegerDigits(INTEGER_DIGITS_MIN);
    }

    public Number parse(String source, ParsePosition parsePosition) {
        String preparsed = preparse(source);
        return super.parse(preparsed, parsePosition);
    }

    private static String preparse(String source) {
        String str = source;
        // The following is order dependent - change with caution!
        str = str.replaceFirst("[Kk].*", "000");
        str = str.replaceAll("[Mm].*", "000000");
        return str;
    }
}
