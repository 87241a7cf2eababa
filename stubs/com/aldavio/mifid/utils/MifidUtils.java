package com.aldavio.mifid.utils;

/** Replacement for the maker's library: MifidUtils. */
public class MifidUtils {
}
