/*
 * Wraps a custom tag component as an editor and reports its value changes to a
 * PropertyChangeSupport. The constructor builds a fresh component from the factory by the given
 * component's id, and a flag records whether it is the advanced kind. Advanced components exchange
 * tag values, which init and set pass as a Map; other components exchange a plain value, which
 * init and set pass as a string. install stores the property name and support, attaches the editor
 * as trigger listener and records the current value. Each trigger re-reads the value and fires
 * only when it differs from the recorded one.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.utils.Log;
import com.aldavio.ccw.gui.CreateWaveComponentFactory;
import com.aldavio.ccw.gui.PropertyChangeInstaller;
import com.aldavio.ccw.gui.custom.AdvancedCustomTagComponent;
import com.aldavio.ccw.gui.custom.CustomTagComponent;
import com.aldavio.ccw.gui.custom.TriggerListener;
import com.aldavio.ccw.gui.custom.XmlCustomTagComponentFactory;
import com.aldavio.library.ui.editor.Editor;

import java.beans.PropertyChangeSupport;
import java.util.Map;

import javax.swing.JComponent;

public class CustomTagComponentEditor extends TriggerListener implements Editor, PropertyChangeInstaller {
	
    private CustomTagComponent customComponent;
    private final boolean isAdvancedCustomTagComponent;
    private PropertyChangeSupport pcs;
    private String propertyName;
    protected Object currentSelection = null;
    
    /**
     * @param customComponent the component whose id is used to create a fresh component from the factory
     */
    public CustomTagComponentEditor(CustomTagComponent customComponent) {
    	// The argument supplies only its id; the editor works on a new instance, so later changes
    	// to the passed component are not seen here.
    	this.customComponent = createCustomTagComponent(customComponent);
    	// Computed once from the created component; get, init, set, install and triggerInvoked all
    	// branch on it.
    	this.isAdvancedCustomTagComponent = this.customComponent instanceof AdvancedCustomTagComponent; 
    }

	public void clear() {}

	/* (non-Javadoc)
	 * @see com.aldavio.library.ui.editor.Editor#close()
	 */
	public void close() {
		try {
			// The listener is detached while the component closes, so the reset does not fire a
			// property change, then re-attached if the editor is installed.
			customComponent.removeTriggerListener(this);
			customComponent.close();
		} finally {
			if (this.pcs != null) {
				customComponent.addTriggerListener(this);
			}
		}
		
	}

	/* (non-Javadoc)
	 * @see com.aldavio.library.ui.editor.Editor#get()
	 */
	public Object get() throws Exception {
		// Advanced components report their tag values, so callers of get receive a different kind
		// of value depending on the component.
		if (isAdvancedCustomTagComponent){
			return ((AdvancedCustomTagComponent) customComponent).getTagValues();
		} else {
			return customComponent.getValue();
		}
	}

	/* (non-Javadoc)
	 * @see com.aldavio.library.ui.editor.Editor#getEditorComponent()
	 */
	public JComponent getEditorComponent() {
		return customComponent.getComponent();
	}

	/**
	 * For the advanced kind a null state casts without error and is passed to setTagValues; for
	 * the other kind null becomes the string "null" through String.valueOf.
	 */
	public void init(Object state) {
	    if (isAdvancedCustomTagComponent){
	        try {
	            ((AdvancedCustomTagComponent) customComponent).setTagValues((Map)state);
            } catch (ClassCastException e) {
                Log.error("CustomTagComponentEditor", 
                        "init", 
                        "Exception occured while setting data in AdvancedCustomTagComponent" + e.getMessage());
                // A non-Map state for the advanced kind falls back to its string form, so init
                // still puts something in the component after logging.
                customComponent.setValue(String.valueOf(state));
            }
	    } else {
	        customComponent.setValue(String.valueOf(state));
	    }
	}

	/* (non-Javadoc)
	 * @see com.aldavio.library.ui.editor.Editor#set(java.lang.Object)
	 */
	public void set(Object value) {
	    // Same branching as init, so set and init put a value into the component the same way.
	    if (isAdvancedCustomTagComponent){
	        try {
	            ((AdvancedCustomTagComponent) customComponent).setTagValues((Map)value);
            } catch (ClassCastException e) {
                Log.error("CustomTagComponentEditor", 
                        "init", 
                        "Exception occured while setting data in AdvancedCustomTagComponent" + e.getMessage());
                customComponent.setValue(String.valueOf(value));                
            }
        } else {
            customComponent.setValue(String.valueOf(value));
        }

	}

	/* (non-Javadoc)
	 * @see com.aldavio.library.ui.editor.Editor#setEditable(boolean)
	 */
	public void setEditable(boolean editable) {
	}

	/* (non-Javadoc)
	 * @see com.aldavio.library.ui.editor.Editor#isEditable()
	 */
	public boolean isEditable() {
		// Reads the component's enabled state; setEditable above does not change it.
		return customComponent.isEnabled();
	}

	public CustomTagComponent getCustomComponent() {
		return customComponent;
	}

	/**
	 * The result comes entirely from the factory's node for that id.
	 */
	private CustomTagComponent createCustomTagComponent(CustomTagComponent comp){
        XmlCustomTagComponentFactory factory = CreateWaveComponentFactory.getFactory();
        return factory.getCustomTagComponent(factory.getComponentNode(comp.getId()));
    }

    /* (non-Javadoc)
     * @see com.aldavio.ccw.gui.PropertyChangeInstaller#install(java.lang.String, java.beans.PropertyChangeSupport)
     */
    public void install(String propertyName, PropertyChangeSupport pcs) {
        // A second install first detaches the listener and clears the old support, so the old
        // support no longer receives events.
        if (this.pcs != null){
            this.uninstall();
        }
        this.propertyName = propertyName;
        this.pcs = pcs;
        customComponent.addTriggerListener(this);
        if (isAdvancedCustomTagComponent){
            // Seeding currentSelection here makes the first trigger compare against the value at
            // install time rather than against null.
            currentSelection = ((AdvancedCustomTagComponent) customComponent).getTagValues();
        } else {
            currentSelection = customComponent.getValue();    
        }
    }
    
    /* (non-Javadoc)
     * @see com.aldavio.ccw.gui.PropertyChangeInstaller#uninstall()
     */
    public void uninstall() {
        // The trigger listener is detached, so no trigger after uninstall reaches a null pcs.
        customComponent.removeTriggerListener(this);
        this.propertyName = null;
        this.pcs = null;
    }

    /* (non-Javadoc)
     * @see com.aldavio.ccw.gui.custom.TriggerListener#triggerInvoked(javax.swing.JComponent)
     */
    public void triggerInvoked(JComponent trigger) {
        // Example: installed with "A", a trigger reading "A" fires nothing, one reading "B" fires
        // old "A" and new "B". A null reading fires nothing but still stores null, so a later "C"
        // fires with old null.
        Object oldValue = this.currentSelection;
        if (isAdvancedCustomTagComponent){
            currentSelection = ((AdvancedCustomTagComponent) customComponent).getTagValues();
        } else {
            currentSelection = customComponent.getValue();    
        }
        if ((currentSelection != null) && !currentSelection.equals(oldValue)){
            // pcs is non-null here because the listener is attached only by install and by close
            // when pcs is set, and uninstall detaches it.
            this.pcs.firePropertyChange(propertyName, oldValue, currentSelection);
        }
    }
}
