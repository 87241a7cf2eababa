/*
 * Owns the CCW event manager and its handlers, and turns property changes in the create-wave
 * dialog into order-data events. The constructor looks up the event manager by name, creates the
 * CCW and FIXATDL handlers, and instantiates extra handlers whose class names come from the
 * component factory. initialize registers the listeners of the CCW handler and the extra handlers
 * once; close unregisters them so that a later initialize can register them again.
 * handlePropertyChange skips unchanged values, builds an OrderDataUpdate from the dialog's panels,
 * and passes the event to the CCW handler.
 */
package com.aldavio.ccw.eventmanager;

import com.brirador.base.BSSKey;
import com.brirador.utils.Log;
import com.aldavio.ccw.gui.CreateWaveComponentFactory;
import com.aldavio.ccw.gui.CreateWaveDialog;
import com.aldavio.ccw.gui.OrderEntryPanel;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.ccw.gui.util.WaveConstants;
import com.aldavio.eventmanager.core.EventManagerFactory;
import com.aldavio.eventmanager.core.IEventHandler;
import com.aldavio.eventmanager.core.IEventManager;
import com.aldavio.fixatdl.createWaveDialog.event.FIXATDLEventHandler;
import com.aldavio.mifid.data.TagData;
import com.aldavio.orderentry.data.OrderDataEvent;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.orderentry.data.OrderDataUpdate;
import com.aldavio.orderentry.data.PricePanelData;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

public class CCWComponentManager {
	private static final String CLASS_NAME = CCWComponentManager.class.getName();

	private static final String CCW_EVENT_MANAGER_NAME = "CCW-FIXATDL";
	private static final String CCW_EVENT_HANDLER_NAME = "CCWHandler";
	private static final String FIXATDL_EVENT_HANDLER_NAME = "FIXATDLHandler";

	// FIX OrdType codes grouped by the price fields they need
	private final List<String> MKT_ORDER_TYPES = Arrays.asList(new String[]{"1","5"});
	private final List<String> STOP_ORDER_TYPES = Arrays.asList(new String[]{"3","4"});
	/**
	 * "4" also appears in STOP_ORDER_TYPES, so that type asks for both limit and stop price data.
	 */
	private final List<String> LIMIT_ORDER_TYPES = Arrays.asList(new String[]{"2","7","B","I","4"});
	private final String PEGGED_ORDER_TYPE = "P";

	/**
	 * Built during class initialization, so the event manager lookup and reflective handler
	 * loading run when the class is first used.
	 */
	private static CCWComponentManager INSTANCE= new CCWComponentManager();

	private IEventManager eventManager = null;
	private CCWEventHandler cHandler = null;
	private FIXATDLEventHandler fHandler = null;
	/**
	 * Filled by field initialization before the constructor body runs, which lets
	 * loadHandlersFromXML iterate it.
	 */
	private List<String> handlerClassNamesFromXML = CreateWaveComponentFactory.getFactory().getListenersClassNames();
	private List<IEventHandler> handlersFromXML = new ArrayList<IEventHandler>();

	/**
	 * Makes initialize act only once until close resets it.
	 */
	private volatile boolean initialized = false;

	private CCWComponentManager() {
		eventManager = EventManagerFactory.getInstance().getEventManager(CCW_EVENT_MANAGER_NAME);
		cHandler = new CCWEventHandler(CCW_EVENT_HANDLER_NAME, eventManager);
		// initialize and close do not touch this handler.
		fHandler = new CCWFIXATDLEventHandler(FIXATDL_EVENT_HANDLER_NAME, eventManager);
		loadHandlersFromXML();
	}

	public static CCWComponentManager getInstance() {
		return INSTANCE;
	}

	private void loadHandlersFromXML() {
		for (String handlerClassName : handlerClassNamesFromXML) {
			IEventHandler handler = createHandlerInstance(handlerClassName);
			if (handler != null) {
				handlersFromXML.add(handler);
			}
		}
	}

	/**
	 * Requires a public constructor taking (String, IEventManager), and passes the class name
	 * itself as the handler name. Blank names, unknown classes and constructor failures all yield
	 * null, which loadHandlersFromXML skips, so one bad entry is logged without stopping the
	 * others.
	 */
	private IEventHandler createHandlerInstance(String handlerClassName) {
		if (StringUtils.isNotBlank(handlerClassName)) {
			try {
				Class<?> providerClass = Class.forName(handlerClassName);
				// Class.forName throws instead of returning null, so lookup failures reach the
				// catch below.
				if (providerClass == null) {
					return null;
				}
				Constructor<?> constructor = providerClass.getConstructor(new Class[] {String.class, IEventManager.class });
				return (IEventHandler) constructor.newInstance(new Object[] {handlerClassName, eventManager});
			} catch (Exception e) {
				Log.notice(CLASS_NAME, "createHandlerInstance", "Unable to create instance of  " + handlerClassName, e);
				return null;
			}
		}
		return null;
	}

	public CCWEventHandler getCCWEventHandler(){
		return cHandler;
	}

	public FIXATDLEventHandler getFIXATDLEventHandler(){
		return fHandler;
	}

	/**
	 * Only the first call after construction or after close registers listeners; later calls do
	 * nothing.
	 */
	public synchronized void initialize() {
		if (!initialized) {
			initialized = true;
			cHandler.registerListeners();
			for (IEventHandler handler : handlersFromXML) {
				handler.registerListeners();
			}
		}
	}

	/**
	 * Unregisters even if initialize never ran, then resets the flag so the next initialize
	 * registers again.
	 */
	public synchronized void close() {
		cHandler.unregisterListeners();
		for (IEventHandler handler : handlersFromXML) {
			handler.unregisterListeners();
		}
		initialized = false;
	}

	public void handlePropertyChange(PropertyChangeEvent evt, CreateWaveDialog ccw) {
		String propName = evt.getPropertyName();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();

		if (isEventGenerationRequired(propName)) {
			// ObjectUtils.equals treats two nulls as equal. Example: "Ord Type" changing from "2"
			// to "2", or from null to null, produces no event.
			if (ObjectUtils.equals(oldValue, newValue)) {
				return;
			}
			OrderDataUpdate payload = preparePayLoad(propName, newValue, ccw);
			OrderDataEvent event = new OrderDataEvent(propName, null, oldValue, newValue, payload, null);
			getCCWEventHandler().notifyEvent(event);
		}
	}

	/**
	 * Sends a full snapshot as one event named "ALL_DATA", with no old or new value.
	 */
	public void notifyInitialData(OrderDataUpdate update) {
		OrderDataEvent event = new OrderDataEvent("ALL_DATA", null, null, null, update, null);
		CCWComponentManager.getInstance().getCCWEventHandler().notifyEvent(event);
	}

	private boolean isEventGenerationRequired(String propName) {
		return true;
	}

	/**
	 * Fills two maps: common tag values that apply to the whole wave, and per-symbol tag maps
	 * keyed by BSSKey. Which sections contribute depends on the type of newValue and on whether
	 * the property maps to a FIX tag.
	 */
	private OrderDataUpdate preparePayLoad(String propName, Object newValue, CreateWaveDialog ccw) {

		if (!isPayLoadRequired(propName)) {
			return null;
		}

		Map<Integer, Object> commonDataTagValueMap = new HashMap<Integer, Object>();
		Map<BSSKey, Map<Integer, Object>> symbolSpecificDataBSSKeyToTagValueMap = new HashMap<BSSKey, Map<Integer, Object>>();

		// Copies every MiFID panel value, not only the field that changed.
		if (newValue instanceof TagData) {
			commonDataTagValueMap.putAll(ccw.getMifidPanel().getValues());
		}

		// Routing tags are added only when the new value is a RoutingData, so a cleared
		// "Routing" property adds none.
		if(newValue instanceof RoutingData){
			RoutingData data = (RoutingData)newValue;
			
			commonDataTagValueMap.put(OrderDataTag.DEST_GROUP, data.getOrdRouteControlItem());
			commonDataTagValueMap.put(OrderDataTag.DESTINATION, data.getOrdRouteItem());
		}

		// A property without a FIX tag adds nothing beyond the MiFID, routing and multi-order-type
		// entries.
		Integer fixTag = ccw.getFIXtag(propName);
		if (fixTag != null) {
			OrderEntryPanel orderEntryPanel = ccw.getOrderEntryPanel();

			if (WaveConstants.ORD_ENRTY_PANEL.PRICE_PANELS.contains(propName)) {
				PricePanelData data = ccw.getOrderEntryPanel().getPricePanelData(propName);
				// Only a valid price panel contributes. Each name test sets one flag; for example
				// "Stop Px for Sells" makes only the fifth argument true.
				if (data != null && data.isValid()) {
					symbolSpecificDataBSSKeyToTagValueMap = orderEntryPanel.getSymbolSpecificInfo(false,
					"Price for Buys".equalsIgnoreCase(propName), "Price for Sells".equalsIgnoreCase(propName),
					"Stop Px for Buys".equalsIgnoreCase(propName), "Stop Px for Sells".equalsIgnoreCase(propName),
					"Peg To Buy".equalsIgnoreCase(propName),"Peg To Sell".equalsIgnoreCase(propName)
					);
					commonDataTagValueMap.put(fixTag, data);
				}
			} else if (WaveConstants.ORD_ENRTY_PANEL.QUANTITY_RELATED_PROPS_NAMES.contains(propName)) {
                // Quantity tags are added only once every required quantity option is chosen;
                // otherwise the quantity case adds nothing.
                if (orderEntryPanel.isAllRequiredOptionsSelectedForQuantity()) {
                	symbolSpecificDataBSSKeyToTagValueMap = orderEntryPanel.getSymbolSpecificInfo(true, false, false, false, false, false, false);
                	commonDataTagValueMap.put(OrderDataTag.ORDER_QTY, orderEntryPanel.getOrdQuantity());
                    commonDataTagValueMap.put(OrderDataTag.ORDER_QTY_ON_GUI, orderEntryPanel.getOrderQty());
			     }
      	    } else if ("Ord Type".equalsIgnoreCase(propName)) {
                if (newValue != null) {
                    // The cast means this property's new value must be a String.
                    String newValueString = (String) newValue;
                    if (StringUtils.isNotBlank(newValueString)) {
						// Order-type groups choose the flags. Example: "4" sets both limit and
						// both stop flags, "P" sets only the peg flags, and "1" sets none.
						symbolSpecificDataBSSKeyToTagValueMap = orderEntryPanel.getSymbolSpecificInfo(false,
							LIMIT_ORDER_TYPES.contains(newValueString), LIMIT_ORDER_TYPES.contains(newValueString),
							STOP_ORDER_TYPES.contains(newValueString), STOP_ORDER_TYPES.contains(newValueString),
							PEGGED_ORDER_TYPE.equals(newValueString), PEGGED_ORDER_TYPE.equals(newValueString),
							true
						);
                		orderEntryPanel.setPricePanelsCommonData(commonDataTagValueMap);
                    }
					// A "MIXED" selection is replaced by the panel's own order-type value before
					// being stored. A blank string skips the per-symbol step but is still stored
					// under the FIX tag.
					if(newValueString.equalsIgnoreCase("MIXED")){						
						newValue =  orderEntryPanel.getOrderTypeValue();
					}
                    commonDataTagValueMap.put(fixTag, newValue);
                }
            } else {
                commonDataTagValueMap.put(fixTag, newValue);
			}
		}
		// flags whether the wave mixes order types
		String MultiOrderTypeTagValue="N";
		String orderType = ccw.getOrderEntryPanel().getOrderTypeForExec(false);		
		if(orderType.equalsIgnoreCase("MIXED")){
			MultiOrderTypeTagValue = "Y";				
    	}
		// Added to every payload: "Y" when the panel's execution order type is "MIXED" (ignoring
		// case), otherwise "N".
		commonDataTagValueMap.put(-262, MultiOrderTypeTagValue);
		
		// The symbol map stays empty unless a price, quantity or order-type case replaced it.
		OrderDataUpdate payLoad = new OrderDataUpdate(symbolSpecificDataBSSKeyToTagValueMap, commonDataTagValueMap);
		return payLoad;
	}

	private boolean isPayLoadRequired(String propName) {
		return true;
	}
}
