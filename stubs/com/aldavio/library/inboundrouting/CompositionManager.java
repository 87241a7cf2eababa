package com.aldavio.library.inboundrouting;

/** Replacement for the maker's library: CompositionManager. */
public class CompositionManager {
}
