package com.aldavio.mifid.data;

/** Replacement for the maker's library: MiFiDCompInfo. */
public class MiFiDCompInfo {
}
