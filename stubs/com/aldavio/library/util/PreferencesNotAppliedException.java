package com.aldavio.library.util;

/** Replacement for the maker's library: a preference value could not be applied to an editor. */
public class PreferencesNotAppliedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public PreferencesNotAppliedException() {
        super();
    }

    public PreferencesNotAppliedException(String message) {
        super(message);
    }
}
