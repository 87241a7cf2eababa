package com.aldavio.ccw.gui;

import java.beans.PropertyChangeSupport;

/**
 * PropertyChangeInstaller 
 *
 * Purpose: encapsulates the installation/uninstall of property changes--
 *
 */
public interface PropertyChangeInstaller {
    /**
     * Set the property change support and start listening for changes to the property
     *
     * @param propertyName
     * @param propertyChangeSupport
     */
    void install( String propertyName, PropertyChangeSupport propertyChangeSupport );
    
    /**
     * Tabula rasa.  Remove all listeners and reset.
     */
    void uninstall();
}
