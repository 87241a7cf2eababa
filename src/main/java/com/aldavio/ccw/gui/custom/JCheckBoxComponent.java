/*
 * A check box custom tag component that maps its selected state to configurable strings, "Y" and
 * "N" unless overridden. The check box sits inside a transparent panel that is used for layout,
 * while the check box itself is the trigger source and the target of enable changes. The default
 * value follows the "selected" setting, and close puts the box back to that default.
 */
package com.aldavio.ccw.gui.custom;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class JCheckBoxComponent extends CustomTagComponent {
	protected JCheckBox checkBox = new JCheckBox();
	protected String selectedValue = "Y";
	protected String unselectedValue = "N";
	/**
	 * Field initializers run in order, so this starts as the built-in "N"; the constructor may
	 * override it.
	 */
	private String defaultValue = unselectedValue;
	private String defaultSelection;
	private JPanel customCheckBoxPanel = new JPanel();
	
	
	public JCheckBoxComponent(String id, String label, String tag, String defaultSelected, String selectedValue, String unselectedValue){
		super(id, label, tag);
		this.defaultSelection = defaultSelected;
		if(selectedValue!=null)
			this.selectedValue = selectedValue;
		if(unselectedValue!=null){
			this.unselectedValue = unselectedValue;
			this.defaultValue = unselectedValue;
		}
		checkBox.setName(label);
		// Only the exact string "selected" turns the box on, and the default value then becomes
		// the selected string, for example "Y".
		if(defaultSelected!=null && defaultSelected.equals("selected")){
			checkBox.setSelected(true);
			this.defaultValue = this.selectedValue;
		}
		layoutAndSetCheckBoxPanel();
	}
	
	
    private void layoutAndSetCheckBoxPanel(){
    	
        checkBox.setOpaque(false);
		customCheckBoxPanel.setOpaque(false);
		BoxLayout boxLayout = new BoxLayout(customCheckBoxPanel, BoxLayout.X_AXIS);
        customCheckBoxPanel.setLayout(boxLayout);
        customCheckBoxPanel.add(checkBox);
       		
    }
	
    /**
     * @see com.aldavio.ccw.gui.custom.CustomTagComponent#getComponent()
     */
    public JComponent getComponent() {
        return customCheckBoxPanel;
    }

    /**
     * @see com.aldavio.ccw.gui.custom.CustomTagComponent#getValue()
     */
    public String getValue() {

    	return (checkBox.isSelected())?selectedValue:unselectedValue;
    }

    /**
     * @see com.aldavio.ccw.gui.custom.CustomTagComponent#setValue(java.lang.String)
     */
    public void setValue(String value) {
    	
		String valueToSet = getValTobeSet();
		// A single agreed symbol value wins, disagreeing symbols ("") force the literal "N", and
		// null keeps the caller's value. The box is ticked only when the result equals the
		// selected string ignoring case. With a custom pair such as "1"/"0", the forced "N"
		// therefore unticks it.
		if (StringUtils.isNotEmpty(valueToSet)) {
			value = valueToSet;
		}
		else if("".equals(valueToSet)){
			value = "N";
		}
			
		checkBox.setSelected(selectedValue.equalsIgnoreCase(value));
    }

	/**
	 * @see com.aldavio.ccw.gui.custom.CustomTagComponent#addListener(com.aldavio.ccw.gui.custom.TriggerListener)
	 */
	public void addListener(TriggerListener listener) {
		checkBox.addActionListener(listener);
	}
	
    /**
     * @see com.aldavio.ccw.gui.custom.CustomTagComponent#removeListener(com.aldavio.ccw.gui.custom.TriggerListener)
     */
    public void removeListener(TriggerListener listener) {
    	checkBox.removeActionListener(listener);
    }

	/**
	 * @see com.aldavio.ccw.gui.custom.CustomTagComponent#isEditable()
	 */
	public boolean isEditable() {
		// Reports the inherited flag, which is false unless a subclass changes it; setEditable
		// does nothing.
		return DEFAULT_EDITABLE;
	}


    public String getDefaultValueAsString() {
        return defaultValue;
    }
    
	public String getSelectedValue(){
		return selectedValue;
	}
	public String getUnselectedValue(){
		return unselectedValue;
	}


	/**
	 * @see com.aldavio.ccw.gui.custom.CustomTagComponent#setEditable(boolean)
	 * No action needed
	 */
	public void setEditable(boolean editable) {
	}

    public String getDefaultSelection() {
        return defaultSelection;
    }
    
    public JComponent getTriggerComponent(){
    	return checkBox;
    }
    
    public void setEnabled(boolean enabled){
    	checkBox.setEnabled(enabled);
    }
    
    public boolean isEnabled(){
    	return checkBox.isEnabled();
    }
    
    
    /**
     * Sets the check box state as per value set in config file
     */
    @Override
	public void close() {
	// The box is ticked exactly when the default equals the selected string, which restores the
	// configured default selection.
	checkBox.setSelected(defaultValue.equalsIgnoreCase(selectedValue));
	}
}
