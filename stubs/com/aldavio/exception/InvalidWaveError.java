package com.aldavio.exception;

/** Replacement for the maker's library: the invalid-wave error messages. */
public final class InvalidWaveError {
    // Each is a java.text.MessageFormat pattern that an InvalidWaveException fills with its arguments ({0} is the
    // basket id).

    public static final String wavedata_is_null = "No wave data for basket {0}";
    public static final String error_happen_while_create_wave_with_invalid_wave = "Cannot create a wave for basket {0} with invalid wave data: {1}";
    public static final String basket_has_been_put_on_hold = "Basket {0} has been put on hold";

    private InvalidWaveError() {
    }
}
