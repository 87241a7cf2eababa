package com.brirador.neuron.dest;

import com.brirador.neuron.orders.OrderBean;

/** Stand-in for the host platform: a filter config over a fixed set of orders. */
public class SimpleFilterConfig implements IFilterConfig {

    private final OrderBean[] orderBeans;

    public SimpleFilterConfig(OrderBean[] orderBeans) {
        this.orderBeans = orderBeans;
    }

    public OrderBean[] getOrderBeans() {
        return orderBeans;
    }
}
