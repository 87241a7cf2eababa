/*
 * Base for each custom tag field. It holds a numeric id and tag parsed from strings, a label and
 * an optional data column name, and leaves value access, the Swing widget and listener hookup to
 * subclasses. addTriggerListener and removeTriggerListener track listeners in a list so that each
 * one reaches the subclass hook at most once. getValTobeSet derives a value from the symbols
 * selected in the current create-wave dialog, and subclasses can prefer it over a value they are
 * given.
 */
package com.aldavio.ccw.gui.custom;

import com.brirador.base.BasketSymbolStatus;
import com.aldavio.ccw.gui.CreateWaveDialog;
import com.aldavio.ccw.gui.CreateWaveDialogManager;
import com.aldavio.ccw.gui.LabelPanel;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;
import com.aldavio.ccw.gui.util.BssColumnData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.apache.commons.lang.StringUtils;

public abstract class CustomTagComponent {
	protected boolean DEFAULT_EDITABLE = false;
	private String label;
    private int tag;
    private int id;
    private String dataColumnName;
    private List listenerList = new ArrayList();


	protected boolean required = false;
    public CustomTagComponent(String id, String label, String tag){
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id or tag, so
        // construction fails on bad configuration.
        this.id = Integer.parseInt(id);
        this.tag = Integer.parseInt(tag);
        this.label = label;
    }

    public abstract String getValue();
    public abstract void setValue(String value);    
    public abstract void addListener(TriggerListener listener);
    
	public void removeListener(TriggerListener listener) {
	}


    public abstract JComponent getComponent();
    public abstract boolean isEditable();
    public abstract void setEditable(boolean editable);
	 public String getDefaultValueAsString() {
	        return "";
	    }
	 
	public void addTriggerListener(TriggerListener listener) {
		// The contains check stops the same listener from being registered twice on the widget.
		if(!listenerList.contains(listener)){
			addListener(listener);
			listenerList.add(listener);
		}		
	}
	
	public void removeTriggerListener(TriggerListener listener) {
		if (listenerList.contains(listener)) {
			removeListener(listener);
			listenerList.remove(listener);
		}
	}
	
	/**
	 * 
	 * @param comp the source component. Derived class can check whether the triggered 
	 * action is originated from itself or not
	 */      
	public void customTriggeredAction(CustomTagComponent comp) {}

	public JComponent getLabelPanel(){
		return LabelPanel.createLabelPanel(new JLabel(label), getComponent());
	}
	
	public int getTag(){
		return tag;
	}
	
	public int getId(){
		return id;
	}
	
	public boolean isEnabled(){
		return getComponent().isEnabled();
	}
	
	public void setEnabled(boolean enabled){
		getComponent().setEnabled(enabled);
	}

	public JComponent getComponent(boolean isdefault) {
		return getComponent();
	}
	
	public void setDefaultEveryTime() {}

	public String getLabel() {
		return label;
	}
	
	/**
	 * The widget whose events count as this component's trigger. The mediator matches event
	 * sources against it by identity, so subclasses that wrap the real control in a panel override
	 * this.
	 */
	public JComponent getTriggerComponent(){
		return getComponent();
	}
	
	public String getDataColumnName() {
		return dataColumnName;
	}
	public void setDataColumnName(String dataColumnName) {
		this.dataColumnName = dataColumnName;
	}
	
	/**
	 * Collects the distinct values of the data column over the selected symbols,
	 * falling back to the column data when the UDF values are all empty.
	 */
	private Set<String> getColumnValues(){
		Set<String> dataSet = new HashSet<String>();
		if(StringUtils.isNotBlank(getDataColumnName())){
			CreateWaveDialog createWaveDialog = CreateWaveDialogManager.getInstance().getCreateWaveDialog();
			if(createWaveDialog!=null){			
				CreateWaveSymbolData symbolData = CreateWaveDialogManager.getInstance().getCreateWaveDialog().getSymbolData();
				if(symbolData!=null){
					List<BasketSymbolStatus> bsss = symbolData.getBSSList();
					for (BasketSymbolStatus bss : bsss) {
						dataSet.add(bss.getUDF(getDataColumnName()));	
					}
					// If every symbol yields an empty UDF string, for example three symbols all
					// giving "", the set collapses to {""}. It is then rebuilt from the column
					// data instead, with null mapped to "".
					if(dataSet.size()==1 && "".equals(dataSet.iterator().next())){
						dataSet = new HashSet<String>();
						for (BasketSymbolStatus bss : bsss) {
							String bssValue = BssColumnData.getInstance().getDataFromBss(bss, getDataColumnName());
							bssValue = (bssValue==null)?"":bssValue;
							dataSet.add(bssValue);
						}
					}
				}
			}
		}
		return dataSet;
	}
	
	protected String getValTobeSet(){
		Set<String> dataSet = getColumnValues();
		// There are three outcomes. It returns "" when the symbols disagree, as in {"A","B"}, and
		// the single value when all of them agree on a non-empty one. It returns null when there
		// is no column name, no dialog or data, or only an empty value.
		if(dataSet.size()>1)
			return "";
		else if(dataSet.size()==1 && !"".equals(dataSet.iterator().next())){
			return dataSet.iterator().next();
		}
		return null;
	}
	
	public boolean isRequired() {
		return required;
	}
	public void setRequired(boolean required) {
		this.required = required;
	}
	
	public void close(){}
}
