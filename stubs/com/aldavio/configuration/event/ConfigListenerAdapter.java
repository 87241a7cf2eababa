package com.aldavio.configuration.event;

/** Replacement for the maker's library: ConfigListenerAdapter. */
public class ConfigListenerAdapter {
}
