package com.aldavio.eventmanager.core;

/** Replacement for the maker's library: IEventListener. */
public interface IEventListener {
}
