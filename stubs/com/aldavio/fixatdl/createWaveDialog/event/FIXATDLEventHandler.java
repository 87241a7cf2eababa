package com.aldavio.fixatdl.createWaveDialog.event;

/** Replacement for the maker's library: FIXATDLEventHandler. */
public class FIXATDLEventHandler {
}
