package com.aldavio.configuration.mapping;

/** Replacement for the maker's library: CustomMappingAccess. */
public class CustomMappingAccess {
}
