package com.brirador.neuron.orders;

import com.brirador.base.Ticket;

/** Stand-in for the host platform: checks that an order may be replaced. */
public class ReplacingOrders {

    /** Throws when the ticket does not allow a replace. */
    public static void validateReplacement(Ticket ticket) throws Exception {
        if (!ticket.isReplaceAllowed()) {
            throw new Exception("Ticket " + ticket.getID() + " cannot be replaced");
        }
    }
}
