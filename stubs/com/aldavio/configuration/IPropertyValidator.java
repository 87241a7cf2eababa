package com.aldavio.configuration;

/** Replacement for the maker's library: checks one config value; returns the error message, or null when valid. */
public interface IPropertyValidator {

    String validate(Config config);
}
