package com.brirador.neuron.gui.orderentry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.brirador.utils.gui.profile.ComponentState;

/** Stand-in for the host platform: the saved state of the host's order entry panel, by component name. */
public class OrderEntryStateBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, ComponentState> componentStateMap = new HashMap<String, ComponentState>();

    public Map<String, ComponentState> getComponentStateMap() {
        return componentStateMap;
    }
}
