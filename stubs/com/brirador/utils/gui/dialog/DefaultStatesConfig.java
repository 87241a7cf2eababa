package com.brirador.utils.gui.dialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host platform: the default dialog state name of each state type. */
public class DefaultStatesConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, String> stateNames = new HashMap<String, String>();

    public synchronized String getStateName(String stateType) {
        return stateNames.get(stateType);
    }

    /** A null name clears the type's default. */
    public synchronized void setStateName(String stateType, String stateName) {
        if (stateName == null) {
            stateNames.remove(stateType);
        } else {
            stateNames.put(stateType, stateName);
        }
    }
}
