/*
 * Shared literal constants: order type, stop price and limit price field names, a data table title
 * and custom column keys, the two fat-finger option strings, the MiFID component layout choices,
 * and two negative int codes. Nothing here is computed, and the class holds no state.
 */
package com.brirador.ccw.generic.util;

public class Constants {

    public static final String LIMIT_ORDER_TYPE_DISPLAY_VAL = "Limit";
    public static final String LEVEL1_DATA_TABLE_TITLE = "Level 1 Data"; 
    public static final String CUSTOM_COLUMN_PERCENT_CHANGE ="PctChange";
    public static final String CUSTOM_COLUMN_NET_CAHNGE = "1DayNetChg";
    public static final String EMPTY_STRING =  "";
    public static final String PM_LIMIT_PRICE_UDF = "PM_LIMIT_PRICE";
    
    public static final String CCW_FAT_FINGER_WARN_OPTION = "WARN";
    public static final String CCW_FAT_FINGER_ENFORCE_OPTION = "ENFORCE";
    
   	public static final int SKIP_DEFAULT_PROFILE = -370;
   	
   	public static final int CUSTOM_TAGS_ONLY_FOR_INITIALIZATION = -371;
   	
   	public static final String ORDER_TYPE_UDF = "ORDER_TYPE";
   	public static final String STOP_PRICE_UDF = "STOP_PRICE";
   	public static final String STOP_PRICE_STRATEGY = "StopPx";
   	
   	public static final String CCW_MIFID_COMPONENT_LAYOUT_INLINE = "Inline";
   	public static final String CCW_MIFID_COMPONENT_LAYOUT_POPUP = "Launch as Popup";
        
}
