package com.aldavio.configuration.mapping;

/** Replacement for the maker's library: MappingDataRetriever. */
public class MappingDataRetriever {
}
