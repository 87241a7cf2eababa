/*
 * Connects CCW event delivery to the event manager. registerListeners subscribes two listeners and
 * unregisterListeners removes them: LISTENER on the ATDL strategy-change topic, and one collection
 * on the CCW topic that passes each event on to its members. updateEventListenersCollection
 * rebuilds that collection with the core panels worker first, then the listeners from
 * CCWConfigManager. registerListener and unregisterListener add or drop extra members. For a
 * strategy-change event, LISTENER builds a FIX tag set and an order type map and checks that the
 * sender matches the shown or routed broker. It then hands both to the dialog on the Swing event
 * thread.
 */
package com.aldavio.ccw.eventmanager;

import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.utils.Log;
import com.aldavio.ccw.config.CCWConfigManager;
import com.aldavio.ccw.gui.CoreCCWPanelsWorker;
import com.aldavio.ccw.gui.CreateWaveDialog;
import com.aldavio.ccw.gui.CreateWaveDialogManager;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.eventmanager.core.DefaultEventHandler;
import com.aldavio.eventmanager.core.Event;
import com.aldavio.eventmanager.core.IEventListener;
import com.aldavio.eventmanager.core.IEventManager;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.createWaveDialog.data.ATDLOrderType;
import com.aldavio.fixatdl.createWaveDialog.event.FIXATDLEvent;
import com.aldavio.fixatdl.createWaveDialog.event.StrategyChangeData;
import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;
import com.aldavio.orderentry.data.OrderDataEvent;
import com.aldavio.orderentry.data.OrderDataTag;

import java.math.BigInteger;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

public class CCWEventHandler extends DefaultEventHandler {
	
	protected final static String CLASS_NAME = CCWEventHandler.class.getName();
	
	/**
     * Event Topic Name, on which CCW listens for all events
     */
    private static final String CCW_EVENTS_TOPIC_NAME = "CCW";

    /**
     * The suggested event listener name for event listeners of this event handler.
     */
    private static final String EVENTS_LISTENER_NAME = "CCW_CORE_EVENT_LISTENER";

    /**
     * Topic for strategy-change events; only LISTENER subscribes to it.
     */
    private static final String FIXATDL_EVENTS_TOPIC = "ATDL.StrategyChange";

    /**
     * Passes one CCW-topic event on to many listeners, so the event manager needs only a single
     * registration.
     */
    private static class CCWEventListenerCollection extends DefaultCCWEventListener {

        private Set<IEventListener> listeners;

        private CCWEventListenerCollection() {
            super("CCWListener");
            // Synchronized LinkedHashSet: members are notified in insertion order, and adding one
            // twice keeps a single entry.
            this.listeners = Collections.synchronizedSet( new LinkedHashSet<IEventListener>());
        }

        public void onEvent( Event o ) {
            for (IEventListener listener : listeners) {
                // Each call is isolated: a failing listener is logged and the rest still receive
                // the event.
                try {
                    listener.onEvent(o);
                } catch (Exception e) {
                    Log.error(CLASS_NAME, "onEvent", "Exception occurred while notifying event " + o + " on listener " + listener, e);
                }
            }
        }

        private void addAll(List<DefaultCCWEventListener> ccwEventListeners) {
            if (ccwEventListeners != null) {
                listeners.addAll(ccwEventListeners);
            }
        }

        private void add(IEventListener listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }

        private void remove(IEventListener listener) {
            if (listener != null) {
                listeners.remove(listener);
            }
        }
        /**
         * Empties the set; the core worker must then be added again, as
         * updateEventListenersCollection does.
         */
        private void removeAll() {
            listeners.removeAll(listeners);
        }
    }

    private final IEventListener LISTENER = new DefaultCCWEventListener(EVENTS_LISTENER_NAME) {
        @Override
        public void onEvent( final Event o) {
            // Events of any other type are ignored.
            if (o instanceof FIXATDLEvent) {
                CreateWaveDialog ccw = getCreateWaveDialog();
                final FIXATDLEvent event = (FIXATDLEvent) o;
                // The payload must be StrategyChangeData, or the cast throws.
                final StrategyChangeData data = (StrategyChangeData) event.getPayLoad();
                List<BigInteger> tags = data.getCurrfixTags();
                final Set<Integer> fixTags = new HashSet<>();
                if (tags != null) {
                    for (BigInteger bigInteger : tags) {
                        if (bigInteger != null) {
                            // Tags arrive as BigInteger and are narrowed to int; null entries are
                            // skipped.
                            Integer tag = bigInteger.intValue();
                            fixTags.add(tag);
                            // Price-like tags also add their buy and sell variants.
                            handleIncomingFIXTag(fixTags,tag);
                        }
                    }
                }
                List<ATDLOrderType> orderTypes = data.getSprtOrdTypes();
                final Map<String, String> supportedOrderTypesMap = new LinkedHashMap<>();
                for (ATDLOrderType atdlOrderType : orderTypes) {
                    String atdlOrderDispName = atdlOrderType.getDisplayName();
                    String atdlOrderFIXTag = atdlOrderType.getFixTag();
                    // Entries with a blank name or tag are logged and left out; a repeated display
                    // name keeps its first position but takes the later tag.
                    if(StringUtils.isNotBlank(atdlOrderDispName) && StringUtils.isNotBlank(atdlOrderFIXTag)) {
                        supportedOrderTypesMap.put(atdlOrderDispName, atdlOrderFIXTag);
                    } else {
                        Log.warning(CLASS_NAME, "onEvent", "Invalid data received from FIXATDL event" + " - OrderType:" + atdlOrderDispName + " , OrderTypeFIXTag:" + atdlOrderFIXTag);
                    }
                }
                if (Log.isLogDebug()) {
                    Log.debug(CLASS_NAME, "onEvent", "supported order types: " + supportedOrderTypesMap + ", fix tags: " + fixTags);
                }
                BrokerStrategyComponent bsc = ccw.getBrokerAlgoPanel().getBrokerStrategyComponent();
                if (bsc != null) {
                    // The dialog is only updated when the event belongs to the broker being shown
                    // or routed to, and then on the Swing event thread.
                    if (shouldProcessEvent(event, bsc,ccw)) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                ccw.processFIXATDLEventDataAction(fixTags,supportedOrderTypesMap);
                            }
                        });
                    }
                } else {
                    Log.warning(CLASS_NAME, "onEvent", "Ignoring the event - No Broker Algo Panel selected but received the FIXATDL event " + event);
                }
            }
        }

        private boolean shouldProcessEvent(FIXATDLEvent event, BrokerStrategyComponent bsc,CreateWaveDialog ccw) {
            String reason=null;
            // First match: the shown strategy file name equals the sender, ignoring case.
            if (StringUtils.equalsIgnoreCase(bsc.getBrokerStrategyFileName(), event.getSender())) {
                return true;
            } else {
                //check in routing grouping in CCW if we are trading other than ALL
                //if the selected broker is same as broker in event then process the event else just ignore this event
                //because we can be trading with one broker but viewing another broker's algo page
                RoutingData rData=ccw.getOrderEntryPanel().getRoutingData();
            	if(rData != null){
            		String destinationDropDownSelection = (String)rData.getOrdRouteItem();
            		if(StringUtils.isNotBlank(destinationDropDownSelection)){
            			FixAtdlConfig bDetail = RoutingOptionsConfigManager.getInstance().getBrokerDetail(destinationDropDownSelection);
            			if(bDetail != null){            				
            				if(StringUtils.equals(bDetail.getXmlFileName(), event.getSender())){
        			            return true;
        			        }
            				// reason stays null when there is no routing data, no destination or
            				// no broker detail.
            				reason=" selected broker is "+bDetail.getXmlFileName();
            			}
            		}
            	}            	
            }
            Log.warning(CLASS_NAME, "onEvent", "Ignoring the event - FIXATDL event " + event + " sent by " + event.getSender() + ", Reason : " + reason);
            return false;
        }

        private void handleIncomingFIXTag(Set<Integer> fixTags, Integer tag) {
            // Compared by int value rather than Integer identity. For example, a PRICE tag gives
            // {PRICE, PRICE_FOR_BUYS, PRICE_FOR_SELLS}; other tags add nothing.
            if (tag.intValue()==OrderDataTag.STOP_PRICE.intValue()){
                fixTags.add(OrderDataTag.STOP_PRICE_FOR_BUYS);
                fixTags.add(OrderDataTag.STOP_PRICE_FOR_SELLS);
            } else if (tag.intValue()==OrderDataTag.PEG_OFFSET_VALUE.intValue()){
                fixTags.add(OrderDataTag.PEGTO_PRICE_FOR_BUYS);
                fixTags.add(OrderDataTag.PEGTO_PRICE_FOR_SELLS);
            } else if (tag.intValue()==OrderDataTag.PRICE.intValue()){
                fixTags.add(OrderDataTag.PRICE_FOR_BUYS);
                fixTags.add(OrderDataTag.PRICE_FOR_SELLS);
            }
        }
    };


    /**
     * Core CCW Panels Worker
     */
    private CoreCCWPanelsWorker coreCCWPanelsWorker;

    /**
     * Created once per handler and only refilled, so the same object stays subscribed across
     * rebuilds.
     */
    private final CCWEventListenerCollection ccwEventListenerCollection = new CCWEventListenerCollection();

    /**
     * Constructor.
     */
    @SuppressWarnings({"unchecked"})
    public CCWEventHandler(String name, IEventManager eventManager) {
        super(name, eventManager);
        this.coreCCWPanelsWorker = new CoreCCWPanelsWorker();
        // Fills the collection before any subscription, so it already has its members when
        // registerListeners subscribes it.
        updateEventListenersCollection();
    }

    /**
     * Lets you call update EventListeners Collection
     */
    public void updateEventListenersCollection() {
        // Locks the collection so clearing and refilling happen as one step against other
        // rebuilds; listeners added through registerListener are dropped by a rebuild.
        synchronized (ccwEventListenerCollection) {
            removeAllEventListeners();
            addCoreEventListeners();
            ccwEventListenerCollection.addAll(CCWConfigManager.getInstance().getCCWEventListeners());
        }
    }

    /**
     * Remove All Event Listeners from Event Listeners Collection.
     */
    private void removeAllEventListeners() {
        ccwEventListenerCollection.removeAll();
    }

    /**
     * Add Core CCW Listeners.
     */
    private void addCoreEventListeners() {
        // Added before the configured listeners, so the core worker is notified first.
        ccwEventListenerCollection.add(coreCCWPanelsWorker);
    }

    /**
     * Returns createWaveDialog
     *
     * @return
     */
    public CreateWaveDialog getCreateWaveDialog() {
        return CreateWaveDialogManager.getInstance().getCreateWaveDialog();
    }
    /**
     * Registers the given event listener on the events_topic.
     * After that, the event handler will handle the event being raised which are of interest to CCW.
     *
     * @param listener
     */
    public void registerListener(IEventListener listener) {
        // Takes effect at once on the CCW topic, because the collection itself is the subscribed
        // listener; null is ignored.
        ccwEventListenerCollection.add(listener);
    }

    /**
     * Unregisters the given event listener on the events_topic.
     * After that, the listener no longer receives the events raised on the CCW topic.
     *
     * @param listener
     */
    public void unregisterListener(IEventListener listener) {
        ccwEventListenerCollection.remove(listener);
    }

    /**
     * For initialization, register all listeners which will receive events from all topics
     */
    @Override
    public void registerListeners() {
        // Register Core CCW Event Listeners
        getEventManager().registerListener(FIXATDL_EVENTS_TOPIC, this.LISTENER);
        // Only the collection is subscribed to the CCW topic; its members receive events through
        // it.
        getEventManager().registerListener(CCW_EVENTS_TOPIC_NAME, ccwEventListenerCollection);

    }

    /**
     * For Closing create Wave Dialog
     */
    public void unregisterListeners() {
        // Unregister Core CCW Event Listeners
        getEventManager().unregisterListener(FIXATDL_EVENTS_TOPIC , this.LISTENER);
        getEventManager().unregisterListener(CCW_EVENTS_TOPIC_NAME , ccwEventListenerCollection);
    }

    /**
     * Notifies the given order data event on CCW topic.
     *
     * @param orderDataEvent
     */
    public void notifyEvent(OrderDataEvent orderDataEvent) {
        // The event reaches the collection's members through its subscription to this topic.
        notifyEvent(CCW_EVENTS_TOPIC_NAME, orderDataEvent);
    }
}
