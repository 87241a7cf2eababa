/*
 * Holds the string names of quote fields, their column display names, and the groupings built from
 * them for use with PWQuoteBean. Each field name is also a PWQuoteBean property name. QUOTE_FIELDS
 * decides whether PWQuoteBean.getFieldValue and setFieldValue reach a field through bean property
 * access or through the generic path, where getValue reads a blotter custom column and setValue
 * writes the quote's generic value. The two static blocks run in textual order: the first fills
 * dispNameToPropName in column order, and the second copies its keys into defaultVisibleColumns,
 * so the map must be complete before that copy.
 */
package com.aldavio.ccw.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Provides constants around quote stuff. */
public class QuoteConstants {
	// Generic quotes fields
	public static final String QUOTE_FIELD_SYMBOL = "symbol";
	/**
	 * Each value must match a PWQuoteBean property name exactly. getFieldValue passes it to
	 * PropertyUtils.getSimpleProperty, and setFieldValue builds the setter name from it, so
	 * "askSize" becomes setAskSize. A value that no longer matches the bean ends in the catch
	 * blocks, which log a warning and, when reading, return null.
	 */
	public static final String QUOTE_FIELD_DISPLAY_NAME = "displayName";
	public static final String QUOTE_FIELD_ASK = "ask";
	public static final String QUOTE_FIELD_ASK_SIZE = "askSize";
	public static final String QUOTE_FIELD_BID = "bid";
	public static final String QUOTE_FIELD_BID_SIZE = "bidSize";
	public static final String QUOTE_FIELD_DAY_HIGH = "dayHigh";
	public static final String QUOTE_FIELD_LAST = "last";
	public static final String QUOTE_FIELD_LAST_SIZE = "lastSize";
	public static final String QUOTE_FIELD_OPEN = "open";
	public static final String QUOTE_FIELD_PRIOR_CLOSE = "priorClose";
	public static final String QUOTE_FIELD_VOLUME = "volume";
	public static final String QUOTE_FIELD_CURRENCY = "currency";
	public static final String QUOTE_FIELD_DAY_LOW = "dayLow";
	public static final String QUOTE_FIELD_ASK_EXCHANGE = "askExchange";
	public static final String QUOTE_FIELD_BID_EXCHANGE = "bidExchange";
	public static final String QUOTE_FIELD_LAST_EXCHANGE = "lastExchange";
	public static final String QUOTE_FIELD_EXCHANGE_RATE = "exchangeRate";
	public static final String QUOTE_FIELD_EXCHANGE_RATE_MODE = "exchangeRateMode";
	public static final String QUOTE_FIELD_INDUSTRY = "industry";
	public static final String QUOTE_FIELD_SECTOR = "sector";
	public static final String QUOTE_FIELD_LOT_SIZE = "lotSize";
	public static final String QUOTE_FIELD_TICK_SIZE = "tickSize";
	public static final String QUOTE_FIELD_MULTIPLIER = "multiplier";
	public static final String QUOTE_FIELD_PRICE_MULTIPLIER = "priceMultiplier";
	public static final String QUOTE_FIELD_TYPE = "type";
	public static final String QUOTE_FIELD_PCT_CHANGE = "pctChange";
	public static final String QUOTE_FIELD_NET_CHANGE = "netChange";
	public static final String QUOTE_FIELD_SIZE = "size";

	/**
	 * The quote fields that are accessed as bean properties rather than as
	 * generic quote values.
	 */
	public static final Set<String> QUOTE_FIELDS = new HashSet<String>(Arrays
			.asList(new String[] { QUOTE_FIELD_SYMBOL, QUOTE_FIELD_DISPLAY_NAME,
					QUOTE_FIELD_ASK, QUOTE_FIELD_ASK_SIZE, QUOTE_FIELD_BID,
					QUOTE_FIELD_BID_SIZE, QUOTE_FIELD_DAY_HIGH, QUOTE_FIELD_LAST,
					QUOTE_FIELD_LAST_SIZE, QUOTE_FIELD_OPEN, QUOTE_FIELD_PRIOR_CLOSE,
					QUOTE_FIELD_VOLUME, QUOTE_FIELD_CURRENCY, QUOTE_FIELD_DAY_LOW,
					QUOTE_FIELD_ASK_EXCHANGE, QUOTE_FIELD_BID_EXCHANGE,
					QUOTE_FIELD_LAST_EXCHANGE, QUOTE_FIELD_EXCHANGE_RATE,
					QUOTE_FIELD_EXCHANGE_RATE_MODE, QUOTE_FIELD_INDUSTRY,
					QUOTE_FIELD_SECTOR, QUOTE_FIELD_LOT_SIZE, QUOTE_FIELD_TICK_SIZE,
					QUOTE_FIELD_MULTIPLIER, QUOTE_FIELD_PRICE_MULTIPLIER,
					QUOTE_FIELD_TYPE, QUOTE_FIELD_PCT_CHANGE, QUOTE_FIELD_NET_CHANGE,
					QUOTE_FIELD_SIZE }));

	/** The quote fields that should be considered price. */
	public static final Set<String> QUOTE_FIELDS_PRICE = new HashSet<String>(Arrays
			.asList(new String[] { QUOTE_FIELD_ASK, QUOTE_FIELD_BID,
					QUOTE_FIELD_LAST, QUOTE_FIELD_OPEN, QUOTE_FIELD_PRIOR_CLOSE,
					QUOTE_FIELD_TICK_SIZE }));

	/** The quote fields that should be considered quantity. */
	public static final Set<String> QUOTE_FIELDS_QUANTITY = new HashSet<String>(
			Arrays.asList(new String[] { QUOTE_FIELD_ASK_SIZE, QUOTE_FIELD_VOLUME,
					QUOTE_FIELD_BID_SIZE }));

	// Display names of the quote columns.
	public static final String QUOTE_FIELD_SYMBOL_DISP_NAME = "Symbol";
	/**
	 * These texts are the keys of dispNameToPropName and the entries of defaultVisibleColumns, so
	 * they must stay unique. A repeated text would replace the earlier entry's property name while
	 * keeping that entry's original position.
	 */
	public static final String QUOTE_FIELD_DISPLAY_NAME_DISP_NAME = "Display Name";
	public static final String QUOTE_FIELD_PCT_CHANGE_DISP_NAME = "%Change";
	public static final String QUOTE_FIELD_NET_CHANGE_DISP_NAME = "Net Change";
	public static final String QUOTE_FIELD_LAST_DISP_NAME = "Last";
	public static final String QUOTE_FIELD_BID_DISP_NAME = "Bid";
	public static final String QUOTE_FIELD_ASK_DISP_NAME = "Ask";
	public static final String QUOTE_FIELD_BID_SIZE_DISP_NAME = "Bid Size";
	public static final String QUOTE_FIELD_ASK_SIZE_DISP_NAME = "Ask Size";
	public static final String QUOTE_FIELD_VOLUME_DISP_NAME = "Volume";
	public static final String QUOTE_FIELD_OPEN_DISP_NAME = "Open";
	public static final String QUOTE_FIELD_PRIOR_CLOSE_DISP_NAME = "Pr Close";
	public static final String QUOTE_FIELD_SECTOR_DISP_NAME = "Sector";
	public static final String QUOTE_FIELD_INDUSTRY_DISP_NAME = "Industry";
	public static final String QUOTE_FIELD_CURRENCY_DISP_NAME = "Currency";
	public static final String QUOTE_FIELD_EXCHANGE_RATE_DISP_NAME = "Exch Rate";
	public static final String QUOTE_FIELD_MULTIPLIER_DISP_NAME = "Multiplier";
	public static final String QUOTE_FIELD_TICK_SIZE_DISP_NAME = "Tick Size";
	public static final String QUOTE_FIELD_PRICE_MULTIPLIER_DISP_NAME = "Price Mult";
	public static final String QUOTE_FIELD_SIZE_DISP_NAME = "Size";

	// Mapping of the display name to property name, in column order.
	public static Map<String, String> dispNameToPropName = new LinkedHashMap<String, String>();

	static {
		// Insertion order is the column order, because a LinkedHashMap iterates in insertion
		// order. Twenty display names are mapped. Fields such as dayHigh, lotSize or type get no
		// column here and are reached only through QUOTE_FIELDS.
		dispNameToPropName.put(QUOTE_FIELD_SYMBOL_DISP_NAME, QUOTE_FIELD_SYMBOL);
		dispNameToPropName.put(QUOTE_FIELD_DISPLAY_NAME_DISP_NAME,
				QUOTE_FIELD_DISPLAY_NAME);
		dispNameToPropName.put(QUOTE_FIELD_PCT_CHANGE_DISP_NAME,
				QUOTE_FIELD_PCT_CHANGE);
		dispNameToPropName.put(QUOTE_FIELD_NET_CHANGE_DISP_NAME,
				QUOTE_FIELD_NET_CHANGE);
		dispNameToPropName.put(QUOTE_FIELD_LAST_DISP_NAME, QUOTE_FIELD_LAST);
		dispNameToPropName.put(QUOTE_FIELD_BID_DISP_NAME, QUOTE_FIELD_BID);
		dispNameToPropName.put(QUOTE_FIELD_ASK_DISP_NAME, QUOTE_FIELD_ASK);
		// Size sits between Ask and Bid Size and maps to PWQuoteBean.getSize, which shows bid and
		// ask sizes in whole hundreds. For example, 1500 and 300 give "15 x 3", and a size of 50
		// shows as "0".
		dispNameToPropName.put(QUOTE_FIELD_SIZE_DISP_NAME, QUOTE_FIELD_SIZE);
		dispNameToPropName
				.put(QUOTE_FIELD_BID_SIZE_DISP_NAME, QUOTE_FIELD_BID_SIZE);
		dispNameToPropName
				.put(QUOTE_FIELD_ASK_SIZE_DISP_NAME, QUOTE_FIELD_ASK_SIZE);
		dispNameToPropName.put(QUOTE_FIELD_VOLUME_DISP_NAME, QUOTE_FIELD_VOLUME);
		dispNameToPropName.put(QUOTE_FIELD_OPEN_DISP_NAME, QUOTE_FIELD_OPEN);
		dispNameToPropName.put(QUOTE_FIELD_PRIOR_CLOSE_DISP_NAME,
				QUOTE_FIELD_PRIOR_CLOSE);
		dispNameToPropName.put(QUOTE_FIELD_SECTOR_DISP_NAME, QUOTE_FIELD_SECTOR);
		dispNameToPropName
				.put(QUOTE_FIELD_INDUSTRY_DISP_NAME, QUOTE_FIELD_INDUSTRY);
		dispNameToPropName
				.put(QUOTE_FIELD_CURRENCY_DISP_NAME, QUOTE_FIELD_CURRENCY);
		dispNameToPropName.put(QUOTE_FIELD_EXCHANGE_RATE_DISP_NAME,
				QUOTE_FIELD_EXCHANGE_RATE);
		dispNameToPropName.put(QUOTE_FIELD_MULTIPLIER_DISP_NAME,
				QUOTE_FIELD_MULTIPLIER);
		dispNameToPropName.put(QUOTE_FIELD_TICK_SIZE_DISP_NAME,
				QUOTE_FIELD_TICK_SIZE);
		dispNameToPropName.put(QUOTE_FIELD_PRICE_MULTIPLIER_DISP_NAME,
				QUOTE_FIELD_PRICE_MULTIPLIER);
	}

	// All mapped columns except bid size and ask size are visible by default.
	public static Collection<String> defaultVisibleColumns;

	static {
		// Copying keySet into a new ArrayList keeps the column order and detaches the list, so the
		// two removals below leave dispNameToPropName untouched. The result holds 18 of the 20
		// display names.
		defaultVisibleColumns = new ArrayList<String>(dispNameToPropName.keySet());
		defaultVisibleColumns.remove(QUOTE_FIELD_BID_SIZE_DISP_NAME);
		defaultVisibleColumns.remove(QUOTE_FIELD_ASK_SIZE_DISP_NAME);
	}
}
