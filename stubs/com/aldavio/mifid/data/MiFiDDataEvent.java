package com.aldavio.mifid.data;

/** Replacement for the maker's library: MiFiDDataEvent. */
public class MiFiDDataEvent {
}
