package com.brirador.neuron.dest;

import com.brirador.neuron.orders.OrderBean;

/** Stand-in for the host platform: what destinations are filtered for: the orders about to be routed. */
public interface IFilterConfig {

    OrderBean[] getOrderBeans();
}
