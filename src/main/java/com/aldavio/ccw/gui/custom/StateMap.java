package com.aldavio.ccw.gui.custom;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to keep track of mutiple CustomTagComponentState keys that have a value of CustomTagComponentState[]
 * The keys in a state map most implement CustomTagComponentState.meetState.
 */
public class StateMap {
    /**
     * The two lists are parallel: index i of triggerStates pairs with index i of stateListArray.
     */
    private List triggerStates = new ArrayList();
    private List stateListArray = new ArrayList();

    public List getTriggerStates(){
      return triggerStates;
    }

    /**
     * Duplicate trigger states are kept; get returns the first one that matches.
     */
    public void put(CustomTagComponentState triggerState, CustomTagComponentState[] states) {
        triggerStates.add(triggerState);
        stateListArray.add(states);
    }


    /**
     * Returns null when no trigger state meets the current state.
     */
    public CustomTagComponentState[] get(CustomTagComponentState currentState) {
        int index = -1;
        for (int i = 0; i < triggerStates.size(); i++) {
            CustomTagComponentState state = (CustomTagComponentState) triggerStates.get(i);
            if (state.meetState(currentState)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return null;
        }
        return (CustomTagComponentState[]) stateListArray.get(index);
    }
}
