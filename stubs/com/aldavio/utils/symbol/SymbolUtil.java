package com.aldavio.utils.symbol;

import com.brirador.base.Security;
import com.brirador.utils.SecurityMaster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Replacement for the maker's library: shows symbols by the configured security field. */
public class SymbolUtil {
    // The field is read from the system property "aldavio.security.displayField" (default "Symbol",
    // which shows the symbols themselves); for another field each symbol shows its security's value
    // of that field, or the symbol itself when the security has none.

    public static final String DISPLAY_FIELD_PROPERTY = "aldavio.security.displayField";
    private static final String SYMBOL = "Symbol";

    private SymbolUtil() {
    }

    /** The name of the security field the symbols are shown by. */
    public static String getSecurityFieldLabel() {
        String field = System.getProperty(DISPLAY_FIELD_PROPERTY);
        return (field == null || field.trim().length() == 0) ? SYMBOL : field.trim();
    }

    /** The display value of each given symbol, in the order of the collection. */
    public static List<String> getSecurityDisplayValues(Collection<String> symbols) {
        List<String> values = new ArrayList<String>();
        if (symbols == null) {
            return values;
        }
        String field = getSecurityFieldLabel();
        for (String symbol : symbols) {
            String value = null;
            if (!SYMBOL.equals(field) && symbol != null) {
                Security sec = SecurityMaster.getInstance().getSecurity(symbol);
                value = (sec == null) ? null : sec.getValue(field);
            }
            values.add((value == null || value.length() == 0) ? symbol : value);
        }
        return values;
    }
}
