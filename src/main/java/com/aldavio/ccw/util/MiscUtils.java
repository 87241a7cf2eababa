/*
 * Derives and checks order types for basket symbols. getOrderType takes the type from a known
 * ORDER_TYPE UDF, else from agreeing inbound tickets, else from which of the user price and stop
 * price are valid; it downgrades the type when a needed price is invalid and records each
 * downgrade message. validateMixedOrderTypeSelection runs that derivation over a list and throws
 * one exception joining all the messages. The stop-price, price-validity and tag-state helpers
 * feed that derivation, while the remaining methods group symbols by basket and order type, read
 * destination groups from configuration and ask the connection whether a destination is up.
 */
package com.aldavio.ccw.util;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.utils.bss.BSSKeyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Miscellaneous utilities.
 * 
 */
public class MiscUtils {

	private static final String CLASS_NAME = MiscUtils.class.getName();

	/**
	 * Line separator that format uses to put each validation message on its own line.
	 */
	public static final String CRLF = "\r\n";

	/**
	 * Private so the class is used only through its static methods.
	 */
	private MiscUtils() {
	}

	/**
	 * Runs getOrderType on every BSS only to collect downgrade messages; the derived types are
	 * discarded, and the exception is thrown only if at least one BSS needed a conversion.
	 */
	public static void validateMixedOrderTypeSelection(final List<BasketSymbolStatus> bssList,
			String timeInForceSelection) throws BSSOrderTypeValidationException {
		Log.info(CLASS_NAME, "validateMixedOrderTypeSelection", "OrderType validation starts");
		List<String> errorMessages = new ArrayList<String>();

		for (BasketSymbolStatus bss : bssList) {
			// get order type from BSS as per derivation logic
			getOrderType(bss, errorMessages);
		}

		if (errorMessages.size() > 0) {
			// All messages go into one exception so the caller sees every affected BSS at once
			// rather than only the first.
			throw new BSSOrderTypeValidationException(format(errorMessages));
		}
	}

	/**
	 * Each message is followed by CRLF, including the last one.
	 */
	private static String format(List<String> errorMessages) {
		StringBuilder buffer = new StringBuilder();
		for (String error : errorMessages) {
			buffer.append(error).append(CRLF);
		}
		return buffer.toString();
	}

	/*
	 * Logs critical log and ignores the BSS for validating the order type
	 */
	private static void logOrderTypeValidationError(String methodName, String message, String basketId, String symbol) {
		Log.critical(CLASS_NAME, methodName, "Basket:" + basketId + ", Symbol:" + symbol + " -> " + message
				+ ". Ignoring BSS from validating the order types");
	}

	/**
	 * Throws when a limit-type order type other than plain market or limit has a user price that
	 * is not positive; a blank order type is only logged.
	 */
	private static void validateOrdTypeForBSSWithIBTickets(BasketSymbolStatus bss, String orderType,
			String timeInForceSelection) throws BSSOrderTypeValidationException {
		final String METHOD_NAME = "handleOrdTypeForBSSWithIBTickets";
		if (StringUtils.isNotBlank(orderType)) {
			if (!isMarketOrLimit(orderType, timeInForceSelection)) {
				// this is not a market and limit order
				String ordTypeDisplay = Fields.getDisplay(Fields.ORDTYPE, orderType);
				// Market or limit with time in force "2" (at the opening) gets "OnOpen" appended
				// to its display name.
				if (isMarketOrLimitOnOpen(orderType, timeInForceSelection)) {
					ordTypeDisplay = ordTypeDisplay + "OnOpen";
				}
				if (ZOrder.isLimit(orderType)) {
					if (bss.getUserPrice() <= 0) {
						String message = "Basket:" + bss.getBasketID() + ", Symbol:" + bss.getSymbol()
								+ ", Inbound OrdType:" + ordTypeDisplay
								+ " will be converted as Market as the BSS user price is <=0";
						throw new BSSOrderTypeValidationException(message);
					}
				}
			}
		} else {
			logOrderTypeValidationError(METHOD_NAME, "OrdType evaluated to  be Blank " + orderType,
					bss.getBasketID(), bss.getSymbol());
		}
	}

	/**
	 * Returns null when the BSS has no inbound tickets, so callers must check before
	 * dereferencing.
	 */
	public static Ticket getFirstInboundTicket(BasketSymbolStatus bss) {
		List<Ticket> tickets = bss.getInboundTickets();
		Ticket ticket = null;
		if (CollectionUtils.isNotEmpty(tickets)) {
			ticket = tickets.get(0);
		}
		return ticket;
	}

	/**
	 * Returns as soon as the outcome is known: either a mix of BSS with and without inbound
	 * tickets, or one BSS whose tickets disagree on the tag. Otherwise it returns
	 * EACH_BSS_TICKETS_HAVE_SAME_VALUE when values differ between BSS. It returns
	 * ALL_BSS_IB_TICKETS_HAVE_SAME_VALUE when at most one value was seen, which also covers an
	 * empty collection or one where no BSS has tickets.
	 */
	public static InboundOrdersTagState evaluateInboundOrdersTagState(Collection<BasketSymbolStatus> bssObjects,
			int tag) {
		Set<String> values = new HashSet<String>();
		boolean bssWithOutInboundTicketsFound = false;
		boolean bssWithInboundTicketsFound = false;

		for (BasketSymbolStatus bss : bssObjects) {

			// Reset per BSS so that only disagreement inside one BSS triggers the early
			// MULTIPLE_VALUES return.
			Set<String> currentBSSValues = new HashSet<String>();

			List<Ticket> tickets = bss.getInboundTickets();
			// Whichever kind of BSS is seen second triggers the mixed result, so BSS order changes
			// only when the mix is detected, not whether it is.
			if (CollectionUtils.isEmpty(tickets)) {
				bssWithOutInboundTicketsFound = true;
				if (bssWithInboundTicketsFound) {
					return InboundOrdersTagState.ATLEAST_ONE_BSS_HAS_NO_IB_TICKETS_BUT_SOME_HAVE;
				}
			} else {
				bssWithInboundTicketsFound = true;
				if (bssWithOutInboundTicketsFound) {
					return InboundOrdersTagState.ATLEAST_ONE_BSS_HAS_NO_IB_TICKETS_BUT_SOME_HAVE;
				}

				for (Ticket ticket : tickets) {
					try {
						// A null tag value is stored like any other, so a null and a non-null
						// value count as two distinct values.
						String tagValue = getTagValue(ticket, tag);
						values.add(tagValue);
						currentBSSValues.add(tagValue);
					} catch (UnsupportedTagException e) {
						Log.error(CLASS_NAME, "evaluateInboundOrdersTagState", e.getMessage());
					}

					if (currentBSSValues.size() > 1) {
						return InboundOrdersTagState.ATLEAST_ONE_BSS_IB_TICETS_HAVE_MULTIPLE_VALUES;
					}
				}
			}

		}

		if (values.size() > 1) {
			return InboundOrdersTagState.EACH_BSS_TICKETS_HAVE_SAME_VALUE;
		}

		return InboundOrdersTagState.ALL_BSS_IB_TICKETS_HAVE_SAME_VALUE;
	}

	/**
	 * Flat-collection variant: returns IBTICKETS_HAVE_DIFF_VALUE as soon as a second distinct
	 * value appears, else ALL_IBTICKETS_HAVE_SAME_VALUE, including for an empty collection or an
	 * unsupported tag.
	 */
	public static InboundOrdersTagState evaluateTagStateForInboundOrders(Collection<Ticket> tickets, int tag) {
		Set<String> values = new HashSet<String>();
		Set<String> currentIBValues = new HashSet<String>();

		for (Ticket ticket : tickets) {

			try {
				String tagValue = getTagValue(ticket, tag);
				values.add(tagValue);
				currentIBValues.add(tagValue);
			} catch (UnsupportedTagException e) {
				Log.error(CLASS_NAME, "evaluateInboundOrdersTagState", e.getMessage());
			}

			if (currentIBValues.size() > 1) {
				return InboundOrdersTagState.IBTICKETS_HAVE_DIFF_VALUE;
			}
		}

		return InboundOrdersTagState.ALL_IBTICKETS_HAVE_SAME_VALUE;
	}

	/**
	 * Checks whether Order Type is Market on Open or Limit on Open.
	 */
	private static boolean isMarketOrLimitOnOpen(String orderType, String timeInForce) {
		// Shares its type test with isMarketOrLimit and differs only on time in force "2", so for
		// a market or limit type exactly one of the two is true.
		return ("2".equals(timeInForce) && ("1".equals(orderType) || "2".equals(orderType)));
	}

	/**
	 * Checks whether Order Type is Market or Limit.
	 */
	public static boolean isMarketOrLimit(String orderType, String timeInForce) {
		// TimeInForce "2" is at the opening; OrdType "1" is market, "2" is limit.
		return (!"2".equals(timeInForce) && ("1".equals(orderType) || "2".equals(orderType)));
	}

	/**
	 * Only tag 40 (read as OrdType) and tag 59 (read as time in force) are supported; any other
	 * tag throws the unchecked UnsupportedTagException, which both tag-state methods catch.
	 */
	private static String getTagValue(Ticket ticket, int tag) {
		String value = null;
		switch (tag) {
		case 40:
			value = ticket.getOrdType();
			break;
		case 59:
			value = ticket.getTimeInForce();
			break;
		default:
			throw new UnsupportedTagException("Tag " + tag + " is not supported as of now");
		}

		return value;
	}

	/**
	 * Unchecked so getTagValue needs no throws clause; package-private because it is caught inside
	 * this class.
	 */
	static class UnsupportedTagException extends RuntimeException {

		private static final long serialVersionUID = 5229507166236659237L;

		public UnsupportedTagException(String message) {
			super(message);
		}
	}

	/**
	 * Checked exception that carries the joined downgrade messages from
	 * validateMixedOrderTypeSelection.
	 */
	public static class BSSOrderTypeValidationException extends Exception {

		private static final long serialVersionUID = 5223534546236659239L;

		public BSSOrderTypeValidationException(String message) {
			super(message);
		}
	}

	public static boolean isDestinationUp(String destinationName) {
		ZConnection zconn = ZConnection.getInstance();
		if (!zconn.checkDestinationConnected(destinationName, true)) {
			return false;
		}
		return true;
	}

	/**
	 * Fetch configured custom destination groups as List. If no groups exists, then return empty list.
	 */
	public static List<String> getDestinationGroups() throws Exception {
		// Insertion-ordered set keeps configuration order while dropping ids that are equal after
		// trimming.
		Set<String> groups = new LinkedHashSet<String>();
		IConfigManager configmanager = ConfigManagerFactory.getInstance().getConfigManager();
		Set<Config> customGroups = null;
		try {
			customGroups = configmanager.loadConfigs("/DestinationGrouping/Group");
		} catch (Exception e) {
			Log.error(MiscUtils.class.getName(), "getDestinationGroups", e);
		}
		if ((customGroups != null) && (customGroups.size() > 0)) {
			for (Config group : customGroups) {
				groups.add(trim(group.getId()));
			}
		}
		return new ArrayList<String>(groups);
	}

	/**
	 * Null and empty values pass through unchanged.
	 */
	private static String trim(String value) {
		if (!com.brirador.utils.StringUtils.isNullOrEmpty(value)) {
			return value.trim();
		}
		return value;
	}

	/**
	 * Returns the STOP_PRICE UDF when it is set, or null when it is set but not numeric. Without
	 * the UDF and with fromUDFOnly false, inbound tickets are read only when routing config bases
	 * the default order type on them; in every other case the result is null.
	 */
	private static Double getStopPrice(BasketSymbolStatus bss, boolean fromUDFOnly) {
		Double stopPx = new Double(0.0);
		String stopPxUdf = bss.getUDF("STOP_PRICE");

		if (StringUtils.isNotBlank(stopPxUdf)) {
			// StopPx UDF is set, so return this.
			boolean isNumber = NumberUtils.isNumber(stopPxUdf);

			// A non-numeric UDF yields null, which isValidPrice treats as invalid.
			stopPx = isNumber ? Double.parseDouble(stopPxUdf) : null;

		} else if (!fromUDFOnly) {

			if (RoutingOptionsConfigManager.getInstance().isDefaultOrderTypeBasedOnInboundTicket()) {
				List<Ticket> ibTickets = bss.getInboundTickets();
				// Keeps the lowest positive ticket stop price for buy side and the highest
				// otherwise. E.g. buy tickets 10, 8, 0: the first sets 10, then 8 replaces it and
				// 0 is ignored, giving 8; sell tickets 10, 12 give 12. With no tickets the result
				// stays 0.0.
				for (Ticket ticket : ibTickets) {
					if (Quant.equals(stopPx, 0.0)) {
						stopPx = ticket.getStopPx();
					}

					if (Fields.isBuySide(bss.getSide())) {
						if (Quant.greater(ticket.getStopPx(), 0) && Quant.greater(stopPx, ticket.getStopPx())) {
							stopPx = ticket.getStopPx();
						}
					} else {
						if (Quant.greater(ticket.getStopPx(), 0) && Quant.less(stopPx, ticket.getStopPx())) {
							stopPx = ticket.getStopPx();
						}
					}
				}
			} else {
				stopPx = null;
			}
		} else {
			stopPx = null;
		}
		return stopPx;
	}

	/**
	 * Method to fetch StopPrice from BSS UDFs or inbound tickets.
	 */
	public static Double getStopPrice(BasketSymbolStatus bss) {
		// A known ORDER_TYPE UDF restricts the lookup to the STOP_PRICE UDF, matching
		// getOrderType's UDF branch; otherwise inbound tickets may supply the price.
		Double stopPx = null;
		String ordType = bss.getUDF("ORDER_TYPE");
		if (isValidOrderTypeUDF(ordType)) {
			// OrderType is set, so get only StopPx UDF value.
			stopPx = getStopPrice(bss, true);
		} else {
			stopPx = getStopPrice(bss, false);
		}
		return stopPx;
	}

	/**
	 * Method that defines sequence of OrderType derivation - fetch OrderType from BSS UDF/IB tickets or User Price or
	 * StopPx.
	 * 
	 * @param bss
	 * @param errorMessages
	 * @return String - OrderType.
	 */
	public static String getOrderType(BasketSymbolStatus bss, List<String> errorMessages) {
		final String METHOD_NAME = "getOrderType";
		// OrdType values: "1" Market, "2" Limit, "3" Stop, "4" Stop Limit
		String ordType = bss.getUDF("ORDER_TYPE");
		String ordTypeDisplay = "";

		String errorMsg = "";

		// Priority order: a known ORDER_TYPE UDF wins, then inbound tickets when config allows,
		// then derivation from prices.
		if (isValidOrderTypeUDF(ordType)) {

			ordTypeDisplay = Fields.getDisplay(Fields.ORDTYPE, ordType);

			// In this branch only the UDF stop price counts, and zero prices may be valid when the
			// property file allows zero/negative prices.
			Double stopPx = getStopPrice(bss, true);

			// A stop type without a valid stop price falls back to limit "2" if it is also a limit
			// type with a valid user price, otherwise to market "1".
			if (ZOrder.isStop(ordType) && !isValidPrice(stopPx, true)) {
				if (ZOrder.isLimit(ordType) && isValidPrice(new Double(bss.getUserPrice()), true)) {
					errorMsg = "[UDF]OrderType " + ordTypeDisplay + " for Basket:" + bss.getBasketID() + ", Symbol:"
							+ bss.getSymbol() + " is converted to Limit as the BSS stop price :" + stopPx
							+ " is invalid, But have valid user price: " + bss.getUserPrice();
					logAndAddtoErrorList(METHOD_NAME, errorMsg, errorMessages);
					return "2";
				} else {
					errorMsg = "[UDF]OrderType " + ordTypeDisplay + " for Basket:" + bss.getBasketID() + ", Symbol:"
							+ bss.getSymbol() + " is converted to Market as the BSS stop price :" + stopPx
							+ " is invalid.";
					logAndAddtoErrorList(METHOD_NAME, errorMsg, errorMessages);
					return "1";
				}
			} else if (ZOrder.isLimit(ordType) && !isValidPrice(new Double(bss.getUserPrice()), true)) {
				if (ZOrder.isStop(ordType) && isValidPrice(stopPx, true)) {
					errorMsg = "[UDF]OrderType " + ordTypeDisplay + " for Basket:" + bss.getBasketID() + ", Symbol:"
							+ bss.getSymbol() + " is converted to Stop as the BSS user price:" + bss.getUserPrice()
							+ " is invlaid, But have valid stop price : " + stopPx;
					logAndAddtoErrorList(METHOD_NAME, errorMsg, errorMessages);
					return "3";
				} else {
					errorMsg = "[UDF]OrderType " + ordTypeDisplay + " for Basket:" + bss.getBasketID() + ", Symbol:"
							+ bss.getSymbol() + " is converted to Market as the BSS user price :" + bss.getUserPrice()
							+ " is invalid.";
					logAndAddtoErrorList(METHOD_NAME, errorMsg, errorMessages);
					return "1";
				}
			}
			// A UDF type whose needed prices are valid is returned unchanged, without any message.
			return ordType;
		} else if (CollectionUtils.isNotEmpty(bss.getInboundTickets())
				&& RoutingOptionsConfigManager.getInstance().isDefaultOrderTypeBasedOnInboundTicket()) {
			// The BSS is wrapped in a one-element list so the tag-state check compares only its
			// own tickets' OrdType (tag 40).
			InboundOrdersTagState tagState = evaluateInboundOrdersTagState(Arrays.asList(bss), 40);

			// Only a single agreed OrdType is used; when the tickets disagree, the default case
			// returns an empty string, meaning no type was derived.
			switch (tagState) {
			case ALL_BSS_IB_TICKETS_HAVE_SAME_VALUE:
				String orderType = getFirstInboundTicket(bss).getOrdType();

				ordTypeDisplay = Fields.getDisplay(Fields.ORDTYPE, orderType);

				Double stopPx = getStopPrice(bss, false);

				// The inbound and price-based branches pass zeroPriceValid false, so a zero price
				// never counts as valid there.
				boolean isValidStopPx = isValidPrice(stopPx, false);
				boolean isValidLimitPx = isValidPrice(new Double(bss.getUserPrice()), false);

				// A type that is both stop and limit is resolved by which prices are valid: limit
				// only gives "2", stop only gives "3", neither gives "1", and both give "4".
				if (ZOrder.isStop(orderType) && ZOrder.isLimit(orderType)) {
					if (isValidLimitPx && !isValidStopPx) {
						errorMsg = "[Inbound]OrderType " + ordTypeDisplay + " for Basket:" + bss.getBasketID()
								+ ", Symbol:" + bss.getSymbol() + " is converted to Limit as the BSS user price :"
								+ bss.getUserPrice() + " is valid but stopPx: " + stopPx + " is invalid.";
						orderType = "2";
					} else if (!isValidLimitPx && isValidStopPx) {
						errorMsg = "[Inbound]OrderType " + ordTypeDisplay + " for Basket:" + bss.getBasketID()
								+ ", Symbol:" + bss.getSymbol() + " is converted to Stop as the BSS user price :"
								+ bss.getUserPrice() + " is invalid and stopPx: " + stopPx + " is valid.";
						orderType = "3";
					} else if (!isValidLimitPx && !isValidStopPx) {
						errorMsg = "[Inbound]OrderType " + ordTypeDisplay + " for Basket:" + bss.getBasketID()
								+ ", Symbol:" + bss.getSymbol() + " is converted to Market as the BSS user price :"
								+ bss.getUserPrice() + " and stopPx: " + stopPx + " are invalid.";
						orderType = "1";
					} else {
						orderType = "4";
					}
				}

				// These later checks also cover plain limit and stop types; errorMsg keeps only
				// the last conversion, and stays empty (so nothing is logged) when no conversion
				// happened.
				if (ZOrder.isLimit(orderType) && !isValidLimitPx) {
					errorMsg = "[Inbound]OrderType " + ordTypeDisplay + " for Basket:" + bss.getBasketID()
							+ ", Symbol:" + bss.getSymbol() + " is converted to Market as the BSS user price :"
							+ bss.getUserPrice() + " is invalid.";
					orderType = "1";
				}
				if (ZOrder.isStop(orderType) && !isValidStopPx) {
					errorMsg = "[Inbound]OrdType " + ordTypeDisplay + " for Basket:" + bss.getBasketID() + ", Symbol:"
							+ bss.getSymbol() + " is converted as Market as the BSS stop price :" + stopPx
							+ " is invalid.";
					orderType = "1";
				}
				logAndAddtoErrorList(METHOD_NAME, errorMsg, errorMessages);
				Log.debug(
						CLASS_NAME,
						"getOrderType",
						"Derived OrdType state:" + InboundOrdersTagState.ALL_BSS_IB_TICKETS_HAVE_SAME_VALUE
								+ ", OrdType value:" + ordTypeDisplay + " for BSS:" + BSSKeyUtils.createBSSKey(bss)
								+ " is " + Fields.getDisplay(Fields.ORDTYPE, orderType));
				return orderType;

			default:
				return "";
			}
		} else {
			// No usable UDF or inbound type: e.g. stop price 0 with user price 20 gives limit "2",
			// both valid gives "4", and neither gives market "1". This branch adds no message.
			Double stopPx = getStopPrice(bss, false);
			boolean isValidStopPx = isValidPrice(stopPx, false);
			boolean isValidLimitPx = isValidPrice(new Double(bss.getUserPrice()), false);
			String retOrderType = null;
			if (isValidStopPx && isValidLimitPx) {
				retOrderType = "4";
			} else if (!isValidStopPx && isValidLimitPx) {
				retOrderType = "2";
			} else if (isValidStopPx && !isValidLimitPx) {
				retOrderType = "3";
			} else {
				retOrderType = "1";
			}
			Log.info(CLASS_NAME, "getOrderType", "OrderType from userprice and stopprice is : " + retOrderType);
			return retOrderType;
		}
	}

	/**
	 * @param bss
	 * @return String - OrderType.
	 */
	public static String getOrderType(BasketSymbolStatus bss) {
		// Passing null means conversions are still logged as warnings but not collected.
		return getOrderType(bss, null);
	}

	/*
	 * Method that validates a price; a zero price is accepted only when zero/negative prices are allowed and
	 * zeroPriceValid is set.
	 */
	private static boolean isValidPrice(Double price, boolean zeroPriceValid) {
		// E.g. with zero/negative prices disallowed, 0 and -1 are both invalid; with them allowed,
		// -1 is valid and 0 is valid only when zeroPriceValid is true.
		if ((price == null) || price.isNaN()) {
			return false;
		} else if (!PropertyFile.getInstance().allowZeroNegativePrice() && Quant.greaterEquals(0, price)) {
			return false;
		} else if (PropertyFile.getInstance().allowZeroNegativePrice() && Quant.equals(0, price) && !zeroPriceValid) {
			return false;
		}
		return true;
	}

	/*
	 * Method that validate price for a BSS on the basis of Order Type.
	 */
	public static boolean isValidPrice(BasketSymbolStatus bss, Double price) {
		// Mirrors getStopPrice: a known ORDER_TYPE UDF lets a zero price count as valid.
		String ordType = bss.getUDF("ORDER_TYPE");
		if (isValidOrderTypeUDF(ordType)) {
			// OrderType is set, so check for only UDF price
			return isValidPrice(price, true);
		}
		return isValidPrice(price, false);
	}

	/*
	 * Checks whether the value is a known OrdType.
	 */
	public static boolean isValidOrderTypeUDF(String value) {
		// A value counts as known when Fields gives it a non-blank display name.
		return StringUtils.isNotBlank(Fields.getDisplay(Fields.ORDTYPE, value));
	}

	/*
	 * Method that validates whether MixedOrder contains only OrderTypes Market, Limit and Stop.
	 */
	public static boolean isValidMixedOrder(Set<String> orderTypes) {
		// An empty set counts as valid.
		for (String orderType : orderTypes) {
			if (!ZOrder.isMarket(orderType) && !ZOrder.isLimit(orderType) && !ZOrder.isStop(orderType))
				return false;
		}
		return true;
	}

	/**
	 * Get-or-create on the nested map: it adds the basket entry and the order-type list as needed
	 * and returns the live list, so BSS added by callers show up in the map.
	 */
	public static List<BasketSymbolStatus> getBSSList(
			Map<Basket, LinkedHashMap<String, ArrayList<BasketSymbolStatus>>> basketToOrderTypeToBSSListMap,
			Basket basket, String orderType) {

		LinkedHashMap<String, ArrayList<BasketSymbolStatus>> orderTypeToBSSListMap = basketToOrderTypeToBSSListMap
				.get(basket);

		if (orderTypeToBSSListMap == null) {
			orderTypeToBSSListMap = new LinkedHashMap<String, ArrayList<BasketSymbolStatus>>();
			ArrayList<BasketSymbolStatus> bssList = new ArrayList<BasketSymbolStatus>();
			orderTypeToBSSListMap.put(orderType, bssList);
			basketToOrderTypeToBSSListMap.put(basket, orderTypeToBSSListMap);
		}

		ArrayList<BasketSymbolStatus> bssList = orderTypeToBSSListMap.get(orderType);

		if (bssList == null) {
			bssList = new ArrayList<BasketSymbolStatus>();
			orderTypeToBSSListMap.put(orderType, bssList);
		}

		return bssList;
	}

	/**
	 * Blank messages are dropped; errorMessages may be null, in which case the message is only
	 * logged.
	 */
	private static void logAndAddtoErrorList(String methodName, String errorMsg, List<String> errorMessages) {
		if (StringUtils.isNotBlank(errorMsg)) {
			Log.warning(CLASS_NAME, methodName, errorMsg);
			if (errorMessages != null) {
				errorMessages.add(errorMsg);
			}
		}
	}
}
