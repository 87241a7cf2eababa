package com.aldavio.configuration;

/** Replacement for the maker's library: ConfigPath. */
public class ConfigPath {
}
