/*
 * Narrows or sets custom components on the order entry panel when an order data event arrives. The
 * sender's trimmed name is looked up in CCW_EVENTS_MAPPING, which must give a list of
 * "target|mapping" entries. A trigger value is then worked out. For routing and full-data events
 * it is the destination, with its algorithm suffix removed under the ALL group. For any other
 * sender it is the event's new String value. For each entry, the trigger is looked up in that
 * entry's mapping. A list result narrows a combo box and picks a default, and a String result is
 * set on any other component type. Combo model changes go through setComboBoxModel so they happen
 * on the Swing event thread.
 */
package com.aldavio.ccw.eventmanager;

import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.neuron.dest.DestinationUtil;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.aldavio.ccw.gui.custom.CustomTagComponent;
import com.aldavio.ccw.gui.custom.JComboBoxComponent;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.configuration.mapping.CustomMappingAccess;
import com.aldavio.eventmanager.core.Event;
import com.aldavio.orderentry.data.OrderDataEvent;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.orderentry.data.OrderDataUpdate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * This class is responsible for updating the custom component after user perform certain actions
 */
public class CCWCustomComponentListener extends DefaultCCWEventListener
{	
	/**
	 * Singleton that supplies the ALL destination group display name and the two algorithm
	 * suffixes used when working out the destination.
	 */
	private RoutingOptionsConfigManager ROCF = RoutingOptionsConfigManager.getInstance();
	/**
	 * Name of the custom mapping that maps a trimmed sender name to its list of target|mapping
	 * entries.
	 */
	private String CCW_EVENTS_MAPPING = "CCW_EVENTS_MAPPING";
	String CLASS_NAME = this.getClass().getName();

	/**
	 * Constructor
	 */
    public CCWCustomComponentListener() 
    {
        super("CCW Custom Component Event Listener");
    }
    
    /**
     * Handles Custom Component events
     * @param o
     */
    public void onEvent (Event o) 
    {
    	// Other event types are ignored.
    	if (o instanceof OrderDataEvent)
        {
    		handleOrderDataEvent((OrderDataEvent)o);
        }
    }
    
    /**
     * Handles the order data event
     * @param event
     */
    private void handleOrderDataEvent (OrderDataEvent  event)
    {  
    	String sender = event.getSender();   	    	  	
    	Object valueColumn;
    	try {
    		// A null sender throws here and is logged and dropped like any other lookup failure.
    		valueColumn = CustomMappingAccess.getMappedValue(this.CCW_EVENTS_MAPPING, sender.trim()); 
    	} catch (Exception e) {
    		Log.error(CLASS_NAME, "handleOrderDataEvent", "Exception while getting value from custom Mapping :" + this.CCW_EVENTS_MAPPING, e);
    		return;
		}    	
    	// This also rejects a null mapped value, since instanceof is false for null.
    	if(!(valueColumn instanceof ArrayList))
    	{    		
    		Log.error(CLASS_NAME, "handleOrderDataEvent", "value from custom Mapping :" + this.CCW_EVENTS_MAPPING + "is not array please check the config");
    		return;
    	}
    	
    	String triggerComponentValue = "";
    	if(sender.equals("Routing") || sender.equals("ALL_DATA")){
    		// Handle Impact from DestinationGroup and Destination   
			
	    	String destination = "",destinationGroup="";
	    	
	    	// When the new value is RoutingData, group and destination come from it; otherwise
	    	// they are read from the update's common tag map.
	    	if(event.getNewValue() instanceof RoutingData){
	    		RoutingData data = (RoutingData) event.getNewValue();
	    		destinationGroup = (String) data.getOrdRouteControlItem();
	    		destination = (String) data.getOrdRouteItem();			
	    	}
	    	else{
	    		OrderDataUpdate updates = event.getUpdateInfo();		
				Map<Integer,Object> valueMap = updates.getCommonDataTagValueMap();		
				
				destinationGroup = (String) valueMap.get(OrderDataTag.DEST_GROUP); 		
				destination = (String) valueMap.get(OrderDataTag.DESTINATION); 
	    	}
			
			// Both must be set; a half-filled routing choice changes nothing.
			if(StringUtils.isNullOrEmpty(destinationGroup) || StringUtils.isNullOrEmpty(destination)){
				return;
			}	    			
				
			// The suffix is stripped only under the ALL group, so the mapping is keyed by the bare
			// destination. For example, destination D followed by the broker suffix becomes D, cut
			// at the suffix's last occurrence.
			if(destinationGroup.equals(ROCF.getDestinationGroupALLDisplayName())){
				
				if(DestinationUtil.isBrokerAlgorithm(destination)){  						
					destination = destination.substring(0,destination.lastIndexOf(ROCF.getBrokerAlgoSuffix()));
				}	
				else if(DestinationUtil.isAldavioAlgorithm(destination)){						
					destination = destination.substring(0,destination.lastIndexOf(ROCF.getAldavioAlgoSuffix()));						
				}    				
			} 
			triggerComponentValue = destination;
    	}
    	else{
    		// For any other sender the trigger is the new value itself, which must be a String.
    		if(!(event.getNewValue() instanceof String))
    		{
    			return;
    		}       		
    		triggerComponentValue = (String)event.getNewValue();    		
    	}   			
		
		if(StringUtils.isNullOrEmpty(triggerComponentValue)){
			return;
		}						
		
		ArrayList<String> valueArray = (ArrayList)valueColumn;
		for (String value : valueArray) {			
			// Each entry is split at its first '|': "TIF|TIF_MAP" gives target TIF and mapping
			// TIF_MAP. Every entry must hold a '|', and this split runs outside the try below.
			String targetComponentName = value.substring(0, value.indexOf('|'));  
			String componentMapping = value.substring(value.indexOf('|')+1, value.length());  
			Log.info(CLASS_NAME, "handleOrderDataEvent", "Sender Component:" + sender + ":: Target Component:" +  targetComponentName + ":: Mapping refered :" + componentMapping);
			CustomTagComponent customTagComp = getCreateWaveDialog().getOrderEntryPanel().getCustomTagComponent(targetComponentName);
			if(customTagComp == null)
			{
				//this is important incase config is wrong
				Log.error(CLASS_NAME, "handleOrderDataEvent", "Custom Component " + targetComponentName + " is not present Order Entry Panel");
				continue;
			}try {
				String custCompVal="";
				// valueColumn is reused here for the target mapping's value for the trimmed
				// trigger: a list for combo boxes, or a String for other components. A failed
				// lookup is caught below and only skips this target.
				valueColumn = CustomMappingAccess.getMappedValue(componentMapping, triggerComponentValue.trim());				
				if(customTagComp instanceof JComboBoxComponent)
				{
					Log.info(CLASS_NAME, "handleOrderDataEvent", ":: Target Component:" +  targetComponentName + " is JComboBoxComponent");							
					final JComboBox jComboBox = (JComboBox) customTagComp.getComponent(); 					
					/* obtain the filtered <display value,fix value> where filterdDispValMap mean existing order and dispValMap mean all values exist in the combo box*/
					Map<String,String> filteredDispValMap = new LinkedHashMap<String, String>();
					Map<String, String> dispValMap =  ((JComboBoxComponent)customTagComp).getDisplayValueMap();
					String defaultValDisp = "";

					// A mapped value that is not a list leaves the filtered map empty, so the
					// combo falls back to all of its values.
					if(valueColumn instanceof ArrayList)	    				
					{
						Map<String, String> valDispMap = new LinkedHashMap<String, String>();	  		                
						// Inverts display→fix into fix→display; when two display names share a fix
						// value, the later one wins.
						for (String key:dispValMap.keySet()) {	  		                	  
							valDispMap.put(dispValMap.get(key), key);
						}
						ArrayList<String> valueColumnArrayList = ((ArrayList<String>)valueColumn);
						// An empty list throws here; the catch logs it and moves on to the next
						// target.
						String defaultFixVal = valueColumnArrayList.get(0); //default value should be always first 
						defaultValDisp = valDispMap.get(defaultFixVal);

						if(StringUtils.isNullOrEmpty(defaultValDisp)){
							defaultValDisp = defaultFixVal;       			  			
						}
						//map each fix value to its display value, falling back to the fix value itself
						for (String fixVal:valueColumnArrayList) {
							// Keys are display names, so fix values sharing a display name
							// collapse into one entry, kept in list order.
							if(valDispMap.containsKey(fixVal)){
								filteredDispValMap.put(valDispMap.get(fixVal), fixVal);
							}
							else{
								filteredDispValMap.put(fixVal, fixVal);
							}
						}
					}
					if(!filteredDispValMap.isEmpty())
					{
						Log.info(CLASS_NAME, "handleOrderDataEvent", "Target Component:" +  targetComponentName + ":: filtering JCombobox size:" + filteredDispValMap.size());
						Object[] tempArr = filteredDispValMap.keySet().toArray();

						int defaultValIndex = -1;
						if(!StringUtils.isNullOrEmpty(defaultValDisp))
						{
							Log.info(CLASS_NAME, "handleOrderDataEvent", "Target Component:" +  targetComponentName + ":: Default value" + defaultValDisp);
							int i=-1;
							// Falls back to 0 when a default exists but is not among the keys. For
							// example, keys [Day, IOC, GTC] with default IOC gives index 1.
							defaultValIndex = 0;
							for (String selectedVal : filteredDispValMap.keySet()) {
								i++;
								if(selectedVal.equals(defaultValDisp))
								{
									defaultValIndex = i;
									break;
								}
							}
						}
						// Selected right after the model swap, in the same step, so a deferred swap
						// keeps this selection and the combo still reports it.
						setComboBoxModel(jComboBox, new DefaultComboBoxModel(tempArr), defaultValIndex);
					}
					else 
					{
						Log.info(CLASS_NAME, "handleOrderDataEvent", "Target Component:" +  targetComponentName + ":: getting the default values");
						// -1 leaves the selection to the new DefaultComboBoxModel, which already
						// selects its first entry when it is not empty.
						setComboBoxModel(jComboBox, new DefaultComboBoxModel(dispValMap.keySet().toArray()), -1);
					}
				}
				else
				{
					// Non-combo components only take a String mapping value; any other type leaves
					// them unchanged.
					if (valueColumn instanceof String) {
						Log.info(CLASS_NAME, "handleOrderDataEvent", ":: Target Component:" + targetComponentName + " is not JComboBoxComponent");
						custCompVal = (String) valueColumn;
						customTagComp.setValue(custCompVal);
					}
				}
			}
            catch (Exception e) {
            	// Failures are per target, so the remaining entries are still processed.
            	Log.error(CLASS_NAME, "handleOrderDataEvent", "Unexpected Exception ",e);		
    		}
		}
    }
    
    /**
     * This is to set the filtered Value to JComboBox without concurrent issues
     * @param jComboBox Combo Box
     * @param aModel filterd value
     * @param selectedIndex index selected on the new model, none when negative
     */
    private void setComboBoxModel(final JComboBox jComboBox, final ComboBoxModel aModel, final int selectedIndex) {
		// Swing models must be changed on the event dispatch thread; off it, the change and the
		// selection are queued together rather than applied immediately.
		Runnable swap = new Runnable() {
			@Override
			public void run() {
				// Model swap and selection run in one Runnable, so the index always applies to the
				// new model.
				jComboBox.setModel(aModel);
				if (selectedIndex >= 0) {
					jComboBox.setSelectedIndex(selectedIndex);
				}
			}
		};
		// On the event dispatch thread the swap happens at once; otherwise it is queued and
		// happens after this method returns.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(swap);
		} 
		else {
			swap.run();
		}
	}
}
