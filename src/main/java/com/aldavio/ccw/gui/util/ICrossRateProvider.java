/*
 * Declares one lookup that returns a double rate for a symbol and its BasketSymbolStatus, and it
 * may throw.
 */
package com.aldavio.ccw.gui.util;

import com.brirador.base.BasketSymbolStatus;

public interface ICrossRateProvider
{
	double getCrossRate(String symbol, BasketSymbolStatus bss) throws Exception;
}
