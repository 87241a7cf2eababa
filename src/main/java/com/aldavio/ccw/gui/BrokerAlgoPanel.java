package com.aldavio.ccw.gui;

import com.brirador.base.BSSKey;
import com.brirador.base.Basket;
import com.brirador.base.OrderData;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.message.UserDefinedFields;
import com.brirador.neuron.gui.MainPTSFrame;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.utils.Log;
import com.aldavio.ccw.exec.ExecuteData;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.ccw.util.MiscUtils;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;
import com.aldavio.library.util.SimpleExecutorServices;
import com.aldavio.library.util.StringUtils;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.orderentry.data.OrderDataTag;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.apache.commons.collections.CollectionUtils;

/**
 * BrokerAlgoPanel - This panel gets added to the CreateWave dialog and
 * holds the panel that was obtained from Atdl4j and made of simple
 * components and panels. (ie no direct CCW-type references.)
 * 
 * Atdl4j is not used in this one directly, it is represented by the
 * BrokerStrategyComponent interface.
 */
public class BrokerAlgoPanel extends CreateWaveWorkerPanel {

	/** Serial version unique identifier */
	private static final long serialVersionUID = -8147820370986929713L;

	/** Logging */
	private static final String CLASS_NAME = BrokerAlgoPanel.class.getName();

	/** Basket list source data */
	protected List<Basket> basketList;

	/**
	 * This holds the actual strategy panel from Atdl4j
	 */
	private BrokerStrategyComponent bComponent = null;
	/**
	 * This is the main panel that the dialog uses. It is in its own BorderLayout
	 * so that one may run removeAll to clean it up before a new component is
	 * added in there.
	 */
	private JPanel mainPanel = new JPanel(new BorderLayout());

	/**
	 * This holds the current broker for this destination
	 */
	private String broker = null;

	/**
	 * Create broker panel.
	 */
	public BrokerAlgoPanel() {
		// Place holder while not initialized
		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * Create global broker panel based on a list of baskets.
	 * 
	 * @param basketList
	 *            the baskets from CCW's tree table
	 */
	public BrokerAlgoPanel(List<Basket> basketList) {
		this.basketList = basketList;
		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * This updates upon the strategy component new instance which is
	 * assigned to the broker panel.
	 */
	private void updateStrategyPanel() {
		// Swing components may only be touched on the event dispatch thread, so the panel swap is
		// posted there whichever thread calls this.
		SimpleExecutorServices.runInEDT(new Runnable() {
			@Override
			public void run() {
				JComponent strategyPanel = bComponent.getJComponent();
				if (strategyPanel == null) {
					Log.error(CLASS_NAME, "updateStrategyPanel",
							"brokerStrategyComponent.getJComponent() returned null");
				} else {
					// Clearing first keeps exactly one strategy scroll pane inside mainPanel;
					// without it each new component would stack under the previous one.
					mainPanel.removeAll();

					JScrollPane sP = new JScrollPane(strategyPanel);
					mainPanel.add(sP, BorderLayout.CENTER);

					// Revalidate and repaint are both needed after removeAll/add, otherwise the
					// old layout stays on screen until something else forces a refresh.
					mainPanel.revalidate();
					mainPanel.repaint();
					try {
						// A focus failure is only logged, so the new panel is still shown even
						// when no first component can take focus.
						bComponent.setFocusOnFirstComponent();
					} catch (Exception e) {
						String msg = "unable to setFocusOnFirstComponent, Exception Occurred ";
						Log.debug(CLASS_NAME, "updateStrategyPanel",
								msg + e.getMessage());
					}
				}
			}
		});
	}

	/**
	 * Add a BrokerStrategyComponent to this panel without a broker name.
	 *
	 * @param bComponent
	 *            the Atdl4j-based, or other, BrokerStrategyComponent.
	 */
	public void addComponent(BrokerStrategyComponent bComponent) {
		// call alternate addComponent method but pass a null broker name
		addComponent(null, bComponent);
	}

	/**
	 * Add a BrokerStrategyComponent to this panel and show its strategy
	 * panel.
	 *
	 * @param broker
	 *            the name of the broker this tab is for
	 * @param bComponent
	 *            the Atdl4j-based, or other, BrokerStrategyComponent.
	 */
	public void addComponent(String broker, BrokerStrategyComponent bComponent) {
		// check if this instance is different from the old one before it is replaced
		boolean sameInstance = this.bComponent == bComponent;
		if (bComponent != null && !sameInstance) {
			// return the old component to the pool
			releaseCurrentStrategyComponentToPool();
		}
		// always update the broker string and component
		this.bComponent = bComponent;
		this.broker = broker;

		// The fields are already updated, so a null component leaves this panel with no component
		// and no strategy shown is refreshed.
		if (bComponent == null) {
			// a null component was sent
			Log.warning(CLASS_NAME, "addComponent",
					"brokerStrategyComponent instance is null");
			return;
		}

		if (sameInstance) {
			Log.debug(CLASS_NAME, "addComponent",
					"same instance of brokerStrategyComponent is being used");
		}

		updateStrategyPanel();
	}

	/**
	 * Validates the strategy panel and stamps its data into the order
	 * data.
	 *
	 * @param executeData
	 *            the execute data
	 * @return true, if successful
	 */
	@Override
	public boolean execute(ExecuteData executeData) {
		OrderData orderData = executeData.getOrderData();
		// Messages are reset on every call so an earlier failed attempt does not leak into this
		// one.
		errorMessages = new StringBuffer();
		// if there is no panel, there is no data
		if (bComponent == null) {
			// With no strategy component there is nothing to validate or stamp, and the order goes
			// ahead; in that case no -399 or destination tags are stamped.
			return true;
		}
		List<String> errorList = bComponent.validateData(); // Atdl4j-based
															// validation
		if (CollectionUtils.isNotEmpty(errorList)) {
			errorMessages.append(StringUtils.concat(errorList, "\n"));
			Log.info(CLASS_NAME, "execute", "Following errors occurred: "
					+ errorList.toString());
			return false;
		}
		try {
			OrderDataInfo orderDataInfo = bComponent.getDataInfo();

			if (orderDataInfo == null) {
				Log.info(CLASS_NAME, "execute", "null AtdlGuiData received");
				return false;
			}
			// First apply the common tags (Basic tab) to the order data.
			// Symbol specific tags are applied per symbol further below,
			// on top of a copy of this order data.

			if (orderDataInfo.getCommonDataTagValueMap() != null) {
				Map<Integer, Object> basicDataMap = orderDataInfo
						.getCommonDataTagValueMap();
				Log.info(CLASS_NAME, "execute",
						"Following Tags received in BasicDataMap: "
								+ basicDataMap.toString());
				if (basicDataMap.containsKey(OrderDataTag.PORTFOLIO_STRATEGY)) {
					StringBuilder buffer = new StringBuilder();
					buffer.append("LinkListIDTag : ")
							.append(basicDataMap
									.get(OrderDataTag.PORTFOLIO_LISTID_TAG))
							.append(",");
					buffer.append("ListSeqNoTag : ")
							.append(basicDataMap
									.get(OrderDataTag.PORTFOLIO_SEQNO_TAG))
							.append(",");
					buffer.append("TolNoOrdersTag : ")
							.append(basicDataMap
									.get(OrderDataTag.PORTFOLIO_TOTORDER_TAG));
					Log.info(CLASS_NAME, "execute",
							"Portfolio Tags: " + buffer.toString());
				}
				for (Map.Entry<Integer, Object> entry : basicDataMap.entrySet()) {
					// Tag 38 is never written as a user defined field, neither from the common map
					// here nor from the symbol maps below.
					if (!"38".equalsIgnoreCase(entry.getKey().toString())) {
						orderData.setUserDefinedField(entry.getKey(), entry
								.getValue().toString());
					} else {
						Log.info(
								CLASS_NAME,
								"execute",
								"skipped setting the '38' tag as user defined field for the broker: "
										+ broker
										+ "with order data info: "
										+ orderDataInfo);
					}
				}
			}
			Map<BSSKey, Map<Integer, Object>> symbolSpecificDataBSSKeyToTagValueMap = orderDataInfo
					.getSymbolSpecificDataBSSKeyToTagValueMap();
			Collection<String> invalidDestinations = new HashSet<>();
			Collection<BSSKey> invalidSymbols = new HashSet<>();

			if (symbolSpecificDataBSSKeyToTagValueMap != null
					&& !symbolSpecificDataBSSKeyToTagValueMap.isEmpty()) {
				// Keyed by the tag map's contents, so two symbols whose tag maps are equal share
				// one OrderData instance instead of each getting a copy. Only maps whose
				// destination was up get registered here.
				Map<Map<Integer, Object>, BSSKey> iteratedMap = new HashMap<>();
				for (Map.Entry<BSSKey, Map<Integer, Object>> entry : symbolSpecificDataBSSKeyToTagValueMap
						.entrySet()) {
					OrderData bssOrderData;
					BSSKey bssKey = entry.getKey();
					Map<Integer, Object> tagValueMap = entry.getValue();
					Log.notice(CLASS_NAME, "execute", bssKey
							+ tagValueMap.toString());
					bssOrderData = new OrderData();
					if (iteratedMap.containsKey(tagValueMap)) {
						// same tags as an earlier symbol, share its order data
						bssOrderData = executeData
								.getBssKeyToOrderDataMap().get(
										iteratedMap.get(tagValueMap));
						executeData.getBssKeyToOrderDataMap().put(bssKey,
								bssOrderData);
					} else {
						// Copy default OrderData. Later overwrite with
						// symbol specific data
						copyOrderData(orderData, bssOrderData);

						if (tagValueMap
								.containsKey(OrderDataTag.PORTFOLIO_STRATEGY)) {
							StringBuilder buffer = new StringBuilder();
							buffer.append("LinkListIDTag : ")
									.append(tagValueMap
											.get(OrderDataTag.PORTFOLIO_LISTID_TAG))
									.append(",");
							buffer.append("ListSeqNoTag : ")
									.append(tagValueMap
											.get(OrderDataTag.PORTFOLIO_SEQNO_TAG))
									.append(",");
							buffer.append("TolNoOrdersTag : ")
									.append(tagValueMap
											.get(OrderDataTag.PORTFOLIO_TOTORDER_TAG));
							Log.info(CLASS_NAME, "execute",
									"Portfolio Tags: " + buffer.toString());
						}

						// A symbol whose destination is down is left out of the order data map
						// entirely and collected for the prompt below.
						if (tagValueMap.containsKey(-356)) {
							String destination = (String) tagValueMap
									.get(-356);
							if (!MiscUtils.isDestinationUp(destination)) {
								invalidDestinations.add(destination);
								invalidSymbols.add(bssKey);
								continue;
							}
						}

						for (Map.Entry<Integer, Object> tagValueEntry : tagValueMap
								.entrySet()) {
							// Overwrite Default Data if specific found
							if (-356 == tagValueEntry.getKey().intValue()) {
								// The symbol destination replaces all three destination legs, 0, 1
								// and 2, so none keeps the default copied from the common data.
								bssOrderData.setDestinationName(tagValueEntry
										.getValue().toString(), 0);
								bssOrderData.setDestinationName(tagValueEntry
										.getValue().toString(), 2);
								bssOrderData.setDestinationName(tagValueEntry
										.getValue().toString(), 1);
							}
							if (!"38".equalsIgnoreCase(tagValueEntry.getKey()
									.toString())) {
								bssOrderData.setUserDefinedField(
										tagValueEntry.getKey(), tagValueEntry.getValue()
												.toString());
							}
						}
						// stamp tag -399 as true on the symbol specific order data
						bssOrderData.setUserDefinedField(-399,
								Boolean.toString(true));
						// register the symbol specific order data for this symbol
						executeData.getBssKeyToOrderDataMap().put(bssKey,
								bssOrderData);
						iteratedMap.put(tagValueMap, bssKey);
					}

				}
				// Failing outright only when every symbol was dropped; if at least one symbol is
				// still routable the user is asked whether to send the rest.
				if (!invalidDestinations.isEmpty()
						&& executeData.getBssKeyToOrderDataMap().isEmpty()) {
					errorMessages
							.append(getInvalidDestinationsPopUp(invalidDestinations));
					return false;
				} else {
					Log.notice(CLASS_NAME, "Execute",
							"Before showing invalid destinations pop up: "
									+ System.currentTimeMillis());
					if (!invalidSymbols.isEmpty()) {
						int answer = handleConfirmationForInvalidOrdersPopUp(invalidSymbols);
						// Yes is index 0, which equals OK_OPTION; choosing No or closing the
						// dialog (which returns -1) cancels the whole order.
						if (answer != JOptionPane.OK_OPTION) {
							// No selected. Order should not be executed
							return false;
						}
					}
				}

			}

		} catch (Exception e) {
			// Any exception while building the order data aborts execution instead of sending a
			// partly stamped order.
			Log.error(CLASS_NAME, "execute", "Following errors occurred: ", e);
			return false;
		}
		// These stamps go only on the common order data; they are reached only after every check
		// above passed.
		orderData.setUserDefinedField(-399, Boolean.toString(true));
		stampNegativeTags(orderData.getUserDefinedFields());
		return true;
	}

	/**
	 * Handle confirmation for invalid orders pop up.
	 *
	 * @param invalidSymbols
	 *            the invalid symbols
	 * @return the index of the selected option
	 */
	private int handleConfirmationForInvalidOrdersPopUp(
			Collection<BSSKey> invalidSymbols) {

		StringBuffer message = new StringBuffer(
				"Destination(s) for the following symbols are down/unavailable.");
		message.append("\nWould you like to route remaining symbols?\n");

		String[] info = new String[invalidSymbols.size()];
		// Numbering starts at 1, giving lines such as "1. IBM (B1)" built from symbol and basket
		// id.
		int i = 1;
		for (BSSKey bssKey : invalidSymbols) {
			info[i - 1] = (i++) + ". " + bssKey.getSymbol() + " ("
					+ bssKey.getBasketId() + ")\n";
		}

		Object mainMsg = message;
		if (info != null) {
			JList<String> list = new JList<String>(info);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Up to six entries are shown as a plain list; seven or more go into a 300 by 100
			// scroll pane so the dialog keeps its size.
			if (info.length > 6) {
				JScrollPane scrollPane = new JScrollPane(list);
				scrollPane.setPreferredSize(new Dimension(300, 100));
				mainMsg = new Object[] { message, scrollPane };
			} else
				mainMsg = new Object[] { message, list };
		}
		Object[] YES_NO = { "Yes", "No" };
		return MultiMonitorOptionPane.showOptionDialog(
				MainPTSFrame.getInstance(), mainMsg, "Invalid Destinations",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				YES_NO, null);

	}

	/**
	 * Gets the invalid destinations pop up.
	 *
	 * @param invalidDestinations
	 *            the invalid destinations
	 * @return the invalid destinations pop up
	 */
	private String getInvalidDestinationsPopUp(
			Collection<String> invalidDestinations) {
		String popUpMessage;
		if (invalidDestinations.size() > 1) {
			popUpMessage = "Destinations ";
		} else {
			popUpMessage = "Destination ";
		}
		// Builds, for example, "Destinations A, B are down/unvailable." for two entries or
		// "Destination A is down/unvailable." for one; the trailing ", " is cut off before the
		// ending.
		for (String invalidDestination : invalidDestinations) {
			popUpMessage += invalidDestination + ", ";
		}
		if (invalidDestinations.size() > 1) {
			popUpMessage = popUpMessage.substring(0,
					popUpMessage.lastIndexOf(", "))
					+ " are down/unvailable.";
		} else {
			popUpMessage = popUpMessage.substring(0,
					popUpMessage.lastIndexOf(", "))
					+ " is down/unvailable.";
		}
		return popUpMessage;
	}

	/**
	 * Copy order data from one OrderData object into another one.
	 *
	 * @param source
	 *            the source
	 * @param destination
	 *            the destination
	 */
	private void copyOrderData(OrderData source, OrderData destination) {
		// Only the fields listed here are carried over to a symbol order; any other OrderData
		// field keeps its default in the new object.
		destination.setAlgorithmOptions(source.getAlgorithmOptions());
		destination.setTimeInForce(source.getTimeInForce());
		destination.setExecInstruction(source.getExecInstruction());
		destination.setRule80A(source.getRule80A());
		destination.setExDestination(source.getExDestination());
		destination.setHandInst(source.getHandInst());
		destination.setText(source.getText());
		destination.setDiscretionDistance(source.getDiscretionDistance());
		destination.setMinQuantity(source.getMinQuantity());
		destination.setDisplayQuantity(source.getDisplayQuantity());

		// data'ified destination fields
		destination.setDestinationOption(
				source.getDestinationOption(2), 2);
		destination.setDestinationOption(
				source.getDestinationOption(1), 1);
		destination.setDestinationOption(
				source.getDestinationOption(0), 0);

		destination.setDestinationName(
				source.getDestinationName(2), 2);
		destination.setDestinationName(
				source.getDestinationName(1), 1);
		destination.setDestinationName(
				source.getDestinationName(0), 0);

		destination.setDestinationStrategy(
				source.getDestinationStrategy(2), 2);
		destination.setDestinationStrategy(
				source.getDestinationStrategy(1), 1);
		destination.setDestinationStrategy(
				source.getDestinationStrategy(0), 0);

		// Copied last so every common user defined field is present before symbol specific tags
		// overwrite matching ones.
		for (Map.Entry<Integer, String> entry : source.getUserDefinedFields()
				.toMap().entrySet()) {
			destination.setUserDefinedField(entry.getKey(), entry.getValue());
		}

	}

	/**
	 * This fetches the user defined fields from the atdl4j panel.
	 */
	@SuppressWarnings("deprecation")
	public UserDefinedFields getUserDefinedFields() {
		OrderDataInfo orderDataInfo = null;
		UserDefinedFields udfs = new UserDefinedFields();
		if (bComponent != null) {
			if ((orderDataInfo = bComponent.getDataInfo()) != null) {
				// Only the common tags are taken; symbol specific tags are not part of this
				// result.
				udfs.setFromMap(orderDataInfo.getCommonDataTagValueMap());
			}

			// stamp the 'negative' destination tags
			stampNegativeTags(udfs);
		}
		return udfs;
	}

	/**
	 * Update the data in this panel. Updates the list of baskets only.
	 *
	 * @param ccwSelectionData
	 *            the ccw selection data
	 */
	@Override
	public void update(CCWSelectionData ccwSelectionData) {
		updateBaskets(ccwSelectionData.getListOfBaskets());
	}

	/**
	 * Update baskets list only.
	 *
	 * @param baskets
	 *            the baskets
	 */
	private void updateBaskets(List<Basket> baskets) {
		basketList = baskets;
	}

	public BrokerStrategyComponent getBrokerStrategyComponent() {
		return bComponent;
	}

	/**
	 * @return the parameter values of the current strategy component, or
	 *         null if there is none
	 * @throws Exception
	 */
	public StrategyPanelNode getStrategyPanelNode() throws Exception {
		if (bComponent != null) {
			return bComponent.getParameterNameValue();
		}
		return null;
	}

	public void setStrategyPanelNode(StrategyPanelNode strategyPanelNode)
			throws Exception {
		if (bComponent != null) {
			bComponent.setParameterNameValue(strategyPanelNode);
		}
	}

	/**
	 * @return broker
	 */
	public String getBroker() {
		return broker;
	}

	/**
	 * Close.
	 */
	public void close() {
		// The component goes back to the pool before the reference is dropped, so it can be reused
		// by the next dialog.
		if (bComponent != null) {
			releaseCurrentStrategyComponentToPool();

			bComponent = null;
		}
		broker = null;
		// The panel removal runs on the event dispatch thread, so it may happen after this method
		// has already returned.
		SimpleExecutorServices.runInEDT(new Runnable() {
			@Override
			public void run() {
				// remove the strategy panel from the dialog's main panel
				removeStrategyPanel();
			}
		});
		basketList = null;
	}

	private void removeStrategyPanel() {
		mainPanel.removeAll();
		mainPanel.revalidate();
		mainPanel.repaint();
	}

	/**
	 * Removes the component listeners from the current atdl4j panel and
	 * returns the atdl4j panel to the pool of instances.
	 */
	private void releaseCurrentStrategyComponentToPool() {
		BrokerStrategyComponent tempBSC = bComponent;
		if (tempBSC != null) {
			// remove listeners from the Atdl4j panel that is being put back in
			// the pool
			JComponent component = tempBSC.getJComponent();
			if (component != null) {
				// Listeners added for this dialog are stripped so the pooled panel does not keep
				// calling back into a closed dialog.
				ComponentListener[] listeners = component
						.getComponentListeners();
				if (listeners != null && listeners.length > 0) {
					for (ComponentListener componentListener : listeners) {
						component.removeComponentListener(componentListener);
					}
				}
			}
			// call release on component, the component might have additional
			// cleanup work to do
			tempBSC.releaseAtdlGuiPanel();
		}
	}

	/**
	 * Stamp destinations in ud fields based on the broker details of the
	 * current Fix Atdl strategy file.
	 *
	 * @param udfs
	 *            the udfs
	 */
	private void stampNegativeTags(UserDefinedFields udfs) {
		if (bComponent == null) {
			Log.error(CLASS_NAME, "stampNegativeTags",
					"Failed to stamp fix Atdl destination tags. Unable to find the Broker strategy component.");
			return;
		}
		String xmlFileName = bComponent.getBrokerStrategyFileName();
		// The broker details are looked up by the strategy file name; with no match nothing is
		// stamped and only an error is logged.
		FixAtdlConfig bDetail = RoutingOptionsConfigManager.getInstance()
				.getBrokerDetail(xmlFileName);
		if (bDetail == null) {
			Log.error(CLASS_NAME, "stampNegativeTags",
					"Failed to stamp fix Atdl destination tags. Unable to find the Broker Details for "
							+ xmlFileName);
			return;
		}
		// The three destination tags are always set together from the same broker detail.
		udfs.setField(-280, bDetail.getDestination());
		udfs.setField(-281, bDetail.getEquitiesDestination());
		udfs.setField(-282, bDetail.getFuturesDestination());
	}
}
