package com.aldavio.ccw.gui.custom;

/**
 * Same as the plain checkbox, but each restore forces it unselected whatever the configured
 * default.
 */
public class DefaultUnselectedJCheckBoxComponent extends JCheckBoxComponent {
    
	public DefaultUnselectedJCheckBoxComponent(String id, String label, String tag, String defaultSelected, String selectedValue, String unselectedValue) {
		super(id, label, tag, defaultSelected, selectedValue, unselectedValue);
	}

    /*
     * Called whenever the dialog state is restored. 
     * Default selection will be always be unselected.
     * @see com.aldavio.ccw.gui.custom.CustomTagComponent#setDefaultEveryTime()
     */
    public void setDefaultEveryTime(){
        checkBox.setSelected(false);
    }


}
