package com.aldavio.mifid.data;

/** Replacement for the maker's library: TagData. */
public class TagData {
}
