package com.brirador.utils;

import java.util.HashMap;
import java.util.Map;

import com.brirador.base.Security;

/** Stand-in for the host platform: the security master, one Security per symbol (made on first use: FX for a "AAA/BBB" pair, else equity). */
public class SecurityMaster {

    private static final SecurityMaster INSTANCE = new SecurityMaster();

    private final Map<String, Security> securities = new HashMap<String, Security>();

    public static SecurityMaster getInstance() {
        return INSTANCE;
    }

    public synchronized Security getSecurity(String symbol) {
        Security sec = securities.get(symbol);
        if (sec == null) {
            boolean fx = symbol != null && symbol.matches("[A-Za-z]{3}/[A-Za-z]{3}");
            sec = new Security(symbol, fx ? Security.TYPE.FX : Security.TYPE.EQUITY);
            securities.put(symbol, sec);
        }
        return sec;
    }
}
