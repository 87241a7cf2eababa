package com.aldavio.library.ui.editor;

/** Replacement for the maker's library: LabelEditor. */
public class LabelEditor {
}
