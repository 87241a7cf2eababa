package com.aldavio.library.ui.editor;

/** Replacement for the maker's library: DynamicLabelEditor. */
public class DynamicLabelEditor {
}
