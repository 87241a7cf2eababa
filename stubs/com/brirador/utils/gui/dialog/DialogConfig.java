package com.brirador.utils.gui.dialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host platform: one saved dialog state, the states of its components in component order. */
public class DialogConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<ComponentState> componentStates = new ArrayList<ComponentState>();

    public void add(ComponentState state) {
        componentStates.add(state);
    }

    public List<ComponentState> getComponentStates() {
        return componentStates;
    }
}
