/*
 * Listens for order data events and keeps the CCW panels in step. A full-data update resets the
 * wave panel worker and re-checks routing. Side and quantity changes go to WavePanelWorker, and
 * routing changes re-check order type restrictions. Other event types are ignored. The routing
 * check runs on the Swing event thread and may force the LIMIT order type and lock its editor.
 */
package com.aldavio.ccw.gui;

import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.neuron.dest.DestinationUtil;
import com.aldavio.ccw.eventmanager.DefaultCCWEventListener;
import com.aldavio.ccw.gui.util.WaveConstants;
import com.aldavio.eventmanager.core.Event;
import com.aldavio.library.util.SimpleExecutorServices;
import com.aldavio.orderentry.data.OrderDataEvent;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.orderentry.data.OrderDataUpdate;

public class CoreCCWPanelsWorker extends DefaultCCWEventListener {

	/**
	 * <b><i>Class Description :</i></b>
	 * 	Centralized control on the syncup of the numerous update of values onto component in CCW GUI.
	 */

	private WavePanelWorker wavePanelWorker = new WavePanelWorker();

	public CoreCCWPanelsWorker() {
		super("Core CCW");
	}

	public void onEvent(Event event) {
		if (event instanceof OrderDataEvent) {
			handleOrderDataEvent((OrderDataEvent) event);
		}
	}

	/**
	 * The sender names the property that changed. Checks run in order, only the first match is
	 * handled, and a sender matching none is ignored. The routing branch matches "Routing" and any
	 * substring of it.
	 */
	private void handleOrderDataEvent(OrderDataEvent event) {
		String sender = event.getSender();
		final OrderDataUpdate update = (OrderDataUpdate) event.getPayLoad();
		if ("ALL_DATA".equals(sender)) {
			reset(update);
		} else if ("Side".equals(sender)) {
			wavePanelWorker.sideChanged(update);
		} else if (WaveConstants.ORD_ENRTY_PANEL.QUANTITY_RELATED_PROPS_NAMES
			.contains(sender)) {
			wavePanelWorker.quantityParamsChanged(update
				.getSymbolSpecificDataBSSKeyToTagValueMap());
		} else if ("Routing".contains(sender)) {
			routingOptionsChanged(update);
		}
	}

	private void reset(OrderDataUpdate update) {
		wavePanelWorker.reset(update);
		routingOptionsChanged(update);
	}

	/**
	 * Runs on the event dispatch thread because it changes order entry editors. A restricted
	 * destination group, or a restricted destination that DestinationUtil counts as standard,
	 * forces LIMIT. The editor is disabled only when setOrderType returns true, otherwise its
	 * state is left as it was. Any other routing re-enables it.
	 */
	private void routingOptionsChanged(final OrderDataUpdate update) {
		SimpleExecutorServices.runInEDT(new Runnable() {
			public void run() {
				String destGrp = (String) update.getCommonDataTagValueMap().get(
					OrderDataTag.DEST_GROUP);
				String destination = (String) update.getCommonDataTagValueMap()
					.get(OrderDataTag.DESTINATION);
				if (RoutingOptionsConfigManager.getInstance()
					.getDestGrpsWithOrdTypeRestriction().contains(destGrp)) {
						if (getCreateWaveDialog().getOrderEntryPanel()
							.setOrderType(
								WaveConstants.PegType.LIMIT.displayName()))
							enableOrderTypeEditor(false);
				} else if (RoutingOptionsConfigManager.getInstance()
					.getDestinationsWithOrdTypeRestriction().contains(
						destination)
					&& DestinationUtil.isStandard(destination)) {
					if (getCreateWaveDialog().getOrderEntryPanel()
						.setOrderType(
							WaveConstants.PegType.LIMIT.displayName()))
						enableOrderTypeEditor(false);
				} else
					enableOrderTypeEditor(true);
			}
		});
	}

	private void enableOrderTypeEditor(boolean enabled) {
		getCreateWaveDialog().getOrderEntryPanel().enableOrderTypeEditor(
			enabled);
	}
}
