package com.aldavio.library.ui.editor;

/** Replacement for the maker's library: BooleanEditor. */
public class BooleanEditor {
}
