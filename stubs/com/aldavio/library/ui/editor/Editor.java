package com.aldavio.library.ui.editor;

/** Replacement for the maker's library: Editor. */
public interface Editor<T> {
}
