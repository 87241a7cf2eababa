package com.aldavio.ccw.gui;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * Monitors the state of a button to allow other clients to enable disable it
 * directly without having an instance of the button. This is a singleton. It is
 * of the simplest form. Assumes that a button will be registered soon after the
 * window is created and then the button is interacted with much later. Not very
 * extensible, only supports one button.
 */
public class ButtonMonitor {
	/** Register a button to monitor for enable/disable. */
	private JButton registeredButton;

	/** The only instance of this class. */
	private static ButtonMonitor singleton = new ButtonMonitor();

	/**
	 * Get an instance of this class. Note that this can be retrieved before it may
	 * be used.
	 * 
	 * @return the one and only instance of this class
	 */
	public static ButtonMonitor getDefaultInstance() {
		// Created eagerly at class load, so this never returns null, though the button may not be
		// registered yet.
		return singleton;
	}

	/**
	 * Register a button to monitor. This assumes that it will be set relatively
	 * soon. If it isn't, setEnabled will do nothing on a null button.
	 * 
	 * @param registeredButton the button to register
	 */
	public void registerJButton(JButton registeredButton) {
		// Only one button is kept; a later registration replaces the earlier one.
		this.registeredButton = registeredButton;
	}

	/**
	 * Can be used regardless of calling thread.
	 * 
	 * @param enable true to enable, false to disable
	 */
	public void setEnabled(final boolean enable) {
		// Calls from other threads are re-posted to the event dispatch thread, so the button
		// change happens later, not before this returns.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					setEnabled(enable);
				}
			});
			return;
		}

		// Before any registration this quietly does nothing.
		if (registeredButton != null) {
			registeredButton.setEnabled(enable);
		}
	}
}
