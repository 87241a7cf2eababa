package com.aldavio.fixatdl.utils;

/** Replacement for the maker's library: AldavioATDLUtils. */
public class AldavioATDLUtils {
}
