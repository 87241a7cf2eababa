/*
 * Coordinates custom tag components that depend on each other. processComponents indexes each
 * component by id, lets the subclass fill the state map, then registers this mediator as listener
 * on every component that the map lists as a trigger. When a trigger fires, triggerInvoked finds
 * the component that owns the Swing source, snapshots its enabled, editable and value state, and
 * looks up the dependent states for that snapshot and applies them. processComponents must run
 * before any trigger can be resolved.
 */
package com.aldavio.ccw.gui.custom;

import com.brirador.utils.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

public abstract class AbstractCustomTagComponentMediator extends TriggerListener {
    protected StateMap stateMap = new StateMap();
    /**
     * Keyed by the id as a String; a later component with the same id replaces the earlier one.
     */
    protected Map IDCompMap = new HashMap();//id/component Map
    protected abstract void populateStateMap(List componentList);
	public void processComponents(List componentList)
	{
	    for(int i=0;i < componentList.size();i++){
	        CustomTagComponent comp = (CustomTagComponent) componentList.get(i);
	        IDCompMap.put(String.valueOf(comp.getId()), comp);
	    }
	    populateStateMap(componentList);
	    List states = stateMap.getTriggerStates();
	    for(int i=0;i<states.size();i++){
	    	CustomTagComponentState state = (CustomTagComponentState) states.get(i);
	     CustomTagComponent comp = state.getComponent();
	     comp.addTriggerListener(this);
	    }
	}

    public void triggerInvoked(JComponent jComp){
    	CustomTagComponent customComp = null;
    	// A linear search comparing each component's trigger widget by identity, because the map
    	// is keyed by id and not by Swing widget.
    	Iterator it = IDCompMap.values().iterator();
    	while(it.hasNext()){
    		CustomTagComponent ctc = (CustomTagComponent) it.next();
    		if(ctc.getTriggerComponent()==jComp){
    			customComp = ctc;
    			break;
    		}
    	}
    	if(customComp==null){
    		Log.error("TriggerListener", "actionPerformed", "Only CustomTagComponent should add TriggerListener as its listener");
    		return;
    	}
    	boolean enable = customComp.isEnabled();
    	boolean editable = customComp.isEditable();
    	Object value;
    	// For advanced components the snapshot value is the whole tag/value map instead of a
    	// single string.
    	if(customComp instanceof AdvancedCustomTagComponent)
    		value = ((AdvancedCustomTagComponent)customComp).getTagValues();
    	else value = customComp.getValue();
    	CustomTagComponentState triggerState = new CustomTagComponentState(customComp, enable, editable, value);
    	CustomTagComponentState[] states = stateMap.get(triggerState);
    	if(states != null ){
    		for(CustomTagComponentState state:states){
    			CustomTagComponent comp = state.getComponent();
    			// A null field in a target state leaves that property unchanged; getBoolean treats
    			// any text other than "true" (any case) as false.
    			if(state.getEditable()!=null){
    				comp.setEditable(getBoolean(state.getEditable()));
    			}
    			if(state.getEnable()!=null){
    				comp.setEnabled(getBoolean(state.getEnable()));
    			}
    			if(state.getValue()!=null){
    				if(comp instanceof AdvancedCustomTagComponent)
    					((AdvancedCustomTagComponent)comp).setTagValues((Map<Integer, String>) state.getValue());
    				else comp.setValue(state.getValue().toString());
    			}
    			// Each target is told which component fired, even when no property was changed.
    			comp.customTriggeredAction(customComp); //notify component
    		}
    	}
    }
	private boolean getBoolean(String bool) {
		if(bool==null)
			return false;
		return Boolean.valueOf(bool).booleanValue();
	}
	
	public Map getIDCompMap(){ return IDCompMap; }
    
}
