/*
 * Turns a basket symbol's price into a cross-rate-adjusted market value. The rate comes from a
 * provider fetched once at class load, and any provider failure counts as a rate of zero.
 */
package com.aldavio.ccw.util;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.Log;
import com.aldavio.ccw.gui.util.ICrossRateProvider;
import com.aldavio.ccw.gui.util.Utilities;

public class CrossRateUtils {

	private static final String CLASS_NAME = CrossRateUtils.class.getName();

	private static ICrossRateProvider crossRateProvider = Utilities.getCrossRateProvider();

	public static  double getMarketValue(BasketSymbolStatus bss, String side) {
		Quote q = bss.getQuote();
		// A last price of exactly zero falls back to prior close; e.g. last 0, prior close 50,
		// rate 1.2 gives 60.
		double last = q.getLast() == 0 ? q.getPriorClose() : q.getLast();
		return last * getCrossRate(bss, side);
	}

	public static double getCrossRate(BasketSymbolStatus bss, String side) {
		double crossRateResult = 0.0;
		try {
			crossRateResult = crossRateProvider.getCrossRate(side, bss);
		} catch (Exception e) {
			Log.debug(CLASS_NAME, "getCrossRate", "Failed to calculate cross rate for given BasketID:"
					+ bss.getBasketID() + ", Symbol:" + bss.getSymbol() + ", Side:" + side, e.getMessage());
		}
		return crossRateResult;
	}

}
