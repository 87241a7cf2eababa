package com.aldavio.fixatdl.createWaveDialog.event;

import com.aldavio.eventmanager.core.Event;

/** Replacement for the maker's library: a strategy change of a broker strategy component; sender = its FIXatdl file name, payload = StrategyChangeData. */
public class FIXATDLEvent extends Event {

    public FIXATDLEvent(String xmlFileName, StrategyChangeData data) {
        super(xmlFileName, data);
    }
}
