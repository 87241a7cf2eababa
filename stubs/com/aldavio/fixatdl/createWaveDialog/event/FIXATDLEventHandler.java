package com.aldavio.fixatdl.createWaveDialog.event;

import com.aldavio.eventmanager.core.DefaultEventHandler;
import com.aldavio.eventmanager.core.IEventManager;

/** Replacement for the maker's library: fires broker strategy components' FIXATDLEvents on the "ATDL.StrategyChange" topic. */
public class FIXATDLEventHandler extends DefaultEventHandler {

    public static final String STRATEGY_CHANGE_TOPIC = "ATDL.StrategyChange";

    public FIXATDLEventHandler(String name, IEventManager eventManager) {
        super(name, eventManager);
    }

    public void notifyStrategyChange(FIXATDLEvent event) {
        notifyEvent(STRATEGY_CHANGE_TOPIC, event);
    }

    /** Nothing to listen to: this handler only fires events. */
    public void registerListeners() {
    }

    public void unregisterListeners() {
    }
}
