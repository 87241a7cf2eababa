package com.aldavio.ccw.gui;

import com.brirador.utils.PriceStrategy;

/**
 * Price strategy for absolute prices; always returns 0.0.
 */
public class PriceStrategyAbsolute extends PriceStrategy
{
    /**
     * Absolute prices carry no derived price, so 0.0 is returned regardless of state.
     */
    public double getPrice()
    {
        return 0.0;
    }
}
