package com.aldavio.fixatdl.config;

/** Replacement for the maker's library: FixAtdlConfig. */
public class FixAtdlConfig {
}
