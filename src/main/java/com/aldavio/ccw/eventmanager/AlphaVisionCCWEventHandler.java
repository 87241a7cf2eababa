/*
 * Registers one listener on the "CCW" topic of the given event manager. On each qualifying
 * order-data event, the listener sets the enabled state of the dialog's custom tag component
 * labelled "Alpha Strategy". registerListeners and unregisterListeners act on the same listener
 * object, which each handler instance owns.
 */
package com.aldavio.ccw.eventmanager;

import com.aldavio.ccw.gui.custom.CustomTagComponent;
import com.aldavio.eventmanager.core.DefaultEventHandler;
import com.aldavio.eventmanager.core.Event;
import com.aldavio.eventmanager.core.IEventListener;
import com.aldavio.eventmanager.core.IEventManager;
import com.aldavio.orderentry.data.OrderDataEvent;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.orderentry.data.OrderDataUpdate;

import org.apache.commons.lang.StringUtils;

/**
 * AlphaVisionCCWEventHandler enables the Alpha Strategy component only when an ALPHA destination group or destination is selected
 */

public class AlphaVisionCCWEventHandler extends DefaultEventHandler {

	/**
	 * There is one listener per handler instance, so unregisterListeners removes exactly the
	 * object that registerListeners added.
	 */
	private final IEventListener ALPHA_LISTENER = new AlphaVisionListener("AlphaVision");
	private static final String ROUTING_DROP_DOWN_TOPIC = "CCW";
	private static final String ALPHA_STRATEGY_LABEL = "Alpha Strategy";
	private static final String ALPHA_DEST_MARKER = "ALPHA";

	public AlphaVisionCCWEventHandler(String name, IEventManager eventManager) {
		super(name, eventManager);
	}
	
	public void registerListeners() {
		getEventManager().registerListener(ROUTING_DROP_DOWN_TOPIC, ALPHA_LISTENER);
	}

	public void unregisterListeners() {
		getEventManager().unregisterListener(ROUTING_DROP_DOWN_TOPIC, ALPHA_LISTENER);

	}
	
	static class AlphaVisionListener extends DefaultCCWEventListener{
		
		public AlphaVisionListener(String name) {
			super(name);
		}

		@Override
		public void onEvent(Event o) {
			// Events other than OrderDataEvent are ignored.
			if( o instanceof OrderDataEvent ){
				OrderDataEvent event = (OrderDataEvent)o;
				OrderDataUpdate orderDataUpdate = event.getUpdateInfo();
				// Proceeds for an event whose sender is "Routing", ignoring case, or for an update
				// holding both the destination group and the destination tags.
				if( event.getSender().equalsIgnoreCase("Routing") || (orderDataUpdate.containsCommonTag(OrderDataTag.DEST_GROUP) && orderDataUpdate.containsCommonTag(OrderDataTag.DESTINATION)) ){
					String destGroup = (String) orderDataUpdate.getCommonDataTagValueMap().get(OrderDataTag.DEST_GROUP);
					String destination = (String) orderDataUpdate.getCommonDataTagValueMap().get(OrderDataTag.DESTINATION);
					CustomTagComponent component = getCreateWaveDialog().getOrderEntryPanel().getCustomTagComponent(ALPHA_STRATEGY_LABEL);
					if( component != null ){
						// Example: destGroup "ALPHA_EU" with a null destination enables the
						// component, while destGroup "alpha1" disables it because startsWith is
						// case-sensitive. If no component has that label, nothing changes.
						if( ((StringUtils.isNotBlank(destGroup) && destGroup.startsWith(ALPHA_DEST_MARKER))
						|| (StringUtils.isNotBlank(destination) && destination.startsWith(ALPHA_DEST_MARKER))) ){
							component.getComponent().setEnabled(true);
						}else{
							component.getComponent().setEnabled(false);
						}
					}
				}
			}
		}
	}
}
