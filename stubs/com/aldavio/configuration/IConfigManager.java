package com.aldavio.configuration;

/** Replacement for the maker's library: IConfigManager. */
public interface IConfigManager {
}
