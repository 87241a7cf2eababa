package com.aldavio.mifid.ui;

import com.aldavio.mifid.data.MiFiDCompInfo;

/** Replacement for the maker's library: told when a MiFID field's value changes (old and new value as TagData). */
public interface ValueChangeListener {

    void onValueChange(MiFiDCompInfo mifidComp, Object oldValue, Object newVal);
}
