package com.aldavio.configuration;

/** Replacement for the maker's library: ConfigDescription. */
public class ConfigDescription {
}
