package com.aldavio.plugin.applicationproperties;

/** Replacement for the maker's library: ApplicationProperties. */
public class ApplicationProperties {
}
