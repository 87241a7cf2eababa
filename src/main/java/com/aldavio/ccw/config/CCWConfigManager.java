/*
 * Holds one shared set of pluggable symbol and routing components (symbol filter, destination
 * filter, selector, validator and symbol handler), plus a list of custom event listeners, each of
 * which can be swapped at run time by class name. Each reload method compares the requested class
 * name with the class of the current instance. Only when they differ does it build a new object
 * through Utilities.createNewInstance. A result that is null or of the wrong type either keeps or
 * clears the old component, depending on the method. Listener reloads reuse existing listener
 * objects by name and can ask the CCW event handler to refresh its listener collection.
 */
package com.aldavio.ccw.config;

import com.brirador.ccw.generic.util.DefaultCCWSymbolHandler;
import com.brirador.utils.Log;
import com.aldavio.ccw.eventmanager.CCWComponentManager;
import com.aldavio.ccw.eventmanager.DefaultCCWEventListener;
import com.aldavio.ccw.gui.data.IRoutingOptionsFilter;
import com.aldavio.ccw.gui.util.Utilities;
import com.aldavio.utils.filter.ISymbolFilter;
import com.aldavio.utils.symbol.DefaultSymbolHandler;
import com.aldavio.utils.symbol.ISymbolSelector;
import com.aldavio.utils.symbol.ISymbolValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CCWConfigManager  {

	private static final String CLASS_NAME = CCWConfigManager.class.getName();
	/**
	 * Created eagerly, and the private constructor prevents any other instance, so every caller of
	 * getInstance shares the same components.
	 */
	private static final CCWConfigManager INSTANCE = new CCWConfigManager();

	/**
	 * The filter, selector and validator each start as a separate DefaultSymbolHandler object.
	 * Their reloads only ever assign non-null replacements, so the non-null checks in those
	 * reloads always pass.
	 */
	private ISymbolFilter symbolFilter = new DefaultSymbolHandler();
	/**
	 * Starts null, so getDestinationFilter returns null until reloadDestinationFilter loads a
	 * class.
	 */
	private IRoutingOptionsFilter destinationFilter;
	private ISymbolSelector symbolSelector = new DefaultSymbolHandler();
	private ISymbolValidator symbolValidator = new DefaultSymbolHandler();
	/**
	 * Kept parallel to customEventListeners: customEventListeners.get(i) is the listener built for
	 * the name at index i. reloadCCWEventListeners relies on this index match to reuse listeners.
	 */
	private List<String> customEventListenerClassNames = new ArrayList<String>();
	private List<DefaultCCWEventListener> customEventListeners = new ArrayList<DefaultCCWEventListener>();
	private DefaultSymbolHandler ccwSymbolHander = new DefaultCCWSymbolHandler();

	private CCWConfigManager() {
	}

	public static CCWConfigManager getInstance(){
		return INSTANCE;
	}

	public synchronized ISymbolFilter getSymbolFiter(){
		return symbolFilter;
	}

	public synchronized IRoutingOptionsFilter getDestinationFilter(){
		return destinationFilter;
	}

	/**
	 * A request for the class already in use does nothing. A failed or wrongly typed instance
	 * leaves the current filter in place and logs a warning.
	 */
	public synchronized void reloadSymbolFilter(String symbolFilterClassName){
		if( symbolFilter != null && !symbolFilter.getClass().getName().equals(symbolFilterClassName) ){
			Object newInstance = Utilities.createNewInstance(symbolFilterClassName);
			if( null != newInstance && newInstance instanceof ISymbolFilter ){
				ISymbolFilter newSymbolFilter = (ISymbolFilter)newInstance;
				symbolFilter = newSymbolFilter;
			}else{
				Log.warning(CLASS_NAME, "reloadSymbolFilter", "continuing to use the existing symbolFilter " + symbolFilter + " as the new one is " + newInstance);
			}
		}
	}

	/**
	 * Unlike the symbol reloads, an empty or null name clears the filter, and a failed load also
	 * sets it to null instead of keeping the old one.
	 */
	public synchronized void reloadDestinationFilter(String destinationFilterClassName){
		if( StringUtils.isEmpty(destinationFilterClassName) ) {
			destinationFilter = null;
			return;
		}
		// Loads when no filter is set or when its class name differs from the request; the same
		// name keeps the existing object.
		if( destinationFilter == null || (destinationFilter != null && !destinationFilter.getClass().getName().equals(destinationFilterClassName)) ){
			Object newInstance = Utilities.createNewInstance(destinationFilterClassName);
			if( null != newInstance && newInstance instanceof IRoutingOptionsFilter ){
				IRoutingOptionsFilter newDestinationFilter = (IRoutingOptionsFilter)newInstance;
				destinationFilter = newDestinationFilter;
			}else{
				Log.warning(CLASS_NAME, "reloadDestinationFilter", "Unable to createInstance for DestinationFilter with class = " + destinationFilterClassName);
				destinationFilter = null;
			}
		}
	}

	public synchronized ISymbolSelector getSymbolSelector(){
		return symbolSelector;
	}

	/**
	 * Follows the same keep-on-failure rule as reloadSymbolFilter.
	 */
	public synchronized void reloadSymbolSelector(String symbolSelectorClassName){
		if( symbolSelector != null && !symbolSelector.getClass().getName().equals(symbolSelectorClassName) ){
			Object newInstance = Utilities.createNewInstance(symbolSelectorClassName);
			if( null != newInstance && newInstance instanceof ISymbolSelector ){
				ISymbolSelector newSymbolSelector = (ISymbolSelector)newInstance;
				symbolSelector = newSymbolSelector;
			}else{
				Log.warning(CLASS_NAME, "reloadSymbolSelector", "continuing to use the existing symbolSelector " + symbolSelector + " as the new one is " + newInstance);
			}
		}
	}

	public synchronized ISymbolValidator getSymbolValidator(){
		return symbolValidator;
	}

	/**
	 * Follows the same keep-on-failure rule as reloadSymbolFilter.
	 */
	public synchronized void reloadSymbolValidator(String symbolValidatorClassName){
		if( symbolValidator != null && !symbolValidator.getClass().getName().equals(symbolValidatorClassName) ){
			Object newInstance = Utilities.createNewInstance(symbolValidatorClassName);
			if( null != newInstance && newInstance instanceof ISymbolValidator ){
				ISymbolValidator newSymbolValidator = (ISymbolValidator)newInstance;
				symbolValidator = newSymbolValidator;
			}else{
				Log.warning(CLASS_NAME, "reloadSymbolValidator", "continuing to use the existing symbolValidator " + symbolValidator + " as the new one is " + newInstance);
			}
		}
	}

	public synchronized DefaultSymbolHandler getDefaultCCWSymbolHandler(){
		return ccwSymbolHander;
	}

	public synchronized void reloadDefaultCCWSymbolHandler(String symbolHandlerClassname){
		// No null check is needed because the field is only ever replaced by a non-null instance.
		if( !ccwSymbolHander.getClass().getName().equals(symbolHandlerClassname)){
			Object newInstance = Utilities.createNewInstance(symbolHandlerClassname);
			if( null != newInstance && newInstance instanceof DefaultSymbolHandler ){
				DefaultSymbolHandler newSymbolHandler = (DefaultSymbolHandler)newInstance;
				ccwSymbolHander = newSymbolHandler;
			}else{
				Log.warning(CLASS_NAME, "reloadDefaultCCWSymbolHandler",
				"continuing to use the existing CCWSymbolHander " + ccwSymbolHander + " as the new one is " + newInstance);
			}
		}
	}
	
	/**
	 * Rebuilds the listener set from the given class names. It keeps listener objects for names
	 * already loaded, creates the rest, and drops names whose class cannot be built. canNotify
	 * decides whether the CCW event handler is told to refresh afterwards.
	 */
	public synchronized void reloadCCWEventListeners(List<String> latestCustomEventListenerClassNames, boolean canNotify){
		// The old names are kept so that their positions can locate the matching listeners in
		// customEventListeners.
		List<String> oldValue = customEventListenerClassNames;
		customEventListenerClassNames = latestCustomEventListenerClassNames;
		// A null or empty list clears the listener list in place, so a list obtained earlier from
		// getCCWEventListeners also becomes empty. The names are then set to the shared immutable
		// empty list.
		if( customEventListenerClassNames == null || customEventListenerClassNames.size() == 0 ){
			customEventListeners.clear();
			customEventListenerClassNames = Collections.EMPTY_LIST;
			if (canNotify) {
				CCWComponentManager.getInstance().getCCWEventHandler().updateEventListenersCollection();
			}
			
		}else{
			List<DefaultCCWEventListener> ccwEventListeners_new = new ArrayList<DefaultCCWEventListener>();
			// An equal list leaves the listeners untouched and sends no notification. The names
			// field then keeps referring to the caller's list assigned above.
			if( !customEventListenerClassNames.equals(oldValue) ){
				// Iterates over a copy so that failed names can be removed through the iterator
				// without altering the caller's list.
				List<String> eventListenerClassNames = new ArrayList<String>(customEventListenerClassNames);
				for (Iterator<String> it=eventListenerClassNames.iterator();it.hasNext();) {
					String eventListenerClassName = it.next();
					// Example: old names [A, B] and new [B, C]. B sits at index 1 of the old list,
					// so customEventListeners.get(1) is reused, and C is instantiated. For a name
					// listed twice, indexOf gives its first position, so both entries share one
					// listener.
					if( oldValue.contains(eventListenerClassName) ){
						int index = oldValue.indexOf(eventListenerClassName);
						ccwEventListeners_new.add(customEventListeners.get(index));
					}else{
						Object newInstance = Utilities.createNewInstance(eventListenerClassName);
						if( null != newInstance && newInstance instanceof DefaultCCWEventListener ){
							DefaultCCWEventListener eventListener = (DefaultCCWEventListener)newInstance;
							ccwEventListeners_new.add(eventListener);
						}else{
							Log.warning(CLASS_NAME, "loadOEAppEventListeners", "unable to load Event Listener " + eventListenerClassName + " instance is " + newInstance);
							// Removing the failed name keeps the names list aligned index by index
							// with ccwEventListeners_new.
							it.remove();
						}
					}
				}
				// Both fields get new list objects, so lists handed out earlier by
				// getCCWEventListeners keep their old contents.
				customEventListenerClassNames = eventListenerClassNames;
				customEventListeners = ccwEventListeners_new;
				Log.info(CLASS_NAME, "loadOEAppEventListeners", "CCW Event Listners" + customEventListeners);		
				if (canNotify) {
					CCWComponentManager.getInstance().getCCWEventHandler().updateEventListenersCollection();
				}
			}
		}
	}

	/**
	 * Not synchronized, and returns the live list rather than a copy.
	 */
	public List<DefaultCCWEventListener> getCCWEventListeners() {
		return customEventListeners;
	}
}
