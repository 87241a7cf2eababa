/*
 * Describes a component's enabled, editable and value state, used either as a pattern matched
 * against a trigger snapshot or as a target to apply. The enable and editable flags are held as
 * strings so that null can mean "any".
 */
package com.aldavio.ccw.gui.custom;

public class CustomTagComponentState
{
    private CustomTagComponent component;
    private String enable;
    private String editable;
    private Object value;
    
    public CustomTagComponentState(CustomTagComponent component, String enable,String editable,Object value){
        this.component =component;
    	this.enable =enable;
        this.editable =editable;
        this.value=value;
    }
    
    public CustomTagComponentState(CustomTagComponent component, boolean enable,boolean editable,Object value){
        this.component =component;
    	// The boolean constructor always fills both flags, as suits snapshots taken from a live
    	// component.
    	this.enable =String.valueOf(enable);
        this.editable =String.valueOf(editable);
        this.value=value;
    }
    
    public boolean meetState(CustomTagComponentState state){
        // The components must be the same instance. Each other field matches when either side is
        // null; flags compare ignoring case and values use equals. A state with only the component
        // set therefore matches any snapshot of that component.
        if(component ==state.component &&
            enableEqual(state)&&
            editableEqual(state)&&
            valueEqual(state)){
            return true;
        }
        return false;
    }
    
    private boolean enableEqual(CustomTagComponentState state){
        if(enable!=null && state.enable!=null){
            return enable.equalsIgnoreCase(state.enable);
        }
        return true;
    }
    private boolean editableEqual(CustomTagComponentState state) {
        if(editable!=null && state.editable!=null){
            return editable.equalsIgnoreCase(state.editable);    
        }
        return true;
    }
    private boolean valueEqual(CustomTagComponentState state) {
        if(value!=null && state.value!=null){
            return value.equals(state.value);    
        }
        return true;
    }
    public CustomTagComponent getComponent() {
        return component;
    }
    public String getEditable() {
        return editable;
    }
    public String getEnable() {
        return enable;
    }
	public Object getValue() {
		return value;
	}

}
