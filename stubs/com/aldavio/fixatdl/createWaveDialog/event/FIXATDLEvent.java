package com.aldavio.fixatdl.createWaveDialog.event;

/** Replacement for the maker's library: FIXATDLEvent. */
public class FIXATDLEvent {
}
