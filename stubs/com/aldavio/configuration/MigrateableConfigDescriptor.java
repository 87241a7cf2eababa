package com.aldavio.configuration;

/** Replacement for the maker's library: MigrateableConfigDescriptor. */
public interface MigrateableConfigDescriptor {
}
