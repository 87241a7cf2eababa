package com.brirador.utils.format;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

/** Stand-in for the host platform: a number formatter for text fields where empty text means no value (null). */
public class LabelledNumberFormatter extends NumberFormatter {

    public LabelledNumberFormatter(NumberFormat format) {
        super(format);
    }

    @Override
    public Object stringToValue(String text) throws ParseException {
        return text == null || text.trim().length() == 0 ? null : super.stringToValue(text.trim());
    }

    @Override
    public String valueToString(Object value) throws ParseException {
        return value == null ? "" : super.valueToString(value);
    }
}
