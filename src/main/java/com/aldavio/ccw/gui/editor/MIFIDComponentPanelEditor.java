/*
 * Editor with no component, value or editability of its own; it relays value changes from the
 * MiFID GUI manager to the installed PropertyChangeSupport and refreshes the status bar.
 * setMifidMgr registers the editor as value listener, and install must come before any value
 * change arrives, since onValueChange uses pcs without a check. Events use the MiFID component's
 * actual name, not the installed property name.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.utils.Log;
import com.aldavio.ccw.gui.PropertyChangeInstaller;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.mifid.data.MiFiDCompInfo;
import com.aldavio.mifid.ui.IMiFiDGUIManager;
import com.aldavio.mifid.ui.StatusBarPanel;
import com.aldavio.mifid.ui.ValueChangeListener;

import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

public class MIFIDComponentPanelEditor implements Editor, PropertyChangeInstaller, ValueChangeListener {

    private final String CLASS_NAME = MIFIDComponentPanelEditor.class.getName();

    private PropertyChangeSupport pcs;

    private IMiFiDGUIManager mifidMgr;
    private StatusBarPanel statusBarPanel;
    
    protected Object currentSelection = null;

    public void setMifidMgr(IMiFiDGUIManager mifidMgr) {
        this.mifidMgr = mifidMgr;
        // Each call registers with the given manager; an earlier manager is not deregistered here.
        mifidMgr.addValueChangeListener(this);
    }
    
    public void setStatusBar(StatusBarPanel statusBarPanel) {
        this.statusBarPanel = statusBarPanel;
    }
    
    public Object get() throws Exception {
        return "";
    }

    public void init(Object obj) {
    }

    public void set(Object value) {
    }

    public void install(String propertyName, PropertyChangeSupport support) {
        if (this.pcs != null) {
            this.uninstall();
        }
        // The property name is ignored; onValueChange names each event after its MiFID component.
        pcs = support;
    }

    public void uninstall() {
        pcs = null;
    }

    public void setEditable(boolean editable) {
        
    }

    public void clear() {
    }

    public JComponent getEditorComponent() {
        return null;
    }

    public boolean isEditable() {
        return false;
    }

    public void close() {
        
    }

    public void onValueChange(MiFiDCompInfo mifidComp, Object oldValue,  Object newVal) {
        // This runs before the null check below, and is skipped when the status bar or manager
        // is missing.
        if (statusBarPanel != null && mifidMgr != null) {
            statusBarPanel.updateStatusBarText(mifidMgr.getData());
        }
        pcs.firePropertyChange(mifidComp.getActualName(), oldValue, newVal);
        if(statusBarPanel == null || mifidMgr == null  ){
            Log.debug(CLASS_NAME, "getMifidPreferences", "statusBarPanel or mifidMgr is null.");    
            return;
        }
        // When both are set, the status bar text is refreshed a second time here, after the event
        // has fired.
        this.statusBarPanel.updateStatusBarText(mifidMgr.getData());
	}
}
