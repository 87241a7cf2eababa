package com.aldavio.library.inboundrouting.util;

/** Replacement for the maker's library: Constants. */
public class Constants {
}
