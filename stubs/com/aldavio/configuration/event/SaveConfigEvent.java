package com.aldavio.configuration.event;

/** Replacement for the maker's library: SaveConfigEvent. */
public class SaveConfigEvent {
}
