package com.aldavio.library.ui.editor;

/** Replacement for the maker's library: HForm. */
public class HForm {
}
