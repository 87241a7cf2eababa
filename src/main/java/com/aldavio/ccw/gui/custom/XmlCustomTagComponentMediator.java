/*
 * Turns the conditions element of the XML root into entries of the inherited stateMap, with each
 * condition's trigger state as the key and the states of its dependents as the value. Components
 * are found by id in the inherited IDCompMap, so that map has to hold them before populateStateMap
 * runs. A state's value is plain text, or a map from integer tag to text when the component is an
 * AdvancedCustomTagComponent.
 */
package com.aldavio.ccw.gui.custom;

import com.brirador.utils.xml.Node;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlCustomTagComponentMediator extends AbstractCustomTagComponentMediator
{
    private Node conditionsNode;
    
    public XmlCustomTagComponentMediator(Node parentNode)
    {
        this.conditionsNode = parentNode.getChild("conditions");
    }

    public void populateStateMap(List componentList)
    {
        // Conditions are added in document order.
        List conditionList = conditionsNode.getChildren("condition");
        for (int i = 0; i < conditionList.size(); i++)
        {
            this.addCondition((Node)conditionList.get(i));
        }

        return;
    }
    
    private void addCondition(Node condition)
    {
        Node trigger = condition.getChild("trigger");
        // A condition without a trigger child is skipped.
        if (trigger == null)
        {
            return;
        }
        // An id missing from IDCompMap gives null; instanceof is then false, so the plain text
        // value is used.
        CustomTagComponent comp = getComponent(trigger);
        String enable = getEnable(trigger);
        String editable = getEditable(trigger);
        Object value = getValue(trigger, comp instanceof AdvancedCustomTagComponent);
        CustomTagComponentState triggerState = new CustomTagComponentState(comp, enable, editable, value);
        
        // add the dependents for the trigger
        List dependents = condition.getChildren("dependent");
        
        // One state per dependent child, in document order.
        CustomTagComponentState states[] = new CustomTagComponentState[dependents.size()];
        for (int i = 0; i < dependents.size(); i++)
        {
            Node dependent = (Node)dependents.get(i);
            comp = getComponent(dependent);
            enable = getEnable(dependent);
            editable = getEditable(dependent);
            value = getValue(dependent, comp instanceof AdvancedCustomTagComponent);
            states[i] =  new CustomTagComponentState(comp, enable, editable, value);
        }
        stateMap.put(triggerState, states);
    }
    
    private String getEditable(Node componentNode)
    {
        String editable = componentNode.getAttribute("editable");
    	return editable;
    }
    
    private String getEnable(Node componentNode)
    {
        String enable = componentNode.getAttribute("enable");
    	return enable;
    }
    
    private Object getValue(Node componentNode)
    {
        // Only the first value child is read; null when there is none.
        Node value = componentNode.getChild("value");
    	String triggerValue = null;
    	if (value != null)
    	{
            triggerValue = value.getText();
    	}
    	return triggerValue;    	    	
    }
    
    private Object getValue(Node componentNode, boolean isAdvancedCustomTagComponent)
    {
    	if (!isAdvancedCustomTagComponent)
    	{
    		return getValue(componentNode);
    	}
    	// Each value child's tag attribute is parsed as an Integer key, e.g. <value
    	// tag="44">X</value> maps 44 to "X"; a missing or non-numeric tag throws
    	// NumberFormatException.
    	Map<Integer, String> udf = new HashMap<Integer, String>();
        List dependents = componentNode.getChildren("value");
        for (int i = 0; i < dependents.size(); i++)
        {
            Node dependent = (Node)dependents.get(i);        	
        	Integer tag = Integer.parseInt(dependent.getAttribute("tag"));
        	String value = dependent.getText();        	
        	udf.put(tag, value);
        }
    	return udf;
    }    
    
    private CustomTagComponent getComponent(Node idNode)
    {
        String id = idNode.getAttribute("id");
        return (CustomTagComponent)IDCompMap.get(id);
    }
}
