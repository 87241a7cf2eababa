package com.aldavio.fixatdl.createWaveDialog.data;

/** Replacement for the maker's library: ATDLOrderType. */
public class ATDLOrderType {
}
