package com.aldavio.library.ui.editor;

/** Replacement for the maker's library: an editor of one property of a form (see Form). */
public interface PropertyEditor<T> extends Editor<T> {
}
