package com.aldavio.ccw.eventmanager;

import com.aldavio.ccw.gui.CreateWaveDialog;
import com.aldavio.ccw.gui.CreateWaveDialogManager;
import com.aldavio.eventmanager.core.DefaultEventListener;

/**
 * Default Event Listener to be implemented by all the Event Listeners in the CCW.
 */
public class DefaultCCWEventListener extends DefaultEventListener {
    /**
     * Each listener must have a unique name.
     * @param name
     */
    public DefaultCCWEventListener(String name) {
        super(name);
    }

    /**
     * Always returns null for now.
     */
    public Object getContext() {
        return null; //TODO - return context
    }

    /**
     * Looked up on every call, so listeners always reach the dialog that is current at the time of
     * the call.
     */
    public CreateWaveDialog getCreateWaveDialog() {
        // get wave dialog
        return CreateWaveDialogManager.getInstance().getCreateWaveDialog();
    }
}
