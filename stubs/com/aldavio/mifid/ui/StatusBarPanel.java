package com.aldavio.mifid.ui;

/** Replacement for the maker's library: StatusBarPanel. */
public class StatusBarPanel {
}
