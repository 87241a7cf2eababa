package com.aldavio.utils;

/** Replacement for the maker's library: IsAssignableFromUtils. */
public class IsAssignableFromUtils {
}
