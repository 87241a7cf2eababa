package com.aldavio.configuration;

/** Replacement for the maker's library: ConfigDescriptor. */
public interface ConfigDescriptor {
}
