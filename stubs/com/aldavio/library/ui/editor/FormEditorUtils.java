package com.aldavio.library.ui.editor;

/** Replacement for the maker's library: FormEditorUtils. */
public class FormEditorUtils {
}
