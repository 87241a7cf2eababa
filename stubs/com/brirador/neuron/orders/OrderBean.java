package com.brirador.neuron.orders;

import com.brirador.message.ZOrder;

/** Stand-in for the host platform: a bean around one order, used to ask the host which destinations suit it. */
public class OrderBean {

    private final ZOrder order = new ZOrder();

    public ZOrder getOrder() {
        return order;
    }
}
