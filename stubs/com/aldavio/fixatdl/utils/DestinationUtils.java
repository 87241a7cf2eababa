package com.aldavio.fixatdl.utils;

/** Replacement for the maker's library: DestinationUtils. */
public class DestinationUtils {
}
