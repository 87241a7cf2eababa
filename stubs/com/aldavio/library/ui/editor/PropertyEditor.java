package com.aldavio.library.ui.editor;

/** Replacement for the maker's library: PropertyEditor. */
public class PropertyEditor {
}
