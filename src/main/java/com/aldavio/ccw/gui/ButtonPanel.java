/*
 * Swing panel holding the Preview, Execute and Cancel buttons of the create-wave dialog. Preview
 * and Execute both call execute. It passes one ExecuteData through each registered
 * CreateWaveWorkerPanel in turn, stamps the resulting order data, then validates and runs it with
 * the executor from CreateWaveExecutorFactory. updateInputObjects supplies the selection data,
 * which stays null until then. close clears the inputs and the price-panel ScratchPad entry.
 * Errors from workers, validation or the executor are logged and shown through showErroMessage.
 */
package com.aldavio.ccw.gui;

import com.brirador.base.Basket;
import com.brirador.base.OrderData;
import com.brirador.ccw.generic.util.Utilities;
import com.brirador.neuron.gui.MainPTSFrame;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.utils.Log;
import com.brirador.utils.ScratchPad;
import com.brirador.utils.gui.ButtonUtil;
import com.brirador.utils.gui.ComponentSettings;
import com.brirador.utils.gui.ImageLoader;
import com.aldavio.ccw.exec.AbstractCreateWaveExecutor;
import com.aldavio.ccw.exec.CCWCustomValidationException;
import com.aldavio.ccw.exec.CreateWaveExecutorFactory;
import com.aldavio.ccw.exec.CreateWaveExecutorListener;
import com.aldavio.ccw.exec.ExecuteData;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.utils.general.GenericDataRegistry;
import com.aldavio.utils.gui.AldavioJDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.apache.commons.lang.StringUtils;

public class ButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final CreateWaveExecutorFactory executorFactory = CreateWaveExecutorFactory
		.getInstance();

	/**
	 * Workers run in the order addExecutor added them, and the first one reporting failure stops
	 * the chain.
	 */
	private List<CreateWaveWorkerPanel> executorList = new ArrayList<CreateWaveWorkerPanel>();

	private JButton executeButton;

	private JButton cancelButton;

	private JButton previewButton;

	private List<Basket> basketList = new ArrayList<Basket>();

	private CCWSelectionData ccwSelectionData;

	private AldavioJDialog parent;

	/**
	 * The parent must be a CreateWaveDialog because execute casts it back to reach the order entry
	 * panel. Components are created before listeners attach and before layout adds them.
	 */
	public ButtonPanel(CreateWaveDialog parent, List<Basket> basketList) {
		this.parent = parent;
		this.basketList = basketList;
		initComponents();
		addListeners();
		layoutComponents();
	}

	public void addExecutor(CreateWaveWorkerPanel executor) {
		executorList.add(executor);
	}

	/**
	 * Replaces both inputs; the basket list now comes from the selection data, overriding the list
	 * given to the constructor.
	 */
	public void updateInputObjects(CCWSelectionData ccwSelectionData) {
		this.ccwSelectionData = ccwSelectionData;
		this.basketList = ccwSelectionData.getListOfBaskets();
	}

	/**
	 * doClick fires the same listener as a user click, so the ButtonMonitor disabling applies here
	 * too.
	 */
	public void clickExecuteButton() {
		executeButton.doClick();
	}

	private void initComponents() {
		final ComponentSettings settings = ComponentSettings
			.getInstance("abstract_execute_panel");
		executeButton = settings.createButton("execute");
		executeButton.setIcon(com.brirador.utils.gui.ImageLoader
			.loadAsIcon("images/icons/actions.wave.gif"));
		// Registering with ButtonMonitor lets the execute listener disable this button, with any
		// other registered buttons, while execute runs.
		ButtonMonitor.getDefaultInstance().registerJButton(executeButton);
		previewButton = settings.createButton("preview");
		previewButton.setIcon(com.brirador.utils.gui.ImageLoader
			.loadAsIcon("images/icons/preview.gif"));
		cancelButton = ButtonUtil.createCancelButton();
	}

	private void addListeners() {
		previewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				execute(true);
			}
		});

		executeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Buttons are re-enabled as soon as execute returns, whatever its outcome.
				ButtonMonitor.getDefaultInstance().setEnabled(false);
				execute(false);
				ButtonMonitor.getDefaultInstance().setEnabled(true);
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// close clears the inputs and the ScratchPad entry before the dialog is disposed.
				close();
				parent.dispose();
			}
		});
	}

	private void layoutComponents() {
		setLayout(new BorderLayout());

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(previewButton);
		buttonPanel.add(executeButton);
		buttonPanel.add(cancelButton);

		// BorderLayout.EAST keeps the three buttons together at the right edge, in the order
		// preview, execute, cancel.
		add(buttonPanel, BorderLayout.EAST);
	}

	/**
	 * Writes the same three fields on every per-BSS order data as on the main order data: -40 gets
	 * "CCW", -41 the request ID, and PRICE_VALID "true" or "false".
	 */
	private void stampRequiredTagsPerBSSOrderData(ExecuteData executeData,
		String ccwRequestID, boolean isPriceValid) {
		for (OrderData orderData : executeData.getBssKeyToOrderDataMap()
			.values()) {
			orderData.setUserDefinedField(-40, "CCW");
			orderData.setUserDefinedField(-41, ccwRequestID);
			orderData.setUserDefinedField(Utilities.PRICE_VALID, Boolean.toString(isPriceValid));
		}
	}

	private void execute(final boolean preview) {
		boolean successful = true;
		OrderEntryPanel orderEntryPanel;
		boolean isPriceValid = true;
		try {
			ExecuteData executeData = new ExecuteData(basketList);
			executeData.setCCWSelectionData(ccwSelectionData);
			// Holds the last worker run, so on failure its error messages are the ones shown.
			CreateWaveWorkerPanel worker = null;
			for (Iterator iterator = executorList.iterator(); iterator
				.hasNext();) {
				worker = (CreateWaveWorkerPanel) iterator.next();
				successful = worker.execute(executeData);
				// only the order entry panel decides whether the price is valid
				if (worker instanceof OrderEntryPanel) {
					orderEntryPanel = (OrderEntryPanel) worker;
					// The flag comes from the last OrderEntryPanel reached and stays true if none
					// ran.
					isPriceValid = orderEntryPanel.isPriceValid();
				}
				if (!successful) {
					break;
				}
			}
			// Also true when no workers are registered, since successful starts as true.
			if (successful) {
				// A fresh request ID keys the OrderDataInfo in GenericDataRegistry and is stamped
				// on the order data, tying the two together.
				String ccwRequestID = GenericDataRegistry
					.getRequestID("CCW");
				OrderData orderData = executeData.getOrderData();
				OrderDataInfo orderDataInfo = ((CreateWaveDialog) parent)
					.getOrderEntryPanel().getOrderDataInfo();
				GenericDataRegistry.put("CCW", ccwRequestID, orderDataInfo);
				// close removes this entry again.
				ScratchPad.put(
					"CCW_PRICEPANEL_SELECTION",
					((CreateWaveDialog) parent).getOrderEntryPanel()
						.getPricePanelSelections());
				orderData.setUserDefinedField(-40, "CCW");
				orderData.setUserDefinedField(-41,
					ccwRequestID);
				
				final AbstractCreateWaveExecutor executor = executorFactory
					.getCreateWaveExecutor();
				orderData.setUserDefinedField(Utilities.PRICE_VALID,
					Boolean.toString(isPriceValid));
				// The per-BSS order data get field PRICE_VALID too, as the executor may read it from one of
				// them.
				stampRequiredTagsPerBSSOrderData(executeData, ccwRequestID,
					isPriceValid);
				{
					Log
						.info(getClass().getName(), "execute",
							"Order data is: "
								+ ((CreateWaveDialog) parent).getOrderEntryPanel()
									.getOrderDataUpdate());
				}
				// A CCWCustomValidationException stops before the executor runs; its message is
				// shown and the dialog stays open.
				try {
					executor.validate(executeData);
				} catch (CCWCustomValidationException e) {
					Log.error(getClass().getName(), "execute", e);
					showErroMessage(e.getMessage());
					return;
				}
				// Completion closes and disposes the dialog; failure shows the executor's errors
				// only when they are not blank.
				CreateWaveExecutorListener listener = new CreateWaveExecutorListener() {
					public void waveExecutionCompleted() {
						close();
						parent.dispose();
					}

					public void waveExecutionFailed() {
						String errMsg = executor.getErrorMessages();
						if (!StringUtils.isBlank(errMsg)) {
							Log.error(getClass().getName(), "execute", errMsg);
							showErroMessage(errMsg);
						}
					}
				};
				// Preview and Execute share every step above; only this flag tells them apart.
				executor.execute(executeData, listener, preview);
			} else {
				String errorMsg = worker.getErrorMessages();
				Log.error(getClass().getName(), "execute", errorMsg);
				showErroMessage(errorMsg);
			}
		} catch (Exception e) {
			Log.error(getClass().getName(), "execute", e);
			showErroMessage("Error occured while previewing/executing orders: "
				+ e.getMessage());
		}
	}

	/**
	 * Blank messages are ignored. Messages over six lines go into a 500 by 100 scroll pane in an
	 * option dialog over the main frame. For example, a seven-line error scrolls, while a
	 * three-line one is shown as plain text in a dialog over this panel's parent.
	 */
	private void showErroMessage(String message) {
		if (StringUtils.isBlank(message)) {
			return;
		}
		String[] info = message.split("\\n");
		Object mainMsg = message;
		JList list = new JList(info);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (info.length > 6) {
			JScrollPane scrollPane = new JScrollPane(list);
			scrollPane.setPreferredSize(new Dimension(500, 100));
			mainMsg = new Object[] { scrollPane };
			MultiMonitorOptionPane.showOptionDialog(MainPTSFrame.getInstance(),
				mainMsg, "Error", JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE, null, null, null);
		} else {
			mainMsg = new Object[] { list };
			MultiMonitorOptionPane.showMessageDialog(parent, message, "Error",
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Afterwards both inputs are null, so updateInputObjects must be called again before another
	 * execute builds ExecuteData from them.
	 */
	public void close() {
		this.ccwSelectionData = null;
		this.basketList = null;
		ScratchPad
			.remove("CCW_PRICEPANEL_SELECTION");
	}
}
