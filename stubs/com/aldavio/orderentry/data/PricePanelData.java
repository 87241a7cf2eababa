package com.aldavio.orderentry.data;

/** Replacement for the maker's library: PricePanelData. */
public class PricePanelData {
}
