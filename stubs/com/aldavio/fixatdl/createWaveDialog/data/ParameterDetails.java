package com.aldavio.fixatdl.createWaveDialog.data;

/** Replacement for the maker's library: ParameterDetails. */
public class ParameterDetails {
}
