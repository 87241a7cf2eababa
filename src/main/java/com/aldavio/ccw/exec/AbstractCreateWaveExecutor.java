package com.aldavio.ccw.exec;

import com.brirador.base.Wave;
import com.brirador.main.PTSManager;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.utils.Log;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Abstract base class for Create Wave executors
 *
 */
public abstract class AbstractCreateWaveExecutor implements ICreateWaveExecutor {
	/**
	 * Carries the dialog answer from the event thread back to the waiting caller; volatile so the
	 * caller sees the write.
	 */
	private volatile boolean confirmAnswer;
	/**
	 * Messages accumulate across calls and are never cleared here, so one executor instance
	 * reports all errors appended so far.
	 */
	protected StringBuffer errorMsg = new StringBuffer();

	/**
	 * Subclasses provide their own validation logic.
	 * 
	 * @param executeData
	 * @throws CCWCustomValidationException
	 */
	public abstract void validate(ExecuteData executeData) throws CCWCustomValidationException;

	/**
	 * Validates the wave.
	 * 
	 * @param wave
	 *            The wave to validate.
	 * @return True if the wave is valid, false otherwise. Caller should use
	 *         getErrorMessages() to access details on the error.
	 */
	protected boolean validate(Wave wave) {
		// Quantity is checked before symbol count, so only the first failing reason is reported.
		if (wave.getTotalQuantity() == 0) {
			String basketID = wave.getBasket().getID();
			setErrorMessage("No OrdQty for Basket: " + basketID + " for selected Options");
			return false;
		}
		if (wave.getTotalSymbols() == 0) {
			setErrorMessage("No symbols in wave");
			return false;
		}

		return true;
	}

	public String getErrorMessages() {
		return errorMsg.toString();
	}

	/**
	 * Appends message to this class' member StringBuffer.
	 * 
	 * @param txt
	 *            Error message to append.
	 */
	protected void setErrorMessage(String txt) {
		errorMsg.append(txt);
	}

	/**
	 * Appends all messages in <code>errors</code> to the list of error messages
	 * to be displayed.
	 * 
	 * @param errors
	 *            List of error messages.
	 */
	protected String setErrorMessages(ArrayList<String> errors) {
		// One error is appended as-is; two or more get a heading and one " - " line each. An empty
		// list appends nothing and returns "" even if earlier messages exist.
		switch (errors.size()) {
		case 0:
			return "";
		case 1:
			errorMsg.append(errors.get(0));
			break;
		default:
			errorMsg.append("Wave could not be created for the following reason(s):\n");
			for (int i = 0; i < errors.size(); i++) {
				errorMsg.append(" - ");
				errorMsg.append(errors.get(i));
				errorMsg.append("\n");
			}
			break;
		}

		return errorMsg.toString();
	}

	/**
	 * Displays a confirm dialog, making sure that (if the caller is in a non-AWT
	 * thread) the dialog is shown on the event dispatch thread and the caller
	 * waits for the answer.
	 * 
	 * @param title
	 *            Title of the dialog box.
	 * @param msgs
	 *            Text to display in the box.
	 * @param messageType
	 *            Type of message box from JOptionPane
	 * @return True if caller clicks on YES button, false otherwise
	 */
	protected boolean displayConfirmMessage(final String title, final String[] msgs, final int messageType) {
		// Off the event thread the method calls itself through invokeAndWait, taking the dialog
		// branch there and blocking until answered.
		if (!EventQueue.isDispatchThread()) {
			try {
				EventQueue.invokeAndWait(new Runnable() {
					public void run() {
						confirmAnswer = displayConfirmMessage(title, msgs, messageType);
					}

				});
			} catch (Exception e) {
				Log.error(getClass().getName(), "displayConfirmMessage",
						"Exception occurred while displaying the message:" + e.getMessage());
			}
			// If invokeAndWait failed, this returns whatever answer the last call stored, false
			// initially.
			return confirmAnswer;
		} else {
			return MultiMonitorOptionPane.showConfirmDialog(PTSManager.getMainFrame(), msgs, title,
					JOptionPane.YES_NO_OPTION, messageType) == JOptionPane.YES_OPTION;
		}
	}
}
