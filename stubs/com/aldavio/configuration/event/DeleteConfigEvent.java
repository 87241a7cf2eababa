package com.aldavio.configuration.event;

/** Replacement for the maker's library: DeleteConfigEvent. */
public class DeleteConfigEvent {
}
