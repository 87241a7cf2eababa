package com.aldavio.configuration.event;

/** Replacement for the maker's library: RenameConfigEvent. */
public class RenameConfigEvent {
}
