package com.aldavio.configuration;

/** Replacement for the maker's library: Config. */
public class Config {
}
