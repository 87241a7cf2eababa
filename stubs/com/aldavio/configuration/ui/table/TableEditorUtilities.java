package com.aldavio.configuration.ui.table;

/** Replacement for the maker's library: TableEditorUtilities. */
public class TableEditorUtilities {
}
