/*
 * A date custom tag component backed by a JIDE date combo box, with optional time display. Values
 * go in and out as strings in one pattern: the configured pattern, or a date or date-time default.
 * setValue prefers the value derived from the selected symbols and falls back to the supplied
 * string. It clears the box when neither can be used.
 */
package com.aldavio.ccw.gui.custom;

import com.brirador.utils.Log;
import com.jidesoft.combobox.DateExComboBox;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;

import org.apache.commons.lang.StringUtils;

public class DateCustomComponent extends CustomTagComponent {
    protected DateExComboBox dateChooser;
    private String defaultValue = "";
    
    private String dateFormat;
    
    public static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";
    public static final String DEFAULT_TIME_FORMAT = "hh:mm:ss a";
    
    public DateCustomComponent(String id, String label, String tag, boolean editable, boolean showTime, String dateFormat, String defaultValue){
        super(id, label, tag);
        dateChooser = new DateExComboBox();
        dateChooser.setShowOKButton(true);
        dateChooser.setShowTodayButton(true);
        dateChooser.setShowNoneButton(false);
        dateChooser.setEditable(editable);
        if(showTime)
        	dateChooser.setTimeDisplayed(true);
        // An empty configured format gives "MM/dd/yyyy", or "MM/dd/yyyy hh:mm:ss a" when time is
        // shown.
        String dateChooserFormat = (StringUtils.isNotEmpty(dateFormat))?dateFormat:((showTime)?DEFAULT_DATE_FORMAT +" "+ DEFAULT_TIME_FORMAT:DEFAULT_DATE_FORMAT);
        
        //apply the chosen date format, falling back to the default format if it is rejected
        try {
			dateChooser.setFormat(new SimpleDateFormat(dateChooserFormat));
			this.dateFormat = dateChooserFormat;
		} catch (Exception e) {
			// SimpleDateFormat throws IllegalArgumentException for an invalid pattern, so the
			// catch swaps in the matching default. The time branch reads the pattern back from the
			// combo box.
			if(showTime){
				dateChooser.setFormat(new SimpleDateFormat(DEFAULT_DATE_FORMAT +" "+ DEFAULT_TIME_FORMAT));
				this.dateFormat = ((SimpleDateFormat)getDateFormat()).toPattern();
			}
			else {
				dateChooser.setFormat(new SimpleDateFormat(DEFAULT_DATE_FORMAT));
				this.dateFormat = DEFAULT_DATE_FORMAT;
			}
		}
        
        this.defaultValue = defaultValue;
        // Starts on today's date. The default value string is only kept for
        // getDefaultValueAsString and is not applied here.
        dateChooser.setDate(new Date());
        dateChooser.setName(label);
	}

	@Override
	public JComponent getComponent() {
		return dateChooser;
	}

	@Override
	public String getValue() {
		SimpleDateFormat simpleDateFormat = null;
		// Builds a new formatter on each call. When no date is selected the result is null, not an
		// empty string.
		simpleDateFormat = new SimpleDateFormat(dateFormat);
		Date date = dateChooser.getDate();
		if(date != null)
			return simpleDateFormat.format(dateChooser.getDate());
		return null;
	}
	
	@Override
	public void setValue(String value){
		// getValTobeSet gives three cases. A single agreed value is parsed and shown, "" (the
		// symbols disagree) clears the box, and null falls through to the caller's value.
		String valueToSet = getValTobeSet();
		
		if (StringUtils.isNotEmpty(valueToSet)) {
			
			try {
				setDate(getDateFormat().parse(valueToSet));
				return;
			} catch (ParseException e) {
				Log.error(DateCustomComponent.class.getName(), "getComponent", 
						"Unable to parse the value of UDF/Custom column: " + getDataColumnName() + " value : " + valueToSet + " Reason : " + e.getMessage(), e);
			}
			
		} else if("".equals(valueToSet)){
			dateChooser.setSelectedItem(null);
			return;
		}
		
		// Also reached when a derived value failed to parse. The literal text "null" counts as
		// blank, and an unparseable value is logged before the box is cleared below.
		if(StringUtils.isNotBlank(value) && !"null".equals(value)){
			try {
				setDate(getDateFormat().parse(value));
				return;
			} catch (ParseException e) {
				Log.error(DateCustomComponent.class.getName(), "getComponent", 
						"Unable to parse the value : " + value + " Reason : " + e.getMessage(), e);
			}
		}
		
		dateChooser.setSelectedItem(null);
	}
	
	public void setDate(Date date){
		dateChooser.setSelectedItem(date);
	}

	@Override
	public void addListener(TriggerListener listener) {
        dateChooser.addActionListener(listener);
	}

	@Override
	public boolean isEditable() {
		return dateChooser.isEditable();
	}

	@Override
	public void setEditable(boolean editable) {
		dateChooser.setEditable(editable);
	}
	
	public String getDefaultValueAsString() {
        return defaultValue;
    }
	
	public DateFormat getDateFormat(){
		return dateChooser.getFormat();
	}

	/**
	 * Removes the actionlistener from the datechooser combobox
	 */
	public void removeListener(TriggerListener listener) {
		dateChooser.removeActionListener(listener);
	}
	
	@Override
	public void close(){
		// Closing clears the selection rather than restoring today's date.
		dateChooser.setSelectedItem(null);
	}
}
