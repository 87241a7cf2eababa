package com.aldavio.configuration;

/** Replacement for the maker's library: ConfigManagerFactory. */
public class ConfigManagerFactory {
}
