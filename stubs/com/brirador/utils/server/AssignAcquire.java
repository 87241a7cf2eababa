package com.brirador.utils.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.brirador.base.BasketSymbolStatus;

/** Stand-in for the host platform: asks the server to let a user (sub id) trade basket symbols; each request is printed, kept in REQUESTS and granted (the symbols' user group becomes the sub id). */
public class AssignAcquire {

    /** The acquire requests sent so far, for a run or a test to read. */
    public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

    public static void acquireSymbols(String subId, BasketSymbolStatus[] symbols) {
        StringBuilder line = new StringBuilder(String.valueOf(subId)).append(':');
        for (int i = 0; i < symbols.length; i++) {
            line.append(i == 0 ? " " : ", ").append(symbols[i].getBasketID()).append('/').append(symbols[i].getSymbol());
            symbols[i].setUserGroup(subId);
        }
        REQUESTS.add(line.toString());
        System.out.println("ACQUIRE SYMBOLS " + line);
    }
}
