package com.aldavio.configuration;

import java.io.Serializable;
import java.util.List;

/** Replacement for the maker's library: gives the values a config setting may be chosen from. */
public abstract class ValueProvider implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract List<?> getValue();

    /** Whether a configuration tool may sort the values for display. */
    public abstract boolean isSortable();
}
