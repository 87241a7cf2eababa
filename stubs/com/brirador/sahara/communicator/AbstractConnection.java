package com.brirador.sahara.communicator;

import com.brirador.base.Basket;
import com.brirador.base.Ticket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the host platform: the connection's stores of baskets (by basket id) and tickets (by ticket id), filled by the host (or the host example). */
public class AbstractConnection {

    private static final Map<String, Basket> BASKETS = new ConcurrentHashMap<String, Basket>();
    private static final Map<String, Ticket> TICKETS = new ConcurrentHashMap<String, Ticket>();

    public static Map<String, Basket> getBasketStore() {
        return BASKETS;
    }

    public static Map<String, Ticket> getTicketStore() {
        return TICKETS;
    }
}
