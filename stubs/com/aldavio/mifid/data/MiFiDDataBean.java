package com.aldavio.mifid.data;

/** Replacement for the maker's library: MiFiDDataBean. */
public class MiFiDDataBean {
}
