package com.aldavio.ccw.eventmanager;

import com.aldavio.ccw.gui.CreateWaveDialogManager;
import com.aldavio.eventmanager.core.IEventManager;
import com.aldavio.fixatdl.createWaveDialog.event.FIXATDLEventHandler;
import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;

/**
 * In CCW we need to distinguish the different strategy xml to listen , as we can later update the broker
 * we need to get the current broker destination group and break the string to get only broker part
 */
public class CCWFIXATDLEventHandler extends FIXATDLEventHandler {


    /**
     * Constructor.
     */
    public CCWFIXATDLEventHandler(String name, IEventManager eventManager) {
        super(name, eventManager);
    }

    /**
     * Returns the broker strategy component of the current broker algo panel
     * @return
     */
    public  BrokerStrategyComponent getCurrentBrokerStrategyComponent () {
        // Resolves the dialog on each call, so it follows whichever dialog is current; a missing
        // dialog or panel throws NullPointerException.
        return  CreateWaveDialogManager.getInstance().getCreateWaveDialog().getBrokerAlgoPanel().getBrokerStrategyComponent();
    }
}
