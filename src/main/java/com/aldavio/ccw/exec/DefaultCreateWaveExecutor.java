/*
 * Builds, checks, confirms and sends basket waves for the create-wave flow, and serves as a base
 * class whose protected hooks subclasses override. execute drives it: it copies a stop price into
 * stop-type wave settings, turns each basket's WaveData into waves (split by order type and by
 * shared per-symbol OrderData), warns about missing quotes or cash limits, prepares the OrderData,
 * runs validation and MIFID stamping, then hands the waves to a confirm or preview step on the
 * event dispatch thread. Only when that step reports success does the listener send the waves,
 * through a broker executor, the destination-algo path, or wave by wave. The caller's listener
 * always hears exactly one outcome per path, either failed or completed.
 */
package com.aldavio.ccw.exec;

import com.brirador.base.BSSKey;
import com.brirador.base.Basket;
import com.brirador.base.BasketException;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.OrderData;
import com.brirador.base.Wave;
import com.brirador.base.WaveData;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.ccw.generic.util.Utilities;
import com.brirador.main.PTSManager;
import com.brirador.message.UserDefinedFields;
import com.brirador.message.ZOrder;
import com.brirador.neuron.gui.ProgressWaveListener;
import com.brirador.neuron.gui.validator.ConfirmValidation;
import com.brirador.neuron.gui.validator.ConfirmValidationFactory;
import com.brirador.neuron.gui.validator.ConfirmValidationListener;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.ErrorListException;
import com.brirador.utils.IgnoreException;
import com.brirador.utils.Log;
import com.brirador.utils.PriceStrategyCC;
import com.brirador.utils.format.Dates;
import com.brirador.utils.format.FormatUtil;
import com.aldavio.ccw.gui.CreateWaveDialogManager;
import com.aldavio.ccw.gui.MIFIDComponentPanel;
import com.aldavio.ccw.gui.PriceStrategyAbsolute;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.ccw.util.InboundOrdersTagState;
import com.aldavio.ccw.util.MiscUtils;
import com.aldavio.exception.BasketError;
import com.aldavio.fixatdl.executor.DefaultExecutorContext;
import com.aldavio.fixatdl.executor.IOrderExecutor;
import com.aldavio.fixatdl.executor.OrderExecutionData;
import com.aldavio.fixatdl.executor.OrderExecutorFactory;
import com.aldavio.library.brokerrestrictions.generic.beans.DestinationType;
import com.aldavio.library.brokerrestrictions.generic.util.BrokerAvailabilityUtil;
import com.aldavio.orderentry.data.OrderDataTag;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * This class implements all necessary functionality by default, and can be used
 * as the superclass for the rest of the CreateWaveExecutors that desire to
 * implement only a subset of the default functionality
 * 
 */
public class DefaultCreateWaveExecutor extends AbstractCreateWaveExecutor {
	private static final String CLASS_NAME = DefaultCreateWaveExecutor.class.getName();

	/**
	 * Read once when the class loads; it picks, in confirmOrders, between the validator's preview
	 * and the custom preview dialog.
	 */
	private static boolean doesApplicationPropertiesContainConfirmValidation = Utilities.applicationPropertiesContainConfirmValidation();

	/**
	 * Stops at the first wave that fails, so waves after it are not validated.
	 */
	protected boolean validate(final List<Wave> waves) {
		// make sure all of the waves pass validation
		for (int i = 0; i < waves.size(); i++) {
			if (!validate(waves.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Shows either the confirm dialog or a preview for the waves, and reports the user's answer
	 * through cvListener, which is what actually triggers sending.
	 */
	protected void confirmOrders(final List<Wave> waves, final OrderData orderData,
		final ConfirmValidationListener cvListener, final boolean isPreview) {
		// make sure we are on the event dispatch thread
		if (!EventQueue.isDispatchThread()) {
			try {
				EventQueue.invokeAndWait(new Runnable() {
					public void run() {
						confirmOrders(waves, orderData, cvListener, isPreview);
					}
				});
			}
			catch (Exception e) {
				// log
				Log.error("DefaultCreateWaveExecutor", "confirmOrder", e.getMessage());

			}
			return;
		}

		// get the validator
		ConfirmValidation cv = ConfirmValidationFactory.getConfirmValidation();

		// confirm the order with the validator
		boolean isPriceValid = Boolean.parseBoolean(orderData.getUserDefinedField(Utilities.PRICE_VALID)) &&
			Utilities.areAllWavesPricesValid(waves);
		// UDF PRICE_VALID is used once. It is cleared right after reading so a later execute with the
		// same OrderData does not reuse the earlier price-valid flag.
		orderData.setUserDefinedField(Utilities.PRICE_VALID,"");

		// The confirm dialog is used when this is not a preview and either the waves are not
		// linked, or the price is valid and preview-on-execute is off; every other case goes to a
		// preview.
		if (!isPreview && (!Utilities.isLinked(waves) || (isPriceValid && !RoutingOptionsConfigManager.getInstance()
			.isShowPreviewOnExecute()))) {
			cv.confirmWave(PTSManager.getMainFrame(), waves, orderData, cvListener);
		}
		else {
			// Without a confirm-validation entry in the application properties, the custom preview
			// answers synchronously and this code calls the listener itself; otherwise the
			// validator's preview calls it.
			if (!doesApplicationPropertiesContainConfirmValidation) {
				if (Utilities.customPreviewWave(PTSManager.getMainFrame(), waves, orderData)) {
					cvListener.confirmationSuccessful();
				}
				else {
					cvListener.confirmationFailed();
				}
			}
			else {
				cv.previewWave(PTSManager.getMainFrame(), waves, orderData, cvListener);
			}
		}
	}

	/**
	 * Returns whether the first basket's type is "2"; only the first map entry is read, and an
	 * empty map gives false.
	 */
	private boolean isIndexMode(final Map<Basket, WaveData> bwdMap) {
		// check the type of Basket, Caution: this implies that the arg bwdMap
		// has only one entry
		for (Iterator iterator = bwdMap.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<Basket, WaveData> entry = (Map.Entry<Basket, WaveData>) iterator.next();
			Basket basket = entry.getKey();
			return (basket.getBasketType().equals("2"));
		}
		return false;
	}

	/**
	 * Returns whether the first entry's exec option for listing 0 is 5; only the first entry is
	 * read, and an empty map gives false.
	 */
	private boolean isIndexRebalance(final Map<Basket, WaveData> bwdMap) {
		// check the type of Basket, Caution: this implies that the arg bwdMap
		// has only one entry
		for (Iterator iterator = bwdMap.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<Basket, WaveData> entry = (Map.Entry<Basket, WaveData>) iterator.next();
			WaveData waveData = entry.getValue();
			return (waveData.getExecOption(0) == 5);
		}
		return false;
	}

	/**
	 * Returns whether the first entry's quantity option for listing 0 is 12; only the first entry
	 * is read, and an empty map gives false.
	 */
	private boolean isRebalanceWithCR(final Map<Basket, WaveData> bwdMap) {
		// check the type of Basket, Caution: this implies that the arg bwdMap
		// has only one entry
		for (Iterator iterator = bwdMap.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<Basket, WaveData> entry = (Map.Entry<Basket, WaveData>) iterator.next();
			WaveData waveData = entry.getValue();
			return (waveData.getQuantityOption(0) == 12);
		}
		return false;
	}

	/**
	 * Executes the wave(s) using the given ExecuteData.
	 * 
	 */
	public void execute(final ExecuteData executeData, final CreateWaveExecutorListener listener, final boolean preview) {
		// clear the errorMsg
		errorMsg = new StringBuffer();

		// assign order data to variablies that can be used by the entire class
		// for wave creation, submission etc.
		setCommonFieldsFromOrderData(executeData);

		// Subclass hook, run before any wave is built so a tag it stamps is already on the
		// OrderData.
		stampCreateWaveTransactionTag(executeData.getOrderData());

		// get foundation collection of waves from implementation specific code
		List<Wave> waveList = null;
		try {
			// A null result cannot arrive here from the default createWaves, which always returns
			// a list or throws.
			waveList = createWaves(executeData);

		}
		catch (ErrorListException ele) {
			// An ErrorListException that carries a list reports every message; one with an empty
			// list falls back to its own message.
			if (ele.getErrors().size() > 0) {
				setErrorMessages(ele.getErrors());
			}
			else {
				setErrorMessage(ele.getMessage());
			}
			listener.waveExecutionFailed();
			return;
		}
		catch (Exception e) {
			setErrorMessage(e.getMessage());
			listener.waveExecutionFailed();
			return;
		}
		// Waves with zero quantity or no symbols are dropped while building, so valid options can
		// still yield nothing to send.
		if (waveList.isEmpty()) {
			setErrorMessage("No orders to execute for the selected options");
			listener.waveExecutionFailed();
			return;
		}

		// 1. check to see if the quote feed is active, if the quote feed is NOT
		// active, then alert the user that we cannot
		// check the alert to see if we have reach the alert prompting the user
		// if they would like to send other wise don't send
		boolean quotefeed = true;
		// Collects one cash-limit line per wave over its limit; the capacity is only a size hint.
		Vector<String> msgVect = new Vector<String>(waveList.size());
		String[] msgs = {"Quote Feed is not active. Cannot check cash limit alert!!",
						"Would you like to send it anyway?"};
		boolean rebalancewithCR = isRebalanceWithCR(executeData.getBasketWaveData());
		boolean isIndexMode = isIndexMode(executeData.getBasketWaveData());
		boolean isIndexRebalance = isIndexRebalance(executeData.getBasketWaveData());
		// In index mode without index rebalance, only the part beyond the opposite side's leaves
		// quantity is priced below.
		if (isIndexMode && !isIndexRebalance)
			rebalancewithCR = true;

		// Sums each wave's market value as quantity × last × multiplier × exchange rate; for
		// example 100 × 10.0 × 1 × 1.0 adds 1000.0 to price.
		for (int i = 0; i < waveList.size(); i++) {
			Wave w = (Wave) waveList.get(i);
			Basket basket = w.getBasket();
			double price = 0;
			Vector v = w.getStatusSymbols();
			int size = v.size();
			for (int j = 0; j < size; j++) {
				WaveSymbolStatus wss = (WaveSymbolStatus) v.get(j);
				if (isIndexMode && !isIndexRebalance) {
					if (!rebalancewithCR) {
						Quote quote = wss.getQuote();
						price += wss.getTotalQuantity() * quote.getLast() * quote.getMultiplier() *
							quote.getExchangeRate();
					}
					else {
						// get leaves quantity from the symbol that corresponds
						// to 'wss'
						double leaves = 0;
						// For example, a buy of 500 against sell leaves of 200 prices only the 300
						// that exceeds the leaves.
						if (w.isBuyWave())
							leaves = basket.getSymbol(wss.getSymbol()).getSellLeavesQuantity();
						else
							leaves = basket.getSymbol(wss.getSymbol()).getBuyLeavesQuantity();
						if (wss.getTotalQuantity() > leaves) {
							Quote quote = wss.getQuote();
							price += (wss.getTotalQuantity() - leaves) * quote.getLast() * quote.getMultiplier() *
								quote.getExchangeRate();
						}
					}
				}
				else {
					Quote quote = wss.getQuote();
					price += wss.getTotalQuantity() * quote.getLast() * quote.getMultiplier() * quote.getExchangeRate();
				}
			}
			// A cash limit of -1 skips the check, so such a wave changes neither the quote-feed
			// flag nor the alert list.
			if (basket.getCashLimit() == -1) {
				// if there is no cash limit then there is no need to do this
				// section
				continue;
			}
			// A zero total with at least one symbol is taken to mean quotes are missing; a wave
			// with no symbols leaves the flag as it was.
			if (price == 0) {
				if (size > 0) {
					quotefeed = false;
				}
			}
			else {
				quotefeed = true;
				double calculatedPrice = 0;
				// With type 1, leaves value counts as well, e.g. leaves 1000 + executed 500 + wave
				// 300 = 1800, which against a limit of 1500 adds an alert line; type 0 counts only
				// executed value plus the wave.
				if (basket.getCashLimitType() == 1) {
					calculatedPrice = basket.getLeavesMV() + basket.getExecMV() + price;
				}
				else if (basket.getCashLimitType() == 0) {
					calculatedPrice = basket.getExecMV() + price;
				}
				if (calculatedPrice > basket.getCashLimit()) {
					msgVect.addElement("Cash Limit has been reached on Basket: " + basket.getID());
				}
			}
		}

		// The flag holds the result of the last wave that reached the limit check, and a missing
		// quote takes priority over cash-limit alerts.
		if (quotefeed == false) {
			if (!displayConfirmMessage("Warning", msgs, 2)) {
				// if the user does not want to send it and there is an error
				// message dipslay the error message
				listener.waveExecutionFailed();
				return;
			}
		}
		else {
			int size = msgVect.size();
			if (size > 0) {
				msgVect.addElement("Would you like to send it anyway?");
				// The array holds every alert line plus the closing question, hence size + 1
				// entries copied with an inclusive bound.
				msgs = new String[size + 1];
				for (int s = 0; s <= size; s++) {
					msgs[s] = (String) msgVect.elementAt(s);
				}
				if (!displayConfirmMessage("Cash Limit Alert", msgs, 2)) {
					// if the user does not want to send it and there is an
					// Cash Limit Alert error message dipslay the error message
					listener.waveExecutionFailed();
					return;
				}
			}
		}

		OrderData orderData = executeData.getOrderData();
		// The subclass hook's return value replaces the main OrderData, while the per-symbol
		// OrderData objects are only passed through it and their return values are not used.
		orderData = setUDFs(orderData);
		if (executeData.getBssKeyToOrderDataMap() != null && !executeData.getBssKeyToOrderDataMap().isEmpty()) {
    		for (OrderData bssOrderData : executeData.getBssKeyToOrderDataMap().values()) {
    			setUDFs(bssOrderData);
    		}
		}
		// Destination option 4 on listing 0 selects the algorithm-options path used here and when
		// the waves are sent.
		boolean algoDestType = (4 == orderData.getDestinationOption(0));

		if (algoDestType) {

			HashMap map = null;

			// The options map is created on demand and attached, so later puts reach the
			// OrderData.
			if (orderData.getAlgorithmOptions() == null) {
				map = new HashMap();
				orderData.setAlgorithmOptions(map);
			}
			else {
				map = orderData.getAlgorithmOptions();
			}

			// UDFs are copied into the options only when the map already held something before
			// this point.
			if (!map.isEmpty()) {
				map.put("UDF", orderData.getUserDefinedFields().toMap());
			}
			map.put(OrderDataTag.SYMBOL_SELECTION_DATA, executeData.getCCWSelectionData());
		}

		// The list is known to be non-empty from the earlier check; the first wave's ID becomes
		// the LISTID for algo sends.
		final Wave wave = waveList.get(0);
		final String waveID = wave.getID();

		if (algoDestType) {

			Map map = orderData.getAlgorithmOptions();
			map.put("LISTID", waveID);
		}

		// validate the waves in the list
		if (!validate(waveList)) {
			// if validation fails, then indicate that the wave execution failed
			// and return
			listener.waveExecutionFailed();
			return;
		}

		//MIFID tags stamping
		stampMifidData(waveList);

		final List<Wave> finalWaveList = waveList;
		// Groups symbols by their per-symbol OrderData; one shared OrderData is used directly,
		// otherwise the main OrderData keeps only the UDFs and destination common to all groups.
		final Map<OrderData, List<BSSKey>> orderDataSymbols = getSetOfSymbolsForGivenOrderData(executeData);
		OrderData finalOrderData;
		if (orderDataSymbols.size() == 1) {
			finalOrderData = orderDataSymbols.keySet().iterator().next();
		}
		else {
			finalOrderData = orderData;
			putOnlyCommonTagsInOrderData(finalOrderData, orderDataSymbols.keySet());
		}
		final OrderData finalOrderData1 = finalOrderData;
		final Map<BSSKey, OrderData> bssKeyToOrderDataMap = executeData.getBssKeyToOrderDataMap();

		// Portfolio strategy orders across several distinct destinations are rejected before
		// anything is shown to the user.
		if (!algoDestType && !bssKeyToOrderDataMap.isEmpty() &&
			Boolean.parseBoolean(finalOrderData1.getUserDefinedField(OrderDataTag.PORTFOLIO_STRATEGY))) {
			Collection destinations = getRoutingDestinations(orderDataSymbols);
			if (destinations.size() > 1) {
				setErrorMessage("Orders of Portfolio strategies can not be send to multiple destinations");
				listener.waveExecutionFailed();
				return;
			}
		}

		// Runs after the user confirms; it picks the sending path and reports completion even when
		// sending throws, because exceptions are logged and not passed on.
		ConfirmValidationListener cvListener = new ConfirmValidationListener() {
			public void confirmationFailed() {
				listener.waveExecutionFailed();
			}

			public void confirmationSuccessful() {
				if (!showCustomPreviewAfterClientValidation()) {
					confirmationFailed();
					return;
				}
				try {
					if (algoDestType) {

						executeWavesForDestinationAlgo(finalWaveList, finalOrderData1);
					}
					else {
						// Portfolio tags are parsed as integers, so a non-numeric tag number
						// throws here, which is logged before completion is reported.
						setPortFolioStrategyUDFs(finalWaveList, finalOrderData1);

						// With no per-symbol OrderData, every wave goes out with the single final
						// OrderData; otherwise each wave uses the OrderData of its first symbol.
						if (bssKeyToOrderDataMap.isEmpty()) {
							executeWaves(finalWaveList, finalOrderData1);
						}
    					else {
                            executeWaves(finalWaveList, bssKeyToOrderDataMap);
                        }
                    }
                }
                catch (IgnoreException e) {
                	// ignore
				}
                catch (Exception t) {
                    Log.logException(5, t);
                }
                listener.waveExecutionCompleted();
            }

            // UDF -397 set to "Y" asks for one more custom preview; it is cleared first so the
            // preview runs only once for that OrderData.
            private boolean showCustomPreviewAfterClientValidation() {
                if ("Y".equals(finalOrderData1.getUserDefinedField(-397))) {
                    finalOrderData1.setUserDefinedField(-397,"");
                    return Utilities.customPreviewWave(PTSManager.getMainFrame(), finalWaveList, finalOrderData1);
                }
                return true;
            }
		};

		// Copies each symbol's broker restriction data onto its wave symbol before confirmation;
		// any failure is logged and the flow continues without it.
		if (!MapUtils.isEmpty(bssKeyToOrderDataMap)) {
		    try {
    		    for (int k = 0; k < waveList.size(); k++) {
    		        Wave waveTemp = (Wave) waveList.get(k);
                    List wssListTemp = waveTemp.getStatusSymbols();
                    String basketId = waveTemp.getBasketID();
                    for (Object wssObj : wssListTemp) {
                        WaveSymbolStatus wss = (WaveSymbolStatus) wssObj;
                        BSSKey bssKey = BSSKey.create(basketId, wss.getSymbol());
                        BrokerAvailabilityUtil.copyRestrictionInfoFromOrderDataToWaveSymbolStatus(bssKeyToOrderDataMap.get(bssKey), wss);
                    }
                }
		    }
            catch (Exception e) {
                Log.logException(5, e);
            }
		}

		confirmOrders(waveList, finalOrderData1, cvListener, preview);
	}

	/**
	 * Returns null when the factory throws, after logging the broker and executor type.
	 */
	private IOrderExecutor getBrokerOrderExecutor(String broker) {
		RoutingOptionsConfigManager rConfigmgr = RoutingOptionsConfigManager.getInstance();
		String executorType = rConfigmgr.getBrokerExecutorType();
		IOrderExecutor executor = null;
		try {
		    executor = OrderExecutorFactory.getInstance().getOrderExecutor(broker, executorType);
			}
		catch (Exception e) {
			Log.error(CLASS_NAME, "getBrokerOrderExecutor", "Unable to get OrderExecutor for broker = " + broker + " type = " + executorType, e);
		}
		return executor;
	}

	/**
	 * Executation protocol for Destination Algo
	 * 
	 */
	protected void executeWavesForDestinationAlgo(final List<Wave> waveList, OrderData orderData) {

		try {
			Map algorithmOptionsMap = orderData.getAlgorithmOptions();

			if (Utilities.isLinked(waveList)) {

				algorithmOptionsMap.put(-396, Boolean.TRUE);

			}
			com.brirador.base.Basket.executeWaves(waveList, orderData, ProgressWaveListener.getInstance());
		}
		catch (Exception e) {
			Log.logException(5, e);
		}
	}

    /**
     * Each wave is sent with the OrderData of its first symbol. This relies on splitWaveData
     * having grouped the symbols by shared OrderData, so one lookup serves the whole wave. A wave
     * with no symbols would throw here. The exception is only logged, and the remaining waves are
     * still sent.
     */
    protected void executeWaves(final List<Wave> waveList, Map<BSSKey, OrderData> bssKeyToOrderDataMap) {
        for (int k = 0; k < waveList.size(); k++) {
            try {
                Wave wave = (Wave) waveList.get(k);
                wave.setDateSent(Dates.getDisplayLocalDate());
                wave.setTimeSent(Dates.getDisplayLocalTime());
                List wssList = wave.getStatusSymbols();
                BSSKey bssKey = BSSKey.create(wave.getBasketID(), ((WaveSymbolStatus) wssList.get(0)).getSymbol());
                wave.execute(bssKeyToOrderDataMap.get(bssKey), ProgressWaveListener.getInstance());
            }
            catch (Exception e) {
                Log.logException(5, e);
            }
        }
	}

	/**
	 * A broker algo with a broker named in UDF -424 and an executor found sends the whole list
	 * through that executor; otherwise each wave is stamped with send date and time and sent on
	 * its own.
	 */
	protected void executeWaves(final List<Wave> waveList, OrderData orderData) {

		try {
			if(isBrokerAlgo(orderData)){
				String broker = orderData.getUserDefinedField(-424);
				if(StringUtils.isNotEmpty(broker)){
					IOrderExecutor brokerExecutor = getBrokerOrderExecutor(broker);
					// With no executor for the broker, control falls through to the wave-by-wave
					// sends below.
					if(brokerExecutor != null){
							// get the execution data and pass it to broker executor
							OrderExecutionData executionData = new OrderExecutionData(waveList,
									orderData, ProgressWaveListener.getInstance(), false);
							DefaultExecutorContext context = DefaultExecutorContext.createInstance(executionData);
							brokerExecutor.execute(context);
							return;
						}
					}

			}
			for (int k = 0; k < waveList.size(); k++) {
				try {
					Wave wave = (Wave) waveList.get(k);
					wave.setDateSent(Dates.getDisplayLocalDate());
					wave.setTimeSent(Dates.getDisplayLocalTime());
					wave.execute(orderData, ProgressWaveListener.getInstance());
				}
				catch (Exception e) {
					// A wave that fails is logged, and the remaining waves are still sent.
					Log.logException(5, e);
				}
			}
		}
		catch (Exception e) {
			Log.logException(5, e);
		}
	}

	/**
	 * Null OrderData or an empty UDF -425 is not a broker algo.
	 */
	private boolean isBrokerAlgo(OrderData orderData) {
		if(orderData != null){
			String destinationType = orderData.getUserDefinedField(-425);
			if(StringUtils.isNotEmpty(destinationType)){
				// UDF -425 holds a DestinationType constant name. An unknown name is not a broker
				// algo, so its waves are sent one by one.
				return DestinationType.ATDL_BROKER_ALGO.name().equals(destinationType);
			}
			}
		return false;
	}

	/**
	 * Stamps each symbol with the list ID, its 1-based sequence number across all waves, and the
	 * total count, under the tag numbers read from the OrderData; a tag left empty is skipped.
	 */
	private void setPortFolioStrategyUDFs(List<Wave> waveList, OrderData orderData) {
		if (Boolean.parseBoolean(orderData.getUserDefinedField(OrderDataTag.PORTFOLIO_STRATEGY))) {
			String temp = orderData.getUserDefinedField(OrderDataTag.PORTFOLIO_LISTID_TAG);
			Integer listIdTag = StringUtils.isNotEmpty(temp) ? Integer.valueOf(temp) : null;

			temp = orderData.getUserDefinedField(OrderDataTag.PORTFOLIO_SEQNO_TAG);
			Integer seqNumTag = StringUtils.isNotEmpty(temp) ? Integer.valueOf(temp) : null;

			temp = orderData.getUserDefinedField(OrderDataTag.PORTFOLIO_TOTORDER_TAG);
			Integer noOfOrdersTag = StringUtils.isNotEmpty(temp) ? Integer.valueOf(temp) : null;

			// The list ID is the ID of the first symbol of the first wave.
			String listID = ((WaveSymbolStatus) waveList.get(0).getStatusSymbols().get(0)).getID();
			List<WaveSymbolStatus> waveSymbolList = new ArrayList<WaveSymbolStatus>();
			for (Wave wave : waveList) {
				waveSymbolList.addAll(wave.getStatusSymbols());
			}
			// For example, waves of 2 and 3 symbols give sequence numbers "1" to "5" and a total
			// of "5".
			String noOfOrders = Integer.toString(waveSymbolList.size());
			int i = 0;
			for (WaveSymbolStatus waveSymbol : waveSymbolList) {
				i++;
				setPortFolioStrategyUDFs(waveSymbol, listIdTag, seqNumTag, noOfOrdersTag, listID, Integer.toString(i),
					noOfOrders);
			}
		}
	}

	private void setPortFolioStrategyUDFs(WaveSymbolStatus waveSymbol, Integer listIDTag, Integer seqNumTag,
		Integer noOfOrdersTag, String listID, String seqNum, String noOfOrders) {
		// Existing order UDFs are kept and only the given tags are overwritten; a missing map is
		// replaced by a new one.
		Map<Integer,String> udfs = waveSymbol.getOrderUdfs();
		if (udfs == null) {
			udfs = new HashMap<Integer, String>();
		}
		if (listIDTag != null) {
			udfs.put(listIDTag, listID);
		}
		if (seqNumTag != null) {
			udfs.put(seqNumTag, seqNum);
		}
		if (noOfOrdersTag != null) {
			udfs.put(noOfOrdersTag, noOfOrders);
		}
		waveSymbol.setOrderUdfs(udfs);
	}

    /**
     * Hook for subclasses to add UDFs; the default returns the OrderData unchanged.
     */
    protected OrderData setUDFs(OrderData orderData) { return orderData; }

	/**
	 * Starts from the first OrderData's UDFs and drops a key whenever another OrderData holds a
	 * different value for it; a key missing from another OrderData stays.
	 */
	private void putOnlyCommonTagsInOrderData(OrderData commonOrderData, final Collection<OrderData> orderDataCollection) {
		Map<Integer, String> commonUDFsMap = new HashMap<Integer, String>();
		String destination = "";

		if (orderDataCollection.iterator().hasNext()) {
			//add all udfs of first order data in orderDataCollection collection and add same tags to all other orderData in the list
			OrderData orderData = orderDataCollection.iterator().next();
			commonUDFsMap = orderData.getUserDefinedFields().toMap();
			destination = orderData.getDestinationName(0);
		}

		// For example, tag 1 = A in both and tag 2 = X versus Y keeps only tag 1; differing
		// destination names give "*".
		for (OrderData orderData : orderDataCollection) {
			UserDefinedFields udfs = orderData.getUserDefinedFields();
			for (Map.Entry<Integer, String> entry : udfs.toMap().entrySet()) {
				if (commonUDFsMap.containsKey(entry.getKey()) && !entry.getValue().equals(commonUDFsMap.get(entry.getKey()))) {
					commonUDFsMap.remove(entry.getKey());
				}
			}
			if (!orderData.getDestinationName(0).equals(destination)) {
				destination = "*";
			}
		}

		for (Map.Entry<Integer, String> entry : commonUDFsMap.entrySet()) {
			commonOrderData.setUserDefinedField(entry.getKey(), entry.getValue());
		}
		// An empty collection leaves the destination blank, so the destination slots are left
		// untouched.
		if (!StringUtils.isBlank(destination)) {
			commonOrderData.setDestinationName(destination, 0);
			commonOrderData.setDestinationName(destination, 2);
			commonOrderData.setDestinationName(destination, 1);
		}
	}

	/**
	 * Take the stop price from OrderData and use it for created waves.
	 * 
	 */
	protected void setCommonFieldsFromOrderData(final ExecuteData executeData) {

		OrderData orderData = executeData.getOrderData();
		String stopPxStr = orderData.getUserDefinedField(99);
		if (StringUtils.isBlank(stopPxStr)) {
			// stop price is not entered into OrderData for which we don't need
			// to do anything
			return;
		}
		else {
			double stopPx = FormatUtil.parseDouble(stopPxStr, -1.0);
			if (stopPx == -1.0) {
				return;
			}
			Iterator iterator = executeData.getBasketWaveData().values().iterator();
			while (iterator.hasNext()) {
				WaveData waveData = (WaveData) iterator.next();
				// Each WaveData whose listing-0 order type is a stop type gets an absolute stop
				// price strategy with the entered value as its delta.
				if (ZOrder.isStop(waveData.getOrderType(0))) {
					// stop price is only relevant for stop order types
					waveData.setStopPriceStrategy(new PriceStrategyAbsolute());
					waveData.setStopPriceType(32);
					waveData.setStopPriceDelta(stopPx);
					waveData.setStopPriceDeltaType(36);
				}
			}
		}
	}

	/**
	 * Hook for subclasses; the default stamps nothing.
	 */
	protected void stampCreateWaveTransactionTag(OrderData orderData) {
		return;
	}

	/**
	 * Inverts the per-symbol map into OrderData to its keys, grouping by OrderData equality; an
	 * empty input gives an empty map.
	 */
	private Map<OrderData, List<BSSKey>> getSetOfSymbolsForGivenOrderData(ExecuteData executeData) {
		Map<OrderData, List<BSSKey>> map = new HashMap<OrderData, List<BSSKey>>();

		for (Map.Entry<BSSKey, OrderData> entry : executeData.getBssKeyToOrderDataMap().entrySet()) {
			BSSKey bssKey = entry.getKey();
			OrderData orderData = entry.getValue();
			if (map.get(orderData) == null) {
				List<BSSKey> bssKeys = new ArrayList<BSSKey>();
				bssKeys.add(bssKey);
				map.put(orderData, bssKeys);
			}
			else {
				map.get(orderData).add(bssKey);
			}
		}
		return map;
	}

	/**
	 * A set, so symbols routed to one destination name count once.
	 */
	private Collection<String> getRoutingDestinations(Map<OrderData, List<BSSKey>> orderDataToBsses) {
		Collection<String> destinations = new HashSet<String>();
		for (OrderData orderData: orderDataToBsses.keySet()) {
			destinations.add(orderData.getDestinationName(0));
		}
		return destinations;
	}

	/**
	 * For each basket, splits the WaveData by order type, then by shared per-symbol OrderData when
	 * any exist, and builds waves from each part.
	 */
	protected List<Wave> createWaves(ExecuteData executeData) throws Exception {
		Map<Basket, WaveData> bwdMap = executeData.getBasketWaveData();
		List<Wave> waves = new ArrayList<Wave>();
		BasketException basketException = null;
		for (Map.Entry<Basket, WaveData> entry : bwdMap.entrySet()) {
			Basket basket = entry.getKey();
			WaveData waveData = entry.getValue();
			final List<WaveData> splittedList = splitWaveData(basket, waveData, executeData.getCCWSelectionData());
			final Map<OrderData, List<BSSKey>> map = getSetOfSymbolsForGivenOrderData(executeData);
			final List<WaveData> finalSplittedList = new ArrayList<WaveData>();
			if (executeData.getBssKeyToOrderDataMap().size() > 0) {
				for (WaveData waveData1: splittedList) {
					finalSplittedList.addAll(splitWaveData(waveData1, map, executeData, basket));
				}
			}
			else {
				finalSplittedList.addAll(splittedList);
			}
			Iterator<WaveData> splittedListIter = finalSplittedList.iterator();
			while (splittedListIter.hasNext()) {
				try {
					waves.addAll(createWaves(basket, splittedListIter.next(), executeData.getCCWSelectionData()));
				}
				catch (Exception ex) {
					if (basketException == null) {
						basketException = new BasketException(BasketError.create_wave_error);
					}

					basketException.addError(ex.getMessage());
				}
			}
		}
		if (waves.isEmpty() && basketException != null) {
			throw basketException;
		}
		return waves;
	}

	/**
	 * Groups the WaveData's symbols by the OrderData each maps to in this basket, keeping their
	 * order; for example A, B, C with A and C sharing one OrderData give [A, C] and [B].
	 */
	private List<WaveData> splitWaveData(WaveData waveData, Map<OrderData, List<BSSKey>> map, ExecuteData executeData, Basket basket) {
		List<WaveData> wdList = new ArrayList<WaveData>();
		List<String> wdSymbols = new ArrayList<String>(Arrays.asList(waveData.getSymbols()));
		List<String> completedSymbols = new ArrayList<String>();
		for (String symbol: wdSymbols) {
			if (completedSymbols.contains(symbol)){
				continue;
			}
			final List<String> copiedSymbols = new ArrayList<String>(wdSymbols);
			final BSSKey bssKey = BSSKey.create(basket.getID(), symbol);
			final OrderData orderData = executeData.getBssKeyToOrderDataMap().get(bssKey);
			// A symbol with no OrderData is skipped and ends up in no group.
			if (orderData == null) {
				continue;
			}
			final List<String> odSymbols = getSymbols(map.get(orderData), basket);
			copiedSymbols.retainAll(odSymbols);
			WaveData newWaveData = copyWaveData(waveData);
			newWaveData.setSymbols(copiedSymbols.toArray(new String[copiedSymbols.size()]));
			wdList.add(newWaveData);
			completedSymbols.addAll(copiedSymbols);
		}
		return wdList;
	}

	/**
	 * Keeps only the keys that belong to this basket, since one OrderData can cover symbols from
	 * several baskets.
	 */
	private List<String> getSymbols(List<BSSKey> bssKeys, Basket basket) {
		List<String> symbols = new ArrayList<String>();
		for (BSSKey bssKey: bssKeys) {
			if (basket.getID().equals(bssKey.getBasketId())) {
				symbols.add(bssKey.getSymbol());
			}
		}
		return symbols;
	}

	/**
	 * Index baskets without rebalance build one wave and keep it only if its quantity is above
	 * zero; rebalance uses the basket's own split and drops null or empty waves; other baskets
	 * keep a wave with at least one symbol and tag its order composition.
	 */
	protected List<Wave> createWaves(Basket basket, WaveData waveData, CCWSelectionData ccwSelectionData) throws Exception {
		List<Wave> waves = new ArrayList<Wave>();
		// if the basket is index and not index rebalance then we want to just
		// extract the portion of weightage and create a wave out of it
		boolean indexMode = basket.getBasketType().equals("2");
		if (indexMode) {
			boolean indexrebalance = (waveData.getExecOption(0) == 5);
			if (!indexrebalance) {
				Wave wave = Utilities.createWave(waveData, basket, ccwSelectionData);

				if (wave != null && wave.getTotalQuantity() > 0) {
					waves.add(wave);
				}
			}
			else {
				// handle index rebalance case
				Wave[] waveArray = basket.createWaves(waveData);
				if (waveArray != null) {
					for (Wave element : waveArray) {
						if (element != null && element.getTotalQuantity() > 0) {
							waves.add(element);
						}
					}
				}
			}
		}
		else {
			Wave wave = Utilities.createWave(waveData, basket, ccwSelectionData);

			if (wave != null && wave.getTotalSymbols() > 0) {

				ccwSelectionData.tagOrderComposition(wave.getStatusSymbols());
				waves.add(wave);
			}
		}
		return waves;
	}

	/**
	 * Returns the list for the order type, creating and storing an empty one on first use.
	 */
	private List<BasketSymbolStatus> getBSSList(Map<String, ArrayList<BasketSymbolStatus>> orderTypeToBSSListMap, String orderType) {
		ArrayList<BasketSymbolStatus> bssList = orderTypeToBSSListMap.get(orderType);
		if (bssList == null) {
			bssList = new ArrayList<BasketSymbolStatus>();
			orderTypeToBSSListMap.put(orderType, bssList);
		}
		return bssList;
	}

	/**
	 * Every symbol lands in the "2" group, so this yields one WaveData, or none when there are no
	 * symbols.
	 */
	private List<WaveData> createWaveDataCollectionForPaperFillOrders(Basket basket, String[] symbols, WaveData waveDataMasterCopy) {
		List<WaveData> wdList = new ArrayList<WaveData>();
		Map<String, ArrayList<BasketSymbolStatus>> orderTypeToBSSListMap = new LinkedHashMap<String, ArrayList<BasketSymbolStatus>>();
		for (String symbol : symbols) {
			BasketSymbolStatus bss = basket.getSymbol(symbol);
			handlePaperFillOrdTypeForBSS(orderTypeToBSSListMap, bss);
		}

		for (Map.Entry<String, ArrayList<BasketSymbolStatus>> entry : orderTypeToBSSListMap.entrySet()) {
			String orderType = entry.getKey();
			List<BasketSymbolStatus> bssSymbols = entry.getValue();
			WaveData newWaveData = copyWaveData(waveDataMasterCopy);
			newWaveData.setSymbols(getSymbolsArray(bssSymbols));
			newWaveData.setOrderType(orderType);
			wdList.add(newWaveData);
		}
		return wdList;
	}

	@SuppressWarnings("unchecked")
	private List<WaveData> createWaveDataCollectionForMixedOrders(Basket basket, String[] symbols, WaveData waveDataMasterCopy,
			CCWSelectionData ccwSelectionData) {
		List<WaveData> wdList = new ArrayList<WaveData>();
		String METHOD_NAME = "createWaveDataCollectionForMixedOrders";
		LinkedHashMap<String, ArrayList<BasketSymbolStatus>> orderTypeToBSSListMap = null;
		// A precomputed order-type grouping for this basket is used when present; otherwise it is
		// rebuilt below.
		if (ccwSelectionData.getBasketToOrderTypeToBSSListMap() != null) {
    		orderTypeToBSSListMap = (LinkedHashMap<String, ArrayList<BasketSymbolStatus>>) ccwSelectionData.getBasketToOrderTypeToBSSListMap().get(basket);
		}
		if (orderTypeToBSSListMap == null) {
			Log.critical(CLASS_NAME, "handleOrdTypeForBSSWithIBTickets", "OrderTypeToBSSListMap is null for Basket :" + basket.getID()
					+ "Calcuating the orderType again");
			orderTypeToBSSListMap = new LinkedHashMap<String, ArrayList<BasketSymbolStatus>>();
			boolean defaultOrderTypeBasedOnInboundTickets = RoutingOptionsConfigManager.getInstance()
					.isDefaultOrderTypeBasedOnInboundTicket();
			List<String> symbolsHandled = new ArrayList<String>();
			// symbols with a valid ORDER_TYPE UDF get priority
			for (String symbol : symbols) {
				BasketSymbolStatus bss = basket.getSymbol(symbol);
				if (MiscUtils.isValidOrderTypeUDF(bss.getUDF("ORDER_TYPE"))) {
					handleOrdTypeForBSSWithNoIBTickets(orderTypeToBSSListMap, bss);
					symbolsHandled.add(symbol);
				}
			}
			if (defaultOrderTypeBasedOnInboundTickets) {
				for (String symbol : symbols) {
					if (!symbolsHandled.contains(symbol)) {
						BasketSymbolStatus bss = basket.getSymbol(symbol);
						InboundOrdersTagState ordTypeState = MiscUtils.evaluateInboundOrdersTagState(Collections.singleton(bss),
								40);
						switch (ordTypeState) {
						case ALL_BSS_IB_TICKETS_HAVE_SAME_VALUE:
							if (MiscUtils.getFirstInboundTicket(bss) == null) {
								handleOrdTypeForBSSWithNoIBTickets(orderTypeToBSSListMap, bss);
							}
							else {
								handleOrdTypeForBSSWithIBTickets(orderTypeToBSSListMap, bss);
							}
							break;
						// A symbol whose tickets disagree or are partly missing is logged and left
						// out of every group, so it is not sent.
						case ATLEAST_ONE_BSS_HAS_NO_IB_TICKETS_BUT_SOME_HAVE:
						case ATLEAST_ONE_BSS_IB_TICETS_HAVE_MULTIPLE_VALUES:
							Log.critical(CLASS_NAME, METHOD_NAME, "Derived OrdType state:" + ordTypeState + " for Basket:"
									+ bss.getBasketID() + ", Symbol:" + bss.getSymbol()
									+ ". Ignoring BSS from routing via Custom Create Wave");
							break;
						case EACH_BSS_TICKETS_HAVE_SAME_VALUE:
							handleOrdTypeForBSSWithIBTickets(orderTypeToBSSListMap, bss);
							break;
						default:
							break;
						}
					}
				}
			}
			else {
				for (String symbol : symbols) {
					BasketSymbolStatus bss = basket.getSymbol(symbol);
					if (!symbolsHandled.contains(symbol)) {
        					handleOrdTypeForBSSWithNoIBTickets(orderTypeToBSSListMap, bss);
					}

				}
			}
		}
		// One WaveData per order type in first-seen order; limit types get a zero price delta and
		// stop types a zero stop delta with a StopPx strategy.
		for (Map.Entry<String, ArrayList<BasketSymbolStatus>> entry : orderTypeToBSSListMap.entrySet()) {
			String orderType = entry.getKey();
			List<BasketSymbolStatus> bssSymbols = entry.getValue();
			WaveData newWaveData = copyWaveData(waveDataMasterCopy);
			newWaveData.setSymbols(getSymbolsArray(bssSymbols));
			newWaveData.setOrderType(orderType);
			if (ZOrder.isLimit(orderType)) {
				newWaveData.setPriceType(26);
				newWaveData.setPriceDelta(0.0);
				newWaveData.setPriceDeltaType(36);
			}
			if (ZOrder.isStop(orderType)) {
				newWaveData.setStopPriceType(32);
				newWaveData.setStopPriceDelta(0.0);
				newWaveData.setStopPriceStrategy(new PriceStrategyCC("StopPx"));
				newWaveData.setStopPriceDeltaType(36);
			}
			wdList.add(newWaveData);
		}
		return wdList;
	}

	private void handleOrdTypeForBSSWithIBTickets(Map<String, ArrayList<BasketSymbolStatus>> orderTypeToBSSListMap, BasketSymbolStatus bss) {
		String orderType = MiscUtils.getOrderType(bss);
		if (MiscUtils.isValidOrderTypeUDF(orderType)) {
			getBSSList(orderTypeToBSSListMap, orderType).add(bss);
		}
		else {
			Log.critical(CLASS_NAME, "handleOrdTypeForBSSWithIBTickets",
				"OrdType evaluated to  be Blank " + orderType + " for Basket:" + bss.getBasketID() + ", Symbol:"
						+ bss.getSymbol() + ". Ignoring BSS from routing via Custom Create Wave");
		}
	}

	/**
	 * Without a valid order type UDF, a user price and a stop price give "4", a user price alone
	 * "2", a stop price alone "3", and neither "1".
	 */
	private void handleOrdTypeForBSSWithNoIBTickets(Map<String, ArrayList<BasketSymbolStatus>> orderTypeToBSSListMap, BasketSymbolStatus bss) {
		String ordType = MiscUtils.getOrderType(bss);
		if (MiscUtils.isValidOrderTypeUDF(ordType)) {
			getBSSList(orderTypeToBSSListMap, ordType).add(bss);
		}
		else if (bss.getUserPrice() > 0.0) {
			if (MiscUtils.getStopPrice(bss) != null && MiscUtils.getStopPrice(bss) > 0.0) {
				getBSSList(orderTypeToBSSListMap, "4").add(bss);
			}
			else {
				getBSSList(orderTypeToBSSListMap, "2").add(bss);
			}
		}
		else {
			if (MiscUtils.getStopPrice(bss) != null && MiscUtils.getStopPrice(bss) > 0.0) {
				getBSSList(orderTypeToBSSListMap, "3").add(bss);
			}
			else {
				getBSSList(orderTypeToBSSListMap, "1").add(bss);
			}
		}
	}

	private void handlePaperFillOrdTypeForBSS(Map<String, ArrayList<BasketSymbolStatus>> orderTypeToBSSListMap, BasketSymbolStatus bss) {
		getBSSList(orderTypeToBSSListMap, "2").add(bss);
	}

	private String[] getSymbolsArray(List<BasketSymbolStatus> bssSymbols) {
		String[] symbols = new String[bssSymbols.size()];
		int i = 0;
		for (BasketSymbolStatus basketSymbolStatus : bssSymbols) {
			symbols[i++] = basketSymbolStatus.getSymbol();
		}
		return symbols;
	}

	/**
	 * MIXED and PAPER FILL are split by order type, using all basket symbols when none are set;
	 * any other type passes through as one WaveData.
	 */
	private List<WaveData> splitWaveData(Basket basket, WaveData waveData, CCWSelectionData ccwSelectionData) {
		List<WaveData> wdList = new ArrayList<WaveData>();
		if ("MIXED".equals(waveData.getOrderType(0))) {
			String[] symbols = waveData.getSymbols();
			if (symbols == null) {
				symbols = basket.getAllSymbolNames();
			}
			wdList.addAll(createWaveDataCollectionForMixedOrders(basket, symbols, waveData, ccwSelectionData));
		}
		else if ("PAPER FILL".equals(waveData.getOrderType(0))) {
			String[] symbols = waveData.getSymbols();
			if (symbols == null) {
				symbols = basket.getAllSymbolNames();
			}
			wdList.addAll(createWaveDataCollectionForPaperFillOrders(basket, symbols, waveData));
		}
		else {
			wdList.add(waveData);
		}
		return wdList;
	}

	/**
	 * Copies only listing 0 of the source, plus its wave type; callers then replace the symbols
	 * and, where needed, the order type.
	 */
	private WaveData copyWaveData(WaveData waveData) {
		int listing = 0;
		WaveData newWaveData = new WaveData(waveData.getSymbols(), waveData.getSide(), waveData.getBasketType(),
			waveData.getQuantity(listing), waveData.getExecOption(listing), waveData.getQuantityOption(listing), waveData
				.getRoundingOption(listing), waveData.getOrderType(listing), waveData.getPriceType(listing), waveData
				.getPriceDelta(listing));
		newWaveData.setPriceDeltaType(waveData.getPriceDeltaType(listing));
		newWaveData.setPriceStrategy(waveData.getPriceStrategy(listing));
		newWaveData.setQuantityStrategy(waveData.getQuantityStrategy(listing));
		newWaveData.setWaveType(waveData.getWaveType());
		newWaveData.setStopPriceDeltaType(waveData.getStopPriceDeltaType(listing));
		newWaveData.setStopPriceDelta(waveData.getStopPriceDelta(listing));
		newWaveData.setStopPriceStrategy(waveData.getStopPriceStrategy(listing));
		newWaveData.setStopPriceType(waveData.getStopPriceType(listing));

		return newWaveData;
	}

	/**
	 * Derived classes are allowed to override to implement any custom
	 * validations
	 * 
	 * @param executeData
	 *            the user interface data selections
	 */
	public void validate(final ExecuteData executeData) throws CCWCustomValidationException {
		return;
	}

	/**
	 * MIFID tags are stamped only when the dialog's MIFID panel is visible.
	 */
	private void stampMifidData(List<Wave> waveList) {
		MIFIDComponentPanel mifidPanel = CreateWaveDialogManager.getInstance().getCreateWaveDialog().getMifidPanel();
		if(mifidPanel.isVisible()) mifidPanel.stampMifidTags(waveList);
	}
}
