package com.aldavio.library.ui.editor;

/** Replacement for the maker's library: Form. */
public class Form {
}
