package com.aldavio.fixatdl.config;

/** Replacement for the maker's library: FixAtdlConfigDescriptor. */
public class FixAtdlConfigDescriptor {
}
