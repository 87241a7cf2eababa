/*
 * Builds the custom tag components through a subclass hook and, when the subclass supplies a
 * mediator, hands the list to it so trigger wiring is in place before the list is returned. The
 * second overload wires a list built elsewhere in the same way. Subclasses also report the column
 * count used to lay the components out in a grid.
 */
package com.aldavio.ccw.gui.custom;

import java.util.List;

public abstract class AbstractCustomTagComponentFactory {
	
    public static final String JTEXTFIELD = "JTextField";
    public static final String JCOMBOBOX = "JComboBox";
    public static final String JCHECKBOX = "JCheckBox";
    public static final String DUSCHECKBOX = "DUSComboBox";
    public static final String JPRICESPINNER = "JPriceSpinner";
	public static final String DATECOMPONENT = "DateTime";
    
    protected abstract List<CustomTagComponent> createComponents();
    protected abstract AbstractCustomTagComponentMediator getMediator();
    public abstract int getNumOfColumn();
    public List<CustomTagComponent> createCustomComponents()
    {
    	List<CustomTagComponent> componentList = createComponents();
    	
    	// The mediator is fetched only after the components exist; a null mediator leaves them
    	// unwired, with no triggers.
    	AbstractCustomTagComponentMediator mediator = getMediator();
    	if(mediator!=null)
    		mediator.processComponents(componentList);
    	
        return componentList;
    }
    public List<CustomTagComponent> createCustomComponents(List<CustomTagComponent> componentList)
    {
    	AbstractCustomTagComponentMediator mediator = getMediator();
    	if(mediator!=null)
    		mediator.processComponents(componentList);
        
        return componentList;
    }
}
