package com.aldavio.configuration;

/** Replacement for the maker's library: ConfigDescriptionFactory. */
public class ConfigDescriptionFactory {
}
