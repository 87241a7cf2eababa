package com.aldavio.library.ui.config;

/** Replacement for the maker's library: IConfig. */
public interface IConfig {
}
