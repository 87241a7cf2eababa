package com.aldavio.mifid.utils;

import com.aldavio.mifid.data.MiFiDDataBean;
import com.aldavio.mifid.data.MiFiDDataProvider;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.WaveSymbolStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Replacement for the maker's library: which symbols MiFID II applies to, and stamping the MiFID values into wave orders. */
public final class MifidUtils {

    private MifidUtils() {
    }

    /** True when the symbol ends with one of the provider's MiFID venue suffixes (e.g. "VOD.L"), in any case. */
    public static boolean isMifidSupportedForSymbol(BasketSymbolStatus bss) {
        String symbol = bss == null ? null : bss.getSymbol();
        if (symbol == null) {
            return false;
        }
        String upper = symbol.toUpperCase();
        for (String suffix : MiFiDDataProvider.getVenueSuffixes()) {
            if (suffix != null && suffix.length() > 0 && upper.endsWith(suffix.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /** Adds the set MiFID values (tag to value) to the extra user-defined fields of each wave symbol's order. */
    public static void stampMifidTags(List<?> statusSymbols, MiFiDDataBean data) {
        if (statusSymbols == null || data == null) {
            return;
        }
        for (Object o : statusSymbols) {
            WaveSymbolStatus wss = (WaveSymbolStatus) o;
            Map<Integer, String> udfs = wss.getOrderUdfs();
            if (udfs == null) {
                udfs = new HashMap<Integer, String>();
            }
            udfs.putAll(data.getValues());
            wss.setOrderUdfs(udfs);
        }
    }
}
