package com.aldavio.fixatdl.config;

/** Replacement for the maker's library: FixAtdlConfigManager. */
public class FixAtdlConfigManager {
}
