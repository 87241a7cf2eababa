package com.aldavio.utils.bss;

/** Replacement for the maker's library: BSSKeyUtils. */
public class BSSKeyUtils {
}
