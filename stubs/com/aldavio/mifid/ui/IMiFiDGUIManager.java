package com.aldavio.mifid.ui;

import com.aldavio.mifid.data.MiFiDDataBean;
import com.aldavio.mifid.data.MiFiDDataEvent;
import com.aldavio.mifid.ui.data.MiFiDGUIPreferences;

import java.util.Collection;
import java.util.Map;

import javax.swing.JComponent;

/** Replacement for the maker's library: keeps the MiFID II field values, draws their panel and checks them. */
public interface IMiFiDGUIManager {

    /** A listener added twice is told once. */
    void addValueChangeListener(ValueChangeListener listener);

    /** A copy of the current values. */
    MiFiDDataBean getData();

    void setData(MiFiDDataBean data);

    /** The set values by tag. */
    Map<Integer, Object> getMiFiDData();

    /** One message per required field left blank; empty when all is well. */
    Collection<String> validateMiFidData();

    /** A new panel with one field per MiFID field, bound to the values kept here. */
    JComponent getGUIPanel(MiFiDGUIPreferences preferences);

    /** The selected symbols changed; the event's preset values are applied. */
    void contextChanged(MiFiDDataEvent event);
}
